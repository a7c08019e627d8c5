package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

//filter country button event handler

    /**
    * on country change the application show the country selection page
    */
    class CountryClickListener implements View.OnClickListener {
        final SearchFilter owner;

        CountryClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Opens the shared category list in country mode. The owner field is kept but not read
            // here.
            ScreenManager.showCategoryList(FilterType.country);
        }
    }
