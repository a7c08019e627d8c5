package it.alberex.livecamviewfree;

import android.view.View;

/**
 * Click listener that hides video info
 */
class ReloadClickListener implements View.OnClickListener
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor
   * @param owner outer activity
   */
  ReloadClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  /**
   * Hide video info
   */
  public void onClick(View arg0)
  {
    // The click only hides the video info; nothing is reloaded here.
    ScreenManager.hideVideoInfo();
  }

}
