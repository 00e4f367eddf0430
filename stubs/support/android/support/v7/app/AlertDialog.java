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

        public Builder setView(View view) {
            b.setView(view);
            return this;
        }

        public android.app.AlertDialog create() {
            return b.create();
        }
    }
}
