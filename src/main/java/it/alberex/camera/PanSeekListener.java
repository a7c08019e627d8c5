/*
 * When the user lets go of the pan slider, sends the slider's percent, truncated to int, as the
 * selected player's X offset. Drag start and progress changes are ignored, and nothing is sent
 * when no player is selected.
 */
package it.alberex.camera;

import android.widget.SeekBar;

import it.alberex.livecamviewfree.MainActivity;
import it.alberex.viewsfree.Slider;

class PanSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final CameraControlPanel panel;
    private final MainActivity activity;

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // The cast requires the seek bar to be a Slider.
        Slider slider = (Slider) seekBar;
        if (activity.currentPlayer != null)
            activity.currentPlayer.setOffsetX((int) slider.getPercent());
    }

    PanSeekListener(CameraControlPanel cameracontrolpanel, MainActivity activity)
    {
        super();
        panel = cameracontrolpanel;
        this.activity = activity;
    }
}
