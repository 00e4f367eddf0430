/*
 * Robolectric tests of StartActivity, the screen shown after login, each starting with fresh
 * tables and Sami logged in. Tests seed UserPrefs, start the activity and check its drawer rows,
 * header, page container, title and menu actions. Push registration and sign-out are checked
 * against the server's users data, with waitFor polling for results that appear later.
 */
package com.lanmedex.btsfollowapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanmedex.btsfollowapp.Activity.MainActivity;
import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.UI.DialogLayout.ConfirmDialog;
import com.lanmedex.btsfollowapp.fragments.AdviceFragment;
import com.lanmedex.btsfollowapp.fragments.NoteFragment;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {
    private SQLiteDatabase db;
    private UserPrefs prefs;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with fresh tables and a session; prefs is how
        // tests seed counters and read back what the activity changed.
        db = makeTables();
        prefs = loginAsSami();
    }

    private String title(StartActivity a) {
        // Reads the platform action bar, not a support one; a null action bar fails with a
        // NullPointerException.
        return a.getActionBar().getTitle().toString();
    }

    private String serverRegId() throws JSONException {
        return server.data().getJSONObject("users").getJSONObject(SAMI_GUID).getString("RegID");
    }

    private void waitForServerRegId(String id) {
        waitFor(() -> {
            try {
                return serverRegId().equals(id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private String pushId() {
        // Asks for the id with the same sender string on each call; the comparisons below hold
        // only if it returns the same id every time.
        return GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID");
    }

    @Test
    public void notLoggedInOpensLogin() {
        // Empties the "User" preferences so start() finds no session; the activity must finish at
        // once and hand over to MainActivity.
        app.getSharedPreferences("User", 0).edit().clear().commit();
        assertTrue(start().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // The header shows the name after the gender's prefix (file_girl for gender 2).
    @Test
    @Config(qualifiers = "ar")
    public void headerShowsNameWithGenderPrefix() {
        // Replaces the setUp session with gender "2"; file_girl is read under the same ar
        // qualifier and joined to the name by one space.
        prefs.saveUserSession("Lina Khoury", LINA_GUID, "2");
        StartActivity a = start();
        assertEquals(a.getString(R.string.file_girl) + " Lina Khoury",
                ((TextView) a.findViewById(R.id.username_nav)).getText().toString());
    }

    // A drawer row opens its page in container_body, sets the title and zeroes its counter.
    @Test
    public void drawerRowOpensPage() {
        prefs.setAdvice("3");
        StartActivity a = start();
        drawerRow(a, R.string.nav_item_family).performClick();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AdviceFragment);
        assertEquals(a.getString(R.string.nav_item_family), title(a));
        assertEquals("0", prefs.getAdvice());
        // The row must lose its "( 3 )" suffix; waitFor allows the relabel to land after the click
        // returns.
        waitFor(() -> drawerRow(a, R.string.nav_item_family).getText().toString().equals(a.getString(R.string.nav_item_family)));
    }

    // Unread counters show as "Title ( n )"; late and absence add up.
    @Test
    public void unreadCountersShownInTitles() {
        prefs.setNote("4");
        prefs.setLate("2");
        prefs.setAbsence("1");
        StartActivity a = start();
        assertEquals(a.getString(R.string.nav_item_note) + " ( 4 )", drawerRow(a, R.string.nav_item_note).getText().toString());
        // Attendance adds late 2 and absence 1 into "( 3 )", with spaces inside the brackets.
        assertEquals(a.getString(R.string.nav_item_attendee) + " ( 3 )", drawerRow(a, R.string.nav_item_attendee).getText().toString());
        // No family counter is set in this test, so its row shows the bare title.
        assertEquals(a.getString(R.string.nav_item_family), drawerRow(a, R.string.nav_item_family).getText().toString());
    }

    // A pending page index from a notification opens that page; Back goes to the home screen.
    @Test
    public void pendingPageOpensAndBackGoesHome() {
        prefs.setNote("2");
        // A static field, so it is set before start(); index 6 must lead to NoteFragment, as the
        // asserts below require.
        StartActivity.pendingFragmentIndex = 6;
        StartActivity a = start();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NoteFragment);
        assertEquals(a.getString(R.string.nav_item_note), title(a));
        assertEquals("0", prefs.getNote());
        // Back starts a CATEGORY_HOME intent instead of finishing this activity.
        a.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }

    // Push registration sends the id to SetRegID.php only when it differs from the stored one.
    @Test
    public void pushIdSentOnlyWhenChanged() throws Exception {
        prefs.setRegId(pushId());
        start();
        // With no change to wait for, the test sleeps and runs waitFor on a condition already
        // true, giving any send time to land.
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals("0", serverRegId());
        // A stored id that differs forces a send; afterwards both the server and prefs must hold
        // the new id.
        prefs.setRegId("old");
        start();
        waitForServerRegId(pushId());
        assertEquals(pushId(), prefs.getRegId());
    }

    // A push id the server did not take is sent again at the next start.
    @Test
    public void failedPushIdSentAgain() throws Exception {
        String url = ServerUrls.setRegIdUrl;
        // The first start sends to a page the server does not answer; the second start passes only
        // if the id still counts as unsent.
        ServerUrls.setRegIdUrl = ServerUrls.baseUrl + "Missing.php";
        start();
        Thread.sleep(1000);
        waitFor(() -> true);
        ServerUrls.setRegIdUrl = url;
        start();
        waitForServerRegId(pushId());
    }

    // Recreated (rotation), the page shown before stays.
    @Test
    public void recreateKeepsPage() {
        // Built through a controller because recreate() needs one; the page after recreation must
        // come from saved state, not from a new click.
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        drawerRow(c.get(), R.string.nav_item_family).performClick();
        assertTrue(c.recreate().get().getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AdviceFragment);
    }

    // Sign-out online: server RegID "0", chat table emptied, prefs cleared, MainActivity opened.
    @Test
    public void signOutOnline() throws Exception {
        db.execSQL("INSERT INTO chat (ChatText, Date, user) VALUES ('hi', 'd', '0')");
        StartActivity a = start();
        // Waits until registration reached the server, so the sign-out's reset to "0" is a real
        // change.
        waitForServerRegId(pushId());
        shadowOf(a).clickMenuItem(R.id.action_signup);
        // Sign-out completes later, so the test polls for the session to end.
        waitFor(() -> !prefs.isLoggedIn());
        assertEquals("0", serverRegId());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "chat"));
        assertEquals("User", prefs.getName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Sign-out offline: no_net and the network dialog; still logged in.
    @Test
    public void signOutOfflineShowsNetworkDialog() {
        StartActivity a = start();
        // Going offline after start() lets start-up run online; only the sign-out sees no network.
        goOffline();
        shadowOf(a).clickMenuItem(R.id.action_signup);
        assertEquals(a.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertEquals(a.getString(R.string.desc_log_out), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertTrue(prefs.isLoggedIn());
    }

    // Settings in the menu: a dialog with the stored language checked; a choice is applied and stored.
    @Test
    public void settingsDialogChangesLanguage() {
        prefs.setLang("en");
        StartActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.en)).isChecked());
        // There is no confirm step: the click alone stores ar, changes the app's locale and starts
        // MainActivity.
        dialog.findViewById(R.id.ar).performClick();
        assertEquals("ar", prefs.getLang());
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
