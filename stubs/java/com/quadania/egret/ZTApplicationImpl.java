/*
 * Stand-in for the game plugin's application class (com.quadania.egret.ZTApplicationImpl in the
 * Egret game plugin APK). The host creates it through the plugin class loader and hands it its
 * base context, the host application and onCreate; it keeps the application and logs each step.
 */
package com.quadania.egret;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quadania.wzstandard.IApplicationInterface;

public class ZTApplicationImpl implements IApplicationInterface {
    private static final String TAG = "egret_app";
    private Application mApplication;

    @Override
    public void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext " + base.getPackageName());
    }

    @Override
    public void insertAppContext(Application application) {
        mApplication = application;
        Log.d(TAG, "insertAppContext " + application.getClass().getName());
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate " + mApplication.getPackageName());
    }
}
