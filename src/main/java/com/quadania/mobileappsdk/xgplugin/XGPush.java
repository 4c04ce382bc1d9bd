/*
 * Wraps the Tencent XG push SDK behind one eagerly created singleton that handles registration,
 * tags, account binding and local notifications. attachBaseContext switches off the SDK's
 * automatic initialization. registerPush then checks the game and channel ids, stores them in
 * ApiImpl and asks ApiImpl for the push configuration using a parameter map. Account binding is
 * delegated to ApiImpl, while tag and notification calls go straight to XGPushManager with the
 * context from IZTLibBase. Every method except attachBaseContext and registerPush checks that
 * IZTLibBase.getInstance() is non-null first, and failures are logged through GiantSDKLog rather
 * than thrown.
 */
package com.quadania.mobileappsdk.xgplugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.xgplugin.api.ApiImpl;
import com.quadania.mobileappsdk.xgplugin.api.PushConstant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class XGPush {

    private static final String CLASS_TAG = "XG-Pro-Push";
    private static final String TAG = "GiantSDK-Push";

    /**
     * Created when the class loads, so getInstance never returns null and needs no
     * synchronization.
     */
    private static XGPush mInstance = new XGPush();

    private XGPush() {
    }

    public static XGPush getInstance() {
        return mInstance;
    }

    /**
     * The base argument is not read; the only effect is the static XG setting that turns automatic
     * initialization off for later SDK use in the process.
     */
    public void attachBaseContext( Context base) {
        XGPushConfig.setAutoInit(false);
    }

    /**
     * 初始化
     */
    public void registerPush(int gameId, int channelId) {
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":registerPush");
        // If either id is 0, registration stops with only a log line, so no ids are stored in
        // ApiImpl and no configuration request is made.
        if(gameId == 0 || channelId == 0){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":registerPus,gameId or channelId 0");
            return;
        }

        // Catching Throwable also covers a null activity or context from IZTLibBase, which would
        // otherwise throw below; such failures are only logged.
        try {
            XGPushConfig.enableAutoStart(IZTLibBase.getInstance().getContext(),true);
            ApiImpl.getInstance().setGameId(gameId);
            ApiImpl.getInstance().setChannelId(channelId);

            // The map carries the same ids stored above, plus the host package name and the TP_NS
            // company constant; for example, gameId 7 and channelId 3 go in under the GAME_ID and
            // CHANNEL_ID keys as 7 and 3.
            Map<String,Object> param = new HashMap<String,Object>();
            param.put(PushConstant.GAME_ID,gameId);
            param.put(PushConstant.CHANNEL_ID,channelId);
            param.put(PushConstant.PACKAGE, IZTLibBase.getInstance().getActivity().getPackageName());
            param.put(PushConstant.COMPANY,PushConstant.TP_NS);

            ApiImpl.getInstance().getPushConf(param);
        }catch (Throwable e){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":registerPush,exception " + e.getMessage());
        }
    }

    /**
     * 绑定游戏登录帐号
     */
    public void bindAccount(String openId){
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG  + ":bindAccount,openId:" + openId);
        if(IZTLibBase.getInstance() == null){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":bindAccount,IZTLibBase null");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so neither value reaches ApiImpl.
        if(TextUtils.isEmpty(openId)){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":bindAccount,openid null");
            return;
        }

        ApiImpl.getInstance().getPushBindAccount(openId);

    }

    /**
     * 删除标签
     */
    public void deletePushTag(String tag){
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":deletePushTag,tag:" + tag);
        if(IZTLibBase.getInstance() == null){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":IZTLibBase null");
            return;
        }
        if(TextUtils.isEmpty(tag)){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":deletePushTag,tag null");
            return;
        }

        XGPushManager.deleteTag(IZTLibBase.getInstance().getContext(),tag);
    }

    /**
     * 设置标签
     */
    public void setPushTag(String tag){
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":setPushTag,tag:" + tag);
        if(IZTLibBase.getInstance() == null){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":IZTLibBase null");
            return;
        }

        if(TextUtils.isEmpty(tag)){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":setPushTag,tag null");
            return;
        }
        // XGPushManager.addTags takes a set, so the single tag is wrapped in a one-element
        // HashSet.
        HashSet<String> tags = new HashSet<String>();
        tags.add(tag);
        // The operation name is "addTags:" followed by the current time in milliseconds, which
        // gives each call its own name.
        XGPushManager.addTags(IZTLibBase.getInstance().getContext(),"addTags:"+System.currentTimeMillis(),tags);

        //添加tag信息
        ApiImpl.getInstance().setTag(tag);
    }

    /**
     * Static, unlike the other methods, so it can be called without getInstance. The id is passed
     * unchanged to XGPushManager.cancelNotifaction.
     */
    public static void cancelNotification(int notificationId){
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":cancelNotification");
        if(IZTLibBase.getInstance() == null){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":cancelNotification,IZTLibBase null");
            return;
        }
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":cancelNotification end");
        XGPushManager.cancelNotifaction(IZTLibBase.getInstance().getContext(), notificationId);
    }

    public void addLocalNotification(Map<String, String> extras){
        GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification");
        try{
            if(IZTLibBase.getInstance() == null){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,IZTLibBase null");
                return;
            }

            XGLocalMessage msg = new XGLocalMessage();
            // A null map ends the call before anything is scheduled, and the XGLocalMessage
            // created above is discarded.
            if(extras == null){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,extra null");
                return;
            }

            msg.setType(1);
            msg.setBuilderId(0);
            msg.setAction_type(1);
            // msgId must parse as a long: "42" becomes 42L, while "abc" throws
            // NumberFormatException, which is logged and leaves the message id unset without
            // stopping the notification.
            if(extras.containsKey("msgId") && extras.get("msgId")!= null){
                try {
                    GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,msgID:" + extras.get("msgId"));
                    msg.setMsgId(Long.parseLong(extras.get("msgId")));
                } catch (NumberFormatException e) {
                    GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,msgId exception:" + e.getMessage());
                }
            }
            // These keys are copied only when present, so absent keys leave the XGLocalMessage
            // defaults in place; a key that is present with a null value passes null to the
            // setter.
            if(extras.containsKey("title")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,title:" + extras.get("title"));
                msg.setTitle(extras.get("title"));
            }
            if(extras.containsKey("content")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,content:" + extras.get("content"));
                msg.setContent(extras.get("content"));
            }
            if(extras.containsKey("date")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,date:" + extras.get("date"));
                msg.setDate(extras.get("date"));
            }
            if(extras.containsKey("hour")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,hour:" + extras.get("hour"));
                msg.setHour(extras.get("hour"));
            }
            if(extras.containsKey("minute")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,minute:" + extras.get("minute"));
                msg.setMin(extras.get("minute"));
            }
            if(extras.containsKey("ringRaw")){
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,ringRaw:" + extras.get("ringRaw"));
                msg.setRing_raw(extras.get("ringRaw"));
            }

            HashMap customContent = null;
            // Gson parses the JSON object into a raw HashMap, so numeric values arrive as Double;
            // for example, {"id":5} yields id=5.0. Invalid JSON is logged, and the notification is
            // still added without custom content.
            if(extras.containsKey("customContent") && !TextUtils.isEmpty(extras.get("customContent"))){
                try {
                    GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,customContent:" + extras.get("customContent"));
                    Gson gson = new Gson();
                    customContent = gson.fromJson(extras.get("customContent"), HashMap.class);
                    msg.setCustomContent(customContent);
                }catch (Throwable t){
                    GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification customContent ,exception " + t.getMessage());
                }
            }

            // Reached whenever extras is non-null, even if every optional field was absent or
            // failed to parse.
            XGPushManager.addLocalNotification(IZTLibBase.getInstance().getContext(), msg);
        }catch (Exception e){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG + ":addLocalNotification,exception " + e.getMessage());
        }
    }
}
