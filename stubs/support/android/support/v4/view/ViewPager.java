// Stands in for the support library's ViewPager: shows the current page, a horizontal swipe turns it.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Pages switch without sliding and are built only when first shown, never destroyed, and listeners
 * get only onPageSelected; the library also builds neighbouring pages and reports scrolling.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final int slop;
    private PagerAdapter adapter;
    private Object[] pages;
    private int current;
    private float downX, downY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        pages = new Object[adapter.getCount()];
        current = 0;
        if (pages.length > 0) {
            show();
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= pages.length) {
            return;
        }
        boolean changed = item != current;
        current = item;
        show();
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void show() {
        if (pages[current] == null) {
            pages[current] = adapter.instantiateItem(this, current);
        }
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            child.setVisibility(adapter.isViewFromObject(child, pages[current]) ? VISIBLE : GONE);
        }
    }

    private boolean horizontal(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        return dx > slop && dx > Math.abs(e.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && horizontal(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && horizontal(e)) {
            // Any horizontal release past the slop turns one page, where the library also weighs
            // fling speed and drag distance.
            setCurrentItem(current + (e.getX() < downX ? 1 : -1));
        }
        return true;
    }
}
