package it.alberex.livecamviewfree;

import android.view.View;

import it.alberex.viewsfree.MyTextView;

/**
 * Helper listener click implementation - removes tag from filter
 */
class RemoveTagClickListener implements View.OnClickListener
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
  RemoveTagClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View arg0)
  {
    // Must be attached only to a MyTextView whose text is a String; styled text makes the cast
    // throw ClassCastException.
    MyTextView mtv = (MyTextView) arg0;
    owner.searchFilter.setCity((String) mtv.getText());
    // The panel is hidden only after the filter has changed.
    ScreenManager.hideWidgetPanel();
  }
}
