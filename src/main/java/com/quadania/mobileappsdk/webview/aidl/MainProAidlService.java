package com.quadania.mobileappsdk.webview.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * Bound service in the main process: web pages in another process send their actions through
 * the ForumAidlInterface it hands out.
 */
public class MainProAidlService extends Service {
    private static final String TAG = "MainProAidlService";

    private ForumAidlInterface binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ForumAidlInterface(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        GiantSDKLog.getInstance().i(TAG, "onBind");
        return binder;
    }
}
