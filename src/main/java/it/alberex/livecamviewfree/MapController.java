package it.alberex.livecamviewfree;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.MarkerLoaderThread;
import it.alberex.classesfree.StreamType;

import java.util.List;

public class MapController implements GoogleMap.OnMarkerClickListener
{
  private GoogleMap map;
  /**
   * True after a load for the full camera list, so repeated full-list draws are skipped until a
   * subset is drawn.
   */
  private boolean fitted = false;
  private MarkerLoaderThread markerLoader = null;

  public MapController(GoogleMap map)
  {
    this.map = map;
    // A null map skips all setup.
    if (this.map != null)
    {
      this.map.setOnMarkerClickListener(this);
      this.map.setMapType(4);

      //disable map UI settings
      UiSettings mapSettings = this.map.getUiSettings();
      mapSettings.setZoomControlsEnabled(false);
      mapSettings.setCompassEnabled(false);
      mapSettings.setMyLocationButtonEnabled(false);

      //set initial camera orientation
      LatLng center = new LatLng(51, 0);
      this.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(center).zoom(0.0F).build()));
    }
  }

  public void addMarkers(List points)
  {
    //pins used
    BitmapDescriptor pin, livescopePin, offlinePin;

    pin = BitmapDescriptorFactory.fromResource(R.drawable.pin_green);
    livescopePin = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
    offlinePin = BitmapDescriptorFactory.fromResource(R.drawable.pin_yellow_small);

    // Indexes CamRegistry.allCams by position, so points must not be longer than allCams.
    for (int i = 0; i < points.size(); i++)
    {
      //decode the point
      CameraInfo c = (CameraInfo) CamRegistry.allCams.get(i);
      //set marker options and icon
      MarkerOptions opts = new MarkerOptions();
      // This index string is parsed back with Integer.parseInt on marker click, so it must stay a
      // plain decimal index into CamRegistry.allCams.
      opts.title("" + i);
      opts.position(new LatLng(c.details.lat, c.details.lng));
      // Offline cameras get the small yellow pin, Livescope streams the red one, all others the
      // green one.
      BitmapDescriptor icon = c.offline ? offlinePin : (c.stream.type == StreamType.Livescope ? livescopePin : pin);
      opts.icon(icon);
      // Options are only stored on the camera; nothing is added to the map here.
      c.markerOptions = opts;
    }
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    // Marker clicks open the camera widgets only outside the video screen.
    if (ScreenManager.isNotVideoScreen())
    {
      // the marker title holds the camera index
      int index = Integer.parseInt(marker.getTitle());
      ScreenManager.showCameraWidgets((CameraInfo) CamRegistry.allCams.get(index));
    }
    return true;
  }

  public void showMarkers(List cameras)
  {
    // Example with 120 cameras: drawing all 120 twice starts the loader once, while any subset
    // always restarts it and clears fitted.
    boolean allSelected = cameras.size() == CamRegistry.allCams.size();
    if (!allSelected || (allSelected && !fitted))
    {
      //stop previous loader
      if (markerLoader != null)
        markerLoader.stopLoading();

      markerLoader = new MarkerLoaderThread(cameras, map);
      markerLoader.start();
      fitted = allSelected;
    }
  }
}
