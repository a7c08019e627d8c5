package it.alberex.livecamviewfree;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.Globals;
import it.alberex.classesfree.MarkerLoaderThread;
import it.alberex.classesfree.StreamType;

import java.util.List;

public class MapController implements com.google.android.gms.maps.e
{
  private com.google.android.gms.maps.c map;
  /**
   * True after a load for the full camera list, so repeated full-list draws are skipped until a
   * subset is drawn.
   */
  private boolean fitted = false;
  private MarkerLoaderThread clusterTask = null;

  public MapController(com.google.android.gms.maps.c map)
  {
    this.map = map;
    // A null map skips all setup.
    if (this.map != null)
    {
      this.map.a(this);
      this.map.a(4);

      //disable map UI settings
      com.google.android.gms.maps.j mapSettings = this.map.c();
      mapSettings.b(false);
      mapSettings.a(false);
      mapSettings.c(false);

      //set initial camera orientation
      LatLng center = new LatLng(51, 0);
      this.map.a(com.google.android.gms.maps.b.a(new com.google.android.gms.maps.model.c().a(center).a(0.0F).a()));
    }
  }

  public void addMarkers(List points)
  {
    //pins used
    com.google.android.gms.maps.model.a_2 pin, busyPin, priorityPin;

    pin = com.google.android.gms.maps.model.b.a(R.drawable.pin_green);
    busyPin = com.google.android.gms.maps.model.b.a(R.drawable.pin_red);
    priorityPin = com.google.android.gms.maps.model.b.a(R.drawable.pin_yellow_small);

    // Indexes Globals.allCams by position, so points must not be longer than allCams.
    for (int i = 0; i < points.size(); i++)
    {
      //decode the point
      CameraInfo c = (CameraInfo) Globals.allCams.get(i);
      //set marker options and icon
      MarkerOptions opts = new MarkerOptions();
      // This index string is parsed back with Integer.parseInt on marker click, so it must stay a
      // plain decimal index into Globals.allCams.
      opts.a("" + i);
      opts.a(new LatLng(c.details.lat, c.details.lng));
      // Offline cameras get the small yellow pin, Livescope streams the red one, all others the
      // green one.
      com.google.android.gms.maps.model.a_2 icon = c.offline ? priorityPin : (c.stream.type == StreamType.Livescope ? busyPin : pin);
      opts.a(icon);
      // Options are only stored on the camera; nothing is added to the map here.
      c.markerOptions = opts;
    }
  }

  @Override
  public boolean a(com.google.android.gms.maps.model.i marker)
  {
    // Marker clicks open the camera widgets only outside the video screen.
    if (ScreenManager.isNotVideoScreen())
    {
      // the marker title holds the camera index
      int index = Integer.parseInt(marker.a());
      ScreenManager.showCameraWidgets((CameraInfo) Globals.allCams.get(index));
    }
    return true;
  }

  public void drawRoute(List groupedPoints)
  {
    // Example with 120 cameras: drawing all 120 twice starts the loader once, while any subset
    // always restarts it and clears fitted.
    boolean allSelected = groupedPoints.size() == Globals.allCams.size();
    if (!allSelected || (allSelected && !fitted))
    {
      //stop previous loader
      if (clusterTask != null)
        clusterTask.cancel();

      clusterTask = new MarkerLoaderThread(groupedPoints, map);
      clusterTask.start();
      fitted = allSelected;
    }
  }
}
