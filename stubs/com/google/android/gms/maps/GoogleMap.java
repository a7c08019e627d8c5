/*
 * Stand-in for Google Play services' GoogleMap: a plain surface that shows each added marker as a
 * tappable pin at its latitude and longitude (equirectangular, around the camera target) and hands
 * a tap to the marker click listener. No tiles are drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener listener;
    private CameraPosition position = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private int mapType = 1;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                layoutPins(right - left, bottom - top);
            }
        };
        view.setBackgroundColor(Color.rgb(70, 110, 160));
    }

    private void layoutPins(int width, int height) {
        double scale = Math.pow(2, position.zoom);
        for (int i = 0; i < view.getChildCount(); i++) {
            View pin = view.getChildAt(i);
            LatLng at = ((Marker) pin.getTag()).getPosition();
            // Latitude maps linearly here, where the real map uses Web Mercator.
            int x = (int) (width / 2 + (at.longitude - position.target.longitude) / 360 * width * scale);
            int y = (int) (height / 2 - (at.latitude - position.target.latitude) / 180 * height * scale);
            int w = pin.getMeasuredWidth(), h = pin.getMeasuredHeight();
            pin.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void setMapType(int type) {
        // Only stored and changes nothing drawn, unlike the real map, which swaps its map style.
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.position;
        view.requestLayout();
    }

    public void clear() {
        view.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView pin = new ImageView(view.getContext());
        pin.setImageResource(options.getIcon().resourceId);
        pin.setTag(marker);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value is ignored; on the real map, false lets the default behaviour
                // centre the camera on the marker and open its info window.
                if (listener != null)
                    listener.onMarkerClick(marker);
            }
        });
        view.addView(pin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }
}
