// Stand-in for the Tencent push SDK (outside code, not served): see the class comment.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent push SDK's XGPushConfig (com.tencent.android.tpush, not served by any
 * registry): keeps the switches the app sets. No vendor push channel exists here, so there is
 * never a vendor token.
 */
public class XGPushConfig {
    private static final String TAG = "XGPushStub";

    static boolean autoInit = true;
    static boolean autoStart = false;
    static boolean debug = false;
    static boolean otherPush = false;

    public static void setAutoInit(boolean enable) {
        autoInit = enable;
    }

    public static void enableAutoStart(Context context, boolean enable) {
        autoStart = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    /**
     * The token of the vendor channel (Xiaomi, Meizu, ...): null, none is registered here.
     */
    public static String getOtherPushToken(Context context) {
        if (debug) {
            Log.d(TAG, "getOtherPushToken: no vendor channel, otherPush=" + otherPush);
        }
        return null;
    }
}
