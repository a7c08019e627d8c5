/*
 * Ticks a wait countdown once a second on the panel's waitHandler, refreshing the label on each
 * tick, and requests control when time runs out while a camera is selected.
 */
package it.alberex.camera;

import android.os.SystemClock;

import it.alberex.classesfree.CamRegistry;

class CountdownRunnable implements Runnable
{
    final CameraControlPanel panel;

    public void run()
    {
        CamRegistry.activity.controlPanel.updateWaitLabel();
        // waitTime is in milliseconds; 3000 gives three label updates before requestControl.
        CamRegistry.activity.controlPanel.waitTime -= 1000;
        if (CamRegistry.activity.controlPanel.waitTime > 0)
            panel.waitHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);
        else
        if (CamRegistry.activity.currentPlayer != null)
            panel.requestControl();
    }

    CountdownRunnable(CameraControlPanel cameracontrolpanel)
    {
        panel = cameracontrolpanel;
    }
}
