/*
 * Handles the go-home button: from the map or the camera widget list it returns to the map and
 * then opens the extended list of cameras matching the search filter; from any other screen it
 * only returns to the map.
 */
package it.alberex.livecamviewfree;

import android.view.View;

/**
 * Go home button click listener implementation
 */
class MapBackClickListener implements View.OnClickListener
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
  MapBackClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    if ((ScreenManager.currentScreen() == PageState.Map) || (ScreenManager.currentScreen() == PageState.CamWidgetList))
    {
      ScreenManager.returnToMap();
      ScreenManager.showExtendedList(owner.searchFilter.getCameras(), false);
    }
    else
      ScreenManager.returnToMap();
  }
}
