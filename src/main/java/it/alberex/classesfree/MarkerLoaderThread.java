/*
 * Repopulates a Google map from a camera list: it posts a map clear to the UI thread, then one
 * MarkerAddTask per camera with a 5 ms pause between posts. Both go through runOnUiThread in
 * order, so the clear is queued ahead of the first marker.
 */
package it.alberex.classesfree;

import com.google.android.gms.maps.GoogleMap;

import java.util.Iterator;
import java.util.List;

public class MarkerLoaderThread extends Thread {
	private List markers;
	protected boolean running = true;
	protected int delay = 5;
	protected boolean clustering = false;
	protected GoogleMap map;
	
	public MarkerLoaderThread(List markers, GoogleMap map) {
		this.markers = markers;
		this.map = map;
	}
	
	public void stopLoading() {
		this.clustering = false;
		this.running = false;
	}
	
	public void run() {
		try {
			if (this.map != null) {
				CamRegistry.activity.runOnUiThread(new MapRefreshTask(this));
				
				System.gc();

				for (Iterator iterator = this.markers.iterator() ; iterator.hasNext() && (this.running);) {
					CameraInfo next = (CameraInfo) iterator.next();
					
					if (!this.running) return;
					
					CamRegistry.activity.runOnUiThread(new MarkerAddTask(this, next));
					try {Thread.sleep(this.delay);}
					catch (InterruptedException e) {return;}
				}
			}
		}
		catch (Exception e) {
			// Any failure while posting markers ends loading by clearing the running and
			// clustering flags.
			this.stopLoading();
		}
	}
}
