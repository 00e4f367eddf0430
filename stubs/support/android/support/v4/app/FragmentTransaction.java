// Stands in for the support library's FragmentTransaction.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replaces what the container shows with the fragment. */
    public FragmentTransaction replace(final int containerId, final Fragment f) {
        ops.add(() -> manager.replace(containerId, f));
        return this;
    }

    /** Back stack entry; the app never pops it, so nothing is kept. */
    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    /** Commits at once: runs each fragment to its view and puts it in its container. */
    public int commit() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return 0;
    }
}
