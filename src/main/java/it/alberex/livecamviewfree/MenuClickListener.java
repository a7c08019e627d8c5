package it.alberex.livecamviewfree;

import android.view.View;

/**
 * Random mosaic click listener implementation
 */
class MenuClickListener implements View.OnClickListener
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
  MenuClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    // return to map unless a mosaic list is shown, then show the random mosaic
    if (ScreenManager.currentScreen() != PageState.CamMosaicList)
      ScreenManager.returnToMap();
    // Runs in both cases; when a mosaic list is already shown, returnToMap is skipped.
    ScreenManager.showRandomMosaic();
  }
}
