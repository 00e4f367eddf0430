/*
 * Shows the user's messages in a pull-to-refresh list, fetched from the server with a Volley POST
 * and mirrored into a local SQLite table so they can still be shown offline. onCreate prepares the
 * shared database handle, prefs, network checker and loading dialog, and onCreateView builds the
 * views and calls either fetchMessages or, with no network, loadFromDatabase. A successful
 * response clears the table and the cached image files, shows the parsed list, writes the rows
 * back in an AsyncTask and downloads images on a separate thread. A rejected or failed response
 * falls back to the stored rows. Both paths end in setupList, which attaches the adapter and opens
 * an image or text screen on tap.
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
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.Activity.ContentImageActivity;
import com.lanmedex.btsfollowapp.Activity.ContentTextActivity;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.recycler.CardAdapter;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.ItemClickListener;
import com.lanmedex.btsfollowapp.Adapter.recycler.RecyclerTouchListener;
import com.lanmedex.btsfollowapp.Adapter.sql.MassageQueries;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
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

public class MassageFragment extends Fragment {
    Context context;
    /**
     * Single handle shared by the main thread and the insert task; openDatabase replaces it with a
     * fresh one once it has been closed, and closeDatabase closes it.
     */
    SQLiteDatabase database;
    /**
     * Each query string is rebuilt from MassageQueries just before it is used, so no value carries
     * over between calls.
     */
    String selectQuery, insertQuery, deleteQuery;
    LoadingDialog progressDialog;
    Cursor cursor;
    UserPrefs userPrefs;
    NetworkChecker networkChecker;
    /**
     * The list last passed to setupList; the click listener looks up tapped positions in this
     * field, so it has to match what the adapter shows.
     */
    ArrayList<NewsItem> items;
    NewsItem item;
    RecyclerView recyclerView;
    CardAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    ImageView emptyStateImage;
    DataCacheManager contentSyncer;
    WrapperAdapter wrapperAdapter;
    View anchorView;
    Snackbar snackbar;

    /**
     * Starts one request for the message list. A pull-to-refresh gesture already shows its own
     * spinner, so the modal dialog is shown only when the call did not come from a swipe.
     */
    private void fetchMessages() {
        if (swipeRefresh.isRefreshing()) {
            hideProgress();
        } else {
            showProgress();
        }

        StringRequest request = new StringRequest(Request.Method.POST, ServerUrls.requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so both loading indicators are
                // cleared here before the body is parsed.
                hideProgress();
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false status is handled like a failed request: the stored rows are shown
                    // and the table is left as it was.
                    if (jsonObject.getBoolean("status")) {
                        // clear the stored messages before inserting the new ones
                        deleteQuery = MassageQueries.deleteAllMassage();

                        // Cached files are removed off the main thread. The first argument is the
                        // query that selects stored messages with an image, and 3 is the same type
                        // value later passed to ContentImageActivity.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                contentSyncer.deleteCachedFiles(MassageQueries.selectMassageWithImage(), 3);
                            }
                        }.start();

                        // The delete runs synchronously here, before saveToDatabase starts its
                        // task, so the new inserts always go into a table that has already been
                        // emptied.
                        openDatabase();
                        database.execSQL(deleteQuery);
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        items = new ArrayList<>();
                        // Each element needs the keys ID, MSG, Date and IMG; a missing key throws
                        // JSONException and control goes to the cached-rows fallback. For a data
                        // array of two objects, items holds two NewsItem entries in server order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            item = new NewsItem();
                            item.setId(json.getString("ID"));
                            item.setTitle(json.getString("MSG"));
                            item.setDate(json.getString("Date"));
                            item.setImage(json.getString("IMG"));
                            items.add(item);
                        }

                        // The parsed items are shown at once, without waiting for the inserts to
                        // finish.
                        setupList(items);
                        saveToDatabase(jsonArray);

                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // Reads the items field and uses the same type value 3 as the
                                // cache cleanup above.
                                contentSyncer.downloadImages(items, 3);
                            }
                        }.start();
                        return; // the insert task closes the database itself

                    } else {
                        loadFromDatabase();
                    }
                } catch (JSONException e) {
                    loadFromDatabase();
                }
                // Reached only on the fallback paths. loadFromDatabase has already closed the
                // handle by then, and the isOpen check in closeDatabase turns this call into a
                // no-op.
                closeDatabase();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or server error still shows whatever rows the table holds,
                // followed by a short snackbar on the fragment's root view.
                loadFromDatabase();
                hideProgress();
                // Timeouts and connection failures get the no-network text; every other error
                // type, listed or not, gets the generic error text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    snackbar = Snackbar.make(anchorView, R.string.no_net, Snackbar.LENGTH_SHORT);
                } else if (error instanceof ParseError
                        || error instanceof ServerError || error instanceof AuthFailureError) {
                    snackbar = Snackbar.make(anchorView, R.string.error, Snackbar.LENGTH_SHORT);
                } else {
                    snackbar = Snackbar.make(anchorView, R.string.error, Snackbar.LENGTH_SHORT);
                }
                snackbar.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GUID", userPrefs.getGuid());
                params.put("Req_ID", "8");
                return params;
            }
        };

        // The request runs asynchronously on the app-wide queue. This method returns at once, and
        // the result later arrives in one of the two listeners.
        AppController.getInstance().addToRequestQueue(request, "massage");
    }

    /**
     * Rebuilds items from the stored rows and shows them. Any exception, such as a failed open or
     * query, is swallowed and the remaining steps are skipped, so the list and the spinner stay as
     * they were.
     */
    private void loadFromDatabase() {
        try {
            selectQuery = MassageQueries.selectAllMassage();
            openDatabase();
            cursor = database.rawQuery(selectQuery, null);
            items = new ArrayList<>();
            // An empty table skips the loop and yields an empty list, which makes setupList show
            // the empty-state image. Columns 1, 2, 4 and 5 of each row supply id, title, date and
            // image; column 3 is not read here.
            if (cursor.moveToFirst()) {
                do {
                    item = new NewsItem();
                    item.setId(cursor.getString(1));
                    item.setTitle(cursor.getString(2));
                    item.setDate(cursor.getString(4));
                    item.setImage(cursor.getString(5));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
            setupList(items);
        } catch (Exception ignored) {

        }
    }

    /**
     * Reopens the same private database file only when the shared handle has been closed, so
     * repeated calls keep a single open handle.
     */
    private void openDatabase() {
        if (!database.isOpen())
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    /**
     * A new adapter is built on every call, so a refresh replaces the whole list instead of
     * updating rows in place.
     */
    private void setupList(List<NewsItem> items) {
        adapter = new CardAdapter(getActivity(), items);
        wrapperAdapter = new WrapperAdapter<>(adapter, recyclerView);
        recyclerView.setAdapter(wrapperAdapter);

        // A new touch listener is added on every call; its onClick uses the tapped position to
        // index the items field.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                NewsItem item = MassageFragment.this.items.get(position);
                // entries without an image carry the text "null"
                if (!item.getImage().equals("null")) {
                    // Image messages open the image screen with a full URL made of the
                    // private-message upload base plus the stored file name. Messages have no
                    // body, so the news extra is an empty string.
                    Intent intent = new Intent(getContext(), ContentImageActivity.class);
                    intent.putExtra("img_url", ServerUrls.privateMsgUploadUrl + item.getImage());
                    intent.putExtra("img_name", item.getImage());
                    intent.putExtra("news", "");
                    intent.putExtra("date", item.getDate());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    // Text-only messages open the text screen with the same fields, minus the
                    // image and type extras.
                    Intent intent = new Intent(getContext(), ContentTextActivity.class);
                    intent.putExtra("news", "");
                    intent.putExtra("date", item.getDate());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The placeholder image is visible only when the adapter has no rows. INVISIBLE still
        // keeps its space in the layout.
        if (adapter.getItemCount() != 0) {
            emptyStateImage.setVisibility(View.INVISIBLE);
        } else {
            emptyStateImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each array element as one row on a background thread. A row with missing keys or a
     * failed insert is skipped and the rest are still written; an empty array just opens and
     * closes the database.
     */
    private void saveToDatabase(final JSONArray jsonArray) {
        try {
            // run the inserts on a background thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    openDatabase();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Messages carry no body, so an empty string fills the content
                            // argument.
                            insertQuery = MassageQueries.insertMassage(json.getString("ID"),
                                    json.getString("MSG"), json.getString("Date"), "",
                                    json.getString("IMG"));
                            database.execSQL(insertQuery);
                        } catch (Exception ignored) {
                            //ignored
                        }
                    }

                    // Closing after the last insert ends the handle that onResponse opened for the
                    // delete.
                    closeDatabase();
                    return null;
                }
            }.execute();
        } catch (Exception ignored) {
            //ignored
        }
    }

    /**
     * Closes only a handle that is open, so a second call, as on the fallback paths, does nothing.
     */
    private void closeDatabase() {
        if (database.isOpen())
            database.close();
    }

    /**
     * Both dialog helpers check isShowing first, so extra show or hide calls have no effect.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_massage, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10.0F);
        emptyStateImage = (ImageView) rootView.findViewById(R.id.imgBG);
        // Set up RecyclerView
        anchorView = rootView.findViewById(R.id.MassageFragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Set up SwipeRefreshLayout
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright);
        try {
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Without a network, the spinner is cleared by loadFromDatabase
                            // through setRefreshing(false) when that method succeeds.
                            if (networkChecker.isNetworkAvailable()) {
                                fetchMessages();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                                loadFromDatabase();
                            }
                        }
                    }
            );
        } catch (Exception ignored) {
            //ignored
        }
        // The first load follows the same rule as a refresh: fetch when a network is reported,
        // otherwise show the stored rows and a toast.
        if (networkChecker.isNetworkAvailable()) {
            fetchMessages();
        } else {
            loadFromDatabase();
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so everything set here is ready when the first fetch starts.
        // The dialog cannot be cancelled by the user, so only hideProgress removes it.
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        userPrefs = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);
        progressDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Opens or creates the private database file; NewsFragment opens the same file name.
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        contentSyncer = new DataCacheManager(context);
    }
}
