/*
 * Each click asks the panel to nudge tilt one step up, leaving pan and zoom unchanged.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

class TiltUpListener implements OnClickListener
{
	final CameraControlPanel owner;

	TiltUpListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.nudge(0, 1, 0);
	}
}
