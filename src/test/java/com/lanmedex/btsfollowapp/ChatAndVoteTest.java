/*
 * Robolectric tests drive the chat page and the poll screen through their real views. Each effect
 * is checked in three places: what the RecyclerView shows, what landed in the local SQLite tables,
 * and what the test server recorded in its JSON data. Each test logs a user in through inherited
 * helpers, then either opens the chat from the drawer or builds AnswerActivity with a question
 * intent. ChatFragment.recyclerView is read as a static field, so assertions see the list of the
 * fragment most recently created. The static ServerUrls.chatUrl is redirected in one test and put
 * back in finally so later tests are unaffected.
 */
package com.lanmedex.btsfollowapp;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Activity.AnswerActivity;
import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.fragments.ChatFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatAndVoteTest extends AppTestBase {
    /**
     * Handle returned by makeTables, used to count rows in tables chat and answer and, in
     * openPoll, to seed answers before the activity reads them.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Runs before each test, so each test gets its own handle from makeTables.
        db = makeTables();
    }

    /**
     * Opens StartActivity and clicks the chat row of the drawer, returning the activity so tests
     * can reach editTextMsg and send in its view tree.
     */
    private StartActivity openChat() {
        StartActivity activity = start();
        drawerRow(activity, R.string.nav_item_chat).performClick();
        return activity;
    }

    /**
     * Reads item_title of the given laid-out child, so row 0 is the first message on screen.
     */
    private String shownText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Walks the server data through users, the signed-in user's GUID and lists to the array under
     * key "12"; getJSONObject and getJSONArray throw if any level is absent.
     */
    private JSONArray serverChat() throws Exception {
        return server.data().getJSONObject("users").getJSONObject(SAMI_GUID).getJSONObject("lists").getJSONArray("12");
    }

    // First opening of the chat fetches the history (Req_ID 12), saves it in table chat and shows it.
    @Test
    public void firstOpeningLoadsHistoryFromServer() {
        loginAsSami();
        openChat();
        // Loading is asynchronous, hence the wait; the server history holds two lines, which is
        // also why one send makes the array length 3 below.
        waitFor(() -> ChatFragment.recyclerView.getChildCount() == 2);
        assertEquals("Hello, how is Sami doing?", shownText(ChatFragment.recyclerView, 0));
        assertEquals("He is doing well.", shownText(ChatFragment.recyclerView, 1));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "chat"));
        assertTrue(new UserPrefs(app).isChatLoaded());
    }

    // Once loaded, the chat is read from table chat, not from the server.
    @Test
    public void laterOpeningReadsTable() {
        // Marking the chat as loaded makes the page read table chat instead of fetching; the row
        // inserted next is the only one, so one child is expected.
        loginAsSami().setChatLoaded(true);
        // User "0" is what stored incoming lines carry in the push tests, while the user's own
        // sent lines are checked with "1".
        db.execSQL("INSERT INTO chat (ChatText, Date, user) VALUES (?, ?, ?)", new Object[]{"Stored line", "2024/10/9 - 9:0", "0"});
        openChat();
        waitFor(() -> ChatFragment.recyclerView.getChildCount() == 1);
        assertEquals("Stored line", shownText(ChatFragment.recyclerView, 0));
    }

    // Send posts Chat_From and Chat_Text to Chat.php, shows the message and stores it.
    @Test
    public void sendPostsAndShowsMessage() throws Exception {
        loginAsSami().setChatLoaded(true);
        StartActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.editTextMsg)).setText("  See you at ten ");
        activity.findViewById(R.id.send).performClick();
        // Read right after the click with no wait, so the message must appear before the post
        // completes.
        assertEquals("See you at ten", shownText(ChatFragment.recyclerView, 0));
        // The wait ends when send is enabled again, which the test takes as the post being
        // finished before it reads server data.
        waitFor(() -> activity.findViewById(R.id.send).isEnabled());
        JSONArray chat = serverChat();
        // Two history lines plus the new one, which therefore sits at index 2.
        assertEquals(3, chat.length());
        assertEquals("See you at ten", chat.getJSONObject(2).getString("ChatText"));
        assertEquals(SAMI_GUID, chat.getJSONObject(2).getString("ChatFrom"));
        // User '1' marks the line as the user's own; a count of exactly one shows it was stored
        // once.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "chat", "ChatText = 'See you at ten' AND user = '1'"));
    }

    // A send the server fails shows error and leaves send enabled for the next message.
    @Test
    public void failedSendShowsErrorAndSendStaysUsable() {
        loginAsSami().setChatLoaded(true);
        StartActivity activity = openChat();
        // Kept so finally can restore the static URL for the other tests.
        String url = ServerUrls.chatUrl;
        // A page the server does not have, so the post fails.
        ServerUrls.chatUrl = ServerUrls.baseUrl + "Missing.php";
        try {
            ((EditText) activity.findViewById(R.id.editTextMsg)).setText("See you at ten");
            activity.findViewById(R.id.send).performClick();
            waitFor(() -> app.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.findViewById(R.id.send).isEnabled());
        } finally {
            ServerUrls.chatUrl = url;
        }
    }

    // A blank message is neither sent, shown nor stored.
    @Test
    public void emptyMessageSendsNothing() throws Exception {
        loginAsSami().setChatLoaded(true);
        StartActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.editTextMsg)).setText("   ");
        activity.findViewById(R.id.send).performClick();
        // A condition met at once gives waitFor a single pass before the checks that nothing
        // happened.
        waitFor(() -> true);
        assertTrue(activity.findViewById(R.id.send).isEnabled());
        assertEquals(0, ChatFragment.recyclerView.getChildCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "chat"));
        // The server still holds just its two history lines.
        assertEquals(2, serverChat().length());
    }

    /**
     * Seeds two answers to question 1 with isAns "0" (Museum A_ID 11 first, Zoo A_ID 12 second),
     * opens AnswerActivity for quesID "1", and waits until both rows are laid out.
     */
    private AnswerActivity openPoll() {
        db.execSQL("INSERT INTO answer (Content, A_ID, Q_ID, isAns) VALUES (?, ?, ?, ?)", new Object[]{"Museum", "11", "1", "0"});
        db.execSQL("INSERT INTO answer (Content, A_ID, Q_ID, isAns) VALUES (?, ?, ?, ?)", new Object[]{"Zoo", "12", "1", "0"});
        Intent intent = new Intent(app, AnswerActivity.class).putExtra("question", "Where to go?").putExtra("quesID", "1");
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAns);
        waitFor(() -> list.getChildCount() == 2);
        return activity;
    }

    /**
     * Each child of rvAns is itself the RadioButton, so the child is cast directly.
     */
    private RadioButton answerRow(AnswerActivity activity, int row) {
        return (RadioButton) ((RecyclerView) activity.findViewById(R.id.rvAns)).getChildAt(row);
    }

    // A user who voted (Req_ID 3) sees the chosen answer checked and cannot vote again.
    @Test
    public void votedUserSeesChoiceAndCannotVote() {
        loginAsSami();
        AnswerActivity activity = openPoll();
        // Row 0 is Museum, A_ID 11.
        assertTrue(answerRow(activity, 0).isChecked());
        assertFalse(answerRow(activity, 0).isEnabled());
        assertFalse(answerRow(activity, 1).isChecked());
        assertFalse(activity.findViewById(R.id.btn_vote).isEnabled());
    }

    // Vote posts Req_ID 2 and 1, marks the chosen answer in table answer and disables voting.
    @Test
    public void voteIsSentAndMarked() throws Exception {
        // Lina is signed in directly instead of through loginAsSami; with no vote of her own she
        // can still vote.
        new UserPrefs(app).saveUserSession("Lina Khoury", LINA_GUID, "2");
        AnswerActivity activity = openPoll();
        Button vote = activity.findViewById(R.id.btn_vote);
        assertTrue(vote.isEnabled());
        assertTrue(answerRow(activity, 1).isEnabled());
        // Row 1 is Zoo, A_ID 12.
        answerRow(activity, 1).performClick();
        vote.performClick();
        // All three changes follow the server reply, so they are awaited together.
        waitFor(() -> !vote.isEnabled() && answerRow(activity, 1).isChecked() && !answerRow(activity, 1).isEnabled());
        assertEquals("12", server.data().getJSONObject("users").getJSONObject(LINA_GUID).getJSONObject("votes").getString("1"));
        // The tally for answer 12 of question 1 reads 2, so the server already held one vote for
        // it and this vote added one.
        assertEquals(2, server.data().getJSONObject("voting").getJSONObject("1").getInt("12"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "answer", "A_ID = '12' AND isAns = '1'"));
    }
}
