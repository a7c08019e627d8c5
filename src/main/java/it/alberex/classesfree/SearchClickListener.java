package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

//filter search button event handler

    /**
    * run the search and show the results
    */
    class SearchClickListener implements View.OnClickListener {
        final SearchFilter owner;

        SearchClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // applyFilters replaces the cameras and the pages. An empty result shows a toast,
            // posted to the UI thread, instead of an empty list.
            owner.applyFilters();
            owner.hasMore = true;
            if (owner.cameras.size() > 0) {
                ScreenManager.showExtendedList(owner.getCameras(), false);
            } else {
                CamRegistry.activity.runOnUiThread(new NoCamToastRunnable(this));
            }
        }
    }
