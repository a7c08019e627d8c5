/*
 * Image view tied to a string key that fixes its own bounds and gets its picture from the shared
 * image loader, either at once or later through loadImage.
 */
package it.alberex.viewsfree;

import android.content.Context;
import android.widget.ImageView;

import it.alberex.classesfree.CamRegistry;

public class KeyedImageView extends ImageView {
	private String imageKey;

	public KeyedImageView(Context context, String key, boolean lazy, int width, int height) {
		super(context);

		imageKey = key;

		setScaleType(ScaleType.CENTER_CROP);
		
		// A dimension of -1 leaves that side unconstrained, both here and in adjustSize.
		if (height != -1) {
			this.setMaxHeight(height);
			this.setMinimumHeight(height);
		}
		
		if (width != -1) {
			this.setMaxWidth(width);
			this.setMinimumWidth(width);
		}
		
		this.width = width;
		this.height = height;
		
		if (!lazy) {
			loadImage(true);
		}
	}
	
	private int width = -1;
	private int height = -1;
	
	public void adjustSize(int d) {
		if (width != -1) {
			width += d;
			this.setMaxWidth(width);
			this.setMinimumWidth(width);
		}
		
		if (height != -1) {
			height += d;
			this.setMaxHeight(height);
			this.setMinimumHeight(height);
		}
	}

	/**
	 * Passing false frees the picture by clearing the bitmap instead of loading one.
	 */
	public void loadImage(boolean onScreen) {
		if (onScreen) {
			CamRegistry.activity.imageLoader.displayImage(imageKey, this);
		} else {
			setImageBitmap(null);
		}
	}
	
	public void onSizeHint(int width, int height) {
	}
}
