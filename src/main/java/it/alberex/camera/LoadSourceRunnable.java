package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class LoadSourceRunnable implements Runnable
{
    private final String icon;
    final CameraControlPanel panel;

    /**
     * Hands the icon variant fixed at construction to the favourite button. Nothing else changes.
     */
    public void run()
    {
        CamRegistry.activity.favButton.setSecondaryIcon(icon);
    }

    LoadSourceRunnable(CameraControlPanel cameracontrolpanel, String icon)
    {
        super();
        panel = cameracontrolpanel;
        this.icon = icon;
    }
}
