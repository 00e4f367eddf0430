/*
 * Robolectric tests cover the list pages of StartActivity. Each drawer entry or tab fetches its
 * rows from the test server, shows them, caches them in a table of std_mng.db and saves item
 * images under files/<folder>/DATE_ID.jpg. Checks read three sources: the text shown in
 * container_body, row counts in the database, and the IDs the server recorded as seen for the
 * signed-in user under each IntentID. Failure cases switch connectivity off, stop the server or
 * redirect the static ServerUrls.requestUrl, which is restored in finally.
 */
package com.lanmedex.btsfollowapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.ContentImageActivity;
import com.lanmedex.btsfollowapp.Activity.ContentTextActivity;
import com.lanmedex.btsfollowapp.Activity.ExamActivity;
import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {

    @Before
    public void loggedIn() {
        loginAsSami();
        // The cache folders are made before any page loads so image files can be written.
        new DataCacheManager(app).createDirectories();
        makeTables();
    }

    // News (Req_ID 6): rows shown, cached in table news, images in files/news/DATE_ID.jpg.
    @Test
    public void newsShowsAndCachesRowsAndImages() {
        StartActivity a = start();
        // Both rows and one image must exist; the image name joins date 2024-10-02 and id 601.
        waitFor(() -> count("news") == 2 && file("news/2024-10-02_601.jpg"));
        assertEquals(2, list(a).getChildCount());
        assertTrue(shown(a).contains("Sports day\n2024-10-02\nNew library"));
    }

    // Family advice (Req_ID 5) from the drawer: table advice, files/advice/.
    @Test
    public void adviceFromDrawer() {
        StartActivity a = drawer(R.string.nav_item_family);
        waitFor(() -> count("advice") == 1 && file("advice/2024-10-01_501.jpg"));
        assertTrue(shown(a).contains("Sleep early"));
    }

    // Notes (Req_ID 7): table note, files/note/, every row reported seen with IntentID 5.
    @Test
    public void notesFromDrawerReportedSeen() {
        StartActivity a = drawer(R.string.nav_item_note);
        // seen sorts the reported IDs, so the order in which they were reported does not matter.
        waitFor(() -> count("note") == 2 && file("note/2024-10-04_701.jpg") && seen("5").equals("[701, 702]"));
        assertTrue(shown(a).contains("Bring the science book\n2024-10-04\nGood work in class"));
    }

    // Messages (Req_ID 8): table massage; the image after an item without one is cached too.
    @Test
    public void messagesFromDrawer() {
        StartActivity a = drawer(R.string.nav_item_massage);
        waitFor(() -> count("massage") == 2 && shown(a).contains("Please visit the office")
                && file("massage/2024-10-07_802.jpg"));
    }

    // Attendance: Absence tab (Req_ID 1, seen 1), the Late tab switches to Req_ID 3 (seen 2).
    @Test
    public void attendanceTabs() {
        StartActivity a = drawer(R.string.nav_item_attendee);
        waitFor(() -> count("absence") == 1 && seen("1").equals("[101]"));
        assertTrue(shown(a).contains("Absent on Monday"));
        // Clicks the tab with this title; afterwards the list must show late rows only.
        tab(a, R.string.tab_title_late);
        waitFor(() -> count("late") == 1 && seen("2").equals("[301]"));
        assertTrue(shown(a).contains("Late by 10 minutes") && !shown(a).contains("Absent on Monday"));
    }

    // Quizzes (Req_ID 4, seen 3); Exams tab (Req_ID 2, seen 4) caches marks (Req_ID 11); an exam opens ExamActivity.
    @Test
    public void quizAndExamTabs() {
        StartActivity a = drawer(R.string.nav_item_quiz);
        waitFor(() -> count("quiz") == 1 && seen("3").equals("[401]"));
        assertTrue(shown(a).contains("Math quiz on Sunday"));
        tab(a, R.string.tab_title_exam);
        // Two exams and three marks: the marks arrive with the exams and go to table mark, which
        // ExamActivity reads later.
        waitFor(() -> count("test") == 2 && count("mark") == 3 && seen("4").equals("[201, 202]"));
        assertTrue(shown(a).contains("Midterm exam\n\nFinal exam"));
        // Row 1 is Final exam with ID 202, carried over as the title and ID extras.
        tap(list(a), 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Final exam", next.getStringExtra("title"));
        assertEquals("202", next.getStringExtra("ID"));
    }

    // A row with an image opens ContentImageActivity, one without opens ContentTextActivity.
    @Test
    public void tapOpensImageOrTextItem() {
        StartActivity a = start();
        waitFor(() -> list(a).getChildCount() == 2);
        // Row 0 has an image URL, so it goes to ContentImageActivity with type 1.
        tap(list(a), 0);
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(ServerUrls.newsUploadUrl + "news1.png", image.getStringExtra("img_url"));
        assertEquals(1, image.getIntExtra("type", 0));
        tap(list(a), 1);
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("The library opens next week.", text.getStringExtra("news"));
    }

    // Offline: the cached rows and no_net.
    @Test
    public void offlineShowsCachedRows() {
        // Loads once while online so table news holds two rows to fall back on.
        cacheNews();
        goOffline();
        StartActivity a = start();
        waitFor(() -> list(a).getChildCount() == 2);
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }

    // A refused connection shows no_net.
    @Test
    public void refusedConnectionShowsNoNet() {
        // Stopping the server refuses the connection, unlike goOffline, which reports no network
        // at all.
        server.stop();
        start();
        waitFor(() -> app.getString(R.string.no_net).equals(ShadowToast.getTextOfLatestToast()));
    }

    // A server error shows error and the cached rows.
    @Test
    public void serverErrorShowsErrorAndCachedRows() {
        cacheNews();
        String url = ServerUrls.requestUrl;
        // A page the server lacks gives an error reply instead of data.
        ServerUrls.requestUrl = ServerUrls.baseUrl + "Missing.php";
        try {
            StartActivity a = start();
            waitFor(() -> app.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, list(a).getChildCount());
        } finally {
            ServerUrls.requestUrl = url;
        }
    }

    // A pull to refresh fetches again; a tap then opens one screen, though each load added a row listener.
    @Test
    public void pullToRefreshFetches() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        StartActivity a = start();
        // Runs queued main-thread work so the offline load finishes with an empty list before the
        // refresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(a).getChildCount());
        // Back online before the pull so the refresh can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) views(a.findViewById(R.id.container_body),
                SwipeRefreshLayout.class, true, new ArrayList<>()).get(0);
        // A downward drag at x 10 with dy 400: DOWN at y 400, MOVE at 800, UP at 1200.
        touch(swipe, 10, 400, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        waitFor(() -> list(a).getChildCount() == 2 && count("news") == 2);
        tap(list(a), 0);
        // The first start is expected and the second must be null, even though each load added a
        // row listener.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull("one tap, one screen", shadowOf(app).getNextStartedActivity());
    }

    /**
     * Loads news while online and waits until both rows are cached; used before tests that cut off
     * the server.
     */
    private void cacheNews() {
        start();
        waitFor(() -> count("news") == 2);
    }

    /**
     * Starts the activity and clicks the drawer row with this title.
     */
    private StartActivity drawer(int title) {
        StartActivity a = start();
        drawerRow(a, title).performClick();
        return a;
    }

    /**
     * Measures and lays out the list at 480 by 800 so its children have positions, then taps the
     * vertical middle of the chosen child.
     */
    private static void tap(RecyclerView rv, int row) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View v = rv.getChildAt(row);
        // dy is 0, so DOWN and UP land on the same point and make a tap rather than a drag.
        touch(rv, (v.getTop() + v.getBottom()) / 2f, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /**
     * Sends one MotionEvent per action at x 10; event k has time 20*k ms and y + dy*k, so a
     * non-zero dy turns the sequence into a drag.
     */
    private static void touch(View v, float y, float dy, int... actions) {
        for (int k = 0; k < actions.length; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 20 * k, actions[k], 10, y + dy * k, 0));
        }
    }

    /**
     * The path is relative to the app's files directory.
     */
    private boolean file(String path) {
        return new File(app.getFilesDir(), path).exists();
    }

    /**
     * Returns the IDs the server recorded as seen under this IntentID, sorted and without
     * duplicates, in TreeSet form such as "[201, 202]"; a missing array gives "[]".
     */
    private String seen(String intent) {
        JSONArray ids = server.data().optJSONObject("users").optJSONObject(SAMI_GUID).optJSONObject("seen").optJSONArray(intent);
        TreeSet<String> set = new TreeSet<>();
        for (int k = 0; ids != null && k < ids.length(); k++) {
            set.add(ids.optString(k));
        }
        return set.toString();
    }

    private int count(String table) {
        // Opens the database by file name on each call and closes it in finally, so no handle
        // stays open between polls.
        SQLiteDatabase db = app.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        try {
            return (int) DatabaseUtils.queryNumEntries(db, table);
        } catch (Exception e) {
            // -1 when the query fails, for example while the table does not exist yet, so a
            // comparison with an expected count stays false.
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * Takes the first RecyclerView that views collects under container_body, the list of the page
     * on screen.
     */
    private static RecyclerView list(Activity a) {
        return (RecyclerView) views(a.findViewById(R.id.container_body), RecyclerView.class, true, new ArrayList<>()).get(0);
    }
}
