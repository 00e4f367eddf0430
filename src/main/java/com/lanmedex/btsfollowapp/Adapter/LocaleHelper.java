/*
 * Reads and applies the saved language. setLocale points the resources' configuration at the new
 * locale, starts MainActivity so screens load with it, and then saves the language code.
 */
package com.lanmedex.btsfollowapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lanmedex.btsfollowapp.Activity.MainActivity;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;

import java.util.Locale;

public class LocaleHelper {

    static Locale currentLocale;

    public static String getLanguage(UserPrefs store) {
        return store.getLang();
    }

    public static void setLocale(Context context, String lang, UserPrefs store) {
        currentLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The configuration object is changed in place and then pushed back with
        // updateConfiguration, which makes resource lookups use the new locale.
        conf.locale = currentLocale;
        res.updateConfiguration(conf, dm);

        Intent refresh = new Intent(context, MainActivity.class);
        // NEW_TASK is required because callers such as the splash pass the application context,
        // which is not an activity.
        refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(refresh);
        store.setLang(lang);
    }
}
