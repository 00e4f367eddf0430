/*
 * Wraps the platform connectivity service for callers that must check the network before a
 * request, and builds the alert they show when it is down.
 */
package com.lanmedex.btsfollowapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.DialogLayout.ConfirmDialog;

/**
 * Tells whether a network is connected and offers the dialog that opens the wireless settings.
 */
public class NetworkChecker {
    /**
     * Only used to reach the connectivity service.
     */
    Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as not connected; a network that is present
        // but still connecting also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnected.
     */
    public boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * Does the same as showNetworkDialog.
     */
    public void showNetworkAlert(Activity activity, String message) {
        showNetworkDialog(activity, message);
    }

    /**
     * Accept opens the wireless settings; cancel only closes the dialog.
     */
    public void showNetworkDialog(final Activity activity, String message) {
        // The title comes from the no_net string; the message is the caller's text.
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.no_net), message);
        dialog.setAcceptListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        dialog.show();
    }
}
