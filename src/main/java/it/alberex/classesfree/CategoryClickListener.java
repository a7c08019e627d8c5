package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

//filter category button handler

    /**
    * on category button click i go to category selection page
    */
    class CategoryClickListener implements View.OnClickListener {
        final SearchFilter owner;

        CategoryClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Opens the shared category list in category mode. The owner field is not read here.
            ScreenManager.showCategoryList(FilterType.category);
        }
    }
