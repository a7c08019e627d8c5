package it.alberex.livecamviewfree;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener implementation
 */
class MapTouchListener implements View.OnTouchListener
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
  MapTouchListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  /**
   * Flags scroll events to be ignored when touched; the event is not consumed
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    // Set on every touch, and returning false leaves the event for the map; SliderListener clears
    // the flag when the user drags.
    owner.ignoreScroll = true;
    return false;
  }
}
