/*
 * On click, while controlTime is zero or more, asks the panel to set the light opposite to the
 * session's current backLight value.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

class LightToggleListener implements OnClickListener
{
	final CameraControlPanel owner;

	LightToggleListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.controlTime >= 0)
			owner.setLight(!owner.session.state.backLight.booleanValue());
	}
}
