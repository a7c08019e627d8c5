/*
 * Opens the presets list through ScreenManager on click, but only when a session exists, its
 * presets are loaded and its state reports having presets.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

import it.alberex.livecamviewfree.ScreenManager;

class RecordListener implements OnClickListener
{
	final CameraControlPanel owner;

	RecordListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.session != null && owner.session.presetsLoaded && owner.session.state.hasPresets)
			ScreenManager.showPresetsList();
	}
}
