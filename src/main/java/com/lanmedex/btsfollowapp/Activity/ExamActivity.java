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
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.Adapter.recycler.DividerItemDecoration;
import com.lanmedex.btsfollowapp.Adapter.recycler.MarkAdapter;
import com.lanmedex.btsfollowapp.Adapter.sql.MarkQueries;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.adapter.ChatWrapperAdapter;
import com.lanmedex.btsfollowapp.model.ExamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The type ExamActivity.
 */
public class ExamActivity extends AppCompatActivity {
    /**
     * The Examlist.
     */
    RecyclerView examList;
    /**
     * The Layout manager.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * The Examitem.
     */
    ExamItem examItem;
    /**
     * The Exam examitems.
     */
    ArrayList<ExamItem> examItems;
    /**
     * The Examadapter.
     */
    MarkAdapter examAdapter;
    /**
     * The RecyclerView is given this wrapper, not examAdapter directly.
     */
    ChatWrapperAdapter wrappedAdapter;
    /**
     * The Session store.
     */
    UserPrefs sessionStore;
    /**
     * The Network checker.
     */
    NetworkChecker networkChecker;
    /**
     * The Context.
     */
    Context context;
    /**
     * The cursor.
     */
    Cursor cursor;

    /**
     * The Database.
     */
    SQLiteDatabase database;
    /**
     * Toolbar
     */
    Toolbar toolbar;
    /**
     * The Title.
     */
    TextView titleView;
    /**
     * Subject Id
     */
    String examId;
    /**
     * SQL Query string
     */
    String query;
    /**
     * Typeface
     */
    Typeface typeface;

    /**
     Load exams.
     @param examAr the exam ar
     */
    private void loadExams(String examAr) {
        // Columns are read by position (2 = title, 4 = mark, 3 = highest mark in the date line), so
        // the query from MarkQueries must keep that column order. Any exception is swallowed, and then no adapter
        // is set.
        try {
//      Write the sql query
            query = MarkQueries.selectMarkByType(examAr);
//      Open the database
            openDatabase();
//      Run the query
            cursor = database.rawQuery(query, null);
//      Initialize exam array
            examItems = new ArrayList<>();
            // moveToFirst returns false for an empty result, which still shows an empty list.
            if (cursor.moveToFirst()) {
                do {
//            Initialize exam object
                    examItem = new ExamItem();
//            Extract the exam columns
                    examItem.setTitle(cursor.getString(2));
                    examItem.setMark(cursor.getString(4));
                    examItem.setDate(cursor.getString(3));
//      Add the exam to the exam list
                    examItems.add(examItem);
                    /*
                    Loop through all the results
                    */
                } while (cursor.moveToNext());
            }
            cursor.close();
//            Close database
            closeDatabase();
//      Display the fetched data
            showExams(examItems);
        } catch (Exception ignored) {
        }
    }

    /**
     Show exams.
     @param examList the exam list
     */
    private void showExams(List<ExamItem> examList) {
//        Initialize exam adapter
        examAdapter = new MarkAdapter(context, examList);
//        examTab Adapter
        wrappedAdapter = new ChatWrapperAdapter<>(examAdapter, this.examList);
//      Set the accepted data to recyclerView
        this.examList.setAdapter(wrappedAdapter);
    }

    /**
     * Open database.
     */
    private void openDatabase() {
        // Dereferences database, so onCreate must open it before loadExams runs. It reopens the
        // database only after an earlier close.
        if (!database.isOpen())
            database = openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Close database.
     */
    private void closeDatabase() {
        // Closes the database only if it is open, so calling this twice is harmless.
        if (database.isOpen())
            database.close();
    }

    /**
     * The extra key is "ID" in upper case here, unlike "id" in the content screens. getExtras()
     * must not be null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
//        Initialize the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
//        Set the toolbar as action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
//        Set toolbar shadow
        getSupportActionBar().setElevation(10.0F);
//        If the Android version is lollipop or more add shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(10);
        }
//        Set toolbar title
        setTitle(getIntent().getExtras().getString("title"));
//        Set subject Id
        examId = getIntent().getExtras().getString("ID");
//        Set the toolbar as action bar
        setSupportActionBar(toolbar);
//        Set the toolbar navigation listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
//        Initialize variables
        context = getApplicationContext();
        sessionStore = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);
        // Must come before loadExams, because openDatabase calls isOpen() on this field.
        database = openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/flat.ttf");

//        Initialize toolbar title
        titleView = (TextView) findViewById(R.id.txtTitle);
//        Set toolbar title
        titleView.setText(getIntent().getExtras().getString("title"));
//        Set typeface to title
        titleView.setTypeface(typeface);
//         Initialize content recyclerview
        examList = (RecyclerView) findViewById(R.id.rv);
//         Set its size to fixed
        examList.setHasFixedSize(true);
//         Specify layout manager
        layoutManager = new LinearLayoutManager(context);
//         Set the layout manager
        examList.setLayoutManager(layoutManager);
//        Set recyclerView divider
        examList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
//        Load exams data
        loadExams(examId);
    }
}
