package com.quadania.mobileappsdk.common;

import android.app.Activity;

import com.quadania.mobileappsdk.sdk.ZTConvertSimple;

import java.util.HashMap;

/**
 * Handed in by the game through IZTLibBase.initQuadaNia.
 */
public interface IZTListener {

    /**
     * Exchanges the channel's login data for the platform account and reports it to the callback.
     */
    void convertAccount(Activity activity, IZTLibBase libBase, HashMap dataMap, HashMap accountInfo, ZTConvertSimple callback);

    int getCurrentVersion();

    /**
     * Receives every IZTLibBase.sendMessage.
     */
    void onMessage(int what, ZTMessage msg);
}
