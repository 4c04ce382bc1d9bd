/*
 * Stand-in for the game plugin's activity (com.quadania.egret.EgretActivity in the Egret game
 * plugin APK). It runs inside the host's container activity: on create it shows one plain view
 * inflated from the plugin's own resources (the container's Resources are the plugin's), and it
 * logs every callback the container forwards. Like a game, it keeps the back key.
 */
package com.quadania.egret;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.quadania.wzstandard.IActivityInterface;

import java.util.Arrays;

public class EgretActivity implements IActivityInterface {
    private static final String TAG = "egret_activity";
    private Activity mActivity;

    private void trace(String event) {
        Log.d(TAG, event);
    }

    @Override
    public void insertAppContext(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void attachBaseContext(Context context) {
        trace("attachBaseContext");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        trace("onCreate");
        mActivity.setContentView(LayoutInflater.from(mActivity).inflate(R.layout.egret_main, null));
    }

    @Override
    public void onStart() {
        trace("onStart");
    }

    @Override
    public void onRestart() {
        trace("onRestart");
    }

    @Override
    public void onResume() {
        trace("onResume");
    }

    @Override
    public void onPause() {
        trace("onPause");
    }

    @Override
    public void onStop() {
        trace("onStop");
    }

    @Override
    public void onDestroy() {
        trace("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        trace("onNewIntent " + intent.getAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        trace("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        trace("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        trace("onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        trace("onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        trace("onConfigurationChanged " + config.orientation);
    }

    @Override
    public void onAttachedToWindow() {
        trace("onAttachedToWindow");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        trace("onKeyDown " + keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        trace("unregisterReceiver");
    }
}
