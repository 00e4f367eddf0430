// Stands in for the support library's AppCompatActivity: the framework action bar set from a Toolbar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private final ActionBar bar = new ActionBar(this);

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Passes a title change on to the action bar, which shows it while no title was set on the toolbar itself. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (getActionBar() != null) {
            getActionBar().setWindowTitle(title);
        }
    }

    public ActionBar getSupportActionBar() {
        return bar;
    }
}
