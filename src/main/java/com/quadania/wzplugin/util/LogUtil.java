/*
 * Writes plugin host messages to android.util.Log at debug and error level, turning a null message
 * into the text "null".
 */
package com.quadania.wzplugin.util;

import android.util.Log;

/**
 * The plugin host's log over android.util.Log.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
