/*
 * Shows a contact screen with three phone numbers, a website, an email address, the company name,
 * the app version and a hybrid map with one marker. onCreate looks up the views, registers the
 * activity as their one shared click listener, applies a bundled font, sizes the map fragment to a
 * third of the display height and asks for the map asynchronously. onMapReady then places the
 * marker once the map exists. onClick routes each tap by view id to a helper that starts another
 * app. The helpers read the number or address from the on-screen text at the moment of the tap.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AboutActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {
    TextView phoneOne;
    TextView phoneTwo;
    TextView phoneThree;
    TextView websiteView;
    TextView emailView;
    TextView comNameView;
    ImageView phoneIconOne;
    ImageView phoneIconTwo;
    ImageView phoneIconThree;

    Typeface typeface;
    GoogleMap map;

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed. The number is the displayed text as is, e.g. "011 123" becomes
     * "tel:011 123".
     */
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Whichever app handles ACTION_VIEW for the configured URL opens it, usually a browser.
     */
    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ServerUrls.websiteUrl));
        startActivity(intent);
    }

    /**
     * The message/rfc822 type steers the chooser toward mail apps. The recipient is whatever
     * emailView currently shows, so the layout text decides where mail goes. EXTRA_EMAIL expects
     * an array, hence the one-element array.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailView.getText().toString()});
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
    }

    /**
     * Runs after getMapAsync in onCreate delivers the map. It keeps the map in the field, switches
     * to hybrid imagery, adds a marker titled with the company name at fixed coordinates and
     * centers the camera there without animation.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        LatLng comPoint = new LatLng(33.53603, 36.29911);
        this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        this.map.addMarker(new MarkerOptions().position(comPoint).title(getString(R.string.com_name)));
        this.map.moveCamera(CameraUpdateFactory.newLatLng(comPoint));
    }

    @Override
    public void onClick(View view) {
        // The text and the icon of the same phone slot dial the same number, so each pair of cases
        // has the same body. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.phone_1:
                dialPhone(phoneOne.getText().toString());
                break;
            case R.id.phone_2:
                dialPhone(phoneTwo.getText().toString());
                break;
            case R.id.phone_3:
                dialPhone(phoneThree.getText().toString());
                break;

            case R.id.imgPhone_1:
                dialPhone(phoneOne.getText().toString());
                break;
            case R.id.imgPhone_2:
                dialPhone(phoneTwo.getText().toString());
                break;
            case R.id.imgPhone_3:
                dialPhone(phoneThree.getText().toString());
                break;

            case R.id.website:
                openWebsite();
                break;
            case R.id.email:
                sendEmail();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Each clickable view is registered with this activity as its listener, so onClick must
        // have a case for its id. The asserts only run when assertions are enabled, so otherwise a
        // missing view fails on the next line.
        phoneOne = (TextView) findViewById(R.id.phone_1);
        assert phoneOne != null;
        phoneOne.setOnClickListener(this);

        phoneTwo = (TextView) findViewById(R.id.phone_2);
        assert phoneTwo != null;
        phoneTwo.setOnClickListener(this);

        phoneThree = (TextView) findViewById(R.id.phone_3);
        assert phoneThree != null;
        phoneThree.setOnClickListener(this);

        phoneIconOne = (ImageView) findViewById(R.id.imgPhone_1);
        assert phoneIconOne != null;
        phoneIconOne.setOnClickListener(this);

        phoneIconTwo = (ImageView) findViewById(R.id.imgPhone_2);
        assert phoneIconTwo != null;
        phoneIconTwo.setOnClickListener(this);

        phoneIconThree = (ImageView) findViewById(R.id.imgPhone_3);
        assert phoneIconThree != null;
        phoneIconThree.setOnClickListener(this);

        websiteView = (TextView) findViewById(R.id.website);
        assert websiteView != null;
        websiteView.setOnClickListener(this);

        emailView = (TextView) findViewById(R.id.email);
        assert emailView != null;
        emailView.setOnClickListener(this);

        comNameView = (TextView) findViewById(R.id.txtComName);
        // One typeface loaded from assets is shared by the name, phone, website, email and version
        // views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/flat.ttf");
        comNameView.setTypeface(typeface);
        phoneOne.setTypeface(typeface);
        phoneTwo.setTypeface(typeface);
        phoneThree.setTypeface(typeface);
        websiteView.setTypeface(typeface);
        emailView.setTypeface(typeface);

        // The display height in pixels drives the map height applied below.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = height / 5;
        TextView version = (TextView) findViewById(R.id.ver);
        PackageInfo pInfo;
        // The version name comes from the package manager. If the lookup fails, the version view
        // keeps its layout text.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            assert version != null;
            version.setText(pInfo.versionName);
            version.setTypeface(typeface);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The map fragment is declared in the layout. Its view gets full width and a third of the
        // display height, e.g. a 1920 px display gives a 640 px map. getMapAsync makes onMapReady
        // run later.
        SupportMapFragment frag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        lp.height = height / 3;
        frag.getView().setLayoutParams(lp);
        frag.getMapAsync(this);
    }
}
