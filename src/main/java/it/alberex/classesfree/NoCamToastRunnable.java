/*
 * Runnable that shows a short "No cam found" toast, using CamRegistry.activity as its context, so
 * activity must be set before it runs.
 */
package it.alberex.classesfree;

import android.widget.Toast;

class NoCamToastRunnable implements Runnable {
	final SearchClickListener listener;

	NoCamToastRunnable(SearchClickListener searchclicklistener) {
		listener = searchclicklistener;
	}

	public void run() {
		Toast.makeText(CamRegistry.activity, "No cam found", Toast.LENGTH_SHORT).show();
	}
}
