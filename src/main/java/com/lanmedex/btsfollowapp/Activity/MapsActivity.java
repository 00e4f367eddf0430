package com.lanmedex.btsfollowapp.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanmedex.btsfollowapp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The type MapsActivity.
 */
public class MapsActivity extends FragmentActivity
        implements OnMapReadyCallback {

    private GoogleMap mMap;

    /**
     * The marker sits at fixed coordinates 33.53603, 36.29911. newLatLng moves the camera there
     * without changing the zoom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
//       put the map in variable
        mMap = googleMap;
//        Create new latlng object for the marker location
        LatLng buss = new LatLng(33.53603, 36.29911);
//        Set map type
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
//        Add marker to the map
        mMap.addMarker(new MarkerOptions().position(buss).title(getString(R.string.com_name)));
//        Move the camera to the location
        mMap.moveCamera(CameraUpdateFactory.newLatLng(buss));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, and mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

}
