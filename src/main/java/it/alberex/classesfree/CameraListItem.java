/*
 * Builds a quarter-screen mosaic tile: the decorated camera photo with a one-line "city - place"
 * caption pinned to the bottom. Tapping it shows the camera, or opens the market page if the
 * camera is offline.
 */
package it.alberex.classesfree;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import it.alberex.livecamviewfree.ScreenMetrics;
import it.alberex.viewsfree.ItemStatusLayout;
import it.alberex.viewsfree.KeyedImageView;
import it.alberex.viewsfree.MyTextView;

public class CameraListItem extends FrameLayout implements View.OnClickListener {
	private CameraInfo camera;
	
	public CameraListItem(Context context, CameraInfo camera) {
		super(context);
		
		this.camera = camera;
		
		// Extra tile height for the caption in pixels: 22 dp times density, e.g. 33 at density
		// 1.5, truncated by the int cast.
		int addHeight = (int) (22 * ScreenMetrics.density);
		
		//set base properties
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenMetrics.quarterWidth, ScreenMetrics.quarterHeight + addHeight);
		params.setMargins(0, 0, 0, 0);
		this.setLayoutParams(params);
		
		ItemStatusLayout img = new ItemStatusLayout(context);
		
		// The photo is requested 10 pixels wider than the tile itself, at the quarter height.
		KeyedImageView photo = new KeyedImageView(context, CamRegistry.photoUrlTemplate.replace("@", this.camera.name), false, ScreenMetrics.quarterWidth + 10, ScreenMetrics.quarterHeight);
		
		FrameLayout.LayoutParams layout = new LayoutParams(ScreenMetrics.quarterWidth, LayoutParams.WRAP_CONTENT);
		// The 20-pixel bottom margin keeps the photo clear of the caption that sits at the bottom
		// of this frame.
		layout.setMargins(0, 0, 0, 20);
		
		img.setLayoutParams(layout);
		img.decorate(camera, photo);
		
		this.addView(img);
		
		MyTextView lbl = new MyTextView(context);
		LayoutParams lblp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lblp.gravity = Gravity.BOTTOM;
		lblp.setMargins(0, 0, 0, 3);
		lbl.setLayoutParams(lblp);
		lbl.setText(this.camera.details.city + " - " + this.camera.details.place);
		lbl.setSingleLine(true);
		lbl.setEllipsize(TextUtils.TruncateAt.END);
		lbl.setTextSize(14);
		
		this.addView(lbl);
		
		// Unlike CameraDetailView, the tile is clickable even when the camera is on standby.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (this.camera.offline) CamRegistry.activity.openMarketPage(); else CamRegistry.activity.showCamera(this.camera);		
	}
}
