/*
 * Base for loader threads that add views to a shared container; pause and unpause toggle a flag
 * subclasses poll, while release clears the container and ends their loop.
 */
package it.alberex.classesfree;

import android.view.ViewGroup;

public class BaseWidgetThread extends Thread {
	protected ViewGroup container;
	protected volatile boolean running = true, paused = false;
	protected int pauseInterval = 500, itemInterval = 100;
	
	public void pause() {
		paused = true;
	}
	
	public void unpause() {
		paused = false;
	}
	
	public void release() {
		container = null;
		paused = false;
		running = false;
	}
}
