/*
 * When run, pushes a saved camera state into the control panel's sliders: the pan, tilt and zoom
 * fractions and the backlight flag, all read from the state at that moment.
 */
package it.alberex.camera;

class ApplyConfigRunnable implements Runnable
{
    private final CameraState config;
    final CameraControlPanel panel;

    public void run()
    {
        panel.syncSliders(config.panFraction(), config.tiltFraction(), config.zoomFraction(), config.backLight.booleanValue());
    }

    ApplyConfigRunnable(CameraControlPanel cameracontrolpanel, CameraState cameraconfig)
    {
        super();
        panel = cameracontrolpanel;
        config = cameraconfig;
    }
}
