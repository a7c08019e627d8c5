/*
 * Each click asks the panel to nudge tilt one step down, leaving pan and zoom unchanged.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

class TiltDownListener implements OnClickListener
{
	final CameraControlPanel owner;

	TiltDownListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.nudge(0, -1, 0);
	}
}
