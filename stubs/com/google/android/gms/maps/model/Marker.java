/*
 * Stand-in for Google Play services' Marker: a pin added to the stand-in map.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /**
     * Reads the options object itself, so later edits to it show here, unlike Play services, where
     * editing the options after adding the marker leaves it unchanged.
     */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
