// Stands in for the support library's FragmentTransaction (short name q).
package android.support.v4.app;

import java.util.ArrayList;

public class q {

    private final m manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    q(m manager) {
        this.manager = manager;
    }

    /** Replaces what the container shows with the fragment. */
    public q b(final int containerId, final Fragment f) {
        ops.add(() -> manager.replace(containerId, f));
        return this;
    }

    /** Back stack entry; the app never pops it, so nothing is kept. */
    public q a(String name) {
        return this;
    }

    /** Commits at once: runs each fragment to its view and puts it in its container. */
    public int c() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return 0;
    }
}
