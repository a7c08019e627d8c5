package it.alberex.livecamviewfree;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's width or height from startSize down to zero, then sets it to GONE instead of
 * applying a zero size.
 */
class CollapseAnimation extends Animation
{
  /**
   * Drop-down toggle animation direction
   */
  private final boolean horizontal;

  /**
   * View to be animated
   */
  private final View view;

  /**
   * Initial size of view
   */
  private final int startSize;

  /**
   * Outer class
   */
  final HideViewTask owner;

  /**
   * Constructor
   *
   * @param owner Outer task
   * @param width Initial size
   * @param view View to be animated
   * @param horizontal Orientation
   */
  CollapseAnimation(HideViewTask owner, int width, View view, boolean horizontal)
  {
    this.owner = owner;
    startSize = width;
    this.view = view;
    this.horizontal = horizontal;
  }

  /**
   * @param interpolatedTime The value of the normalized time (0.0 to 1.0) after it has been processed by the interpolator
   * @param t                Current transformation information about the view, including its transformation matrix
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // startSize 300 gives 150 at time 0.5 and 0 only at 1.0; at 0.999 it is still 1.
    int newSize = startSize - (int) (startSize * interpolatedTime);
    // The layout params keep the last non-zero size, such as 1, and a later ExpandAnimation grows
    // from there; a startSize of 0 hides the view on the first frame.
    if (newSize == 0)
      view.setVisibility(View.GONE);
    else
    {
      ViewGroup.LayoutParams p = view.getLayoutParams();
      if (horizontal)
        p.width = newSize;
      else
        p.height = newSize;

      view.setLayoutParams(p);
    }
  }
}
