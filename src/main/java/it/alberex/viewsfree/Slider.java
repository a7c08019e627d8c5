/*
 * Seek bar with a transparent background and a custom progress drawable that adds fractional,
 * stepwise and centered positioning on top of the plain progress value.
 */
package it.alberex.viewsfree;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import it.alberex.livecamviewfree.R;

public class Slider extends SeekBar {
	public int position = 0;
	public static OnSeekBarChangeListener noOpListener = new EmptySeekBarListener();
	public boolean inverted = false;
	
	public Slider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public Slider(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setBackgroundColor(Color.TRANSPARENT);
		setProgressDrawable(getResources().getDrawable(R.drawable.slider));
		setThumbOffset(0);
	}
	
	public int getPosition() {
		return getProgress();
	}
	
	/**
	 * Truncates toward zero, so max 100 with fraction 0.337 gives progress 33.
	 */
	public void setFraction(float fraction) {
		setProgress((int)(getMax() * fraction));
	}
	
	/**
	 * Steps by direction and clamps to 0..max, so progress 98, max 100 and direction 5 give 100.
	 */
	public void move(int direction) {
		int current = getProgress();
		int max = getMax();
		int to = current + direction;
		if (to < 0) to = 0;
		else if (to > max) to = max;
		
		setProgress(to);
	}
	
	// centers the slider without notifying the previous listener, then installs the new one
	public void centerWithListener(OnSeekBarChangeListener l) {
		setOnSeekBarChangeListener(noOpListener);
		// Integer division rounds down, so max 101 centers at 50.
		setProgress(getMax() / 2);
		setOnSeekBarChangeListener(l);
	}

	public float getPercent() {
		// Percentage of max, so position 25 of max 200 gives 12.5.
		return (float)(getPosition() * 100) / getMax();
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
	}
}
