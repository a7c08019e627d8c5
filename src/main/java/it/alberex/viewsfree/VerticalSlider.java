/*
 * Slider that is drawn and measured a quarter turn rotated, so it runs vertically with its top end
 * as the maximum. Its reported progress comes from the inherited position field. setFraction, move
 * and touch handling each write that field right after setProgress, then call the size-change
 * handler, which swaps the dimensions.
 */
package it.alberex.viewsfree;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSlider extends Slider {
	public VerticalSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVertical(attrs);
	}

	public VerticalSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVertical(attrs);
	}
	
	public VerticalSlider(Context context) {
		super(context);
		initVertical(null);
	}

	private void initVertical(AttributeSet attrs) {
	}
	
	@Override
	public int getPosition() {
		int max = getMax();
		int p = getProgress();
		// When inverted, the position counts from the other end, so progress 30 of max 100 reads
		// as 70.
		if (inverted) return max-p;
		return p;
	}
	
	@Override
	public void setFraction(float fraction) {
		int max = getMax();
		int progress;
		if (inverted) progress = (int)(max * fraction);
		else progress = max - (int)(max * fraction);
		setProgress(progress);
		position = progress;
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	@Override
	public void move(int direction) {
		int current = getProgress();
		int max = getMax();
		int to = current + direction;
		if (to < 0) to = 0;
		else if (to > max) to = max;
		
		setProgress(to);
		position = to;
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	/**
	 * Clamps the stored position to 0..max, so an out-of-range touch value such as 105 of 100
	 * reads as 100.
	 */
	@Override
	public int getProgress() {
		int max = getMax();
		int p = position;
		if (p >= 0) {
			if (p > max) p = max;
		} else p = 0;
		return p;
	}
	
	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// Rotating by -90 degrees turns the drawing upward, and shifting by the height brings it
		// back inside the view, with the low end at the bottom.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures with the specs swapped and then swaps the result back, so the bar's length
		// becomes the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
			super.onTouchEvent(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int m = getMax();
			int y = getHeight();
			// Maps touch height to progress with the top edge as max: y 200 on a bar of height 800
			// with max 100 gives 75.
			int p = m - (int) (m * event.getY() / y);
			setProgress(p);
			position = p;
			onSizeChanged(getWidth(), y, 0, 0);
			break;
		}
		return event.getAction() != MotionEvent.ACTION_UP;
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
	}
}
