/*
 * On the UI thread, appends the pager built by the search filter to the widget loader's container;
 * a null pager is skipped.
 */
package it.alberex.classesfree;

import android.view.ViewGroup;

class PanelAddTask implements Runnable {
	
	final WidgetLoaderThread owner;
	PanelAddTask(WidgetLoaderThread loaderThread) {
		owner = loaderThread;
	}
	
	public void run() {
		try {
		ViewGroup layout = CamRegistry.activity.searchFilter.buildPager(false); if (layout != null) owner.container.addView(layout);                   
		} catch (NullPointerException e) {}
	}

}
