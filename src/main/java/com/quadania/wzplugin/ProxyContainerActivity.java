/*
 * Acts as a host Activity that stands in for a plugin activity. onCreate reads the plugin's class
 * name from the "activity" intent extra and gets an IActivityInterface for it through
 * getClassLoader(). It then hands the plugin this activity and starts it. Each later callback
 * except onKeyDown first runs the normal Activity behaviour and then forwards to that interface.
 * While activityInterface is null, because the extra was missing or loading failed, the activity
 * behaves as a plain empty Activity.
 */
package com.quadania.wzplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quadania.wzplugin.util.LogUtil;
import com.quadania.wzstandard.IActivityInterface;

public class ProxyContainerActivity extends Activity {
    /**
     * Set only in onCreate and cleared there on failure; every forwarding call checks it for null.
     */
    private IActivityInterface activityInterface;

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so on a new instance the field is still null and
        // nothing is forwarded here.
        if(activityInterface != null){
            activityInterface.attachBaseContext(context);
        }
    }

    public WZPluginClassLoader getClassLoader(){
        return null;
    }
    public Resources getResources(){
        return super.getResources();
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(activityInterface != null){
            activityInterface.onActivityResult(requestCode,resultCode,data);

        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(activityInterface != null){
            activityInterface.onAttachedToWindow();
        }
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if(activityInterface != null){
            activityInterface.onConfigurationChanged(config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("plugin_host_activity", "onCreate: $classLoader================" + getClassLoader());

        try {
            Intent intent = getIntent();
            LogUtil.d("plugin_host_activity", "ProxyContainerActivity  onCreate: " + intent.getStringExtra("activity"));
            // Without the extra, the error is logged and activityInterface stays null, which
            // leaves an empty activity.
            if (TextUtils.isEmpty(intent.getStringExtra("activity"))) {
                LogUtil.e("plugin_host_activity", "intent 中没带插件activity信息");
            } else {
                try {
                    // Exceptions from loading or starting the plugin are caught and printed. The
                    // plugin is then dropped, so later callbacks do not reach a plugin that failed
                    // to start.
                    activityInterface = getClassLoader().getInterface( IActivityInterface.class, intent.getStringExtra("activity"));
                    // The host is handed to the plugin before the plugin's onCreate runs, so the
                    // plugin already has it during its own creation.
                    activityInterface.insertAppContext(this);
                    // The plugin gets a fresh empty Bundle rather than savedInstanceState, so
                    // state saved before recreation reaches it only through the forwarded
                    // onRestoreInstanceState.
                    activityInterface.onCreate(new Bundle());
                } catch (Exception e) {
                    e.printStackTrace();
                    activityInterface = null;
                }
            }
        } catch (Exception e) {
            // This outer catch also covers getIntent and the logging, so no Exception from this
            // block escapes onCreate.
            e.printStackTrace();
        }
    }



    @Override
    protected void onDestroy() {
        // The host finishes its own teardown before the plugin's onDestroy runs.
        super.onDestroy();
        if (activityInterface != null) {
            activityInterface.onDestroy();
        }
        LogUtil.d("plugin_host_activity", "onDestroy: 111");

    }


    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // super.onKeyDown is not called when a plugin is attached; the plugin's return value alone
        // decides whether the key counts as handled.
        if(activityInterface != null){
           return activityInterface.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode,event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(activityInterface != null){
            activityInterface.onNewIntent(intent);
        }
    }

    protected void onPause() {
        super.onPause();
        if(activityInterface != null){
            activityInterface.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(activityInterface != null){
            activityInterface.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    protected void onRestart() {
        super.onRestart();
        if(activityInterface != null){
            activityInterface.onRestart();
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(activityInterface != null){
            activityInterface.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onResume() {
        super.onResume();
        if(activityInterface != null){
            activityInterface.onResume();
        }
    }

    /**
     * super runs first, so the plugin adds its entries to the same Bundle after the framework has
     * written its own state.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(activityInterface != null){
            activityInterface.onSaveInstanceState(outState);
        }
    }

    protected void onStart() {
        super.onStart();
        if(activityInterface != null){
            activityInterface.onStart();
        }
    }

    protected void onStop() {
        super.onStop();
        if(activityInterface != null){
            activityInterface.onStop();
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // If super throws, as it does for a receiver that was never registered, the plugin is not
        // told about the call.
        super.unregisterReceiver(receiver);
        if(activityInterface != null){
            activityInterface.unregisterReceiver(receiver);
        }
    }
}
