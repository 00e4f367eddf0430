// Stands in for the support library's DrawerLayout: drawer children (horizontal layout_gravity) show only while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawers appear and vanish without sliding, scrim or edge swipe, only the first drawer child is
 * handled, and openDrawer ignores its gravity, unlike the library.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDrawer(View child) {
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        return g != LayoutParams.UNSPECIFIED_GRAVITY && (g & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != 0;
    }

    private View drawer() {
        for (int k = 0; k < getChildCount(); k++) {
            if (isDrawer(getChildAt(k))) {
                return getChildAt(k);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    public void openDrawer(int gravity) {
        View d = drawer();
        if (d != null) {
            d.setVisibility(VISIBLE);
            d.bringToFront();
        }
    }

    public void closeDrawers() {
        View d = drawer();
        if (d != null) {
            d.setVisibility(GONE);
        }
    }

    /** A touch outside the open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View d = drawer();
        if (d != null && d.getVisibility() == VISIBLE && e.getActionMasked() == MotionEvent.ACTION_DOWN
                && (e.getX() < d.getLeft() || e.getX() > d.getRight())) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
