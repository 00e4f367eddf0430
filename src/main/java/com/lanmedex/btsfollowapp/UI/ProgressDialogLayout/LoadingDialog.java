/*
 * A dialog without a title whose content is dialog_loading, with the given message written into
 * its loading_message text view.
 */
package com.lanmedex.btsfollowapp.UI.ProgressDialogLayout;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanmedex.btsfollowapp.R;

/**
 * A dialog showing a spinner beside the given message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message)).setText(message);
    }
}
