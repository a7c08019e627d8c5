/*
 * Click handler that moves the search filter back one results page and redraws the extended list.
 * On page index 0 it does nothing.
 */
package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

class PrevPageClickListener implements View.OnClickListener {
	final SearchFilter filter;

	PrevPageClickListener(SearchFilter searchfilter) {
		filter = searchfilter;
	}

	public void onClick(View view) {
		if (filter.pageIndex > 0) {
			filter.pageIndex--;
			ScreenManager.showExtendedList(filter.getCurrentPage(), true);
		}
	}
}
