/*
 * On the UI thread, adds a WebcamExtendedWidget for one camera to the loader's container and then
 * calls updateSlider; both are skipped once release has cleared the container.
 */
package it.alberex.classesfree;

class WidgetAddTask implements Runnable {
	private final CameraInfo camera;
	final WidgetLoaderThread owner;
	WidgetAddTask(WidgetLoaderThread loaderThread, CameraInfo next) {
		owner = loaderThread;
		camera = next;
	}
	
	public void run() {
		try {
		if (owner.container != null) {
			owner.container.addView(new WebcamExtendedWidget(CamRegistry.activity, camera, true));
			CamRegistry.activity.updateSlider();
		} } catch (NullPointerException e) {}                     
	}
}
