/*
 * Click handler that nudges the panel's third control up by one and leaves the first two at zero.
 */
package it.alberex.camera;

import android.view.View;

class IncrementClickListener implements View.OnClickListener
{
    final CameraControlPanel panel;

    public void onClick(View v)
    {
        panel.nudge(0, 0, 1);
    }

    IncrementClickListener(CameraControlPanel cameracontrolpanel)
    {
        panel = cameracontrolpanel;
    }
}
