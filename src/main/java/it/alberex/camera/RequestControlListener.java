/*
 * Toggles control on click: at zero or below it requests control; otherwise it sets controlTime to
 * -1 and sends the release.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

class RequestControlListener implements OnClickListener
{
	final CameraControlPanel owner;

	RequestControlListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.controlTime <= 0)
			owner.requestControl();
		else
		{
			owner.controlTime = -1;
			owner.releaseControl();
		}
	}
}
