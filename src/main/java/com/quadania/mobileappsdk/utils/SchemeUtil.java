/*
 * Checks whether some installed app can open a URL: the URL is turned into an intent and the
 * package manager is asked for matching activities. Any failure, such as a malformed URI, is
 * logged and counts as not openable.
 */
package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.util.List;

public class SchemeUtil {
    private static final String TAG = "SchemeUtil";

    /**
     * True when an installed activity handles the URI (an intent: URI or any other scheme).
     */
    public static boolean isValidForScheme(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Flags 0 leaves out MATCH_DEFAULT_ONLY, so activities without the default category
            // also count.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            return list != null && !list.isEmpty();
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, "isValidForScheme " + url + " " + e.getMessage());
            return false;
        }
    }
}
