package it.alberex.livecamviewfree;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Class used for expanding animation management
 */
class ExpandAnimation extends Animation
{
  /**
   * View to be animated
   */
  private final View view;
  /**
   * Drop-down toggle animation direction
   */
  private final boolean horizontal;
  /**
   * End mode flag - if set hides the map container when the animation ends
   */
  private final boolean hideOnEnd;
  /**
   * View total height/width
   */
  private final int targetSize;


  /**
   * Outer class
   */
  final ShowViewTask owner;

  /**
   * Constructor
   *
   * @param owner     Outer task
   * @param size      Size of view
   * @param view      View to be animated
   * @param horizontal Orientation of animation - if set animation is carried over along the X axis
   * @param hideOnEnd End mode flag - if set hides the map container when the animation ends
   */

  ExpandAnimation(ShowViewTask owner, int size, View view, boolean horizontal, boolean hideOnEnd)
  {
    this.owner = owner;
    targetSize = size;
    this.view = view;
    this.horizontal = horizontal;
    this.hideOnEnd = hideOnEnd;
  }

  /**
   * @param interpolatedTime The value of the normalized time (0.0 to 1.0) after it has been processed by the interpolator
   * @param t                Current transformation information about the view, including its transformation matrix
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // Truncated, so targetSize 300 at time 0.5 gives 150, and 300 is reached only when
    // interpolatedTime is exactly 1.0.
    int currentSize = (int) (targetSize * interpolatedTime);
    ViewGroup.LayoutParams p = view.getLayoutParams();

    if (horizontal)
    {
      // Only grows, never shrinks a size that is already larger; MATCH_PARENT and WRAP_CONTENT are
      // negative, so they become 0 on the first frame.
      if (currentSize > p.width)
        p.width = currentSize;
    }
    else
    {
      if (currentSize > p.height)
        p.height = currentSize;
    }

    // True only on the final frame, so the map container is hidden once, when the expansion is
    // complete.
    if ((currentSize == targetSize) && (hideOnEnd))
      ScreenManager.mainActivity.mapContainer.setVisibility(View.GONE);
    // Set back on every frame so the new size triggers a layout pass.
    view.setLayoutParams(p);
  }
}
