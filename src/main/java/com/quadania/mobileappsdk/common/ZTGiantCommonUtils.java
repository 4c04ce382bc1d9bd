/*
 * Static logging helpers over android.util.Log.
 */
package com.quadania.mobileappsdk.common;

import android.util.Log;

public class ZTGiantCommonUtils {

    /**
     * Channel log over android.util.Log; calls without a tag use IZTLibBase.TAG.
     */
    public static class ZTLog {
        public static void d(String msg) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(IZTLibBase.TAG, String.valueOf(msg));
        }

        public static void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public static void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
