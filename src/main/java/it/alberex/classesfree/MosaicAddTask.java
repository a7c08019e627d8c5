/*
 * On the UI thread, adds a CameraListItem tile for one camera to the loader's container, unless
 * release has already cleared the container.
 */
package it.alberex.classesfree;

class MosaicAddTask implements Runnable {
	
	private final CameraInfo camera;
	final MosaicLoaderThread owner;
	MosaicAddTask(MosaicLoaderThread loaderThread, CameraInfo next) {
		owner = loaderThread;
		camera = next;
	}
	
	public void run() {
		try {
		if (owner.container != null) {
			owner.container.addView(new CameraListItem(CamRegistry.activity, camera));
		} } catch (NullPointerException e) {}                     
	}

}
