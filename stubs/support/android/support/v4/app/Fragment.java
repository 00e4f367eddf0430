// Stands in for the support library's Fragment; its manager (m) runs the lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    i host;
    View view;
    int id;

    public void onCreate(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Shown and resumed. */
    public void m() {
    }

    /** Paused or replaced. */
    public void p() {
    }

    public final i getActivity() {
        return host;
    }

    public final i e() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public Context d() {
        return host;
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final Resources f() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final String a(int resId) {
        return host.getString(resId);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void a(Intent intent) {
        host.startActivity(intent);
    }

    /** Options menu flag; the fragments add no menu items. */
    public void b(boolean hasMenu) {
    }

    /** The fragment's view. */
    public View l() {
        return view;
    }
}
