package it.alberex.viewsfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import it.alberex.classesfree.CamRegistry;
import it.alberex.livecamviewfree.R;

/**
 * The Class MyTextView. A textview with a font from the assets and the ability to draw vertical text.
 */
public class MyTextView extends TextView{
	
	/**
	 * 0 is horizontal; odd values are vertical, with 1 clockwise and other odd values
	 * counterclockwise.
	 */
	int orientation = 0;
	boolean vertical = false;
	
	/**
	 * Instantiates a new my text view.
	 *
	 * @param context the context
	 */
	public MyTextView(Context context) {
		super(context);
		readAttributes(null);
	}

	/**
	 * Instantiates a new my text view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Instantiates a new my text view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Read the custom attributes.
	 *
	 * @param attrs the attrs
	 */
	private void readAttributes(AttributeSet attrs){
		String fontPath = null, background_color = null, text_color = null, highlightColor = null;
		int text_size = -1, leftPadding = 0;
		if(attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            fontPath = arr.getString(R.styleable.MyTextView_font);
            orientation = arr.getInt(R.styleable.MyTextView_textOrientation, 0);
            // odd orientation values draw the text vertically
            vertical = orientation % 2 == 1;
            background_color = arr.getString(R.styleable.MyTextView_backColor);
            text_color = arr.getString(R.styleable.MyTextView_foreColor);
            text_size = arr.getInt(R.styleable.MyTextView_fontSize, -1);
            leftPadding = arr.getInt(R.styleable.MyTextView_leftPadding, 0);
            highlightColor = arr.getString(R.styleable.MyTextView_markColor);
            arr.recycle();
        }
		String defaultFont = "TechnicBold.ttf";
		if(fontPath == null) fontPath = defaultFont;
		if(background_color == null) this.setBackgroundColor(Color.parseColor("#00000000"));
		else this.setBackgroundColor(Color.parseColor(background_color));
		if(text_color != null) this.setTextColor(Color.parseColor(text_color));
		// setTextSize interprets the value as sp.
		if(text_size != -1) this.setTextSize(text_size);
		if(leftPadding != 0) this.setPadding(leftPadding, 0, 0, 0);
		if(highlightColor != null){
	        // Expects the XML text to be a plain String. "a§§§b§§§c" shows b in highlightColor;
	        // with fewer than two markers the text is left unchanged.
	        String back = (String) getText();
	        String[] cont = back.split("§§§");
	        if(cont.length > 2){
	            back = "" + cont[0]+ "<font color=\"" + highlightColor + "\">" + cont[1] + "</font>" + cont[2];
	            this.setText(Html.fromHtml(back));
	        }
		}
		// Applied last, so it replaces any padding set above, including leftPadding.
		this.setPadding(0, 2, 0, 2);
		// Loads from assets/fonts via CamRegistry.activity, which must be set before any
		// MyTextView is created.
		this.setTypeface(Typeface.createFromAsset(CamRegistry.activity.getAssets(), "fonts/" + fontPath));
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas){
		if(vertical){
			TextPaint p = getPaint();
			p.setColor(getCurrentTextColor());
			p.drawableState = getDrawableState();
			canvas.save();
			// Translating before rotating keeps the rotated text inside the view bounds.
			if(orientation == 1){ // rotated clockwise
				canvas.translate(getWidth(), 0);
				canvas.rotate(90);
			} else { // rotated counterclockwise
				canvas.translate(0, getHeight());
				canvas.rotate(-90);
			}
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			// The layout is drawn directly, so TextView's own drawing is skipped in vertical mode.
			getLayout().draw(canvas);
			canvas.restore();
		} else super.onDraw(canvas);
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(vertical){		
			// Measured with the specs swapped and the result swapped back, so width and height
			// trade places.
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		} else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
