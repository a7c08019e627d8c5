/*
 * Click handler that nudges the panel's third control down by one and leaves the first two at
 * zero.
 */
package it.alberex.camera;

import android.view.View;

class DecrementClickListener implements View.OnClickListener
{
    final CameraControlPanel panel;
    
    public void onClick(View v)
    {
        panel.nudge(0, 0, -1);
    }
    
    DecrementClickListener(CameraControlPanel cameracontrolpanel)
    {
        panel = cameracontrolpanel;
    }
}
