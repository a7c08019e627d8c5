package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class StartRunnable implements Runnable
{
    final CameraControlPanel panel;

    /**
     * The reverse of StopRunnable: marks control active, enables light, presets and sliders, and
     * queues controlTask on the control handler last, in place of a pending one.
     */
    public void run()
    {
        CamRegistry.activity.controlPanel.controlButton.setLabel(panel.inControlLabel);
        CamRegistry.activity.controlPanel.controlButton.setIcon("active");
        CamRegistry.activity.controlPanel.setButtonEnabled(panel.lightButton, true);
        CamRegistry.activity.controlPanel.setButtonEnabled(panel.presetsButton, true);
        CamRegistry.activity.controlPanel.setSlidersEnabled(true);
        CamRegistry.activity.controlPanel.controlHandler.removeCallbacks(panel.controlTask);
        CamRegistry.activity.controlPanel.controlHandler.post(panel.controlTask);
    }

    StartRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
