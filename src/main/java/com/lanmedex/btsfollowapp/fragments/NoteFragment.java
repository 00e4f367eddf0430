/*
 * Shows the user's notes from the server and falls back to a copy cached in a local SQLite
 * database when there is no connection or the request fails. onCreate builds the helpers and opens
 * the database. onCreateView sets up the list and swipe-to-refresh, then calls fetchNotes or
 * loadCachedNotes depending on connectivity. A successful fetch clears the cached table and image
 * files, rebuilds the list and reports each note as seen, then stores the rows and downloads
 * images off the UI thread. The paths that use the shared database field reopen it through
 * ensureDatabaseOpen and release it through closeDatabase.
 */
package com.lanmedex.btsfollowapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lanmedex.btsfollowapp.Activity.ContentImageActivity;
import com.lanmedex.btsfollowapp.Activity.ContentTextActivity;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.CardAdapter;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.ItemClickListener;
import com.lanmedex.btsfollowapp.Adapter.recycler.RecyclerTouchListener;
import com.lanmedex.btsfollowapp.Adapter.sql.NoteQueries;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;
import com.lanmedex.btsfollowapp.UI.adapter.WrapperAdapter;
import com.lanmedex.btsfollowapp.model.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike onCreateView, onCreate does not depend on the layout, so it must run first to create the
 * session, checker, dialog and database.
 */
public class NoteFragment extends Fragment {

    UserPrefs session;
    NetworkChecker connectionChecker;
    /**
     * Opened in onCreate and reopened on demand; the UI thread and the background insert task
     * share it, and either may close it.
     */
    SQLiteDatabase database;
    CardAdapter noteAdapter;
    Snackbar snackbar;
    DataCacheManager noteSyncer;
    /**
     * Scratch item reused while parsing; each loop iteration replaces it with a fresh NewsItem
     * before adding it to the list.
     */
    NewsItem note;
    Cursor cursor;
    /**
     * List most recently handed to showNotes; the click handler indexes into this field by adapter
     * position, so it must stay in step with the adapter.
     */
    ArrayList<NewsItem> notes;
    LoadingDialog progressDialog;
    /**
     * Hold SQL text built by NoteQueries just before it is executed.
     */
    String query, tableSql,insertSql;
    Context appContext;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    WrapperAdapter recyclerAdapter;
    ImageView bgImage;

    SwipeRefreshLayout swipeRefresh;
    View rootView;

