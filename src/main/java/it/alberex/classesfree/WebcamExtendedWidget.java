/*
 * Builds one vertical result entry for a camera: an optional country header with a flag, then a
 * row with the preview image, city and place labels, and a coloured stream-type indicator, then a
 * thin divider. The static currentCountry carries the last country drawn across all instances.
 * Entries therefore get one header per run of the same country, and currentCountry must be set to
 * null before building a new list, or the first camera may get no header. applyState toggles
 * loading of the lazy preview, and clicks open the camera or, for offline cameras, the market
 * page.
 */
package it.alberex.classesfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.alberex.livecamviewfree.R;
import it.alberex.livecamviewfree.ScreenMetrics;
import it.alberex.livecamviewfree.a.ImageUtils;
import it.alberex.viewsfree.ItemStatusLayout;
import it.alberex.viewsfree.KeyedImageView;
import it.alberex.viewsfree.MyTextView;

import java.io.IOException;

public class WebcamExtendedWidget extends LinearLayout implements View.OnClickListener {
	/**
	 * Shared by every instance. Each constructor compares against it and updates it, so creation
	 * order decides where headers appear.
	 */
	public static String currentCountry = null;
	private static int redCircleRes = R.drawable.circle_red;
	private static int greenCircleRes = R.drawable.circle_green;
	private static int yellowCircleRes = R.drawable.circle_yellow;
	private boolean loaded = false;
	private CameraInfo cam;
	private KeyedImageView preview;

	public WebcamExtendedWidget(Context context, CameraInfo cam, boolean lazy) {
		super(context);
		this.cam = cam;
		// A lazy widget starts unloaded, so its first applyState(true, ...) triggers the image
		// load.
		this.loaded = !lazy;
		setOrientation(VERTICAL);
		int panelWidth = ScreenMetrics.panelWidth;
		LinearLayout.LayoutParams rowLayout;
		LinearLayout.LayoutParams textLayout;
		LinearLayout.LayoutParams textParams;
		LinearLayout.LayoutParams imageParams;
		LinearLayout.LayoutParams iconRowParams;

		// The int cast truncates density*3 before subtracting. Density 2.0 gives 25 - 6 = 19, and
		// density 1.5 gives 25 - 4 = 21.
		int fontSize = 25 - (int) (ScreenMetrics.density * 3.0f);
		if(currentCountry == null || !currentCountry.equals(cam.details.country)) { // aggiungo un separatore per country
			currentCountry = cam.details.country;
			addCountryRow(context, cam.details.country);
		}
		rowLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setLayoutParams(rowLayout);
		int imageWidth = panelWidth - 10;

		ItemStatusLayout imageLayout = new ItemStatusLayout(context);
		imageLayout.setPadding(5, 8, 5, 4);
		// Every "@" in the template is replaced with the camera's name to form the preview URL.
		preview = new KeyedImageView(context, CamRegistry.photoUrlTemplate.replace("@", cam.name), lazy,
				ScreenMetrics.panelWidth - 10, ScreenMetrics.panelHeight);

		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
		imageLayout.setLayoutParams(imgParams);
		imageLayout.decorate(cam, preview, false);
		// The frame params are applied to the preview only if it still has no layout params after
		// decorate.
		if (preview.getLayoutParams() == null)
			preview.setLayoutParams(imgParams);
		row.addView(imageLayout);
		textLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout textLayoutInner = new LinearLayout(context);
		textLayoutInner.setOrientation(VERTICAL);
		textLayoutInner.setLayoutParams(textLayout);

		textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		MyTextView cityLabel = new MyTextView(context);
		// The top padding scales with panel height, placing the city label at about a fifth of the
		// image's height.
		cityLabel.setPadding(20, ScreenMetrics.panelHeight / 5, 8, 8);

		cityLabel.setText(cam.details.city);
		cityLabel.setSingleLine();
		cityLabel.setTextSize(fontSize);
		cityLabel.setTextColor(Color.parseColor("#FFFF00"));
		cityLabel.setEllipsize(TextUtils.TruncateAt.END);
		cityLabel.setLayoutParams(textParams);

		textLayoutInner.addView(cityLabel);
		MyTextView placeLabel = new MyTextView(context);
		placeLabel.setPadding(20, ScreenMetrics.panelHeight / 12, 8, 8);

		placeLabel.setText(cam.details.place);
		placeLabel.setSingleLine();
		placeLabel.setTextSize(fontSize - 2);
		placeLabel.setTextColor(Color.parseColor("#FFFFFF"));
		placeLabel.setEllipsize(TextUtils.TruncateAt.END);
		placeLabel.setLayoutParams(textParams);

		textLayoutInner.addView(placeLabel);

		iconRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout iconRow = new LinearLayout(context);
		iconRow.setOrientation(HORIZONTAL);
		iconRow.setLayoutParams(iconRowParams);
		iconRow.setPadding(20, ScreenMetrics.panelHeight / 5, 8, 0);
		ImageView img = new ImageView(context);
		imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, 6, 0, 0);
		img.setLayoutParams(imageParams);
		img.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		MyTextView typeLabel = new MyTextView(context);
		typeLabel.setPadding(10, 0, 0, 10);
		typeLabel.setSingleLine();
		typeLabel.setTextSize(fontSize - 3);
		typeLabel.setEllipsize(TextUtils.TruncateAt.END);

