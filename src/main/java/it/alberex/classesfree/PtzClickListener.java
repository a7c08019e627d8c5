package it.alberex.classesfree;

import android.view.View;

//filter PTZ button event handler

    /**
    * on PTZ button click i toggle on/off the filter
    */
    class PtzClickListener implements View.OnClickListener {
        final SearchFilter owner;

        PtzClickListener(SearchFilter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Each click flips the flag and swaps its icon. The new value takes effect only on the
            // next search.
            owner.setPtzOn(!owner.isPtzOn());
        }
    }
