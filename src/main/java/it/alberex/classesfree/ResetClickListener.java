/*
 * Routes a click on the reset button to SearchFilter.resetFilters, which clears the country, city
 * and category choices and turns both toggles back on.
 */
package it.alberex.classesfree;

import android.view.View;

//filter reset button event handler

    /**
    * reset button
    */
    class ResetClickListener implements View.OnClickListener {
        final SearchFilter owner;

        ResetClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.resetFilters();
        }
    }
