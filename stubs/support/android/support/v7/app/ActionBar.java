// Stands in for the support library's ActionBar: forwards to the activity's framework action bar.
package android.support.v7.app;

import android.app.Activity;

/**
 * Drops each setter when the activity has no framework action bar; the support library then gives
 * a null ActionBar instead.
 */
public class ActionBar {

    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setElevation(float elevation) {
        android.app.ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setElevation(elevation);
        }
    }

    public void setTitle(CharSequence title) {
        android.app.ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setTitle(title);
        }
    }

    public void setHomeButtonEnabled(boolean on) {
        android.app.ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setHomeButtonEnabled(on);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean on) {
        android.app.ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setDisplayHomeAsUpEnabled(on);
        }
    }

    public void setDisplayShowHomeEnabled(boolean on) {
        android.app.ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setDisplayShowHomeEnabled(on);
        }
    }
}
