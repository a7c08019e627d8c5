package it.alberex.classesfree;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

//filter next page button event handler

    /**
    * on next page button click i go to next page
    */
    class NextPageListener implements View.OnClickListener {
        final SearchFilter owner;

        NextPageListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // pages.length - 1 is the last valid index. Clicking on the last page does nothing,
            // and the list is not redrawn.
            if (owner.pageIndex < owner.pages.length - 1) {
                owner.pageIndex = owner.pageIndex + 1;
                ScreenManager.showExtendedList(owner.getCurrentPage(), true);

            }
        }
    }
