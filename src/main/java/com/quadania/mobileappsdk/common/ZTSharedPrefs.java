/*
 * Reads and writes strings in a private preferences file; for example, initQuadaNia saves the game
 * id under "game_id".
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * The SDK's saved string values.
 */
public class ZTSharedPrefs {
    private static final String PREFS_NAME = "zt_sdk_prefs";

    public static void putPair(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
