// Plain stand-in for Google Play services' OnMapReadyCallback under its short name.
package com.google.android.gms.maps;

public interface e {
    void a(c googleMap);
}
