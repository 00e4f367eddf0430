// Plain stand-in for Google Play services' GoogleMap: no renderer, its view lists the markers and
// the camera target as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    /** A text map has no map types. */
    public void setMapType(int mapType) {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions m : markers) {
            text.append(m.getTitle()).append(' ').append(m.getPosition()).append('\n');
        }
        view.setText(text.append("Camera: ").append(target));
    }
}
