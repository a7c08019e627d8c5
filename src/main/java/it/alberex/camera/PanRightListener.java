/*
 * Each click asks the panel to nudge pan one step right, leaving tilt and zoom unchanged.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

class PanRightListener implements OnClickListener
{
	final CameraControlPanel owner;

	PanRightListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.nudge(1, 0, 0);
	}
}
