// Stands in for the support library's FragmentActivity: an Activity holding a fragment manager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {

    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Layout {@code <fragment>} tags: creates the named fragment and returns its view. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.name, android.R.attr.id});
        String cls = attrs.getAttributeValue(null, "class");
        if (cls == null) {
            cls = a.getString(0);
        }
        // A fragment tag without an id passes with NO_ID here, where the library throws unless an
        // id, a tag or a parent with an id is given.
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        try {
            Fragment f = (Fragment) Class.forName(cls).getDeclaredConstructor().newInstance();
            View v = fragments.add(f, id, (ViewGroup) parent);
            if (v.getId() == View.NO_ID) {
                v.setId(id);
            }
            return v;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.resume(true);
    }

    @Override
    protected void onPause() {
        fragments.resume(false);
        super.onPause();
    }
}
