/*
 * Shows the user's exams in a pull-to-refresh list that opens ExamActivity on a tap, and caches
 * both the exams and the user's marks in the same std_mng.db file the absence screen uses. When
 * online, each load sends two independent POSTs to the shared requestUrl. Req_ID 2 refreshes the
 * list and the test table, and Req_ID 11 only refreshes the mark table in the background. Offline,
 * or when the exam request errors or returns bad JSON, the list is rebuilt from the cached test
 * rows. Both requests and their background tasks use one database field that openDatabase reopens
 * on demand.
 */
package com.lanmedex.btsfollowapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.lanmedex.btsfollowapp.Activity.ExamActivity;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.FeedAdapter;
import com.lanmedex.btsfollowapp.Adapter.recycler.ItemClickListener;
import com.lanmedex.btsfollowapp.Adapter.recycler.RecyclerTouchListener;
import com.lanmedex.btsfollowapp.Adapter.sql.MarkQueries;
import com.lanmedex.btsfollowapp.Adapter.sql.TestQueries;
import com.lanmedex.btsfollowapp.UI.adapter.WrapperAdapter;
import com.lanmedex.btsfollowapp.model.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends Fragment
{
	View fragmentView;
	ImageView backgroundImage;
	Activity activity;
	UserPrefs userSession;
	NetworkChecker networkChecker;
	FeedAdapter examAdapter;
	ArrayList<FeedItem> examList;
	FeedItem examItem;
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Shared handle reused by the exam and marks paths; each path calls openDatabase before use
	 * because other steps close it.
	 */
	SQLiteDatabase database;
	Cursor dbCursor;
	Context appContext;
	String selectQuery,clearQuery,insertQuery;
	String marksQuery,subjectQuery;
	WrapperAdapter recyclerAdapter;
	Snackbar snackbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_exam, container, false);
		activity = getActivity();
		backgroundImage = (ImageView) rootView.findViewById(R.id.imgBG);
		fragmentView = rootView.findViewById(R.id.ExamFragment);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		recyclerView.setHasFixedSize(true);
		// appContext comes from onCreate, which the lifecycle runs before this method.
		layoutManager = new LinearLayoutManager(appContext);
		recyclerView.setLayoutManager(layoutManager);
		// Default animations for items that are added, removed or moved.
		recyclerView.setItemAnimator(new DefaultItemAnimator());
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
					// Exams and marks are requested together but answered independently; only the
					// exam reply changes what is shown.
					if (networkChecker.isConnected()){
						fetchExams();
						fetchMarks();
					}
					else
					{
						// Offline: the cached exams are shown and the toast explains why.
						loadCachedExams();
						Toast.makeText(getActivity().getApplicationContext(),getString(R.string.no_net),Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception exception) { }

		// First load when the view is created, using the same online or offline split as a swipe.
		if (networkChecker.isConnected())
		{
			fetchExams();
			fetchMarks();
		}
		else
		{
			Toast.makeText(getActivity().getApplicationContext(),getString(R.string.no_net),Toast.LENGTH_SHORT).show();
			loadCachedExams();
		}
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		appContext = activity.getApplicationContext();
		networkChecker = new NetworkChecker(appContext);
		userSession = new UserPrefs(appContext);
		// Same database file the absence screen opens.
		database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
	}
	
	private void fetchExams()
	{
		StringRequest request = new StringRequest(Request.Method.POST,ServerUrls.requestUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try
				{
					// The swipe spinner is stopped before parsing, so it also clears when the
					// reply is malformed.
					swipeRefresh.setRefreshing(false);
					JSONObject allData = new JSONObject(response);
					boolean status = allData.getBoolean("status");
					// With a false status nothing is loaded or shown, and only closeDatabase below
					// runs.
					if(status){
						clearQuery = TestQueries.deleteAllTest();
						openDatabase();
						database.execSQL(clearQuery);
						String allInfo = allData.getString("data");
						JSONArray arry = new JSONArray(allInfo);
						examList = new ArrayList<FeedItem>();
						for(int index = 0; index < arry.length(); index++)
						{
							JSONObject examForSingleDate = arry.getJSONObject(index);
							examItem = new FeedItem();
							// The ID is kept on the item so the tap handler in showExams can pass
							// it to ExamActivity.
							examItem.setId(examForSingleDate.getString("ID"));
							// Each exam id is reported on its own thread as it is read.
							sendRecordId(examForSingleDate.getString("ID"));
							examItem.setTitle(examForSingleDate.getString("Name"));
							examList.add(examItem);
						}
						showExams(examList);
						// The list is shown first and the test table is refilled afterwards on a
						// background task.
						cacheExams(arry);
						return; // the insert task closes the database itself
					}
				} catch (JSONException e) {
					loadCachedExams();
				}
				// closeDatabase checks isOpen, so calling it after loadCachedExams closed the
				// handle does nothing.
				closeDatabase();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Cached exams are shown for any error; timeout and connection errors get the
				// no-network message, and every other error gets the generic one.
				loadCachedExams();
				if(error instanceof TimeoutError
						|| error instanceof NoConnectionError
						|| error instanceof NetworkError)
				{
					snackbar = Snackbar.make(fragmentView,R.string.no_net, Snackbar.LENGTH_SHORT);
				}
				else if(error instanceof ParseError
						|| error instanceof ServerError
						|| error instanceof AuthFailureError)
				{
					snackbar = Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_SHORT);
				}
				else
				{
					snackbar = Snackbar.make(fragmentView,R.string.error, Snackbar.LENGTH_SHORT);
				}
				snackbar.show();
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("GUID", userSession.getGuid());
				// Req_ID 2 selects exams at the shared requestUrl.
				params.put("Req_ID", "2");
				return params;
			}};
		AppController.getInstance().addToRequestQueue(request,"exam");
	}

	/**
	 * Marks are only cached here and never shown; errors and bad JSON are ignored, and the handle
	 * opened in onResponse is closed by the cacheMarks task.
	 */
	private void fetchMarks()
	{
		StringRequest request = new StringRequest(Request.Method.POST,ServerUrls.requestUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try
				{
					JSONObject allData = new JSONObject(response);
					boolean status = allData.getBoolean("status");
					if(status){
						marksQuery = MarkQueries.deleteAllMark();
						openDatabase();
						database.execSQL(marksQuery);
						String allInfo = allData.getString("data");
						JSONArray arry = new JSONArray(allInfo);
						cacheMarks(arry);
					}
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("GUID", userSession.getGuid());
				// Req_ID 11 selects marks at the same URL.
				params.put("Req_ID", "11");
				return params;
			}};
		AppController.getInstance().addToRequestQueue(request, "marks");
	}

	private void openDatabase()
	{
		if (!database.isOpen())
			database = getActivity().openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
	}

	private void closeDatabase()
    {
		if (database.isOpen())
			database.close();
	}

	/**
	 * The tap handler reads examList by position, so a tap on row 0 opens ExamActivity with the
	 * title and ID of examList.get(0) from the latest load.
	 */
	private void showExams(List<FeedItem> result)
	{
		examAdapter = new FeedAdapter(getActivity(), result);
		recyclerAdapter = new WrapperAdapter<>(examAdapter,recyclerView);
		recyclerView.setAdapter(recyclerAdapter);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(appContext, recyclerView, new ItemClickListener() {
			@Override
			public void onClick(View view, final int position)
			{
				FeedItem item = examList.get(position);
				Intent intent = new Intent(getContext(), ExamActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("ID", item.getId());
				startActivity(intent);
				// Slide animation for the new screen, applied right after startActivity.
				getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		recyclerView.setAdapter(examAdapter);
		// The background image is visible only when no exams were loaded.
		if(examAdapter.getItemCount() != 0)
		backgroundImage.setVisibility(View.INVISIBLE);
		else
		backgroundImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the inserts on AsyncTask's background thread, with a separate try for each row so a row
	 * that lacks ID or Name is skipped.
	 */
	private void cacheExams(final JSONArray arry)
	{
		try {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					openDatabase();
					for (int index = 0; index < arry.length(); index++) {
						try {
							JSONObject singleExam = arry.getJSONObject(index);
							// Stores ID and Name, with an empty string as the third value.
							insertQuery = TestQueries.insertTest(
									singleExam.getString("ID"),
									singleExam.getString("Name"), "");
							database.execSQL(insertQuery);
						} catch (Exception e) {
						}
					}
					closeDatabase();
					return null;
				}
			}.execute();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Column 1 becomes the ID and column 2 the title, matching the order the test table is read
	 * in; any exception is swallowed and leaves the shown list unchanged.
	 */
	private void loadCachedExams()
	{
		try {
			selectQuery = TestQueries.selectAllTest();
			openDatabase();
			dbCursor = database.rawQuery(selectQuery,null);
			examList = new ArrayList<FeedItem>();
			// An empty table gives an empty list and a visible background image.
			if (dbCursor.moveToFirst()) {
				do {
					examItem = new FeedItem();
					examItem.setId(dbCursor.getString(1));
					examItem.setTitle(dbCursor.getString(2));
					examList.add(examItem);
				}while (dbCursor.moveToNext());
			}
			dbCursor.close();
			swipeRefresh.setRefreshing(false);
			closeDatabase();
			showExams(examList);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Unlike cacheExams, one try wraps the whole loop, so the first row that lacks a field stops
	 * the inserts and only earlier rows stay cached.
	 */
	private void cacheMarks(final JSONArray arry)
	{
		try {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					openDatabase();
					try {
						for (int index = 0; index < arry.length(); index++) {
							JSONObject mark = arry.getJSONObject(index);
							// Type is passed as both the first and the last argument to
							// insertMark.
							subjectQuery = MarkQueries.insertMark(mark.getString("Type"),
							mark.getString("subject_Name"),mark.getString("max_rate"),
							mark.getString("rate"),mark.getString("Type"));
						database.execSQL(subjectQuery);
						}
					} catch (Exception e) {}
					closeDatabase();
					return null;
				}
			}.execute();
		}
		catch (Exception e)
		{
		}
	}

	// Reports the received record id to the server in the background
	private void sendRecordId(final String recordId)
	{
		// The new thread only enqueues the request; Volley performs the call, and both callbacks
		// ignore the result.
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
						// IntentID 4 marks these as exam records, where AbsenceFragment sends 1.
						params.put("IntentID", "4");
						params.put("RID", recordId);
						return params;
					}
				};
				AppController.getInstance().addToRequestQueue(request);
			}
		}.start();
	}
}
