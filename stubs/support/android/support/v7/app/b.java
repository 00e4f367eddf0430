// Stands in for the support library's AlertDialog under its short name b (b.a is its Builder).
package android.support.v7.app;

import android.content.Context;

public class b extends AlertDialog {

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }
    }
}
