/*
 * Handler that, once scroll messages stop arriving, records the scroll view's visible area and
 * then refreshes its widgets and the activity's slider.
 */
package it.alberex.viewsfree;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import it.alberex.classesfree.CamRegistry;

class ScrollHandler extends Handler {
	final MyScrollView sv;
	
	ScrollHandler(MyScrollView sv) {
		this.sv = sv;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// only react once no further scroll messages are pending
		if (!hasMessages(1)) {
			// Visible area in content coordinates: scrollY 200 with height 800 spans 200 to 1000.
			sv.visibleRect = new Rect(sv.getScrollX(), sv.getScrollY(), sv.getScrollX() + sv.getWidth(), sv.getScrollY() + sv.getHeight());
			sv.updateVisibleWidgets();
			CamRegistry.activity.updateSlider();
		}
	}
}
