package it.alberex.livecamviewfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/**
 * Helper static class for obtaining screen measures
 */
public abstract class ScreenMetrics
{
  /// <summary>
  /// screen dimensions (pixels)
  /// </summary>
  public static int screenWidth, screenHeight;

  /// <summary>
  /// dp-specific parameters
  /// </summary>
  public static float density;
  /**
   * Default used only until init runs, which replaces it with 40 dp converted to pixels.
   */
  public static int iconSize = 35;

  /// <summary>
  /// video panel dimensions
  /// </summary>
  public static int panelWidthWithPadding, panelWidth, panelHeight;

  /// <summary>
  /// quarter-screen video player dimensions
  /// </summary>
  public static int quarterWidth, quarterHeight;

  /// <summary>
  /// width/height ratio of video panels
  /// </summary>
  public static float aspectRatio = 4f / 3f;

  /// <summary>
  /// activity reference for obtaining parameters
  /// </summary>
  private static Activity activity;

  /// <summary>
  /// Legacy display size retrieving method
  /// </summary>
  @SuppressWarnings("deprecation")
  private static void readLegacyDisplaySize()
  {
    Display display = activity.getWindowManager().getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
  }

  /// <summary>
  /// HoneyComb-specific display size retrieving method
  /// </summary>
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private static void readDisplaySize()
  {
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    screenWidth = size.x;
    screenHeight = size.y;
  }

  /// <summary>
  /// Initialization
  /// </summary>
  /// <param name="act">activity reference</param>
  public static void init(Activity act)
  {
    // Stored first because both display readers go through this activity; every size field stays 0
    // until init is called.
    activity = act;
    density = act.getResources().getDisplayMetrics().density;

    // Display.getSize exists only from API 13 (HONEYCOMB_MR2), so older devices fall back to the
    // deprecated getWidth/getHeight.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
      readDisplaySize();
    else
      readLegacyDisplaySize();

    // Example for a 1280 px wide screen: panelWidth 512, panelHeight 384 at 4:3,
    // panelWidthWithPadding 552.
    panelWidth = (int) (screenWidth * 0.4);
    panelHeight = (int) (panelWidth / aspectRatio);
    panelWidthWithPadding = panelWidth + 40;

    // 40 dp in pixels, so density 2.0 gives 80.
    iconSize = (int) (40 * density);

    // Example for 1280 px: quarterWidth 320, quarterHeight 240.
    quarterWidth = screenWidth / 4;
    quarterHeight = (int) (quarterWidth / aspectRatio);
  }
}
