package it.alberex.camera;

import it.alberex.classesfree.CamRegistry;

class LoadSourceRunnable implements Runnable
{
    private final String url;
    final CameraControlPanel panel;

    /**
     * Hands the url fixed at construction to the favourite button. Nothing else changes.
     */
    public void run()
    {
        CamRegistry.activity.favButton.setSecondaryIcon(url);
    }

    LoadSourceRunnable(CameraControlPanel cameracontrolpanel, String url)
    {
        super();
        panel = cameracontrolpanel;
        this.url = url;
    }
}
