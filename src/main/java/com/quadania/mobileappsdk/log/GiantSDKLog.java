/*
 * Sends SDK log lines to android.util.Log at five levels through one eagerly built instance that
 * holds no state. The one-argument i and d use the tag GiantSDK. Every message passes through
 * String.valueOf, so a null message is written as the text "null" and is not passed to Log as
 * null.
 */
package com.quadania.mobileappsdk.log;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log; calls without a tag use the SDK tag.
 */
public class GiantSDKLog {
    private static final String DEFAULT_TAG = "GiantSDK";
    private static final GiantSDKLog instance = new GiantSDKLog();

    private GiantSDKLog() {
    }

    public static GiantSDKLog getInstance() {
        return instance;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public void d(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
