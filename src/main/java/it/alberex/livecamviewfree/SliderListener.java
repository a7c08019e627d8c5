package it.alberex.livecamviewfree;

import android.widget.SeekBar;

import it.alberex.viewsfree.Slider;

/**
 * Slider progress change listener implementation
 */
class SliderListener implements SeekBar.OnSeekBarChangeListener
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor, initialize the outer activity
   * @param owner outer activity
   */
  SliderListener(MainActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(SeekBar arg0, int arg1, boolean fromUser)
  {
    // Only user drags move the list; programmatic slider changes are ignored.
    if (fromUser)
    {
      // slider value change triggered by user - translate it to a vertical scroll of the extended camera list
      owner.ignoreScroll = false;
      // Read as a 0 to 100 value; 100 maps to the top of the list, 0 to the bottom.
      float percent = ((Slider) arg0).getPercent();
      int extended = owner.extendedListContent.getHeight();
      int visible = owner.extendedCamList.getHeight();

      // Skipped when the content fits. Example: content 2000, visible 500, slider 75 scrolls to 25
      // * 1500 / 100 = 375.
      if (extended - visible > 0)
        owner.extendedCamList.scrollTo(0, (int) (((100 - percent) * (extended - visible) / 100)));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar arg0)
  {}

  @Override
  public void onStopTrackingTouch(SeekBar arg0)
  {}

}
