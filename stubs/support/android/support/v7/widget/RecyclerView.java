// Stands in for the support library's RecyclerView: a vertical scrolling list with a row for every adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Builds a child view for every adapter item at once and never recycles them, and stacks the rows
 * vertically itself whatever layout manager is set, unlike the support library, which hands layout
 * to the manager and keeps only the visible rows.
 */
public class RecyclerView extends ViewGroup {

    public static abstract class Adapter<VH extends ViewHolder> {

        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver o) {
            observers.add(o);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver o) {
            observers.remove(o);
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class State {
    }

    public static abstract class ItemAnimator {
    }

    /** Rows are laid out by the RecyclerView; the manager only scrolls. */
    public static abstract class LayoutManager {
        public void smoothScrollToPosition(RecyclerView rv, State state, int position) {
            // Jumps to the row on the next layout pass, scrolling just far enough to show it, with
            // no animation, unlike the support library's animated smooth scroll.
            rv.pending = position;
            rv.requestLayout();
        }
    }

    public static class LayoutParams extends MarginLayoutParams {

        final Rect offsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final State state = new State();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private final int slop;
    private Adapter adapter;
    private LayoutManager layout;
    private OnItemTouchListener active;
    private int content;
    private int pending = -1;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHasFixedSize(boolean fixed) {
    }

    /**
     * The animator is ignored, so rows change without animation where the support library would
     * run it.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // Every data change throws all rows away and creates and binds a new holder for each item,
        // where the support library rebinds and reuses holders.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int k = 0; k < adapter.getItemCount(); k++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(k));
            adapter.onBindViewHolder(holder, k);
            addView(holder.itemView);
        }
    }

    public View findChildViewUnder(float x, float y) {
        // Rows keep their unscrolled positions while the whole view scrolls, so the touch point is
        // shifted by the scroll offset before the bounds test; the support library instead moves
        // the rows themselves.
        y += getScrollY();
        for (int k = getChildCount() - 1; k >= 0; k--) {
            View child = getChildAt(k);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        // Gives the row's child index, which matches the adapter position here only because every
        // item has a child.
        return indexOfChild(child);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int inner = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Rect r = new Rect();
        content = getPaddingTop() + getPaddingBottom();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect o = lp.offsets;
            o.setEmpty();
            for (ItemDecoration d : decorations) {
                r.setEmpty();
                d.getItemOffsets(r, child, this, state);
                o.set(o.left + r.left, o.top + r.top, o.right + r.right, o.bottom + r.bottom);
            }
            child.measure(getChildMeasureSpec(inner, lp.leftMargin + lp.rightMargin + o.left + o.right, lp.width),
                    getChildMeasureSpec(free, 0, lp.height));
            content += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + o.top + o.bottom;
        }
        setMeasuredDimension(width, resolveSize(content, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin + lp.offsets.left;
            y += lp.topMargin + lp.offsets.top;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin + lp.offsets.bottom;
        }
        content = y + getPaddingBottom();
        int to = getScrollY();
        if (pending >= 0 && pending < getChildCount()) {
            View row = getChildAt(pending);
            to = row.getTop() < to ? row.getTop() : Math.max(to, row.getBottom() - getHeight());
        }
        pending = -1;
        scrollTo(0, to);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, content - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return content;
    }

    @Override
    protected void onDraw(Canvas c) {
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Hands the event to the item touch listeners; true when one of them takes it. */
    private boolean itemTouch(MotionEvent e, boolean intercept) {
        int act = e.getActionMasked();
        if (active != null) {
            if (act == MotionEvent.ACTION_DOWN) {
                active = null;
            } else {
                active.onTouchEvent(this, e);
                if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                    active = null;
                }
                return true;
            }
        }
        if (intercept || act != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener l : new ArrayList<>(touchListeners)) {
                if (l.onInterceptTouchEvent(this, e)) {
                    active = l;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (itemTouch(e, true)) {
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - lastY) > slop) {
            dragging = true;
            lastY = e.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (itemTouch(e, false)) {
            return true;
        }
        int act = e.getActionMasked();
        if (act == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        } else if (act == MotionEvent.ACTION_MOVE) {
            if (dragging || Math.abs(e.getY() - lastY) > slop) {
                dragging = true;
                scrollBy(0, (int) (lastY - e.getY()));
                lastY = e.getY();
            }
        } else {
            dragging = false;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) {
            l.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
