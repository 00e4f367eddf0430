/*
 * Shows the quiz feed in a swipe-to-refresh list. It fetches from the server when connected and
 * reads a local SQLite cache otherwise. A blocking loading dialog covers first loads, while
 * pull-to-refresh relies on the swipe spinner instead. onCreate must run before onCreateView,
 * because it creates the checker, preferences, dialog and database handle that the rest uses. A
 * successful fetch clears the cache table, renders the items, sends one read receipt per record
 * and refills the table on a background task. A failed request, a false status or a parse error
 * instead shows what the cache holds.
 */
package com.lanmedex.btsfollowapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.FeedAdapter;
import com.lanmedex.btsfollowapp.Adapter.sql.QuizQueries;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;
import com.lanmedex.btsfollowapp.UI.adapter.WrapperAdapter;
import com.lanmedex.btsfollowapp.model.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuizFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    FeedAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<FeedItem> items;
    /**
     * Scratch slot for the item being built; items is replaced with a new list on each fetch or
     * cache load.
     */
    FeedItem currentItem;
    ImageView backgroundImage;
    Context context;
    NetworkChecker connectionChecker;
    UserPrefs userPrefs;
    /**
     * Created once in onCreate and reused for every fetch. It cannot be cancelled by the user, so
     * only hideProgress dismisses it.
     */
    LoadingDialog loadingDialog;
    Cursor cursor;
    /**
     * Shared between the UI thread and the cache task. It is closed after use, so code reopens it
     * through ensureDatabaseOpen first.
     */
    SQLiteDatabase database;
    String selectSql;
    String clearSql;
    /**
     * Last SQL text produced by QuizQueries; the background task writes this field as well.
     */
    String insertSql;
    Snackbar snackbar;
    View rootView;
    SwipeRefreshLayout refreshLayout;
    WrapperAdapter wrapperAdapter;

    /**
     * The framework recreates fragments through this public no-argument constructor, so setup
     * lives in the lifecycle methods.
     */
    public QuizFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        // Also assigned in onCreate, which has already run by this point.
        activity = getActivity();

        backgroundImage = (ImageView)view.findViewById(R.id.imgBG);
        rootView = view.findViewById(R.id.QuizFragment);

        recyclerView = (RecyclerView)view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        // context comes from onCreate, which the lifecycle calls before this method.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_bright
        );

        // Any exception while wiring the listener is swallowed; the view is still returned, but
        // without pull-to-refresh.
        try{
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull repeats the startup rule: fetch when connected, otherwise toast and
                    // read the cache.
                    if (connectionChecker.isConnected()){
                        fetchFromServer();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        loadFromCache();
                    }
                }
            });
        }catch (Exception ex){

        }

        // Initial load. The list is filled right away from the cache when offline, or once the
        // server replies.
        if (connectionChecker.isConnected()) {
            fetchFromServer();
        }else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            loadFromCache();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        /*
         * Initializing Network Checker to check connection status
         * */
        connectionChecker = new NetworkChecker(context);

        /*
         * Initializing UserPrefs object to get preferences
         * */
        userPrefs = new UserPrefs(context);

        /*
         * Initializing loading dialog to display loading
         * */
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait));

        /*set cancelable false*/
        loadingDialog.setCancelable(false);

        /*
         * Initializing database to cache feeds
         * */
        database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

    }

    /**
     * Queues a POST to the shared request URL carrying the user's GUID and request id 4. The
     * outcome is handled by the two listeners, not returned.
     */
    private void fetchFromServer(){

        // During a swipe refresh the spinner already shows progress, so the dialog is hidden.
        // Otherwise the dialog is shown.
        if (refreshLayout.isRefreshing())hideProgress(); else showProgress();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                ServerUrls.requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both progress indicators end before parsing, so neither stays up if the
                        // reply is malformed.
                        hideProgress();
                        refreshLayout.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("status")){
                                // The cache table is emptied before the array is parsed, and
                                // cacheItems later refills it from the same array.
                                clearSql = QuizQueries.deleteAllQuiz();
                                ensureDatabaseOpen();
                                database.execSQL(clearSql);
                                // org.json's getString yields text whether "data" holds a nested
                                // array or a string, and JSONArray parses either.
                                String totalRecords = obj.getString("data");
                                JSONArray jsonArray = new JSONArray(totalRecords);
                                items = new ArrayList<>();
                                for (int i=0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    currentItem = new FeedItem();
                                    currentItem.setMessage(jsonObject.getString("MSG"));
                                    currentItem.setDate(jsonObject.getString("Date"));
                                    // One thread and one POST per record: a reply with 3 records
                                    // sends 3 receipts.
                                    sendReadReceipt(jsonObject.getString("ID"));
                                    items.add(currentItem);
                                }
                                showItems(items);
                                // The database is still open here, so the task's
                                // ensureDatabaseOpen finds it open and uses the same handle.
                                cacheItems(jsonArray);
                                return; // the insert task closes the database itself
                            }else{
                                loadFromCache();
                            }
                        } catch (JSONException ex) {
                            loadFromCache();
                        }
                        // Runs only after a false status or a parse error. loadFromCache usually
                        // closed the database already, and the isOpen check makes this a no-op
                        // then.
                        closeDatabase();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The cached list goes up first, then the dialog is dismissed and the
                        // message shown.
                        loadFromCache();
                        hideProgress();
                        // Connection-type failures show the no-network text. The other two
                        // branches both use the generic error text.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError){
                            snackbar = Snackbar.make(rootView, R.string.no_net, Snackbar.LENGTH_SHORT);
                        }else if (error instanceof ParseError || error instanceof ServerError || error instanceof AuthFailureError){
                            snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);
                        }else {
                            snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);
                        }
                        snackbar.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GUID", userPrefs.getGuid());
                // Request id 4 selects the quiz feed; the late feed sends 3 to the same URL.
                params.put("Req_ID", "4");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request, "quiz");

    }

    /**
     * Fills the list from the cache table, using column 1 as message and column 2 as date; column
     * 0 is not read. Any exception is swallowed and leaves the current list in place.
     */
    private void loadFromCache(){
        try {
            selectSql = QuizQueries.selectAllQuiz();
            ensureDatabaseOpen();
            cursor = database.rawQuery(selectSql, null);
            items = new ArrayList<>();
            // An empty table makes moveToFirst false, so an empty list is shown with the
            // background image.
            if (cursor.moveToFirst()){
                do {
                    currentItem = new FeedItem();
                    currentItem.setMessage(cursor.getString(1));
                    currentItem.setDate(cursor.getString(2));
                    items.add(currentItem);
                }while (cursor.moveToNext());
            }
            cursor.close();
            // Ends a swipe refresh started while offline, since no request will do it.
            refreshLayout.setRefreshing(false);
            closeDatabase();
            showItems(items);
        }catch (Exception ex){

        }
    }

    /**
     * Reopens the private database file only when the shared handle was closed earlier, and stores
     * the new handle in the field.
     */
    private void ensureDatabaseOpen() {
        if (!database.isOpen()) {
            database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Each call builds a fresh FeedAdapter and then swaps in a WrapperAdapter around it. The inner
     * adapter's count controls the background image.
     */
    private void showItems(List<FeedItem> items){
        adapter = new FeedAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        wrapperAdapter = new WrapperAdapter<>(adapter, recyclerView);
        recyclerView.setAdapter(wrapperAdapter);
        // Zero items show the background image, and any items hide it.
        if (adapter.getItemCount() != 0){
            backgroundImage.setVisibility(View.INVISIBLE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts each record's MSG and Date on an AsyncTask worker thread after the list is already
     * displayed.
     */
    private void cacheItems(final JSONArray jsonArray)
    {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ensureDatabaseOpen();
                    for (int i = 0; i < jsonArray.length(); i++){
                        // The per-row try skips a bad record without stopping the remaining
                        // inserts.
                        try {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            insertSql = QuizQueries.insertQuiz(jObj.getString("MSG"), jObj.getString("Date"));
                            database.execSQL(insertSql);
                        }catch (Exception ex){
                        }
                    }
                    // Closing here means later readers must go through ensureDatabaseOpen.
                    closeDatabase();
                    return null;
                }
            }.execute();
        }catch (Exception ex){

        }
    }

    /**
     * The isOpen guard lets overlapping paths call this more than once.
     */
    private void closeDatabase() {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * The isShowing check stops a second show when a fetch starts while the dialog is already up.
     */
    private void showProgress() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing, which the swipe path in fetchFromServer relies on.
     */
    private void hideProgress() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends a seen notice for one record with intent id 3 on its own thread. Replies and errors
     * are both discarded.
     */
    private void sendReadReceipt(final String recordId){
        new Thread(){
            @Override
            public void run() {
                super.run();

                StringRequest request = new StringRequest(
                        Request.Method.POST,
                        ServerUrls.seenUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {}
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {}
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("UID", userPrefs.getGuid());
                        params.put("IntentID", "3");
                        params.put("RID", recordId);
                        return params;
                    }
                };

                // Added without a tag, unlike the quiz feed request.
                AppController.getInstance().addToRequestQueue(request);
            }
        }.start();
    }

}
