// Stands in for the support library's TabLayout: a row of tab texts, the selected one underlined.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tabs share the width equally and never scroll, unlike the library's TabLayout, which is a
 * horizontal scroll view.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {

        final TabLayout parent;
        final TextView view;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
            view.setOnClickListener(v -> parent.select(this));
        }

        public Tab setText(int resId) {
            view.setText(resId);
            return this;
        }

        public int getPosition() {
            return parent.tabs.indexOf(this);
        }
    }

    /** TabLayoutOnPageChangeListener: selects the shown page's tab. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout tabs;

        public TabLayoutOnPageChangeListener(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Empty here, so the underline jumps to the new tab instead of following a swipe as the
         * library's indicator does.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabs.tabs.size() && tabs.selected != tabs.tabs.get(position)) {
                tabs.select(tabs.tabs.get(position));
            }
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final Paint paint = new Paint();
    private Tab selected;
    private OnTabSelectedListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** addTab at a position; the first tab is selected. */
    public void addTab(Tab tab, int position) {
        tabs.add(position, tab);
        addView(tab.view, position, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        listener = l;
    }

    /** Tells the old tab's unselection before the new tab becomes the selected one, as TabLayout does. */
    void select(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        if (old != null && listener != null) {
            listener.onTabUnselected(old);
        }
        selected = tab;
        refresh();
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void refresh() {
        for (Tab t : tabs) {
            t.view.setSelected(t == selected);
            t.view.setAlpha(t == selected ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            // The underline takes the selected tab's text colour, where the library uses the
            // tabIndicatorColor attribute.
            paint.setColor(selected.view.getCurrentTextColor());
            int h = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(selected.view.getLeft(), getHeight() - h, selected.view.getRight(), getHeight(), paint);
        }
    }
}
