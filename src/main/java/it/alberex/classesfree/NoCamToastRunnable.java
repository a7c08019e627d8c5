package it.alberex.classesfree;

import android.widget.Toast;

class NoCamToastRunnable implements Runnable {
	final SearchClickListener listener;

	NoCamToastRunnable(SearchClickListener searchclicklistener) {
		listener = searchclicklistener;
	}

	public void run() {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(CamRegistry.activity, "No cam found", 0).show();
	}
}
