/*
 * Posts one WidgetAddTask per camera with a 250 ms gap, waiting in pauseInterval steps while
 * paused. After the loop ends, whether by exhausting the list, release or an interrupt, it posts a
 * PanelAddTask so the search pager is appended after the widgets.
 */
package it.alberex.classesfree;

import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

public class WidgetLoaderThread extends BaseWidgetThread {
	private List cameras;
	
	public WidgetLoaderThread(List cameras, ViewGroup container) {
		this.cameras = cameras;
		this.container = container;
		this.itemInterval = 250;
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
	      
	      CamRegistry.activity.runOnUiThread(new WidgetAddTask(this, next));
	      try {Thread.sleep(itemInterval);}
    	  catch (InterruptedException e) {break;}  
		}
		CamRegistry.activity.runOnUiThread(new PanelAddTask(this));
	}
}
