package it.alberex.livecamviewfree;

import android.view.View;

/**
 * On-click listener for reset button
 */
class ResetClickListener implements View.OnClickListener
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor
   *
   * @param owner outer activity
   */
  ResetClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    // Steps back one screen, whatever page is current.
    ScreenManager.goBackOnce();
  }
  
}
