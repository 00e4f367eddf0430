// Stands in for the support library's AlertDialog; its Builder makes a framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder b;

        public Builder(Context context) {
            b = new android.app.AlertDialog.Builder(context);
        }

        /** setView. */
        public Builder b(View view) {
            b.setView(view);
            return this;
        }

        /** create. */
        public android.app.AlertDialog b() {
            return b.create();
        }
    }
}