    /**
     * Posts request 7 with the user's GUID and rebuilds the list from the reply's data array. A
     * false status, malformed JSON or a network error all end in loadCachedNotes.
     */
    private void fetchNotes() {

        // A swipe already shows its own spinner, so the blocking dialog appears only for loads not
        // started by a swipe.
        if (swipeRefresh.isRefreshing())
            hideProgress();
        else
            showProgress();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUrls.requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgress();
                        swipeRefresh.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a true status replaces the cache; otherwise the existing cached
                            // rows are shown unchanged.
                            if (jsonObject.getBoolean("status")) {

                                tableSql = NoteQueries.deleteAllNote();
                                new Thread() {
                                    public void run() {
                                        super.run();
                                        // Cached image files for notes that have images are
                                        // removed on a separate thread while the table rows are
                                        // deleted here.
                                        noteSyncer.deleteCachedFiles(NoteQueries.selectNoteWithImage(), 1);
                                    }
                                }.start();
                                // An earlier load may have closed the database, so it is reopened
                                // before the delete statement runs.
                                ensureDatabaseOpen();
                                database.execSQL(tableSql);
                                String newsJson = jsonObject.getString("data");
                                JSONArray dataArray = new JSONArray(newsJson);
                                notes = new ArrayList<NewsItem>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject newsObject = dataArray.getJSONObject(i);
                                    note = new NewsItem();
                                    note.setId(newsObject.getString("ID"));
                                    note.setTitle(newsObject.getString("MSG"));
                                    note.setDate(newsObject.getString("Date"));
                                    note.setImage(newsObject.getString("IMG"));
                                    // Each note is reported as seen to the server as soon as it is
                                    // parsed, before the list is even shown.
                                    markNoteRead(newsObject.getString("ID"));
                                    notes.add(note);
                                }
                                // The list is shown from memory first; the rows are then written
                                // to the database in the background and the images downloaded on
                                // another thread.
                                showNotes(notes);
                                saveNotesToDb(dataArray);
                                new Thread() {
                                    public void run() {
                                        super.run();
                                        noteSyncer.downloadImages(notes, 4);
                                    }
                                }.start();
                                return; // the insert task closes the database itself

                            } else {
                                loadCachedNotes();
                            }
                        } catch (JSONException e) {
                           // Malformed or incomplete JSON leaves the server data unused and falls
                           // back to the cache.
                           loadCachedNotes();
                        }
                        // Reached only on the fallback paths; loadCachedNotes normally closed the
                        // database already, and the isOpen guard makes this second close harmless.
                        closeDatabase();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The cached list is shown first, and the message below explains why fresh data is
                // missing.
                loadCachedNotes();
                hideProgress();

                // Timeouts and connection failures get the no-network message; every other error
                // type gets the generic error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError)
                    snackbar = Snackbar.make(rootView, R.string.no_net, Snackbar.LENGTH_SHORT);
                else if (error instanceof ParseError || error instanceof ServerError || error instanceof AuthFailureError)
                    snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);
                else
                    snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The same GUID also identifies the user in the seen reports sent by markNoteRead.
                params.put("GUID", session.getGuid());
                params.put("Req_ID", "7");

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "note");
    }

    /**
     * Builds notes from columns 1 to 4 of each row as id, title, date and image; column 0 is not
     * read. If anything throws, the list and the refresh spinner are left as they were.
     */
    private void loadCachedNotes() {
        try {
            query = NoteQueries.selectAllNote();
            ensureDatabaseOpen();
            cursor = database.rawQuery(query, null);
            notes = new ArrayList<NewsItem>();

            // An empty table yields an empty list, and showNotes then reveals the background
            // image.
            if (cursor.moveToFirst()) {
                do {
                    note = new NewsItem();
                    note.setId(cursor.getString(1));
                    note.setTitle(cursor.getString(2));
                    note.setDate(cursor.getString(3));
                    note.setImage(cursor.getString(4));
                    notes.add(note);
                }
                while (cursor.moveToNext());
            }
            cursor.close();

            swipeRefresh.setRefreshing(false);
            closeDatabase();
            showNotes(notes);
        } catch (Exception e) {
        }
    }

    /**
     * Reopens the same file that onCreate opened, so every path works on one database.
     */
    private void ensureDatabaseOpen() {
        if (!database.isOpen()) {
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Wraps a new CardAdapter in a WrapperAdapter, installs it and attaches a click listener. The
     * empty-state image is visible only when the adapter has no items.
     */
    private void showNotes(List<NewsItem> notes) {
        noteAdapter = new CardAdapter(getActivity(), notes);
        recyclerAdapter = new WrapperAdapter<>(noteAdapter, recyclerView);
        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(appContext, recyclerView, new ItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // The position is looked up in the notes field rather than in this method's
                // parameter.
                NewsItem note = NoteFragment.this.notes.get(position);
                // An image value of the literal text "null" opens the text viewer. Any other value
                // opens the image viewer with the upload base URL prepended, for example an image
                // value of a.jpg becomes noteUploadUrl plus a.jpg.
                if (!note.getImage().equals("null")) {
                    Intent intent = new Intent(getContext(), ContentImageActivity.class);
                    intent.putExtra("img_url",ServerUrls.noteUploadUrl + note.getImage());
                    intent.putExtra("img_name", note.getImage());
                    intent.putExtra("date", note.getDate());
                    intent.putExtra("title",note.getTitle());
                    intent.putExtra("id",note.getId());
                    intent.putExtra("type",4);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    Intent intent = new Intent(getContext(), ContentTextActivity.class);
                    intent.putExtra("date", note.getDate());
                    intent.putExtra("title", note.getTitle());
                    intent.putExtra("id",note.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        if (noteAdapter.getItemCount() != 0) {
            bgImage.setVisibility(View.INVISIBLE);
        } else {
            bgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts one row per JSON object on an AsyncTask. An object missing a field, or an insert
     * that fails, is skipped and the rest continue. The database is closed once the loop ends.
     */
    private void saveNotesToDb(final JSONArray noteArray) {
        try {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    ensureDatabaseOpen();
                    for (int i = 0; i < noteArray.length(); i++) {
                        try {
                            JSONObject newsObject = noteArray.getJSONObject(i);
                            insertSql = NoteQueries.insertNote(newsObject.getString("ID"),
                                    newsObject.getString("MSG"), newsObject.getString("Date"),
                                                                newsObject.getString("IMG"));
                            database.execSQL(insertSql);
                        } catch (Exception e) {
                        }
                    }
                    closeDatabase();
                    return null;
                }

            }.execute();
        } catch (Exception e) {
        }
    }

    /**
     * The isOpen guard makes repeated calls harmless, which matters because several paths close
     * the same shared handle.
     */
    private void closeDatabase() {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * The isShowing checks in this method and hideProgress keep repeated calls from stacking
     * dialogs or dismissing one that is not shown.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Reports one note as seen (IntentID 5, RID set to the note id) from a new thread; both the
     * reply and any error are ignored.
     */
    private void markNoteRead(final String id) {
        new Thread() {
            public void run() {
                super.run();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUrls.seenUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) { }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) { }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("UID", session.getGuid());
                        params.put("IntentID", "5");
                        params.put("RID", id);
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(stringRequest);
            } }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_note, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10f);

        bgImage = (ImageView)view.findViewById(R.id.imgBG);
        // The Snackbars shown by fetchNotes are anchored to this view.
        rootView = view.findViewById(R.id.NoteFragment);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(appContext, LinearLayoutManager.VERTICAL));
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull to refresh goes to the server only when online; offline it shows a
                    // toast and reloads from the cache.
                    if (connectionChecker.isConnected()) {
                        fetchNotes();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        loadCachedNotes();
                    }
                }
            });
        } catch (Exception ex) {
        }
        // The first load makes the same choice between server and cache as a pull to refresh.
        if (connectionChecker.isConnected()) {
            fetchNotes();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            loadCachedNotes();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        session = new UserPrefs(appContext);
        connectionChecker = new NetworkChecker(appContext);
        progressDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        // The dialog cannot be cancelled by the user, so only hideProgress removes it.
        progressDialog.setCancelable(false);
        noteSyncer = new DataCacheManager(appContext);
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }
}
