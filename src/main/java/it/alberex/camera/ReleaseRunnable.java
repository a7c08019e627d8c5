/*
 * Sets the control button's label to the panel's no-control text, reaching the button through
 * CamRegistry's activity.
 */
package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class ReleaseRunnable implements Runnable
{
    final CameraControlPanel panel;

    public void run()
    {
        CamRegistry.activity.controlPanel.controlButton.setLabel(panel.noControlLabel);
    }

    ReleaseRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
