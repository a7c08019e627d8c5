package it.alberex.livecamviewfree;

import android.view.View;

/**
 * On-click listener for help button
 */
class CloseClickListener implements View.OnClickListener
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor
   * @param owner outer activity
   */
  CloseClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  /**
   * On-click event handler for help button click
   */
  public void onClick(View v)
  {
    // The click opens the help screen; nothing is closed here.
    ScreenManager.showHelp();
  }
}
