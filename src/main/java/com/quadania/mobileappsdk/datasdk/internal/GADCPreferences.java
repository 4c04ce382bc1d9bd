package com.quadania.mobileappsdk.datasdk.internal;

import android.content.Context;

/**
 * The data SDK's saved app id, kept for the receivers that run before the game sets it again.
 */
public class GADCPreferences {
    private static final String PREFS_NAME = "gadc_prefs";
    private static final String KEY_APP_ID = "app_id";

    public static String getAppId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_APP_ID, "");
    }

    public static void saveAppId(Context context, String appId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_APP_ID, appId).apply();
    }
}
