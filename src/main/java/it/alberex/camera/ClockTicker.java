/*
 * Updates the clock through the activity's control panel, then reposts itself ten seconds later,
 * repeating until removed from timeHandler.
 */
package it.alberex.camera;

import android.os.SystemClock;

import it.alberex.classesfree.CamRegistry;

class ClockTicker implements Runnable
{
	final CameraControlPanel owner;

	ClockTicker(CameraControlPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		CamRegistry.activity.controlPanel.updateClock();
		owner.timeHandler.postAtTime(this, SystemClock.uptimeMillis() + 10000);
	}
}
