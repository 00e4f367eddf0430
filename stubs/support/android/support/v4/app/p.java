// Stands in for the support library's FragmentPagerAdapter (short name p): pages are fragments' views.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class p extends PagerAdapter {

    private final m manager;

    public p(m manager) {
        this.manager = manager;
    }

    /** The fragment of a page. */
    public abstract Fragment a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = a(position);
        View v = manager.add(f, container.getId(), container);
        if (v != null) {
            container.addView(v);
        }
        return f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).l() == view;
    }
}
