// Plain stand-in for Google Play services' GoogleMap under its short name: no renderer, its view lists
// the markers and the camera target as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target;

    c(TextView view) {
        this.view = view;
        show();
    }

    /** A text map has no map types. */
    public void a(int mapType) {
    }

    public void a(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void a(CameraUpdate update) {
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
