/*
 * Assembles a button inside a FrameLayout from XML attributes, looking drawables up by name
 * through ResourceLookup. With baseName it builds a stretchable skin of a left image, a middle
 * strip and a right image; otherwise it adds an optional left icon; in both cases an optional
 * centred label and right icon follow. The setters afterwards locate children by index or by
 * simple class name, so they depend on the order in which init adds them. Icon setters build names
 * from a prefix cut at the last underscore of the icon name given in XML.
 */
package it.alberex.viewsfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import it.alberex.livecamviewfree.a.ResourceLookup;
import it.alberex.livecamviewfree.a.ImageUtils;
import it.alberex.livecamviewfree.R;

/**
 * The Class MainButtonView.
 */
public class MainButtonView extends FrameLayout {
	
	/** The icon prefixes, the base resource name and the highlight color. */
	private String iconPrefix = null, secondaryIconPrefix = null, baseName = null, highlightColor = null;

    /** The resource names of the left, right and background parts. */
    private String leftKey, rightKey, backgroundKey;

	/**
	 * Instantiates a new main button view.
	 *
	 * @param context the context
	 */
	public MainButtonView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Instantiates a new main button view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MainButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Instantiates a new main button view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MainButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Inits the component.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		int minWidth=0, leftMargin=0, rightMargin =0;
		String leftIconId = null, text = null, rightIconId = null, textColor = null;
		boolean bold_text = false;
		setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);
		if(attrs != null) {
            // Attributes are read only when inflated from XML; the one-argument constructor passes
            // null, leaving every option unset, so only an empty transparent frame is built.
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MainButtonView);
            text = arr.getString(R.styleable.MainButtonView_label);
            leftMargin = arr.getInt(R.styleable.MainButtonView_leftMargin, 0);
            rightMargin = arr.getInt(R.styleable.MainButtonView_rightMargin, 0);
            baseName = arr.getString(R.styleable.MainButtonView_baseName);
            leftIconId = arr.getString(R.styleable.MainButtonView_leftIcon);
            rightIconId = arr.getString(R.styleable.MainButtonView_rightIcon);
            bold_text = arr.getBoolean(R.styleable.MainButtonView_boldLabel, false);
            textColor = arr.getString(R.styleable.MainButtonView_labelColor);
            highlightColor = arr.getString(R.styleable.MainButtonView_highlightColor);
            arr.recycle();
        }
        // Minimum width sums the raw attribute margins before the dp conversion below; skin mode
        // then adds 5 for the middle strip.
        minWidth = leftMargin + rightMargin;
		int resId;
		// Skin mode takes priority over leftIcon. For baseName "btn_main" the keys are
		// "btn_main_bg", "btn_main_l" and "btn_main_r".
		if(baseName != null){
			leftMargin = (int)ImageUtils.dpToPx(leftMargin, context);
			rightMargin = (int)ImageUtils.dpToPx(rightMargin, context);
			backgroundKey = baseName + "_bg";
            leftKey = baseName + "_l";
            rightKey = baseName + "_r";
			int bgResId = ResourceLookup.getResourceId(backgroundKey);
			// Fallback lets variants share one background: "btn_main" is cut at its last
			// underscore to "btn", giving "btn_bg". baseName must contain an underscore here, or
			// substring receives -1 and throws.
			if(bgResId == -1){
				backgroundKey = baseName;
				backgroundKey = backgroundKey.substring(0, backgroundKey.lastIndexOf('_'));
				backgroundKey = backgroundKey + "_bg";
				bgResId = ResourceLookup.getResourceId(backgroundKey);
			}
			int leftResId = ResourceLookup.getResourceId(leftKey);
			int rightResId = ResourceLookup.getResourceId(rightKey);
			ImageView iv = new ImageView(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			iv.setLayoutParams(lp);
			iv.setImageResource(leftResId);
			ImageView iv2 = new ImageView(context);
			lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			iv2.setLayoutParams(lp);
			iv2.setImageResource(rightResId);
			LinearLayout llc = new LinearLayout(context);
			llc.setBackgroundResource(bgResId);
			// The margins keep the middle from overlapping the caps.
			lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(leftMargin, 0, rightMargin, 0);
			lp.gravity = Gravity.LEFT;
			llc.setLayoutParams(lp);
			// Keeps the middle strip at least 5 px wide, matching the 5 added to minWidth below.
			llc.setMinimumWidth(5);
			// Added as left image, middle, right image, so setIcon and setAlphaChannel can reach
			// them as children 0, 1 and 2.
			addView(iv);
			addView(llc);
			addView(iv2);
			minWidth += 5;
		} else if(leftIconId != null){
			resId = ResourceLookup.getResourceId(leftIconId);
			if(resId != 0){
				ImageView iv = new ImageView(context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(lp);
				iv.setImageResource(resId);
				addView(iv);
			}
			// Prefix is the name without its last segment: leftIcon "ic_cam_on" gives "ic_cam", so
			// setIcon("off") later loads "ic_cam_off". The name must contain an underscore.
			iconPrefix = leftIconId.substring(0, leftIconId.lastIndexOf('_'));
		}

		// The label is centred with 8 px side margins; bold wraps the text in an HTML bold tag
		// parsed by Html.fromHtml.
		if(text != null){
			MyTextView tv = new MyTextView(context);
			if(bold_text)
				tv.setText(Html.fromHtml("<b>"+ text + "</b>"));	
			else
				tv.setText(text);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			if(textColor != null)
				tv.setTextColor(Color.parseColor(textColor));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.setMargins(8, 0, 8, 0);
			tv.setLayoutParams(lp);
			addView(tv);
		}
		if(rightIconId != null){
			resId = ResourceLookup.getResourceId(rightIconId);
			// An unknown rightIcon name yields -1 and adds no view, though its prefix is still
			// recorded below.
			if(resId > 0){
				ImageView arrowView = new ImageView(context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				arrowView.setLayoutParams(lp);
				arrowView.setImageResource(resId);
				addView(arrowView);
			}
			secondaryIconPrefix = rightIconId.substring(0, rightIconId.lastIndexOf('_'));
		}
		setMinimumWidth(minWidth);
	}

	/**
	 * Gets the text view.
	 *
	 * @return the text view
	 */
	public MyTextView getTextView(){
		// Scans from the last child backwards and matches the exact simple class name, returning
		// null when no label was configured.
		for(int i = getChildCount() - 1; i >= 0; i--){
			View childi = getChildAt(i);
			if(ImageUtils.getSimpleClassName(childi).equals("MyTextView")){
				return (MyTextView) childi;
			}
		}
		return null;
	}

	/**
	 * Sets the icon.
	 *
	 * @param variant the new icon
	 */
	public void setIcon(String variant){
        // With a prefix the argument is only the last name segment; without one it must be a full
        // resource name.
        if (iconPrefix != null) variant = iconPrefix + "_" + variant;
        int resId = ResourceLookup.getResourceId(variant);
		if(resId != 0){
			// Only child 0 changes: the left image in skin mode, or the left icon otherwise. With
			// a label but no icon, child 0 is the MyTextView and the failed cast is swallowed.
			try {
				((ImageView) getChildAt(0)).setImageResource(resId); //index 0 is left image
			} catch(Exception ignored){
            }
		}
	}

	/**
	 * Sets the highlighted.
	 *
	 * @param highlighted the new highlighted
	 */
	public void setHighlighted(boolean highlighted){
		MyTextView tv = getTextView();
		// Highlighted uses the highlightColor attribute, defaulting to "#ffdb13"; unhighlighted
		// always resets to white rather than to any labelColor given in XML.
		if(tv != null) tv.setTextColor(Color.parseColor(highlighted ? highlightColor == null ? "#ffdb13" : highlightColor : "#FFFFFF"));
	}

	/**
	 * Sets the secondary icon.
	 *
	 * @param variant the new secondary icon
	 */
	public void setSecondaryIcon(String variant){ 
		if(secondaryIconPrefix != null) variant = secondaryIconPrefix + "_" + variant;
		int resId = ResourceLookup.getResourceId(variant);
		try {
			if (resId != 0) {
				ImageView arrowIV = null;
				// Searching backwards picks the last plain ImageView added: the right icon if
				// present, otherwise the right image in skin mode or the left icon.
				for(int i = getChildCount() - 1; i >= 0; i--){
					View childi = getChildAt(i);
					if(ImageUtils.getSimpleClassName(childi).equals("ImageView")){
						arrowIV = (ImageView) childi;
						break;
					}
				}
				if(arrowIV != null)
					arrowIV.setImageResource(resId);
			}
		} catch(Exception ignored){}
	}

	/**
	 * Sets the label.
	 *
	 * @param text the new label
	 */
	public void setLabel(String text){
		// Same backwards search as getTextView; without a label the call does nothing.
		MyTextView tv = null;
		for(int i = getChildCount() - 1; i >= 0; i--){
			View childi = getChildAt(i);
			if(ImageUtils.getSimpleClassName(childi).equals("MyTextView")){
				tv = (MyTextView) childi;
				break;
			}
		}		
		if(tv != null)
			tv.setText(text);
	}

	/**
	 * Note: This function uses a hack to simulate alpha channel support for android 3 <.
	 *
	 * @param alpha the new alpha channel
	 */
	@SuppressLint("NewApi")
	public void setAlphaChannel(float alpha){
		// From API 11 the framework alpha is used; older versions swap in pre-made drawables
		// instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.setAlpha(alpha);
		} else {
			// Any alpha below 1 selects the "_a05" variants and 1 or more restores the plain ones,
			// so intermediate values are not graded. The casts below treat children 0, 1 and 2 as
			// built in skin mode.
			String suffix = alpha  < 1f ? "_a05" : "";
            int backgroundResId = ResourceLookup.getResourceId(backgroundKey + suffix);
            int leftResId = ResourceLookup.getResourceId(leftKey + suffix);
            int rightResId = ResourceLookup.getResourceId(rightKey + suffix);
			((ImageView) getChildAt(0)).setImageResource(leftResId);
			((LinearLayout) getChildAt(1)).setBackgroundResource(backgroundResId);
			((ImageView) getChildAt(2)).setImageResource(rightResId);
		}
	}
}
