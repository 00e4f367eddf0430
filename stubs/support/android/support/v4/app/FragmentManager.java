// Stands in for the support library's FragmentManager; runs fragments synchronously.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    private final FragmentActivity host;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment last added under this id (container or layout tag id), or null. */
    public Fragment findFragmentById(int id) {
        for (int k = added.size() - 1; k >= 0; k--) {
            if (added.get(k).id == id) {
                return added.get(k);
            }
        }
        return null;
    }

    /** Runs a fragment up to its view (resumed too when the host is) and returns that view. */
    View add(Fragment f, int id, ViewGroup container) {
        f.host = host;
        f.id = id;
        added.add(f);
        f.onCreate(null);
        f.view = f.onCreateView(host.getLayoutInflater(), container, null);
        if (resumed) {
            f.onResume();
        }
        return f.view;
    }

    void replace(int containerId, Fragment f) {
        ViewGroup box = host.findViewById(containerId);
        for (Fragment old : new ArrayList<>(added)) {
            if (old.id == containerId) {
                if (resumed) {
                    old.onPause();
                }
                box.removeView(old.view);
                added.remove(old);
            }
        }
        View v = add(f, containerId, box);
        if (v != null) {
            box.addView(v);
        }
    }

    void resume(boolean on) {
        resumed = on;
        for (Fragment f : new ArrayList<>(added)) {
            if (on) {
                f.onResume();
            } else {
                f.onPause();
            }
        }
    }
}
