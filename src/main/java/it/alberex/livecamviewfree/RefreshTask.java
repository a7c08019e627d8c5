package it.alberex.livecamviewfree;

import it.alberex.classesfree.CamRegistry;

/**
 * Helper class used as Runnable statement for map markers refresh
 */
class RefreshTask implements Runnable
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor
   *
   * @param main outer activity
   */
  RefreshTask(MainActivity main)
  {
    owner = main;
  }

  @Override
  /**
   * Redraw map markers
   */
  public void run()
  {
    // Order matters: the map is set up, then its screen is shown, then markers load for every
    // camera.
    CamRegistry.activity.initMap();
    ScreenManager.showMapScreen();
    owner.mapManager.showMarkers(CamRegistry.allCams);
  }
}
