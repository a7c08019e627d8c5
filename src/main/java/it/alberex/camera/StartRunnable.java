package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class StartRunnable implements Runnable
{
    final CameraControlPanel panel;

    /**
     * The reverse of StopRunnable: marks control active, enables light, presets and sliders, and
     * queues presetTask on the preset handler last, in place of a pending one.
     */
    public void run()
    {
        CamRegistry.activity.infoPanel.controlButton.setLabel(panel.inControlLabel);
        CamRegistry.activity.infoPanel.controlButton.setIcon("active");
        CamRegistry.activity.infoPanel.setButtonEnabled(panel.lightButton, true);
        CamRegistry.activity.infoPanel.setButtonEnabled(panel.presetsButton, true);
        CamRegistry.activity.infoPanel.setSlidersEnabled(true);
        CamRegistry.activity.infoPanel.presetHandler.removeCallbacks(panel.presetTask);
        CamRegistry.activity.infoPanel.presetHandler.post(panel.presetTask);
    }

    StartRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
