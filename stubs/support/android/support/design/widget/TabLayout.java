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

public class TabLayout extends LinearLayout {

    /** OnTabSelectedListener: a selected, b unselected, c reselected. */
    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    /** A tab. */
    public static class e {

        final TabLayout parent;
        final TextView view;

        e(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
            view.setOnClickListener(v -> parent.select(this));
        }

        /** setText. */
        public e c(int resId) {
            view.setText(resId);
            return this;
        }

        /** getPosition. */
        public int c() {
            return parent.tabs.indexOf(this);
        }
    }

    /** TabLayoutOnPageChangeListener: selects the shown page's tab. */
    public static class f implements ViewPager.OnPageChangeListener {

        private final TabLayout tabs;

        public f(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void a(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int position) {
            if (position < tabs.tabs.size() && tabs.selected != tabs.tabs.get(position)) {
                tabs.select(tabs.tabs.get(position));
            }
        }
    }

    private final ArrayList<e> tabs = new ArrayList<>();
    private final Paint paint = new Paint();
    private e selected;
    private b listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** newTab. */
    public e a() {
        return new e(this);
    }

    /** addTab at a position; the first tab is selected. */
    public void a(e tab, int position) {
        tabs.add(position, tab);
        addView(tab.view, position, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
        refresh();
    }

    public void setOnTabSelectedListener(b l) {
        listener = l;
    }

    /** Tells the old tab's unselection before the new tab becomes the selected one, as TabLayout does. */
    void select(e tab) {
        e old = selected;
        if (old == tab) {
            if (listener != null) {
                listener.c(tab);
            }
            return;
        }
        if (old != null && listener != null) {
            listener.b(old);
        }
        selected = tab;
        refresh();
        if (listener != null) {
            listener.a(tab);
        }
    }

    private void refresh() {
        for (e t : tabs) {
            t.view.setSelected(t == selected);
            t.view.setAlpha(t == selected ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            paint.setColor(selected.view.getCurrentTextColor());
            int h = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(selected.view.getLeft(), getHeight() - h, selected.view.getRight(), getHeight(), paint);
        }
    }
}
