package it.alberex.livecamviewfree;

import android.view.View;

import it.alberex.viewsfree.MyTextView;

/**
 * Helper listener click implementation - toggles selected tag for search filter
 */
class ToggleTagClickListener implements View.OnClickListener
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
  ToggleTagClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View arg0)
  {
    // Must be attached only to a MyTextView whose text is a String; styled text makes the cast
    // throw ClassCastException.
    MyTextView mtv = (MyTextView) arg0;
    owner.searchFilter.setCategory((String) mtv.getText());
    // The panel is hidden only after the filter has changed.
    ScreenManager.hideWidgetPanel();
  }
}
