package it.alberex.classesfree;

import android.view.View;

//filter cdz button event handler

    /**
    * on cdz button click i toggle on/off the filter
    */
    class CdzClickListener implements View.OnClickListener {
        final SearchFilter owner;

        CdzClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Each click flips the flag and swaps its icon. The new value takes effect only on the
            // next search.
            owner.setCdzOn(!owner.isCdzOn());
        }
    }
