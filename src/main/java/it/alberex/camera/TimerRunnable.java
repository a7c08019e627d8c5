package it.alberex.camera;

import android.os.SystemClock;

import it.alberex.classesfree.CamRegistry;

class TimerRunnable implements Runnable
{
    final CameraControlPanel panel;

    /**
     * Counts controlLevel down by 1000 each second on presetHandler. At zero, if a camera is
     * selected, the panel goes idle and both flags are cleared.
     */
    public void run()
    {
        CamRegistry.activity.infoPanel.updateControlLabel();
        CamRegistry.activity.infoPanel.controlLevel -= 1000;
        if (CamRegistry.activity.infoPanel.controlLevel > 0)
            panel.presetHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);
        else
        if (CamRegistry.activity.currentCamInfo != null)
        {
            CamRegistry.activity.infoPanel.setIdleState();
            CamRegistry.activity.currentCamInfo.touchEnabled = false;
            if (CamRegistry.activity.infoPanel.session != null)
                CamRegistry.activity.infoPanel.session.cameraInfoLoaded = false;
        }
    }

    TimerRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
