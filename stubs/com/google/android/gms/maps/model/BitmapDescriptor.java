/*
 * Stand-in for Google Play services' BitmapDescriptor: the drawable a pin shows.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * Public here; the real descriptor exposes no resource id.
     */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
