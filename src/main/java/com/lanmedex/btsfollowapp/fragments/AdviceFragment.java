/*
 * Shows a list of advice items fetched from the server by POST, and keeps them in a local SQLite
 * table and cached image files so the list can also be shown offline. At start and on
 * swipe-refresh, fetchAdvice runs when the device is connected; otherwise loadCachedNews reads the
 * table. Both paths end in showNews, which sets the adapter and a click handler that opens
 * ContentImageActivity for the tapped item. A successful response clears the table and shows the
 * parsed items. saveNews then inserts them on an AsyncTask, while separate threads delete old
 * cached images and download new ones. The shared database field is closed after each load or
 * save, so every path calls ensureDatabaseOpen before using it.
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
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.CardAdapter;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.ItemClickListener;
import com.lanmedex.btsfollowapp.Adapter.recycler.RecyclerTouchListener;
import com.lanmedex.btsfollowapp.Adapter.sql.AdviceQueries;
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

public class AdviceFragment extends Fragment {

    UserPrefs userSession;
    NewsItem newsItem;
    /**
     * Items currently on screen; the click handler indexes into this list, so it must be the same
     * list that was last passed to showNews.
     */
    ArrayList<NewsItem> newsList;
    RecyclerView recyclerView;
    CardAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    String selectSql, insertSql, clearSql;
    /**
     * Handle to std_mng.db that all methods share; it is closed after each load or save and
     * replaced by ensureDatabaseOpen when reopened.
     */
    SQLiteDatabase database;
    Cursor cursor;
    View adviceView, rootView;
    Snackbar snackbar;
    Context context;
    NetworkChecker connectivity;
    LoadingDialog loadingDialog;
    ImageView emptyImage;
    SwipeRefreshLayout swipeRefresh;
    WrapperAdapter wrapperAdapter;
    /**
     * Manages cached image files for advice rows; every call here passes 2 as the second argument.
     */
    DataCacheManager newsStore;

    // Sets up the helpers, the loading dialog and the local database
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        connectivity = new NetworkChecker(context);
        userSession = new UserPrefs(context);
        // Not cancelable, so the user cannot dismiss it while a request runs; only hideLoading
        // closes it.
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));
        loadingDialog.setCancelable(false);
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        newsStore = new DataCacheManager(context);
    }

    // Builds the view and loads the advice list from the server or the cache
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_family, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(10.0F);
        emptyImage = (ImageView) rootView.findViewById(R.id.imgBG);
        adviceView = rootView.findViewById(R.id.AdviceFragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);

        try {
            // Pull-to-refresh repeats the start-up choice: fetch when online, otherwise show a
            // no-network toast and the cached rows.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (connectivity.isConnected()) {
                        fetchAdvice();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
                        loadCachedNews();
                    }
                }
            });
        } catch (Exception ignored) {
        }

        // Initial load; when offline the cached table is shown so the screen is not left empty.
        if (connectivity.isConnected()) {
            fetchAdvice();
        } else {
            loadCachedNews();
            Toast.makeText(getActivity().getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void fetchAdvice() {
        // During a swipe refresh the swipe spinner already shows progress, so the dialog is hidden
        // rather than shown on top of it.
        if (swipeRefresh.isRefreshing())
            hideLoading();
        else
            showLoading();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                ServerUrls.requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject newsResult = new JSONObject(response);
                    // With a false status the cached rows are shown instead; the table is only
                    // cleared when the server reports success.
                    if (newsResult.getBoolean("status")) {
                        clearSql = AdviceQueries.deleteAllAdvice();
                        // Runs off the main thread and removes cached files for the advice rows
                        // that have images, using the query text from AdviceQueries.
                        Thread archiveAdvice = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                newsStore.deleteCachedFiles(AdviceQueries.selectAdviceWithImage(), 2);
                            }
                        };
                        archiveAdvice.start();
                        // An earlier load or save may have closed the database, so it is reopened
                        // before the delete.
                        ensureDatabaseOpen();
                        database.execSQL(clearSql);

                        String NewsTest = newsResult.getString("data");
                        JSONArray MyNewsArray = new JSONArray(NewsTest);
                        newsList = new ArrayList<>();
                        // Each object must have ID, Title, Date, IMG and Content keys; a missing
                        // key throws JSONException, and the handler then falls through to
                        // closeDatabase without showing a new list.
                        for (int i = 0; i < MyNewsArray.length(); i++) {

                            JSONObject NewsOBJ = MyNewsArray.getJSONObject(i);

                            newsItem = new NewsItem();
                            newsItem.setId(NewsOBJ.getString("ID"));
                            newsItem.setTitle(NewsOBJ.getString("Title"));
                            newsItem.setDate(NewsOBJ.getString("Date"));
                            newsItem.setImage(NewsOBJ.getString("IMG"));
                            newsItem.setContent(NewsOBJ.getString("Content"));
                            newsList.add(newsItem);
                        }
                        // The list is shown before saving so the screen updates without waiting
                        // for the inserts; saveNews reads the same JSON array again on a
                        // background task.
                        showNews(newsList);
                        saveNews(MyNewsArray);
                        Thread saveAdvice = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // Image downloads run on their own thread after the list is shown,
                                // over the same newsList.
                                newsStore.downloadImages(newsList, 2);
                            }
                        };
                        saveAdvice.start();
                        return; // the insert task closes the database itself
                    } else
                        loadCachedNews();
                } catch (JSONException ignored) {
                }
                // Reached after a false status, where loadCachedNews has already closed the
                // database, or after a parse error.
                closeDatabase();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On any request failure the cached rows are shown first, then the message.
                loadCachedNews();
                hideLoading();
                // Timeout and connection errors show the no-network text; parse, server, auth and
                // any other error show the generic error text.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError || volleyError instanceof NetworkError)
                    snackbar = Snackbar.make(adviceView, R.string.no_net, Snackbar.LENGTH_SHORT);

                else if (volleyError instanceof ParseError || volleyError instanceof ServerError || volleyError instanceof AuthFailureError)
                    snackbar = Snackbar.make(adviceView, R.string.error, Snackbar.LENGTH_SHORT);

                else {
                    snackbar = Snackbar.make(adviceView, R.string.error, Snackbar.LENGTH_SHORT);
                }
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the session GUID with Req_ID "5", the request code used for this list.
                params.put("GUID", userSession.getGuid());
                params.put("Req_ID", "5");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest, "advice");

    }

    /**
     * Rebuilds newsList from the cached table and shows it; any exception, such as a missing
     * table, is swallowed and the current view stays as it was.
     */
    private void loadCachedNews() {
        try {
            selectSql = AdviceQueries.selectAllAdvice();
            ensureDatabaseOpen();
            cursor = database.rawQuery(selectSql, null);
            newsList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    newsItem = new NewsItem();
                    // Columns are read by position: 1 ID, 2 title, 3 content, 4 date, 5 image.
                    // Column 0 is not used, so the table layout behind AdviceQueries must keep
                    // this order.
                    newsItem.setId(cursor.getString(1));
                    newsItem.setTitle(cursor.getString(2));
                    newsItem.setDate(cursor.getString(4));
                    newsItem.setImage(cursor.getString(5));
                    newsItem.setContent(cursor.getString(3));
                    newsList.add(newsItem);
                } while (cursor.moveToNext());
            }
            // The cursor and database are closed before showNews, so nothing stays open while the
            // list is on screen.
            cursor.close();
            swipeRefresh.setRefreshing(false);
            closeDatabase();
            showNews(newsList);
        } catch (Exception ignored) {

        }
    }

    /**
     * Reopens the same file, in the same mode as onCreate, after a previous step closed it; it
     * relies on getActivity, so the fragment must still be attached.
     */
    private void ensureDatabaseOpen() {
        if (!database.isOpen()) {
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Each call puts in a new CardAdapter wrapped in WrapperAdapter and registers another touch
     * listener for item clicks.
     */
    private void showNews(List<NewsItem> newsItems) {
        adapter = new CardAdapter(getActivity(), newsItems);
        wrapperAdapter = new WrapperAdapter<>(adapter, recyclerView);
        recyclerView.setAdapter(wrapperAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is looked up in newsList, which is the list passed as newsItems at
                // every call here.
                NewsItem myNews = newsList.get(position);
                Intent contentImage = new Intent(getContext(), ContentImageActivity.class);
                // The full image URL is the upload base URL plus the stored file name; the bare
                // name is also passed, with type 2.
                contentImage.putExtra("img_url", ServerUrls.adviceUploadUrl + myNews.getImage());
                contentImage.putExtra("img_name", myNews.getImage());
                contentImage.putExtra("news", myNews.getContent());
                contentImage.putExtra("date", myNews.getDate());
                contentImage.putExtra("title", myNews.getTitle());
                contentImage.putExtra("id", myNews.getId());
                contentImage.putExtra("type", 2);
                startActivity(contentImage);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The background image shows only when the list has no items.
        if (adapter.getItemCount() != 0)
            emptyImage.setVisibility(View.INVISIBLE);
        else
            emptyImage.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts every item on an AsyncTask so the main thread is not blocked; the task closes the
     * database when it finishes.
     */
    private void saveNews(final JSONArray MyNewsArray) {
        try {
            AsyncTask<Void, Void, Void> insertTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ensureDatabaseOpen();
                    for (int i = 0; i < MyNewsArray.length(); i++) {

                        // A row that fails to read or insert is skipped, so the remaining rows are
                        // still stored.
                        try {
                            JSONObject NewsOBJ = MyNewsArray.getJSONObject(i);
                            insertSql = AdviceQueries.insertAdvice(NewsOBJ.getString("ID"), NewsOBJ.getString("Title"),
                                    NewsOBJ.getString("Date"), NewsOBJ.getString("Content"), NewsOBJ.getString("IMG"));
                            database.execSQL(insertSql);
                        } catch (Exception ignored) {

                        }
                    }
                    closeDatabase();
                    return null;
                }

            };
            insertTask.execute();
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing if the database is already closed, so any path can call it.
     */
    private void closeDatabase() {
        if (database.isOpen()) database.close();
    }

    /**
     * The isShowing checks keep both helpers idempotent: showing twice or hiding when nothing is
     * shown has no effect.
     */
    private void showLoading() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

}
