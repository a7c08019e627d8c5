/*
 * Feeds filter groups one by one to the UI thread, posting a FilterItemTask for each and sleeping
 * 30 ms between them. While paused it polls every pauseInterval; running set false by release
 * stops it before the next item.
 */
package it.alberex.classesfree;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

public class FilterLoaderThread extends BaseWidgetThread {
	private List filters;
	View.OnClickListener clickListener;
	
	public FilterLoaderThread(List filters, ViewGroup container, View.OnClickListener clickListener) {
		this.filters = filters;
		this.container = container;
		this.clickListener = clickListener;
		this.itemInterval = 30;
	}
	
	public void run() {
		for (Iterator iterator = filters.iterator() ; iterator.hasNext() && (this.running);) {
	      SearchGroup next = (SearchGroup) iterator.next();
	      
	      // An interrupt while paused only leaves the wait; the running check below still decides
	      // whether to go on.
	      while (this.paused) {
	    	  try {Thread.sleep(pauseInterval);}
	    	  catch (InterruptedException e) {break;}
	      }
	      
	      if (!this.running) break;
	    
	      CamRegistry.activity.runOnUiThread(new FilterItemTask(this, next));
	      try {Thread.sleep(itemInterval);}
    	  catch (InterruptedException e) {break;}
	      
		}
	}
}
