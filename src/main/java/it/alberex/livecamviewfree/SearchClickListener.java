package it.alberex.livecamviewfree;

import android.view.View;

/**
 * Search push button listener implementation
 */
class SearchClickListener implements View.OnClickListener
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
  SearchClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    // Does nothing when the search screen is already shown; otherwise returns to the map first,
    // then opens search.
    if (ScreenManager.currentScreen() != PageState.Search)
    {
      ScreenManager.returnToMap();
      ScreenManager.showSearchScreen();
    }
  }
}
