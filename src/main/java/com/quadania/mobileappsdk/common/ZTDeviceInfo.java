/*
 * A single shared instance that reads the device's ANDROID_ID through the application's content
 * resolver.
 */
package com.quadania.mobileappsdk.common;

import android.provider.Settings;

public class ZTDeviceInfo {
    private static final ZTDeviceInfo instance = new ZTDeviceInfo();

    private ZTDeviceInfo() {
    }

    public static ZTDeviceInfo getInstance() {
        return instance;
    }

    /**
     * The device's ANDROID_ID; "" when no application is running yet.
     */
    public String getDeviceId() {
        // There is no content resolver before attach.
        if (ZTBaseApplication.getInstance() == null) {
            return "";
        }
        String id = Settings.Secure.getString(ZTBaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider is returned as "".
        return id == null ? "" : id;
    }
}
