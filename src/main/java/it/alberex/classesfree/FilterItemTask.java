/*
 * Runs on the UI thread to add one clickable text row for a SearchGroup to the owning loader's
 * container. The null check skips the row once release has cleared the container before this task
 * ran.
 */
package it.alberex.classesfree;

import android.view.Gravity;

import it.alberex.livecamviewfree.ScreenMetrics;
import it.alberex.viewsfree.MyTextView;

class FilterItemTask implements Runnable {
	private final SearchGroup filter;
	final FilterLoaderThread owner;
	FilterItemTask(FilterLoaderThread loaderThread, SearchGroup next) {
		owner = loaderThread;
		filter = next;
	}
	
	public void run() {
		MyTextView t = new MyTextView(CamRegistry.activity);
		t.setText("  " + filter.name);
		t.setHeight(ScreenMetrics.iconSize);
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setOnClickListener(owner.clickListener);	
		try {
		if (owner.container != null) {
			owner.container.addView(t);
		} } catch (NullPointerException e) {}	                    
	}
}
