package it.alberex.camera;

class StopRunnable implements Runnable
{
    final CameraControlPanel panel;

    /**
     * Puts the button back into waiting and disables every control before the wait countdown starts again.
     */
    public void run()
    {
        panel.controlButton.setLabel(panel.waitLabel);
        panel.controlButton.setIcon("wait");
        panel.setButtonEnabled(panel.lightButton, false);
        panel.setButtonEnabled(panel.presetsButton, false);
        panel.setSlidersEnabled(false);
        panel.startWaitCountdown();
    }

    StopRunnable(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
