package it.alberex.livecamviewfree;

import android.view.View;

import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.CamRegistry;

/**
 * Favourite add/remove button click listener implementation
 */
class FavoriteClickListener implements View.OnClickListener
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
  FavoriteClickListener(MainActivity owner)
  {
    this.owner = owner;
  }

  /**
   * On click - adds/removes current camera to favorites collection
   */
  @Override
  public void onClick(View v)
  {
    // CamRegistry.activity.currentPlayer must be non-null when the button is clicked.
    CameraInfo cam = CamRegistry.activity.currentPlayer.cameraInfo;
    String message;
    boolean favorite = false;

    if (CamRegistry.activity.camStore.isFavorite(cam))
    {
      boolean removedOk = CamRegistry.activity.camStore.removeFavorite(cam);
      if (removedOk)
        message = owner.getResources().getString(R.string.favRemovedOk);
      else
      {
        message = owner.getResources().getString(R.string.favRemovedKo);
        // The removal failed and the camera is still stored, so the panel keeps showing it as a
        // favorite.
        favorite = true;
      }
    }
    else
    {
      // True only if the store accepted the camera.
      favorite = CamRegistry.activity.camStore.addFavorite(cam);
      if (favorite)
        message = owner.getResources().getString(R.string.favAddedOk);
      else
        message = owner.getResources().getString(R.string.favAddedKo);
    }
    // The message is shown through a task posted to the UI thread.
    CamRegistry.activity.runOnUiThread(new FavoriteMessageTask(this, message));
    // Without an info panel, only the message is shown.
    if (owner.controlPanel != null)
      owner.controlPanel.setFavorite(favorite);
  }

}
