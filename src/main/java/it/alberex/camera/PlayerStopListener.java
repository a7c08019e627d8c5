package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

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
		if (it.alberex.classesfree.CamRegistry.activity.currentPlayer == null)
			return;
		it.alberex.classesfree.CamRegistry.activity.playShutterSound();
		it.alberex.classesfree.CamRegistry.activity.currentPlayer.saveFrame();
	}
}
