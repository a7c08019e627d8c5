/*
 * Builds a vertical camera card: optional bold city and country lines, the camera photo wrapped by
 * ItemStatusLayout.decorate, a one-line place label and a thin gray divider, all sized to the
 * panel width minus 10. Tapping the card shows the camera, or calls openMarketPage when the camera
 * is offline; a camera on standby gets no tap handler at all.
 */
package it.alberex.classesfree;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.alberex.livecamviewfree.ScreenMetrics;
import it.alberex.viewsfree.ItemStatusLayout;
import it.alberex.viewsfree.KeyedImageView;
import it.alberex.viewsfree.MyTextView;

public class CameraDetailView extends LinearLayout implements View.OnClickListener {
	private CameraInfo camera;
	
	public CameraDetailView(Context context, CameraInfo camera, boolean showDetails) {
		super(context);
		
		this.camera = camera;
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		MyTextView label;
		LinearLayout.LayoutParams labelParams;
		
		// Shared width for every child, e.g. a 480-pixel panel gives 470, leaving room for the
		// 5-pixel side paddings and margins used below.
		int mw = ScreenMetrics.panelWidth - 10;
		
		//set base properties
		LinearLayout.LayoutParams thisParams = new LinearLayout.LayoutParams(mw, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if (showDetails) {
			
			//title label
			label = new MyTextView(context);
			SpannableString tl = new SpannableString(this.camera.details.city);  
			tl.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tl.length(), 0);  
			label.setPadding(5, 5, 5, 0);
			label.setText(tl);  
			label.setSingleLine();
			label.setEllipsize(TextUtils.TruncateAt.END);
			// The title and country labels share one LayoutParams object, the same instance
			// created for thisParams, so changing it affects both.
			labelParams = thisParams;
			label.setLayoutParams(labelParams);	
			
			//country label
			MyTextView countryLabel = new MyTextView(context);
			SpannableString cl = new SpannableString(this.camera.details.country);  
			cl.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, cl.length(), 0);  
			countryLabel.setPadding(5, 5, 5, 0);
			countryLabel.setText(cl);  
			countryLabel.setSingleLine();
			countryLabel.setEllipsize(TextUtils.TruncateAt.END);
			
			countryLabel.setLayoutParams(labelParams);	
			
			this.addView(label);
			this.addView(countryLabel);
			
		}
		
		ItemStatusLayout img = new ItemStatusLayout(context);
		img.setPadding(5, 8, 5, 4);
		
		// The photo URL comes from replacing each '@' in the template with the camera name; the
		// photo is sized to the full panel height.
		KeyedImageView photo = new KeyedImageView(context, CamRegistry.photoUrlTemplate.replace("@", this.camera.name), false, ScreenMetrics.panelWidth - 10, ScreenMetrics.panelHeight);
		
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(mw, LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(layout);
		
		img.decorate(camera, photo);
		
		// Fallback params are set only when decorate has not already given the photo its own.
		if (photo.getLayoutParams() == null) {photo.setLayoutParams(layout);}
		
		this.addView(img);
		
		//description label
		LinearLayout.LayoutParams labelParams1 = new LinearLayout.LayoutParams(mw, LinearLayout.LayoutParams.WRAP_CONTENT);
		label = new MyTextView(context);
		label.setLayoutParams(labelParams1);	
		label.setPadding(5, 5, 5, 0);
		label.setText(this.camera.details.place);
		label.setSingleLine();
		label.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(label);
		
		
		RelativeLayout vw = new RelativeLayout(context);
		vw.setBackgroundColor(Color.GRAY);
		// A height of 3 pixels makes this empty RelativeLayout draw as a thin gray rule under the
		// place label.
		LinearLayout.LayoutParams vwp = new LinearLayout.LayoutParams(mw, 3);
		vwp.setMargins(5, 10, 5, 0);
		vw.setLayoutParams(vwp);
		
		this.addView(vw);
		
		// The click handler is registered only when the camera is not on standby.
		if (!this.camera.standby) this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The offline check runs first, so an offline camera never reaches showCamera.
		if (this.camera.offline) CamRegistry.activity.openMarketPage(); else CamRegistry.activity.showCamera(this.camera);	
		
	}
}
