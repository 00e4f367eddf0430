// Stands in for the support library's ActionBar (short name a): forwards to the activity's framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class a {

    private final Activity activity;

    a(Activity activity) {
        this.activity = activity;
    }

    /** Elevation. */
    public void a(float elevation) {
        ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setElevation(elevation);
        }
    }

    /** Title. */
    public void a(CharSequence title) {
        ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setTitle(title);
        }
    }

    /** Home button enabled. */
    public void a(boolean on) {
        ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setHomeButtonEnabled(on);
        }
    }

    /** Home as up. */
    public void b(boolean on) {
        ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setDisplayHomeAsUpEnabled(on);
        }
    }

    /** Show home. */
    public void c(boolean on) {
        ActionBar b = activity.getActionBar();
        if (b != null) {
            b.setDisplayShowHomeEnabled(on);
        }
    }
}
