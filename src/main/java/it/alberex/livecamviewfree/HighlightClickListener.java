package it.alberex.livecamviewfree;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import it.alberex.viewsfree.MyTextView;

/**
 * Click handler for one row of the presets list; position is the index passed to
 * presetList.select.
 */
class HighlightClickListener implements View.OnClickListener{
    private final int position;

    HighlightClickListener(int position){
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MyTextView t = (MyTextView) v;
        t.setBackgroundColor(Color.parseColor("#44ffffff"));
        // ClearBackgroundTask is posted to run 100 ms later on the calling thread's looper, so the
        // tint only flashes.
        new Handler().postDelayed(new ClearBackgroundTask(this, t), 100);
        ScreenManager.hidePresetsList();
        ScreenManager.mainActivity.controlPanel.selectPreset(position);
    }
}
