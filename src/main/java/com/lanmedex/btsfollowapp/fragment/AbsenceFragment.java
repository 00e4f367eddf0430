/*
 * Shows the user's absence records in a pull-to-refresh list, fetched from the server when the
 * device is online and read from a local SQLite table otherwise. onCreate sets up the shared
 * helpers and opens the database handle that later steps read and write, and onCreateView then
 * builds the list and starts the first load. A reply with a true status clears the cached table,
 * shows the new items, reports each record id back to the server and refills the table on a
 * background task. A false status, bad JSON or a request error falls back to the cached rows
 * instead. The shared database field is reopened on demand and closed after each use.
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
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.FeedAdapter;
import com.lanmedex.btsfollowapp.Adapter.sql.AbsenceQueries;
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

public class AbsenceFragment extends Fragment
{
	View fragmentView;
	ImageView backgroundImage;
	UserPrefs userSession;
	NetworkChecker networkChecker;
	FeedAdapter absenceAdapter;
	ArrayList<FeedItem> absenceList;
	FeedItem absenceItem;
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	SwipeRefreshLayout swipeRefresh;
	LoadingDialog progressDialog;
	/**
	 * Shared handle to std_mng.db, closed by several steps after use, so every user calls
	 * openDatabase first to get a live handle back.
	 */
	SQLiteDatabase database;
	Cursor dbCursor;
	Activity activity;
	Context appContext;
	/**
	 * Built by AbsenceQueries and held only between building a query and running it.
	 */
	String selectQuery,clearQuery,insertQuery;
	WrapperAdapter recyclerAdapter;
	Snackbar snackbar;

	/**
	 * Uses appContext and networkChecker, which are already set because the fragment lifecycle
	 * runs onCreate before onCreateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_absence, container, false);
		backgroundImage = (ImageView) rootView.findViewById(R.id.imgBG);
		fragmentView = rootView.findViewById(R.id.AbsenceFragment);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		// Item changes do not change the RecyclerView's own size, so it can skip a relayout of
		// itself.
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(appContext);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(appContext, LinearLayoutManager.VERTICAL));
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
		try
		{
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					// Same choice as the first load below: online pulls fresh data, offline shows
					// a toast and the cached rows, and loadCachedAbsences stops the swipe spinner.
					if (networkChecker.isConnected()){
						fetchAbsences();
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(),getString(R.string.no_net),Toast.LENGTH_SHORT).show();
						loadCachedAbsences();
					}
				}
			});
		} catch (Exception exception) { }
		// First load when the view is created, without waiting for a swipe.
		if (networkChecker.isConnected())
			fetchAbsences();
		else
		{
			Toast.makeText(getActivity().getApplicationContext(),getString(R.string.no_net),Toast.LENGTH_SHORT).show();
			loadCachedAbsences();
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity = getActivity();
		appContext = getActivity().getApplicationContext();
		networkChecker = new NetworkChecker(appContext);
		userSession = new UserPrefs(appContext);
		progressDialog = new LoadingDialog(getActivity(),getString(R.string.please_wait));
		// Not cancelable, so the dialog stays up until hideProgress dismisses it in a response or
		// error callback.
		progressDialog.setCancelable(false);
		// Database file shared with ExamFragment, which opens the same name.
		database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
	}

	private void fetchAbsences() {

		// A swipe already shows its own spinner, so the blocking dialog is shown only for loads
		// that were not started by a swipe.
		if (swipeRefresh.isRefreshing())
			hideProgress();
		else
			showProgress();
		StringRequest request = new StringRequest(Request.Method.POST, ServerUrls.requestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideProgress();
				swipeRefresh.setRefreshing(false);
				try {
					JSONObject allData = new JSONObject(response);
					// getBoolean throws JSONException when status is missing or not a boolean,
					// which sends control to the cache fallback.
					boolean status = allData.getBoolean("status");
					if (status) {
						// The table is cleared before the data array is parsed, so a JSONException
						// after this point leaves fewer or no cached rows for the fallback to
						// show.
						clearQuery = AbsenceQueries.deleteAllAbsence();
						openDatabase();
						database.execSQL(clearQuery);
						String allInfo = allData.getString("data");
						JSONArray arry = new JSONArray(allInfo);
						absenceList = new ArrayList<FeedItem>();
						for (int index = 0; index < arry.length(); index++) {
							JSONObject absenceForSingleDate = arry.getJSONObject(index);
							absenceItem = new FeedItem();
							absenceItem.setTitle(absenceForSingleDate.getString("MSG"));
							absenceItem.setDate(absenceForSingleDate.getString("Date"));
							// Each record id is reported on its own thread as soon as its item is
							// read, before the list is shown.
							sendRecordId(absenceForSingleDate.getString("ID"));
							absenceList.add(absenceItem);
						}
						showAbsences(absenceList);
						// The same array is parsed again on a background task, so the list appears
						// before the cache is written.
						cacheAbsences(arry);
						return; // the insert task closes the database itself
					}
					else
						loadCachedAbsences();
				} catch (JSONException e) {
					loadCachedAbsences();
				}
				// Reached only on the false-status and JSONException paths; closeDatabase checks
				// isOpen, so it does nothing when loadCachedAbsences already closed the handle.
				closeDatabase();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The cached rows are shown for every kind of error before the message is chosen.
				loadCachedAbsences();
				hideProgress();
				// Timeout and connection errors show the no-network message; every other error
				// shows the generic error message.
				if (error instanceof TimeoutError || error instanceof NoConnectionError
						|| error instanceof NetworkError) {
					snackbar = Snackbar.make(fragmentView,R.string.no_net, Snackbar.LENGTH_SHORT);
				} else if (error instanceof ParseError
						|| error instanceof ServerError
						|| error instanceof AuthFailureError) {
					snackbar = Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_SHORT);
				} else {
					snackbar = Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_SHORT);
				}
				snackbar.show();
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("GUID", userSession.getGuid());
				params.put("Req_ID", "1");
				return params;
			}
		};
		// The tag names this request in the app-wide Volley queue.
		AppController.getInstance().addToRequestQueue(request,"absence");
	}

	/**
	 * Needed because cacheAbsences, loadCachedAbsences and the response path close the shared
	 * handle after each use.
	 */
	private void openDatabase(){
		if (!database.isOpen())
			database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
	}

	private void closeDatabase(){
		if (database.isOpen())
			database.close();
	}

	/**
	 * A new adapter is built on every load rather than updating the old one; the background image
	 * shows only when the list is empty, for example when the cache returns zero rows.
	 */
	private void showAbsences(List<FeedItem> result) {
		absenceAdapter = new FeedAdapter(getActivity(), result);
		recyclerAdapter = new WrapperAdapter<>(absenceAdapter,recyclerView);
		recyclerView.setAdapter(recyclerAdapter);
		if(absenceAdapter.getItemCount() != 0)
		backgroundImage.setVisibility(View.INVISIBLE);
		else
		backgroundImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Inserts run on AsyncTask's background thread, and each row has its own try, so a row that
	 * lacks MSG or Date is skipped while the rest are still inserted.
	 */
	private void cacheAbsences(final JSONArray arry)
	{
		try {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					openDatabase();
					for (int index = 0; index < arry.length(); index++) {
						try {
							JSONObject singleAbsence = arry.getJSONObject(index);
							insertQuery = AbsenceQueries.insertAbsence(
									singleAbsence.getString("MSG"),
									singleAbsence.getString("Date"));
							database.execSQL(insertQuery);
						} catch (Exception e) {
						}
					}
					closeDatabase();
					return null;
				}}.execute();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Column 1 becomes the title and column 2 the date, so this depends on the column order of the
	 * table AbsenceQueries selects from; any exception is swallowed and leaves the shown list
	 * unchanged.
	 */
	private void loadCachedAbsences()
	{
		try {
			selectQuery = AbsenceQueries.selectAllAbsence();
			openDatabase();
			dbCursor = database.rawQuery(selectQuery,null);
			absenceList = new ArrayList<FeedItem>();
			// moveToFirst returns false for an empty table, giving an empty list and a visible
			// background image.
			if (dbCursor.moveToFirst()) {
				do {
					absenceItem = new FeedItem();
					absenceItem.setTitle(dbCursor.getString(1));
					absenceItem.setDate(dbCursor.getString(2));
					absenceList.add(absenceItem);
				} while (dbCursor.moveToNext());
			}
			dbCursor.close();
			// Stops the spinner of a swipe that ended up on the offline or fallback path.
			swipeRefresh.setRefreshing(false);
			closeDatabase();
			showAbsences(absenceList);
		}
		catch (Exception e)
		{
		}
	}

	private void showProgress()
	{
		if(!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgress()
	{
		if(progressDialog.isShowing())
			progressDialog.dismiss();
	}

	// Reports the received record id to the server in the background
	private void sendRecordId(final String recordId)
	{
		// The new thread only enqueues the request; Volley makes the network call itself, and both
		// callbacks ignore the result.
		new Thread(){
			@Override
			public void run() {
				super.run();
				StringRequest request = new StringRequest(Request.Method.POST, ServerUrls.seenUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("UID", userSession.getGuid());
						// IntentID is 1 here and 4 in ExamFragment.
						params.put("IntentID", "1");
						params.put("RID", recordId);
						return params;
					}
				};
				AppController.getInstance().addToRequestQueue(request);
			}
		}.start();
	}
}