		typeLabel.setLayoutParams(pParams);

		// Livescope streams get a red dot and "Pan Tilt Zoom". Every other type gets green and
		// "Control Digital Zoom". This matches the ptz/cdz split that SearchGroup.collectCams uses
		// for filtering.
		if (cam.stream.type == StreamType.Livescope) {
			img.setBackgroundResource(redCircleRes);
			typeLabel.setTextColor(Color.parseColor("#EE0000"));
			typeLabel.setText("Pan Tilt Zoom");
		} else {
			img.setBackgroundResource(greenCircleRes);
			typeLabel.setTextColor(Color.parseColor("#00BB00"));
			typeLabel.setText("Control Digital Zoom");
		}

		iconRow.addView(img);
		iconRow.addView(typeLabel);
		textLayoutInner.addView(iconRow);

		row.addView(textLayoutInner);
		// This widget handles clicks only for offline cameras or those not on standby. Other rows
		// get no listener here.
		if (cam.offline || !cam.standby)
			row.setOnClickListener(this);

		addView(row);

		// Line divisor
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		LinearLayout divider = new LinearLayout(context);
		divider.setBackgroundColor(Color.argb(80, 200, 200, 255));
		divider.setLayoutParams(ll);
		addView(divider);
		// end LineDivisor
	}

	/**
	 * Looks for the asset flags/<country>.png and falls back to flags/Void.png when it is missing.
	 * If the fallback also fails, the header shows the country name with no image.
	 */
	private void addCountryRow(Context context, String country) {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout row = new LinearLayout(context);
		row.setBackgroundColor(Color.argb(30, 200, 200, 255));
		row.setLayoutParams(ll);
		row.setOrientation(HORIZONTAL);
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Bitmap image = null;
		try { image = ImageUtils.loadAssetBitmap(context, "flags/"+country+".png");} catch(IOException ex) { try { image = ImageUtils.loadAssetBitmap(context, "flags/Void.png"); } catch(IOException ex2) { ex2.printStackTrace(); } }
		if (image != null) img.setImageBitmap(image);
		imgParams.setMargins(10, 10, 10, 10);
		img.setLayoutParams(imgParams);

		row.addView(img);

		MyTextView tv = new MyTextView(context);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setTextSize(18);
		tv.setText(country);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tvParams.setMargins(10, 0, 0, 0);
		tv.setLayoutParams(tvParams);

		row.addView(tv);
		this.addView(row);
	}

	/**
	 * The preview is reloaded only when the loaded state actually changes, so repeated calls with
	 * the same state do nothing to it.
	 */
	public void applyState(boolean newState, boolean scrollDetected) {
		if (loaded != newState) {
			loaded = newState;
			preview.loadImage(newState);
		}
		if (scrollDetected) {
			// cam.group.parent is the country last assigned to the camera's city group during
			// registration.
			Category country = cam.group.parent;
			CamRegistry.activity.showCountryFlag(country);

		}
	}

	@Override
	public void onClick(View view) {
		// Reached only from rows that got the listener, meaning offline cameras or those not on
		// standby. So a standby camera that is online never gets here.
		if (cam.offline) {
			CamRegistry.activity.openMarketPage();
		} else
			CamRegistry.activity.showCamera(cam);
	}

}
