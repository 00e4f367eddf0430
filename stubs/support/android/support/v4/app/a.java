// Stands in for the support library's ActivityCompat under its short name a.
package android.support.v4.app;

import android.content.Context;

public class a extends ActivityCompat {

    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
