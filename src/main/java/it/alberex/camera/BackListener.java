/*
 * Click handler the control panel attaches to its back button; each click calls
 * ScreenManager.stopVideo without checking any panel state.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

import it.alberex.livecamviewfree.ScreenManager;

/**
 * button on video screen
 */
class BackListener implements OnClickListener
{
	final CameraControlPanel owner;

	BackListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		ScreenManager.stopVideo();
	}
}
