package it.alberex.camera;

import android.os.SystemClock;

import it.alberex.classesfree.CamRegistry;

class TimerRunnable implements Runnable
{
    final CameraControlPanel panel;

    /**
     * Counts controlTime down by 1000 each second on controlHandler. At zero, if a camera is
     * selected, the panel goes idle and both flags are cleared.
     */
    public void run()
    {
        CamRegistry.activity.controlPanel.updateControlLabel();
        CamRegistry.activity.controlPanel.controlTime -= 1000;
        if (CamRegistry.activity.controlPanel.controlTime > 0)
            panel.controlHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);
        else
        if (CamRegistry.activity.currentPlayer != null)
        {
            CamRegistry.activity.controlPanel.setIdleState();
            CamRegistry.activity.currentPlayer.touchEnabled = false;
            if (CamRegistry.activity.controlPanel.session != null)
                CamRegistry.activity.controlPanel.session.cameraInfoLoaded = false;
        }
    }

    TimerRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
