package it.alberex.livecamviewfree;

/**
 * Helper class used as Runnable statement for icon image change
 */
class ImageResourceTask implements Runnable
{
  /**
   * Outer activity
   */
  final MainActivity owner;
  /**
   * Icon id
   */
  private final int resId;

  ImageResourceTask(MainActivity owner, int id)
  {
    this.owner = owner;
    resId = id;
  }

  @Override
  /**
   * Changes the source for the icon image
   */
  public void run()
  {
    // Touches a view, so it runs on the UI thread; owner.statusIcon must already exist.
    owner.statusIcon.setImageResource(resId);
  }
}
