// Plain stand-in for Google Play services' CameraUpdateFactory under its short name.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b {
    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target);
    }
}
