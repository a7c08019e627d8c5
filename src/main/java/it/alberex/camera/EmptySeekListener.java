/*
 * Seek bar listener whose three callbacks all have empty bodies, so attaching it turns slider
 * moves into no action while it keeps a reference to the panel.
 */
package it.alberex.camera;

import android.widget.SeekBar;

class EmptySeekListener implements SeekBar.OnSeekBarChangeListener
{
    final CameraControlPanel panel;

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    EmptySeekListener(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
