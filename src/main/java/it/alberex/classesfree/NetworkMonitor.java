/*
 * Polls connectivity every 3 seconds on its own thread and pushes the result to the activity's
 * connection icon. startMonitor both sets the flag and starts the thread, so it can be called only
 * once per instance; stopMonitor ends the loop after the current sleep.
 */
package it.alberex.classesfree;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitor extends Thread {
	/**
	 * Counts a network as available while connected or still connecting; any exception reads as
	 * unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    try {
	    	ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    	if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
	    	  return true;
	    	}
	    	return false;
	    }
	    catch (Exception e) {
	    	return false;
	    }
	}
	
	volatile boolean running = true;
	
	public void startMonitor() {
		this.running = true;
		this.start();
	}
	public void stopMonitor() {
		this.running = false;
	}
	
	public void run() {	       
        while (this.running) {
        	try {
        		boolean connected = isNetworkAvailable(CamRegistry.activity);
        		CamRegistry.activity.setConnectedIcon(connected);
        		Thread.sleep(3000);
			} catch (Exception e) {
				Log.i("NetworkController", e.toString());
				this.stopMonitor();
			}
        }    
    }
}
