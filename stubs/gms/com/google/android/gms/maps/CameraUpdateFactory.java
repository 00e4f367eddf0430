// Plain stand-in for Google Play services' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory extends b {
    public static CameraUpdate newLatLng(LatLng target) {
        return a(target);
    }
}
