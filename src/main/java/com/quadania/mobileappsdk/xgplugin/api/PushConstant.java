/*
 * Holds the request parameter names ApiImpl uses when calling the push endpoints, plus the company
 * value and the plugin class name loaded by reflection.
 */
package com.quadania.mobileappsdk.xgplugin.api;

public class PushConstant {

    /**
     * Sent as the company parameter on registration, account binding and tag requests, but not on
     * receipt uploads.
     */
    public static final String TP_NS = "tpns";

    /**
     * The class that registerPush loads by reflection for the Oppo channel.
     */
    public static final String PLUGIN_PUSH_OPPO = "com.quadania.mobileappsdk.xgplugin.oppo.ZTXGOppo";

    public static String GAME_ID = "game_id";
    public static String CHANNEL_ID = "channel_id";
    public static String DEVICE_TOKEN = "devicetoken";
    public static String TOKEN = "token";
    public static String OS = "os";
    public static String IMEI = "imei";
    public static String VERSION = "version";
    public static String PACKAGE = "package";
    public static String OPENID = "openid";
    public static String RECV_TYPE = "recv_type";
    public static String PUSH_ID = "push_id";
    public static String COMPANY = "company";
    public static String TAG = "tag";
}
