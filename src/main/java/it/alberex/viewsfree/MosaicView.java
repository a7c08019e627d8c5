package it.alberex.viewsfree;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The Class MosaicView.
 */
public class MosaicView extends LinearLayout{

	/** The count. */
	private int count = -1, columns = 1;
	
	/** The context. */
	private Context context;
	
	/**
	 * Instantiates a new mosaic view.
	 *
	 * @param context the context
	 */
	public MosaicView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Instantiates a new mosaic view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Instantiates a new mosaic view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MosaicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Adds the row.
	 */
	private void addRow(){
        final int backgroundColor = Color.parseColor("#00000000");
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		container.setOrientation(HORIZONTAL);
		container.setBackgroundColor(backgroundColor);
		super.addView(container);
	}
	
	/**
	 * Inits the component.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	private void init(Context context, AttributeSet attrs){
		this.context = context;
		addRow();
	}
	
	/**
	 * Gets the last row.
	 *
	 * @return the last row
	 */
	private LinearLayout getCurrentRow(){
		// Rows are the only direct children, and the last one is being filled.
		int row = getChildCount()-1;
		return (LinearLayout) getChildAt(row);
	}
	
	/**
	 * Sets the number of columns.
	 *
	 * @param n the new columns
	 */
	public void setColumns(int n){
		// Affects only views added afterwards. It must not be 0, since addView takes count %
		// columns.
		columns = n;
	}
	
	/**
	 * Adds the view.
	 *
	 * @param view the view
	 */
	@Override
	public void addView(View view){
		// count starts at -1 so the first views fill the initial row. With 3 columns, a new row
		// starts when count is 2, 5, 8..., giving rows of 3.
		if(count % columns >= columns - 1) addRow();
		getCurrentRow().addView(view);
		count++;
	}
	
	/**
	 * Removes the all views.
	 */
	@Override
	public void removeAllViews(){
		super.removeAllViews();
		addRow();
		// Reset to -1 to match the single empty row just added.
		count = -1;
	}
}
