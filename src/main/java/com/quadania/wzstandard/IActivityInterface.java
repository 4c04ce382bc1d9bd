/*
 * Lists the callbacks a plugin activity takes from its host container. Besides the lifecycle
 * steps, these cover the new intent, activity result, permission result, saved and restored state,
 * configuration change, window attach and key events, plus receiver removal. Each forwarded call
 * takes the same arguments as the framework's Activity method of that name.
 */
package com.quadania.wzstandard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A plugin activity run inside the host's container activity: insertAppContext gives it the
 * container, then the container forwards its callbacks.
 */
public interface IActivityInterface {
    /**
     * Receives the container activity that the plugin uses in place of an activity of its own.
     */
    void insertAppContext(Activity activity);

    void attachBaseContext(Context context);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration config);

    void onAttachedToWindow();

    /**
     * As with Activity.onKeyDown, the result tells the container whether the plugin consumed the
     * key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void unregisterReceiver(BroadcastReceiver receiver);
}
