/*
 * Places a camera thumbnail in this frame. When the camera is offline or on standby, the thumbnail
 * is first wrapped in a padded FrameLayout whose colored background shows as a border around the
 * shrunk image, with a bold label in a bottom corner. When big icons are requested, a colored
 * circle for the stream type is also added at the bottom left, provided its drawable is found.
 */
package it.alberex.viewsfree;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import it.alberex.classesfree.CameraInfo;
import it.alberex.livecamviewfree.a.ResourceLookup;

public class ItemStatusLayout extends FrameLayout {
	public ItemStatusLayout(Context context) {
		super(context);
	}
	
	/**
	 * Delegates with doBigIcon set to true.
	 */
	public void decorate( CameraInfo caminfo, KeyedImageView iv) {
		decorate(caminfo, iv, true);
	}
	
	/**
	 * An offline camera gets a yellow "full version" frame, otherwise a camera on standby gets a
	 * red "not active" frame. Any other camera has its image added without a frame.
	 */
	public void decorate( CameraInfo caminfo, KeyedImageView iv, boolean doBigIcon) {
		// Defaults to the bare image; each bordered branch replaces it with its wrapper, so only
		// one view is added below.
		View view = iv;
		
		if (caminfo.offline) {
			// setup full version border
			String borderColor = "#ffff21";
			int color = Color.parseColor(borderColor);
			FrameLayout l = new FrameLayout(getContext());

			l.setPadding(3, 3, 3, 3);
			// Shrinks any fixed width and height by 8 pixels, so a 120 by 90 image becomes 112 by
			// 82 inside the 3 pixel padding.
			iv.adjustSize(-8);
			view = l;
			l.setBackgroundColor(color);

			// Reuses the image's existing params when there are any, so the gravity change keeps
			// their other settings; otherwise a new wrap-content set is made.
			LayoutParams params = (LayoutParams) iv.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			params.gravity = Gravity.LEFT;
			iv.setLayoutParams(params);
			l.addView(iv);

			MyTextView tv = new MyTextView(getContext());
			tv.setTextColor(color);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 5.0f);
			tv.setText(Html.fromHtml("<b>full version</b>"));

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// With the big icon, the label goes to the bottom right, away from the status circle
			// that is placed at the bottom left.
			if (doBigIcon) {
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				params.setMargins(0, 0, 30, 10);
			} else {
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				params.setMargins(20, 0, 0, 10);
			}
			tv.setLayoutParams(params);
			l.addView(tv);
		} else if (caminfo.standby) {
			// setup not active border
			String borderColor = "#ee0000";
			int color = Color.parseColor(borderColor);
			FrameLayout l = new FrameLayout(getContext());

			l.setPadding(3, 3, 3, 3);
			iv.adjustSize(-8);
			view = l;
			l.setBackgroundColor(color);

			LayoutParams params = (LayoutParams) iv.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			params.gravity = Gravity.LEFT;
			iv.setLayoutParams(params);
			l.addView(iv);

			MyTextView tv = new MyTextView(getContext());
			tv.setTextColor(color);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1.0f);
			tv.setText(Html.fromHtml("<b>not active</b>"));

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			if (doBigIcon) {
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				params.setMargins(0, 0, 30, 10);
			} else {
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				params.setMargins(20, 0, 0, 10);
			}
			tv.setLayoutParams(params);
			l.addView(tv);
		}
		
		addView(view);
		int icon = 0;
		
		if (doBigIcon) {
			// setup stream status icon

			String iconName;
			switch (caminfo.stream.type) {
			case Livescope:
				iconName = "red";
				break;
			default:
				iconName = "green";
			}
			// Builds the drawable name from the stream type, so Livescope gives circle_red; a
			// result of 0 means there is no such drawable, and no icon is added.
			icon = ResourceLookup.getResourceId("circle_"+iconName);
			if (icon != 0) {
				ImageView iview = new ImageView(getContext());
				iview.setImageResource(icon);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM;
				params.setMargins(8, 0, 0, 8);
				iview.setLayoutParams(params);
				addView(iview);
			}
		}
	}
}
