/*
 * Publishes itself as a static instance in attachBaseContext, the earliest point where the
 * settings store, the channel lib and ZTDeviceInfo can use it. It then tries to start the optional
 * push module by reflection. From onCreate it keeps the channel lib's mActivity on the activity
 * most recently created or resumed.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ReflectUtils;

/**
 * The SDK's application: starts the optional push module at attach and records the activity in
 * front for the channel lib.
 */
public class ZTBaseApplication extends Application {
    private static ZTBaseApplication instance;

    public static ZTBaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the push module starts, so that code, and anything it calls, can already see
        // the application.
        instance = this;
        try {
            // When the push module is absent, the failure is caught and only logged at info level.
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.XGPush").method("getInstance").method("attachBaseContext", base);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(IZTLibBase.TAG, "no push module " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the created and resumed events change the front activity; the other callbacks do
        // nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setFront(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setFront(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setFront(Activity activity) {
        // On the first activity this call may be what creates the channel lib.
        IZTLibBase lib = IZTLibBase.getInstance();
        if (lib != null) {
            lib.mActivity = activity;
        }
    }
}
