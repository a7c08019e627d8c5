package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

import it.alberex.classesfree.CamRegistry;

class PlayerStopListener implements OnClickListener
{
	final CameraControlPanel owner;

	PlayerStopListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// With no current camera, neither the shutter sound nor the screenshot happens.
		if (CamRegistry.activity.currentPlayer == null)
			return;
		CamRegistry.activity.playShutterSound();
		CamRegistry.activity.currentPlayer.saveFrame();
	}
}
