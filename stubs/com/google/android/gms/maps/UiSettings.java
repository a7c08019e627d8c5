/*
 * Stand-in for Google Play services' UiSettings: the stand-in map has no controls to show, so the
 * settings are only kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControls = true, compass = true, myLocationButton = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
