/*
 * Toggles the panel on each click: it reads panelVisible from the activity's control panel and
 * passes the opposite value to the owner's setPanelVisible.
 */
package it.alberex.camera;

import android.view.View;
import android.view.View.OnClickListener;

import it.alberex.classesfree.CamRegistry;

class HidePanelListener implements OnClickListener
{
	final CameraControlPanel owner;

	HidePanelListener(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (CamRegistry.activity.controlPanel.panelVisible)
			owner.setPanelVisible(false);
		else
			owner.setPanelVisible(true);
	}
}
