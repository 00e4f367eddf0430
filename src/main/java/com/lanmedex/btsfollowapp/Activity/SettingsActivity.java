/*
 * Lets the user pick Arabic or English from two radio buttons. A tap passes that button's language
 * code, the application context and a UserPrefs instance to LocaleHelper.setLocale. When the
 * screen opens, the button matching the stored language is checked.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.lanmedex.btsfollowapp.Adapter.LocaleHelper;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;

public class SettingsActivity extends AppCompatActivity {
    RadioButton arRadio, enRadio;
    Toolbar toolbar;
    UserPrefs preferences;
    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // UserPrefs and both radio listeners use the application context rather than this
        // activity.
        appContext = getApplicationContext();
        preferences = new UserPrefs(appContext);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setSupportActionBar(toolbar);

        getSupportActionBar().setElevation(10.0F);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitle(R.string.action_settings);

        arRadio = (RadioButton) findViewById(R.id.ar);
        arRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocaleHelper.setLocale(appContext, "ar", preferences);
            }
        });
        enRadio = (RadioButton) findViewById(R.id.en);
        enRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocaleHelper.setLocale(appContext, "en", preferences);
            }
        });

        // Only the codes ar and en check a button; any other stored value leaves both unchecked.
        // setChecked does not fire an OnClickListener, so opening the screen never calls
        // setLocale.
        if (preferences.getLang().equals("ar")) {
            arRadio.setChecked(true);
        }
        if (preferences.getLang().equals("en")) {
            enRadio.setChecked(true);
        }

    }
}
