/*
 * Robolectric tests click views on the settings and contact screens and read the started intent
 * back from the shadow application. SettingsActivity is checked for the language stored in
 * UserPrefs and applied to the app configuration. SchoolActivity and AboutActivity are checked for
 * dial, web and email intents with CALL_PHONE granted and denied. MapsActivity and AboutActivity
 * are checked through the text of the R.id.map fragment's view, which names the marker and camera
 * positions.
 */
package com.lanmedex.btsfollowapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.AboutActivity;
import com.lanmedex.btsfollowapp.Activity.MainActivity;
import com.lanmedex.btsfollowapp.Activity.MapsActivity;
import com.lanmedex.btsfollowapp.Activity.SchoolActivity;
import com.lanmedex.btsfollowapp.Activity.SettingsActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndInfoTest extends AppTestBase {

    /**
     * Clicks the view and returns the next started activity, or null if the click started none.
     */
    private Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The tel: URI must carry exactly the text the screen shows.
     */
    private void assertDials(Intent intent, String number) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    /**
     * The map fragment's root view is cast to TextView; its text names the marker and the camera
     * position.
     */
    private String map(FragmentActivity a) {
        return ((TextView) a.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    // The stored language is pre-checked; a choice is applied to the resources, stored, and MainActivity restarted.
    @Test
    public void settingsAppliesLanguage() {
        UserPrefs prefs = new UserPrefs(app);
        // "en" is stored first, so the en button should be pre-checked.
        prefs.setLang("en");
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.en)).isChecked());
        // Tapping ar returns the restart intent for MainActivity.
        Intent restart = tap(a, R.id.ar);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("ar", prefs.getLang());
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
    }

    // A number dials with or without CALL_PHONE (ACTION_DIAL needs none); the website opens.
    @Test
    public void schoolDialsWhenAllowedAndOpensWebsite() {
        Activity a = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // No permission is granted yet, and the dial intent is still produced.
        assertDials(tap(a, R.id.textView1), text(a, R.id.textView1));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The icon beside the second number dials that number.
        assertDials(tap(a, R.id.imageView2), text(a, R.id.textView2));
        Intent web = tap(a, R.id.textView5);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.school.example", web.getDataString());
    }

    // About: numbers dial, website opens, email composes, version shown, map shows the company marker.
    @Test
    public void aboutOffersContactsVersionAndMap() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertDials(tap(a, R.id.phone_1), text(a, R.id.phone_1));
        assertDials(tap(a, R.id.imgPhone_3), text(a, R.id.phone_3));
        // Denied before the second number, so dialing is shown to work without the permission as
        // well.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertDials(tap(a, R.id.phone_2), text(a, R.id.phone_2));
        assertEquals(ServerUrls.websiteUrl, tap(a, R.id.website).getDataString());
        // The email tap starts a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent mail = tap(a, R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{text(a, R.id.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("1.0", text(a, R.id.ver));
        // startsWith is used because the text goes on with the camera line, as the full string in
        // mapsShowsMarker shows.
        assertTrue(map(a).startsWith(a.getString(R.string.com_name) + " (33.53603, 36.29911)"));
    }

    // The map stand-in shows the marker at 33.53603, 36.29911 with the camera on it.
    @Test
    public void mapsShowsMarker() {
        MapsActivity a = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(a.getString(R.string.com_name) + " (33.53603, 36.29911)\nCamera: (33.53603, 36.29911)", map(a));
    }
}
