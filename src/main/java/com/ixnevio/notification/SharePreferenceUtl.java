package com.ixnevio.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the app's SharedPreferences, a file named after its package.
 */
public class SharePreferenceUtl {

    // An absent flag reads false.
    public static boolean showFirstDialog(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putValue(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
