/*
 * Stand-in for the game plugin's activity (com.quadania.egret.EgretActivity in the Egret game
 * plugin APK). It runs inside the host's container activity: on create it shows one plain view
 * inflated from the plugin's own resources (the container's Resources are the plugin's), and it
 * logs every callback the container forwards. Like a game, it keeps the back key.
 * It is also the SDK's example, the game's part of it: on create it inits the channel lib with its
 * own listener, logs in once init succeeds, answers the account conversion with an openid made
 * from the channel's login data, and shows each message that the SDK sends under its line.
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
import android.widget.TextView;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;
import com.quadania.mobileappsdk.sdk.ZTSDK;
import com.quadania.wzstandard.IActivityInterface;

import java.util.Arrays;
import java.util.HashMap;

public class EgretActivity implements IActivityInterface {
    private static final String TAG = "egret_activity";
    private static final String APP_ID = "1188";
    private static final String APP_KEY = "egret-app-key";
    private static final boolean PORTRAIT = true;
    private static final int VERSION = 3;
    private Activity mActivity;
    private TextView mShown;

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
        mShown = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.egret_main, null);
        mActivity.setContentView(mShown);
        IZTLibBase.getInstance().initQuadaNia(APP_ID, APP_KEY, PORTRAIT, new IZTListener() {
            @Override
            public void convertAccount(Activity activity, IZTLibBase libBase, HashMap dataMap, HashMap accountInfo, ZTConvertSimple callback) {
                ZTSDK account = new ZTSDK();
                account.openid = "egret-" + dataMap.get("token");
                mShown.append("\naccount: " + account.openid);
                callback.onSuccess(account, libBase);
            }

            @Override
            public int getCurrentVersion() {
                return VERSION;
            }

            @Override
            public void onMessage(int what, ZTMessage msg) {
                mShown.append("\nmessage " + what + ": " + msg.errcode);
                if (what == 8 && msg.errcode == 0) {
                    IZTLibBase.getInstance().loginQuadaNia(APP_ID, APP_KEY, PORTRAIT);
                }
            }
        });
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
