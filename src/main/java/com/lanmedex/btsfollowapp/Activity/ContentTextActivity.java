/*
 * Shows a text-only item handed over by the launching intent: the date, title and body extras go
 * straight into three text views, with the title and body in the bundled font, and the toolbar
 * title repeats the title extra. The toolbar's up arrow and the back key both lead to
 * onBackPressed, which closes this screen and then starts StartActivity.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;

/**
 * The type Content.
 */
public class ContentTextActivity extends AppCompatActivity {
    /**
     * View tools
     */
    TextView titleView, dateView, contentView;
    Toolbar toolbar;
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
     * The Typeface.
     */
    Typeface typeface;

    @Override
    public void onBackPressed() {
        // The default back handling runs before StartActivity is started, so this screen closes
        // whichever way the user leaves.
        super.onBackPressed();

        Intent intent;
        intent = new Intent(this, StartActivity.class);
        /*
        This flag indicate that if the activity we is opening is already at the top of the stack
        it will be reused instead of creating a new instance
        */
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_text);

        // The application context feeds the prefs, the network checker and the asset font, so none
        // of them keeps a reference to this activity.
        context = getApplicationContext();
        sessionStore = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/flat.ttf");

        /*
         ---------------------------------------------------------------------------
         EXTRACT DETAILS DATA
         ---------------------------------------------------------------------------
          */
        dateView = (TextView) findViewById(R.id.textViewDate);
        // Every getExtras() call here expects the launching intent to carry extras; with none it
        // returns null and onCreate throws, while a missing key only gives a null string.
        dateView.setText(getIntent().getExtras().getString("date"));

        titleView = (TextView) findViewById(R.id.textViewFeed);
        titleView.setText(getIntent().getExtras().getString("title"));
        titleView.setTypeface(typeface);

        contentView = (TextView) findViewById(R.id.textViewContent);
        contentView.setText(getIntent().getExtras().getString("news"));
        contentView.setTypeface(typeface);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(10.0F);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(10);
        }
        setTitle(getIntent().getExtras().getString("title"));
        setSupportActionBar(toolbar);
        // The up arrow reuses the back-key path, so both exits end up in StartActivity the same
        // way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Called after setup, this sets the transition used as this screen comes in, using the
        // pull_in_right and push_out_left animations.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }
}
