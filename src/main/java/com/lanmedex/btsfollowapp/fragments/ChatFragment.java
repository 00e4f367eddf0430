/*
 * Chat screen that keeps messages in a local SQLite table and syncs them with the server. On a
 * connected open before the chat has been loaded, fetchChatHistory downloads every message,
 * replaces the table, sets a loaded flag in UserPrefs and then shows the table. Later opens, and
 * offline opens, read the table through loadChatFromDb. Sending stores the message in the table
 * and adds it to the adapter at once, then posts it to the chat URL. The database, adapter and
 * recycler view are static, so saveMessage can run without an instance but depends on the fields
 * the last instance set.
 */
package com.lanmedex.btsfollowapp.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.MessageAdapter;
import com.lanmedex.btsfollowapp.Adapter.sql.ChatQueries;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;
import com.lanmedex.btsfollowapp.UI.adapter.ChatWrapperAdapter;
import com.lanmedex.btsfollowapp.model.ChatMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Static fields are shared by all instances and by the static saveMessage, and they hold
     * whatever the most recent instance assigned.
     */
    public static RecyclerView recyclerView;
    public static String selectSql, insertSql, clearSql;
    public static SQLiteDatabase database;
    public static Cursor cursor;
    /**
     * Set to true in onResume and false in onPause, so it is true only while a chat screen is in
     * the foreground.
     */
    public static Boolean isVisible = false;
    /**
     * Null until showMessages first runs; sendMessage calls it directly, so messages can only be
     * added after the chat has been loaded.
     */
    public static MessageAdapter chatAdapter = null;
    Context context;
    UserPrefs userSession;
    RecyclerView.LayoutManager layoutManager;
    ChatMessage chatMessage;
    ArrayList<ChatMessage> messages;
    Button sendButton;
    EditText messageInput;
    NetworkChecker connectivity;
    LoadingDialog loadingDialog;
    Typeface typeface;
    ChatWrapperAdapter wrapperAdapter;

    /**
     * Writes one message row through the shared database. Any error, including a null database
     * before onCreate has run, is swallowed, so callers never see a failure.
     */
    public static void saveMessage(final ChatMessage message) {

        try {
            // The type is stored as text and parsed back with Integer.parseInt in loadChatFromDb.
            insertSql = ChatQueries.insertChat(message.getText(), message.getDate(), Integer.toString(message.getType()));
            database.execSQL(insertSql);
        } catch (Exception ignored) {

        }

    }

    // Sets up the helpers, the loading dialog and the local database
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        userSession = new UserPrefs(context);
        connectivity = new NetworkChecker(context);
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        loadingDialog.setCancelable(false);
        // Opens the same std_mng.db file the advice list uses; this class never closes it.
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

    }

    // Marks the chat as shown
    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    // Marks the chat as no longer shown
    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }


    /**
     * Rebuilds the message list from the table and shows it. On any error, such as a non-numeric
     * type column, the dialog is hidden and the previous view stays.
     */
    private void loadChatFromDb() {
        try {
            showLoading();
            selectSql = ChatQueries.selectAllChat();

            cursor = database.rawQuery(selectSql, null);
            messages = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    chatMessage = new ChatMessage();
                    // Columns are read by position: 1 text, 2 date, 3 type; column 0 is not read.
                    chatMessage.setText(cursor.getString(1));
                    chatMessage.setDate(cursor.getString(2));
                    chatMessage.setType(Integer.parseInt(cursor.getString(3)));
                    messages.add(chatMessage);
                } while (cursor.moveToNext());
            }
            cursor.close();
            hideLoading();
            showMessages(messages);
        } catch (Exception ignored) {
            hideLoading();

        }
    }

    private void sendMessage() {
        // The timestamp is built as year/month/day - hour:minute; Date.getMonth is zero-based,
        // hence the +1.
        final Date date = new Date();
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        final int month = date.getMonth() + 1;
        final int day = date.getDate();
        final int myhour = date.getHours();
        final int myminutes = date.getMinutes();
        // Input that is empty after trimming is ignored; when offline the message is neither saved
        // nor sent.
        if (!messageInput.getText().toString().trim().isEmpty()) {
            if (connectivity.isConnected()) {

                // Type 1 is the same value that history rows get when ChatTo is null.
                chatMessage = new ChatMessage(messageInput.getText().toString().trim(), year + "/" + month +
                        "/" + day + " - " + myhour + ":" + myminutes, 1);
                // Stored and shown before the request is made, so the message appears at once; a
                // failed post does not remove it.
                saveMessage(chatMessage);
                userSession.setChat("0");
                chatAdapter.addMessage(chatMessage);
                // Scrolls to the newest message only when the list holds more than one.
                if (chatAdapter.getItemCount() > 1) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, chatAdapter.getItemCount() - 1);
                }
                final String message = messageInput.getText().toString().trim();
                messageInput.setText("");
                // Stays disabled until the request succeeds or fails, which blocks a second send
                // while one is in flight.
                sendButton.setEnabled(false);
                final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        ServerUrls.chatUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                sendButton.setEnabled(true);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                sendButton.setEnabled(true);
                                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError || volleyError instanceof NetworkError)
                                    Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                                else if (volleyError instanceof ParseError || volleyError instanceof ServerError || volleyError instanceof AuthFailureError)
                                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The sender is the session GUID, and the text is the trimmed value
                        // captured before the input was cleared.
                        params.put("Chat_From", userSession.getGuid());
                        params.put("Chat_Text", message);
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(stringRequest, "chat");
            } else
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }

    }

    private void fetchChatHistory() {
        showLoading();
        // Req_ID "12" with the session GUID is the request code sent for chat history.
        final StringRequest postRequest = new StringRequest(Request.Method.POST,
                ServerUrls.requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hideLoading();
                    JSONObject newsResult = new JSONObject(response);
                    // On success the table is cleared and refilled row by row through saveMessage,
                    // and the chat is flagged as loaded so later opens read the table.
                    if (newsResult.getBoolean("status")) {
                        clearSql = ChatQueries.deleteAllChat();
                        database.execSQL(clearSql);

                        String NewsTest = newsResult.getString("data");
                        JSONArray MyNewsArray = new JSONArray(NewsTest);
                        messages = new ArrayList<>();
                        for (int i = 0; i < MyNewsArray.length(); i++) {

                            JSONObject NewsOBJ = MyNewsArray.getJSONObject(i);
                            chatMessage = new ChatMessage();
                            chatMessage.setText(NewsOBJ.getString("ChatText"));
                            chatMessage.setDate(NewsOBJ.getString("ChatSend"));

                            // A null ChatFrom sets type 0 and a null ChatTo sets type 1; when both
                            // are null the later check wins and gives 1, and when neither is null
                            // the setter is not called.
                            if (NewsOBJ.isNull("ChatFrom")) {
                                chatMessage.setType(0);
                            }
                            if (NewsOBJ.isNull("ChatTo")) {
                                chatMessage.setType(1);
                            }
                            saveMessage(chatMessage);
                            messages.add(chatMessage);

                        }
                        userSession.setChatLoaded(true);
                    } else

                        loadChatFromDb();

                    // The view is always built from the table, not from the messages list
                    // assembled above.
                    loadChatFromDb();
                } catch (Exception e) {
                    // Parse or database errors fall back to whatever the table already holds.
                    loadChatFromDb();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                loadChatFromDb();
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError || volleyError instanceof NetworkError)
                    Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
                else if (volleyError instanceof ParseError || volleyError instanceof ServerError || volleyError instanceof AuthFailureError)
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GUID", userSession.getGuid());
                params.put("Req_ID", "12");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest, "getAllChat");

    }

    /**
     * Replaces the adapter on each call and scrolls to the last message when there are at least
     * two.
     */
    private void showMessages(final List<ChatMessage> messages) {
        chatAdapter = new MessageAdapter(messages, context);

        wrapperAdapter = new ChatWrapperAdapter<>(chatAdapter, recyclerView);
        recyclerView.setAdapter(wrapperAdapter);

        if (chatAdapter.getItemCount() > 1) {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, chatAdapter.getItemCount() - 1);
        }

    }

    private void showLoading() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    // Builds the view and loads the chat from the server or the local database
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        sendButton = (Button) rootView.findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/flat.ttf");
        sendButton.setTypeface(typeface);

        messageInput = (EditText) rootView.findViewById(R.id.editTextMsg);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10.0F);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // Connected and not yet loaded means fetching from the server; in every other case the
        // table is read. The loaded flag lives in UserPrefs, so it outlasts this fragment.
        messages = new ArrayList<>();
        if (connectivity.isConnected()) {
            if (!userSession.isChatLoaded())
                fetchChatHistory();
            else
                loadChatFromDb();
        } else {
            loadChatFromDb();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        switch (v.getId()) {
            case R.id.send:
                sendMessage();
                break;
        }
    }

}
