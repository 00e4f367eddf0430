// Plain stand-in for Google Play services' GoogleMap; the same map as c.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap extends c {
    GoogleMap(TextView view) {
        super(view);
    }

    public void addMarker(MarkerOptions options) {
        a(options);
    }
}
