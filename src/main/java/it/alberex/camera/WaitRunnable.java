/*
 * Puts the control button into its waiting look, with the "wait" icon and the panel's wait label,
 * reached through CamRegistry's activity.
 */
package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class WaitRunnable implements Runnable
{
    final CameraControlPanel panel;

    public void run()
    {
        CamRegistry.activity.controlPanel.controlButton.setIcon("wait");
        CamRegistry.activity.controlPanel.controlButton.setLabel(panel.waitLabel);
    }

    WaitRunnable(CameraControlPanel cameracontrolpanel)
    {
        panel = cameracontrolpanel;
    }
}
