package com.lanmedex.btsfollowapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Activity.WelcomeActivity;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.GCM.GcmNotificationIntentService;
import com.lanmedex.btsfollowapp.fragments.ChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    private UserPrefs prefs;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        prefs = loginAsSami();
        db = makeTables();
    }

    private Intent broadcast(int n, String msg) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("m", "{\"Intent\":" + n + ",\"msg\":\"" + msg + "\"}");
    }

    /** Sends the broadcast to the app's receiver and runs the service it starts. */
    private void push(int n, String msg) {
        app.sendBroadcast(broadcast(n, msg));
        waitFor(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmNotificationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmNotificationIntentService.class, started).create().handleIntent();
    }

    // A push message raises its counter, posts a notification opening WelcomeActivity and sets the page to open.
    @Test
    public void messageRaisesCounterAndNotifies() {
        push(7, "Please visit the office");
        assertEquals("1", prefs.getMassage());
        assertEquals(7, StartActivity.pendingFragmentIndex);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Please visit the office", shadowOf(note).getContentText().toString());
        Intent opens = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    // A lateness push opens Attendance on the Late tab; the Absence tab still switches, and the drawer then opens on it.
    @Test
    public void latenessPushOpensLateTabAndTabsStillSwitch() {
        push(2, "Late by 10 minutes");
        StartActivity a = start();
        waitFor(() -> shown(a).contains("Late by 10 minutes"));
        tab(a, R.string.tab_title_absence);
        waitFor(() -> shown(a).contains("Absent on Monday") && !shown(a).contains("Late by 10 minutes"));
        drawerRow(a, R.string.nav_item_attendee).performClick();
        waitFor(() -> shown(a).contains("Absent on Monday") && !shown(a).contains("Late by 10 minutes"));
    }

    // Each Intent value raises its own counter, once.
    @Test
    public void eachIntentRaisesItsOwnCounter() {
        for (int n = 0; n <= 9; n++) {
            push(n, "m" + n);
        }
        String[] counters = {prefs.getNews(), prefs.getAdvice(), prefs.getLate(), prefs.getAbsence(), prefs.getExam(),
                prefs.getTest(), prefs.getNote(), prefs.getMassage(), prefs.getVote(), prefs.getChat()};
        for (String c : counters) {
            assertEquals("1", c);
        }
    }

    // A chat message (Intent 9) is stored in table chat while the chat page is hidden.
    @Test
    public void chatMessageStoredWhileChatHidden() {
        app.sendBroadcast(broadcast(9, "Hidden hello"));
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "chat", "ChatText = 'Hidden hello' AND user = '0'") == 1);
    }

    // A chat message (Intent 9) is shown at once in the chat list while the chat page is visible.
    @Test
    public void chatMessageShownWhileChatVisible() {
        prefs.setChatLoaded(true);
        StartActivity activity = start();
        drawerRow(activity, R.string.nav_item_chat).performClick();
        assertTrue(ChatFragment.isVisible);
        app.sendBroadcast(broadcast(9, "Live hello"));
        waitFor(() -> ChatFragment.recyclerView.getChildCount() == 1);
        TextView shown = ChatFragment.recyclerView.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("Live hello", shown.getText().toString());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "chat", "ChatText = 'Live hello'"));
    }
}
