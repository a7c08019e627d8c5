package it.alberex.livecamviewfree;

import android.widget.Toast;

/**
 * Class used as Runnable statement for signaling that no Internet connection is available
 */
class NoNetworkToast implements Runnable
{
  /**
   * Outer activity
   */
  final MainActivity owner;

  /**
   * Constructor
   * @param owner outer activity
   */
  NoNetworkToast(MainActivity owner)
  {
    this.owner = owner;
  }

  /**
   * Generates toast signaling lack of network connection
   */
  @Override
  public void run()
  {
    // Read from resources, so the text follows the device locale.
    String message = owner.getResources().getString(R.string.txtNoNetwork);
    Toast t = Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_SHORT);
    t.show();
  }
}
