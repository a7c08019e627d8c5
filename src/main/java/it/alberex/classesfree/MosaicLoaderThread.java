/*
 * Posts one MosaicAddTask per camera to the UI thread with the inherited 100 ms gap, waiting in
 * pauseInterval steps while paused. Clearing running through release stops it before the next
 * camera is posted.
 */
package it.alberex.classesfree;

import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

public class MosaicLoaderThread extends BaseWidgetThread {
	private List cameras;
	
	public MosaicLoaderThread(List cameras, ViewGroup container) {
		this.cameras = cameras;
		this.container = container;
	}
	
	public void run() {
		for (Iterator iterator = cameras.iterator() ; iterator.hasNext() && (this.running);) {
	      CameraInfo next = (CameraInfo) iterator.next();
	      
	      while (this.paused) {
	    	  try {
	    		  Thread.sleep(pauseInterval);
	    	  }
	    	  catch (InterruptedException e) {break;}
	      }
	      
	      if (!this.running) break;
	      
	      CamRegistry.activity.runOnUiThread(new MosaicAddTask(this, next));
	      
	      try {Thread.sleep(itemInterval);}
    	  catch (InterruptedException e) {break;}
	      
		}
	}
}
