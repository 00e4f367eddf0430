/*
 * Shows a full-screen splash with an animated logo, then after a fixed delay opens the main
 * screen, applies the saved language and asks for permissions before closing itself. The timer
 * fires on its own background thread, so that work is posted back to the UI thread, and onDestroy
 * cancels the timer.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanmedex.btsfollowapp.Adapter.LocaleHelper;
import com.lanmedex.btsfollowapp.Adapter.PermissionManager;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds, as Timer.schedule expects, so the splash lasts 2.5 seconds.
     */
    static final Integer splashDelay = 2500;
    Timer timer;
    UserPrefs store;
    Context context;
    PermissionManager permissionManager;
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        this.store = new UserPrefs(getApplicationContext());
        this.context = getApplicationContext();
        this.permissionManager = new PermissionManager(this.context);
        logoView = (ImageView) findViewById(R.id.img_logo);
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            public void run() {
                // The TimerTask runs off the main thread, and starting activities and requesting
                // permissions belong on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(i);
                        // setLocale also starts MainActivity in a new task and saves the language
                        // back into store.
                        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(store), store);
                        // The permission dialog is tied to this activity even though finish
                        // follows right after.
                        permissionManager.requestPermissions(WelcomeActivity.this);
                        finish();
                    }
                });
            }
        }, splashDelay);
        // The logo animates while the timer counts down.
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_root_show_amin);
        logoView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens nothing.
        timer.cancel();
        super.onDestroy();
    }
}
