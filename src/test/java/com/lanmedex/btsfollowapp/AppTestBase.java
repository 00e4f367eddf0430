package com.lanmedex.btsfollowapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.GCM.GcmNotificationIntentService;
import com.lanmedex.btsfollowapp.fragments.AttendeeFragment;
import com.lanmedex.btsfollowapp.fragments.ChatFragment;
import com.lanmedex.btsfollowapp.fragments.TestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import school.server.SchoolServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the school server stand-in afresh for every test and waits on the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String SAMI_GUID = "6f1c2a9e-0d3b-4c55-9a11-3e7b2f4d8a01";
    protected static final String LINA_GUID = "b84e7d10-5a2f-4e6c-8d93-71c0f5a2e602";
    protected static SchoolServer server;
    protected Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = SchoolServer.start(URI.create(ServerUrls.baseUrl).getPort());
        StartActivity.pendingFragmentIndex = -1;
        AttendeeFragment.pendingTab = -1;
        TestFragment.pendingTab = -1;
        ChatFragment.isVisible = false;
        GcmNotificationIntentService.unreadCount = 0;
    }

    /** Each Robolectric sandbox (another graphics mode, say) has its own statics, so the server stops with its test. */
    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds: Volley answers and thread results arrive there. */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the logged-in session of the first user of the data file, as a login does. */
    protected UserPrefs loginAsSami() {
        UserPrefs prefs = new UserPrefs(app);
        prefs.saveUserSession("Sami Haddad", SAMI_GUID, "1");
        return prefs;
    }

    /** Makes the tables as login does and waits for its thread; returns a handle on the database. */
    protected SQLiteDatabase makeTables() {
        new DataCacheManager(app).createTables();
        SQLiteDatabase db = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'quiz'") == 1);
        return db;
    }

    /** Starts the home screen as the app does after login. */
    protected StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The drawer row whose text starts with the given title. */
    protected TextView drawerRow(StartActivity a, int title) {
        ViewGroup rows = (ViewGroup) ((NavigationView) a.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView
                    && ((TextView) rows.getChildAt(i)).getText().toString().startsWith(a.getString(title))) {
                return (TextView) rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + a.getString(title));
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Clicks the tab with the given title on the page shown. */
    protected static void tab(Activity a, int title) {
        click(views(a.findViewById(R.id.container_body), TabLayout.class, true, new ArrayList<>()).get(0), a.getString(title));
    }

    protected static void click(View in, String text) {
        for (View v : views(in, TextView.class, false, new ArrayList<>())) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    protected static List<View> views(View v, Class<?> type, boolean shown, List<View> out) {
        if (type.isInstance(v) && (v.isShown() || !shown)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                views(((ViewGroup) v).getChildAt(k), type, shown, out);
            }
        }
        return out;
    }

    protected static String shown(Activity a) {
        StringBuilder s = new StringBuilder();
        for (View v : views(a.findViewById(R.id.container_body), TextView.class, true, new ArrayList<>())) {
            s.append(((TextView) v).getText()).append('\n');
        }
        return s.toString();
    }
}
