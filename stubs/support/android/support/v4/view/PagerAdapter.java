// Stands in for the support library's PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** Makes the page (adding its view to the container) and returns its key object. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException();
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Destroys a page; the stand-in ViewPager keeps its pages. */
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
