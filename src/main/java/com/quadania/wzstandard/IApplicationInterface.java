package com.quadania.wzstandard;

import android.app.Application;
import android.content.Context;

/**
 * What the host's application hands to the plugin's application class: the base context at
 * attach, then the host application and its onCreate.
 */
public interface IApplicationInterface {
    void attachBaseContext(Context base);

    void insertAppContext(Application application);

    void onCreate();
}
