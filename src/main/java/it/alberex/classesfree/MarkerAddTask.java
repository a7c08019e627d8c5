/*
 * Adds one camera's prebuilt marker options to the owning loader's map; it is posted to the UI
 * thread.
 */
package it.alberex.classesfree;

class MarkerAddTask implements Runnable {
	private final CameraInfo camera;
	final MarkerLoaderThread owner;
	
	MarkerAddTask(MarkerLoaderThread loaderThread, CameraInfo camera) {
		owner = loaderThread;
		this.camera = camera;
	}
	
	public void run() {
		owner.map.addMarker(this.camera.markerOptions);
	}

}
