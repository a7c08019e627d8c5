/*
 * Clears all markers and overlays from the owning loader's map; it runs on the UI thread.
 */
package it.alberex.classesfree;

class MapRefreshTask implements Runnable {
	final MarkerLoaderThread owner;
	
	MapRefreshTask(MarkerLoaderThread loaderThread) {
		owner = loaderThread;
	}
	
	public void run() {
		owner.map.clear();
	}

}
