/*
 * Click handler bound to one page number. It sets the search filter's page index to that number
 * and redraws the extended list, and the index is stored without any range check.
 */
package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

class SelectPageClickListener implements View.OnClickListener {
	final SearchFilter filter;
	private final int position;

	SelectPageClickListener(SearchFilter searchfilter, int pos) {
		filter = searchfilter;
		position = pos;
	}

	public void onClick(View view) {
		filter.pageIndex = position;
		ScreenManager.showExtendedList(filter.getCurrentPage(), true);
	}
}
