package it.alberex.livecamviewfree;

import android.view.View;
import android.view.animation.Animation;

/**
 * Helper class used as Runnable statement for collapsing UI views
 */

class HideViewTask implements Runnable
{
  private final boolean horizontal;
  private final View view;

  HideViewTask(boolean horizontal, View v)
  {
    this.horizontal = horizontal;
    view = v;
  }

  /**
   * Run in UI to collapse the given view.
   */
  @Override
  public void run()
  {
    // Holds the height when vertical; it is read when the task runs, so a view not yet laid out
    // gives 0.
    int width;
    // check the drop-down mode
    if (horizontal)
      width = view.getWidth();
    else
      width = view.getHeight();

    // create animation for collapse
    Animation a = new CollapseAnimation(this, width, view, horizontal);

    // One second, matching the expand duration in ShowViewTask.
    a.setDuration(1000);
    view.startAnimation(a);
  }
}
