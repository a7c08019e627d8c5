package it.alberex.livecamviewfree;

import android.widget.Toast;

import it.alberex.classesfree.CamRegistry;

/**
 * Class used as Runnable statement for signaling that the favorite collection is empty
 */
class EmptyFavoritesToast implements Runnable
{
  /// <summary>
  /// Toast signaling the empty favorites list
  /// </summary>
  @Override
  public void run()
  {
    // Uses CamRegistry.activity as context, so it must be set before this runs.
    Toast t = Toast.makeText(CamRegistry.activity, "Favorites list is empty", Toast.LENGTH_SHORT);
    t.show();
  }
}
