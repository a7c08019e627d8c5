package it.alberex.livecamviewfree;

import android.graphics.Color;

import it.alberex.viewsfree.MyTextView;

/**
 * Class used as Runnable statement for clearing a text view background
 */
class ClearBackgroundTask implements Runnable
{
  /// <summary>
  /// outer listener
  /// </summary>
  final HighlightClickListener owner;

  /// <summary>
  /// text view to be set
  /// </summary>
  private final MyTextView textView;

  /// <summary>
  /// Constructor
  /// </summary>
  /// <param name="owner">outer listener</param>
  /// <param name="textView">text view to be set</param>
  ClearBackgroundTask(HighlightClickListener owner, MyTextView textView)
  {
    this.owner = owner;
    this.textView = textView;
  }

  /// <summary>
  /// Text view background color reset
  /// </summary>
  @Override
  public void run()
  {
    // Parsed as ARGB with zero alpha, so the background becomes fully transparent; it touches a
    // view, so it belongs on the UI thread.
    textView.setBackgroundColor(Color.parseColor("#00000000"));
  }

}
