package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

import java.util.List;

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
            // posted to the UI thread, and puts the previous matches back, so the list and the
            // map stay as they were.
            List previous = owner.getCameras();
            owner.applyFilters();
            if (owner.cameras.size() > 0) {
                owner.changed = true;
                ScreenManager.showExtendedList(owner.getCameras(), false);
            } else {
                owner.setCameras(previous);
                CamRegistry.activity.runOnUiThread(new NoCamToastRunnable(this));
            }
        }
    }
