package it.alberex.livecamviewfree;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import it.alberex.viewsfree.MyTextView;

/**
 * Click handler for one row of the presets list; presetId is the id passed to
 * selectPreset.
 */
class HighlightClickListener implements View.OnClickListener{
    private final int presetId;

    HighlightClickListener(int presetId){
        this.presetId = presetId;
    }

    @Override
    public void onClick(View v) {
        MyTextView t = (MyTextView) v;
        t.setBackgroundColor(Color.parseColor("#44ffffff"));
        // ClearBackgroundTask is posted to run 100 ms later on the calling thread's looper, so the
        // tint only flashes.
        new Handler().postDelayed(new ClearBackgroundTask(this, t), 100);
        ScreenManager.hidePresetsList();
        ScreenManager.mainActivity.controlPanel.selectPreset(presetId);
    }
}
