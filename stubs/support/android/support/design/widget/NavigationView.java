// Stands in for the support library's NavigationView: headers above one tappable row per item of its app:menu.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Menu items added after construction get no row, and rows pick up changes to title, icon,
 * visibility or checked state only after getMenu() or when the view becomes visible, unlike the
 * library's NavigationView, which follows menu changes at once.
 */
public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout box;
    private final Menu menu;
    private final ArrayList<TextView> rows = new ArrayList<>();
    private final ArrayList<MenuItem> items = new ArrayList<>();
    private int headers;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        addView(box);
        menu = new PopupMenu(context, this).getMenu();
        int attr = getResources().getIdentifier("menu", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{attr});
            int res = t.getResourceId(0, 0);
            t.recycle();
            if (res != 0) {
                new MenuInflater(context).inflate(res, menu);
            }
        }
        addRows(menu);
        sync();
    }

    private void addRows(Menu m) {
        float dp = getResources().getDisplayMetrics().density;
        for (int k = 0; k < m.size(); k++) {
            final MenuItem item = m.getItem(k);
            TextView row = new TextView(getContext());
            row.setMinHeight((int) (48 * dp));
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            row.setCompoundDrawablePadding((int) (32 * dp));
            row.setTextColor(Color.BLACK);
            if (!item.hasSubMenu()) {
                // The listener's result is ignored and a tap checks nothing, unlike the library,
                // which marks a checkable item checked when the listener returns true.
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                });
            }
            rows.add(row);
            items.add(item);
            box.addView(row);
            if (item.hasSubMenu()) {
                addRows(item.getSubMenu());
            }
        }
    }

    /** Shows each item's current title, icon and visibility. */
    private void sync() {
        for (int k = 0; k < rows.size(); k++) {
            MenuItem item = items.get(k);
            TextView row = rows.get(k);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setVisibility(item.isVisible() ? VISIBLE : GONE);
            row.setBackgroundColor(item.isChecked() ? 0x1F000000 : 0);
        }
    }

    /** The menu; rows show titles changed on it once the caller is done (next frame) or when the drawer shows. */
    public Menu getMenu() {
        post(this::sync);
        return menu;
    }

    public void addHeaderView(View header) {
        box.addView(header, headers++);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener l) {
        listener = l;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && rows != null) {
            sync();
        }
    }
}
