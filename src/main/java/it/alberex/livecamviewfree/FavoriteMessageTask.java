/*
 * Shows the stored message as a short toast when run, taking the application context from the
 * owner of the FavoriteClickListener it was built with.
 */
package it.alberex.livecamviewfree;

import android.widget.Toast;

class FavoriteMessageTask implements Runnable
{
  final FavoriteClickListener owner;
  private final String message;

  FavoriteMessageTask(FavoriteClickListener owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run()
  {
    Toast t = Toast.makeText(owner.owner.getApplicationContext(), message, Toast.LENGTH_SHORT);
    t.show();
  }
}
