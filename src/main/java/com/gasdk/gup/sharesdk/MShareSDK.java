package com.gasdk.gup.sharesdk;

import android.content.Context;

import com.quadania.mobileappsdk.common.ZTBaseApplication;

/**
 * Entry of the share SDK: the context its platforms (e.g. the WeChat API) are bound to.
 */
public class MShareSDK {
    private static final MShareSDK instance = new MShareSDK();

    private MShareSDK() {
    }

    public static MShareSDK getInstance() {
        return instance;
    }

    /**
     * The application context; null before the application is attached.
     */
    public Context getContext() {
        return ZTBaseApplication.getInstance() == null ? null : ZTBaseApplication.getInstance().getApplicationContext();
    }
}
