package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

//filter city button event handler

    /**
    * on city button click i go to city list selection page
    */
    class CityClickListener implements View.OnClickListener {

        final SearchFilter owner;

        CityClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Opens the shared category list in city mode. The owner field is not read here.
            ScreenManager.showCategoryList(FilterType.city);
        }
    }
