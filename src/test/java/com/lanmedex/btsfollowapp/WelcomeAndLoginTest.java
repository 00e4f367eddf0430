/*
 * Robolectric tests of the entry screens: the WelcomeActivity splash, the IntroActivity slides and
 * MainActivity's login form. Login cases cover a right login, an empty field, no network, a wrong
 * password, a refused connection, a missing page and a non-JSON reply, some by pointing the static
 * ServerUrls.loginUrl elsewhere while an @After puts it back. Started activities are read through
 * next(), and later results are awaited with waitFor.
 */
package com.lanmedex.btsfollowapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.IntroActivity;
import com.lanmedex.btsfollowapp.Activity.MainActivity;
import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Activity.WelcomeActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.UI.DialogLayout.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeAndLoginTest extends AppTestBase {
    /**
     * Captured when the instance is made; JUnit makes a new instance per test, so this is the
     * value before that test changes it.
     */
    private final String loginUrl = ServerUrls.loginUrl;
    private MainActivity main;

    @After
    public void restoreUrl() {
        ServerUrls.loginUrl = loginUrl;
    }

    /** The most recently started activity's intent, taken off the list. */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void loginWith(String user, String password) {
        // Builds a fresh login screen on each call and keeps it in main, so tests can wait on
        // main.isFinishing.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.username)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.sign_in_button).performClick();
    }

    private String toastAfterLogin(String user, String password) {
        loginWith(user, password);
        // Waits for the first toast, so a test must not show one earlier; nothing may have been
        // started, meaning the login screen stayed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(next());
        return ShadowToast.getTextOfLatestToast().toString();
    }

    // Splash: after 2.5 s MainActivity opens, the stored language is applied, permissions asked, splash ends.
    @Test
    public void splashOpensLoginInStoredLanguage() {
        new UserPrefs(app).setLang("ar");
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Finishing is awaited rather than checked at once, since the splash hands over only after
        // its delay.
        waitFor(splash::isFinishing);
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);
        // The first intent taken is dropped; MainActivity must be the second one.
        next();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
    }

    // Back on the splash before the delay ends: nothing opens later.
    @Test
    public void splashLeftEarlyOpensNothing() throws Exception {
        // Takes the splash through to destroy at once; the 3 s sleep outlasts the 2.5 s delay, and
        // waitFor with a true condition gives a late start its chance before the check.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        Thread.sleep(3000);
        waitFor(() -> true);
        assertNull(next());
    }

    // Intro: Next walks four slides, the last reads Start and opens StartActivity; a later launch skips it.
    @Test
    public void introWalksSlidesThenSkipsLater() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Button nextButton = intro.findViewById(R.id.btn_next);
        // Four dots mean four pages, 0 to 3, so three clicks reach the last one.
        assertEquals(4, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
        for (int i = 0; i < 3; i++) {
            nextButton.performClick();
        }
        assertEquals(3, ((ViewPager) intro.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(intro.getString(R.string.start), nextButton.getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());
        // The fourth click, on the last page, leaves the intro and clears the first-launch flag.
        nextButton.performClick();
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertFalse(new UserPrefs(app).isFirstTimeLaunch());
        // With the flag cleared, a new IntroActivity forwards to StartActivity and finishes at
        // once.
        Activity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    // Right name and password: user saved with zeroed counters, StartActivity opens, login finishes.
    @Test
    public void rightLoginSavesUserAndOpensStart() {
        UserPrefs prefs = new UserPrefs(app);
        // A non-zero news counter shows that login resets counters to "0".
        prefs.setNews("5");
        loginWith("sami", "sami123");
        waitFor(main::isFinishing);
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(prefs.isLoggedIn());
        assertEquals("Sami Haddad", prefs.getName());
        assertEquals(SAMI_GUID, prefs.getGuid());
        assertEquals("1", prefs.getGender());
        assertEquals("0", prefs.getNews());
    }

    // A logged-in user is passed on to StartActivity and the login screen finishes.
    @Test
    public void loggedInUserPassesToStart() {
        loginAsSami();
        // No form is filled: the saved session alone sends the screen on during setup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    // An empty field shows fill_data and sends nothing.
    @Test
    public void emptyFieldAsksToFillIn() {
        loginWith("sami", "");
        // Checked without waitFor, so the toast must be shown during the click itself.
        assertEquals(app.getString(R.string.fill_data), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // A dialog takes its title and message before it is shown.
    @Test
    public void dialogTakesTextBeforeShow() {
        // The constructor's "t" and "m" must be replaced by the setters' text once the dialog is
        // shown.
        ConfirmDialog dialog = new ConfirmDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "t", "m");
        dialog.setTitle("Title");
        dialog.setMessage("Message");
        dialog.show();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    // Offline: the network dialog with desc_open_net, nothing sent.
    @Test
    public void offlineShowsNetworkDialog() {
        goOffline();
        loginWith("sami", "sami123");
        // The dialog is read right after the click, so it must appear at once; next() being null
        // means StartActivity never opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertEquals(app.getString(R.string.desc_open_net), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertNull(next());
    }

    @Test
    public void wrongPasswordShowsErrNamePass() {
        assertEquals(app.getString(R.string.err_name_pass), toastAfterLogin("sami", "wrong"));
        assertFalse(new UserPrefs(app).isLoggedIn());
    }

    @Test
    public void refusedConnectionShowsNoNet() {
        server.stop();
        // Stopping the server turns the login into a refused connection, which must read as
        // no_net.
        assertEquals(app.getString(R.string.no_net), toastAfterLogin("sami", "sami123"));
    }

    @Test
    public void serverErrorShowsError() {
        // A page the server lacks must give the generic error, distinct from no_net and
        // err_name_pass.
        ServerUrls.loginUrl = ServerUrls.baseUrl + "Missing.php";
        assertEquals(app.getString(R.string.error), toastAfterLogin("sami", "sami123"));
    }

    // A non-JSON answer falls into the parse catch: err_name_pass, nobody logged in.
    @Test
    public void nonJsonAnswerShowsErrNamePass() {
        // Login is pointed at an image, so the reply is PNG bytes; this must read as a wrong
        // password, not the generic error.
        ServerUrls.loginUrl = ServerUrls.newsUploadUrl + "news1.png";
        assertEquals(app.getString(R.string.err_name_pass), toastAfterLogin("sami", "sami123"));
        assertFalse(new UserPrefs(app).isLoggedIn());
    }

    // The logo opens the website; the login screen makes the cache tables and image folders.
    @Test
    public void logoOpensWebsiteAndCacheIsMade() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logo).performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(ServerUrls.websiteUrl, web.getDataString());
        // Opens the app's own std_mng.db; the tables may appear only after setup, hence the wait
        // for 12.
        SQLiteDatabase db = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        // android_metadata is excluded because Android adds it to databases it opens, so 12 counts
        // the app's tables only.
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name != 'android_metadata'") == 12);
        for (String folder : new String[]{"news", "advice", "massage", "note"}) {
            assertTrue(folder, new File(app.getFilesDir(), folder).isDirectory());
        }
    }
}
