package it.alberex.livecamviewfree;

import android.view.View;
import android.view.animation.Animation;

/**
 * Helper class used as Runnable statement for reveal of collapsed UI views
 */
class ShowViewTask implements Runnable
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
  private final int size;

  /**
   * Constructor
   *
   * @param view      View to be animated
   * @param size      Size of view
   * @param horizontal Orientation of animation - if set animation is carried over along the X axis
   * @param hideOnEnd End mode flag - if set hides the map container when the animation ends
   */
  ShowViewTask(View view, int size, boolean horizontal, boolean hideOnEnd)
  {
    this.view = view;
    this.size = size;
    this.horizontal = horizontal;
    this.hideOnEnd = hideOnEnd;
  }

  /**
   * Run in UI to drop-down the given view and make it visible.
   */
  @Override
  public void run()
  {
    // add animation for showing view
    Animation a = new ExpandAnimation(this, size, view, horizontal, hideOnEnd);

    // One second, the same length as the collapse in HideViewTask.
    a.setDuration(1000);
    view.startAnimation(a);
    // Made visible right after the animation starts, so the view shows while it grows;
    // ExpandAnimation only enlarges its size, so it should start small or collapsed.
    view.setVisibility(View.VISIBLE);
  }

}
