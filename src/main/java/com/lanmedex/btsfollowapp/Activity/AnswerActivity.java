/*
 * Shows one poll question with its answers and lets the user vote once. onCreate reads the
 * question text and id from the intent and opens the local SQLite database. Online, it asks the
 * server whether this user already voted; offline, it lists cached answers with voting disabled.
 * The list is always built from the local table by loadAnswersFromDatabase. Server replies only
 * update the selection flag in that table and enable or disable the vote button. The database
 * handle is a shared field, reopened by openDatabase and closed by closeDatabase around each use.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.AnswerAdapter;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.sql.AnswerQueries;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;
import com.lanmedex.btsfollowapp.UI.adapter.ChatWrapperAdapter;
import com.lanmedex.btsfollowapp.model.Answer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerActivity extends AppCompatActivity {
    /**
     * These are static, so every instance and every request callback sees the values set by the
     * latest onCreate.
     */
    public static String guid;
    public static String quesId;
    public static UserPrefs userSession;
    ChatWrapperAdapter wrapperAdapter;
    /**
     * This one handle is closed after each read, and openDatabase replaces it when it is found
     * closed.
     */
    private SQLiteDatabase database;
    private Cursor cursor;
    private String query;
    private AnswerAdapter answerAdapter;
    private ArrayList<Answer> answers;
    private Answer answer;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    private Button voteButton;
    private LoadingDialog progressDialog;
    private TextView questionView;
    private Typeface typeface;
    private String sqlStatement;
    private Toolbar toolbar;
    private NetworkChecker networkChecker;

    /**
     * The toolbar shows a back arrow that calls onBackPressed. The answer list is then filled
     * either from the server check or straight from the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(10.0F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(10);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The application context, not the activity, backs the preferences, the network checker,
        // the layout manager and each adapter.
        context = getApplicationContext();
        networkChecker = new NetworkChecker(context);
        userSession = new UserPrefs(context);
        guid = userSession.getGuid();
        // The intent extras "question" (the text) and "quesID" (the id) must be supplied by the
        // caller. A missing id would make both the server requests and the local query use null.
        toolbar.setTitle(getIntent().getStringExtra("question"));
        typeface = Typeface.createFromAsset(getAssets(), "fonts/flat.ttf");
        questionView = (TextView) findViewById(R.id.textViewQuestion);
        questionView.setText(getIntent().getStringExtra("question"));
        questionView.setTypeface(typeface);
        quesId = getIntent().getStringExtra("quesID");
        database = openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);
        voteButton = (Button) findViewById(R.id.btn_vote);
        voteButton.setTypeface(typeface);
        // When online, a tap sends the vote and the answer request one after the other without
        // waiting. Both are asynchronous, so their callbacks can arrive in either order.
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    sendVote(quesId);
                    requestAnswer();
                } else {
                    Toast.makeText(AnswerActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // One non-cancelable dialog serves every request. showProgress and hideProgress check its
        // state so that overlapping requests do not show it twice.
        progressDialog = new LoadingDialog(this, getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.rvAns);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Online, the server reply decides whether voting stays open. Offline, cached answers are
        // shown read-only.
        if (networkChecker.isConnected()) {
            loadAnswers(quesId);
        } else {
            Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
            loadAnswersFromDatabase(false);
            voteButton.setEnabled(false);
        }
    }

    /**
     * Sends Req_ID 2 with the GUID, the question id and the answer picked in the adapter. The
     * reply body is not parsed: any success reloads the list read-only and disables voting. An
     * error only hides the dialog.
     */
    private void sendVote(final String quesID) {
        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST,
                ServerUrls.votingUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                loadAnswersFromDatabase(false);
                voteButton.setEnabled(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                hideProgress();
            }
        }) {
            // Volley calls getParams when it builds the request body, so
            // AnswerAdapter.selectedValue is read at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("GUID", guid);
                p.put("Req_ID", "2");
                p.put("Question_ID", quesID);
                p.put("Answer_ID", AnswerAdapter.selectedValue);
                return p;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "question");
    }

    /**
     * Asks the server with Req_ID 3 and Answer_ID "0" for the answers this user already chose.
     */
    private void loadAnswers(final String quesID) {
        showProgress();
        StringRequest answersRequest = new StringRequest(Request.Method.POST,
                ServerUrls.votingUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try {
                    // The reply must hold a boolean "status" and a string "data" that itself
                    // contains a JSON array. For status false, a parse failure or a network error,
                    // the list is shown read-only.
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        String s = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(s);
                        // If the array has entries, each Answer_ID is marked selected locally and
                        // voting is closed; e.g. data "[{\"Answer_ID\":\"5\"}]" marks answer 5. An
                        // empty array means no vote yet, so the list is shown interactive with the
                        // button on.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                sqlStatement = AnswerQueries.markAnswerSelected(j.getString("Answer_ID"));
                                // This reopen is needed on each pass because
                                // loadAnswersFromDatabase closes the database at its end.
                                openDatabase();
                                database.execSQL(sqlStatement);
                                voteButton.setEnabled(false);
                                loadAnswersFromDatabase(false);
                            }
                        } else {
                            voteButton.setEnabled(true);
                            loadAnswersFromDatabase(true);
                        }
                    } else {
                        voteButton.setEnabled(false);
                        loadAnswersFromDatabase(false);
                    }

                } catch (Exception e) {
                    voteButton.setEnabled(false);
                    loadAnswersFromDatabase(false);
                }
                // Runs after every branch, including the exception path, so the handle is left
                // closed.
                closeDatabase();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                hideProgress();
                voteButton.setEnabled(false);
                loadAnswersFromDatabase(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("GUID", userSession.getGuid());
                p.put("Question_ID", quesID);
                p.put("Answer_ID", "0");
                p.put("Req_ID", "3");
                return p;
            }
        };

        AppController.getInstance().addToRequestQueue(answersRequest, "TAG");
    }

    /**
     * Rebuilds the list for the current quesId from the cursor columns: 1 is the text, 2 the id, 3
     * the vote count, 4 the selected flag, where only "1" counts as selected. An empty result
     * shows an empty list. Enabled is passed through to the adapter. Any exception is swallowed,
     * so the previous list stays on screen.
     */
    private void loadAnswersFromDatabase(boolean Enabled) {
        try {
            query = AnswerQueries.selectAnswersByQuestion(quesId);
            openDatabase();
            cursor = database.rawQuery(query, null);
            answers = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    answer = new Answer();
                    answer.setAnswerId(cursor.getString(2));
                    answer.setAnswerText(cursor.getString(1));
                    answer.setVoteCount(cursor.getString(3));
                    if ("1".equals(cursor.getString(4))) {
                        answer.setSelected(true);
                    } else {
                        answer.setSelected(false);
                    }
                    answers.add(answer);
                } while (cursor.moveToNext());
            }
            cursor.close();
            closeDatabase();
            showAnswers(answers, Enabled);
        } catch (Exception e) {
        }

    }

    /**
     * Sends Req_ID 1 with the chosen answer and Question_ID "0". On success, that answer is marked
     * selected locally and the list is reloaded read-only. On error, only the dialog is hidden.
     */
    private void requestAnswer() {
        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST,
                ServerUrls.votingUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                sqlStatement = AnswerQueries.markAnswerSelected(AnswerAdapter.selectedValue);
                openDatabase();
                database.execSQL(sqlStatement);
                closeDatabase();
                loadAnswersFromDatabase(false);
                voteButton.setEnabled(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                hideProgress();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("GUID", guid);
                p.put("Req_ID", "1");
                p.put("Answer_ID", AnswerAdapter.selectedValue);
                p.put("Question_ID", "0");
                return p;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "answer");
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * This reopens the same file in the same mode as onCreate whenever an earlier closeDatabase
     * closed it.
     */
    private void openDatabase() {
        if (!database.isOpen())
            database = this.openOrCreateDatabase("std_mng.db", MODE_PRIVATE, null);
    }

    private void closeDatabase() {
        if (database.isOpen())
            database.close();
    }

    /**
     * Each call builds a new adapter wrapped in ChatWrapperAdapter and swaps it in, so the whole
     * list is redrawn rather than updated in place.
     */
    protected void showAnswers(List<Answer> answers, boolean Enabled) {
        answerAdapter = new AnswerAdapter(context, answers, Enabled);
        wrapperAdapter = new ChatWrapperAdapter<>(answerAdapter, recyclerView);
        recyclerView.setAdapter(wrapperAdapter);
    }

}
