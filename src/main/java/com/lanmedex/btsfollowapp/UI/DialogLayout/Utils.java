/*
 * Converts density-independent pixels to whole pixels; for example, 16 dp on a density 2.0 screen
 * gives 32 px.
 */
package com.lanmedex.btsfollowapp.UI.DialogLayout;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {
    public static int dpToPx(int dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
