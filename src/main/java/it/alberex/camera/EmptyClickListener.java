/*
 * Click listener whose onClick does nothing; it only keeps the panel it was built with.
 */
package it.alberex.camera;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final CameraControlPanel panel;

    public void onClick(View v)
    {
    }

    EmptyClickListener(CameraControlPanel cameracontrolpanel)
    {
        super();
        panel = cameracontrolpanel;
    }
}
