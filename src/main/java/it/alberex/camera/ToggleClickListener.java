/*
 * On click, asks ScreenManager to show the info for the panel's camera, read at the moment of the
 * click.
 */
package it.alberex.camera;

import android.view.View;

import it.alberex.livecamviewfree.ScreenManager;

class ToggleClickListener implements View.OnClickListener
{
    final CameraControlPanel panel;

    public void onClick(View v)
    {
        ScreenManager.showCameraInfo(panel.camera);
    }

    ToggleClickListener(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
