package it.alberex.viewsfree;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import it.alberex.classesfree.WebcamExtendedWidget;
import it.alberex.livecamviewfree.a.ImageUtils;

/**
 * The Class MyScrollView. It's a scrollview with the ability to intercept scroll changes, and update the webcam widgets depending on their visibility
 */
public class MyScrollView extends ScrollView {
	
	/** The scroll task. */
	private Handler scrollHandler = new ScrollHandler(this);
	
	/** The container layout. */
	private LinearLayout container;
	
	/** The visible rectangle. */
	Rect visibleRect;
	
	/**
	 * Instantiates a new my scroll view.
	 *
	 * @param context the context
	 */
	public MyScrollView(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new my scroll view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new my scroll view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Updates the state of the webcam widgets: the visible ones and their neighbours are enabled, the others are not.
	 */
	final void updateVisibleWidgets(){
		// Requires initContainer() to have run and visibleRect to be non-null.
		int count = container.getChildCount();
		for(int i = 0; i < count; i++){ 
			View child = container.getChildAt(i);
			if(ImageUtils.getSimpleClassName(child).equals("WebcamExtendedWidget")){
				WebcamExtendedWidget w = (WebcamExtendedWidget) child;
				Rect hitRect = new Rect();
				w.getHitRect(hitRect);
				// A visible widget gets (true, true); widgets from 5 before to 10 after it get
				// (true, false); the rest get (false, false).
				if(Rect.intersects(visibleRect, hitRect)){
					w.applyState(true, true);
					int right = i + 10, left = i - 5;
					int j;
					for(j = left; j <= right; j++){
						if(j >= 0 && j < count && j != i){
							View childJ = container.getChildAt(j);
							if(ImageUtils.getSimpleClassName(childJ).equals("WebcamExtendedWidget")){
								WebcamExtendedWidget wj = (WebcamExtendedWidget) childJ;
								wj.applyState(true, false);
							}
						}
					}
					// skip the neighbours already handled
					i = j-1;
				} else w.applyState(false, false);
			}
		}
	}
	
	/**
	 * Inits the container.
	 */
	public void initContainer(){
		// The first child must be the LinearLayout holding the widgets.
		container = (LinearLayout) getChildAt(0);
	}

	/* (non-Javadoc)
	 * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
	 */
	@Override
	protected void onScrollChanged(int x, int y, int cx, int cy) {
		super.onScrollChanged(x, y, cx, cy);
		Message msg = Message.obtain();
		msg.arg1 = cy;
		msg.arg2 = y;
		msg.what = 1;
		// arg1 carries the old scroll top and arg2 the new one. ScrollHandler handles what == 1
		// after a 1 ms delay, outside the scroll callback.
		scrollHandler.sendMessageDelayed(msg, 1);
	}
}
