/*
 * Handles callbacks from the XGPush base receiver. For a shown notification, a clicked
 * notification and a pass-through text message, it runs two independent steps. First it reports an
 * analytics event through GADCSDKApi as a JSON string built from the stored push token and message
 * fields. Then it copies the message into a PushMessage with type 1, 5 or 2 and passes it to the
 * ApiImpl singleton. Each step has its own catch, so a failure in reporting does not stop
 * forwarding, and the remaining callbacks only log or do nothing.
 */
package com.quadania.mobileappsdk.xgplugin.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.xgplugin.api.ApiImpl;
import com.quadania.mobileappsdk.xgplugin.entity.PushMessage;

import org.json.JSONObject;

/**
 * 接收信鸽推送的消息和事件，上报埋点并转发给推送接口。
 */
public class MessageReceiver extends XGPushBaseReceiver {

    private static final String TAG = "GiantSDK-Push";
    private static final  String CLASS_TAG = "MessageReceiver";
    private int actionType = 0;

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotificationClickedResult(Context context,
                                            XGPushClickedResult message) {

        GiantSDKLog.getInstance().i(TAG, CLASS_TAG+":onNotificationClickedResult");
        // A null context or result skips both steps and is only logged.
        if(null != context && null != message){


            //埋点处理
            report:
            try{

                // Events need an app id. When the API instance has none, the id cached in
                // GADCPreferences is copied into it. If both are empty, no event is sent, but the
                // message is still forwarded below.
                if (TextUtils.isEmpty(GADCSDKApi.instance(context).appId)) {

                    if (TextUtils.isEmpty(GADCPreferences.getAppId(context))) {
                        Log.e(TAG, "onNotificationShowedResult gameid is null");
                        break report;
                    }
                    // Copying the id into the shared API instance means later events, including
                    // those from the other handlers, skip this fallback lookup.
                    GADCSDKApi.instance(context).appId = GADCPreferences.getAppId(context);
                }
                //用json包裹下，打日志
                JSONObject json = new JSONObject();
                // The token comes from shared preferences. org.json's put removes the key for a
                // null value, so an event sent without a stored token simply has no push_token.
                json.put("push_token", ZTSharedPrefs.getString(context,"push_token"));
                json.put("msg_content", message.getContent());
                json.put("msg_id", message.getMsgId());
                json.put("msg_type","notify");
                json.put("push_channel",message.getPushChannel());
                json.put("push_action",message.getNotificationActionType());
                // Only the click event carries push_nf_action, the action type of the click
                // result, next to push_action, the notification's action type.
                json.put("push_nf_action",message.getActionType());
                json.put("msg_custom_content",message.getCustomContent());

                String eventArg = json.toString();
                // Event id 12011 marks a click; shown notifications and text messages both use
                // 12010.
                GADCSDKApi.instance(context).event("12011",eventArg,0,false);

            }catch (Throwable throwable){
                // Any failure while building or sending the event, including a JSONException, is
                // printed, and the handler goes on to forwarding.
                throwable.printStackTrace();
            }


            //广播处理
            try{

                //拼装PushMessage数据
                PushMessage pushMessage = new PushMessage(message.getMsgId(),message.getTitle(),
                        message.getContent(), message.getCustomContent(),
                        null,message.getNotificationActionType(),5);

                // Type 5 marks a click, and the activity is left null, unlike the shown case. Any
                // exception from getInstance or sendPushMessage lands in the catch below and is
                // printed.
                ApiImpl.getInstance().sendPushMessage(pushMessage);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

        }else{
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onNotificationClickedResult ,context or message null");
        }
    }

    @Override
    public void onNotificationShowedResult(Context context,
                                           XGPushShowedResult message) {

        GiantSDKLog.getInstance().i(TAG, CLASS_TAG+":onNotificationShowedResult");
        if(null != context && null != message){

            //埋点处理
            report:
            try{
                // This is the same app id fallback as on click. An empty id skips only the event.
                if (TextUtils.isEmpty(GADCSDKApi.instance(context).appId)) {

                    if (TextUtils.isEmpty(GADCPreferences.getAppId(context))) {
                        Log.e(TAG, "onNotificationShowedResult gameid is null");
                        break report;
                    }
                    GADCSDKApi.instance(context).appId = GADCPreferences.getAppId(context);
                }
                //用json包裹下，打日志
                JSONObject json = new JSONObject();
                json.put("push_token", ZTSharedPrefs.getString(context,"push_token"));
                json.put("msg_content", message.getContent());
                json.put("msg_id", message.getMsgId());
                // msg_type is "notify" for both shown and clicked notifications. The text handler
                // sends "message", which is what separates it from a shown notification under the
                // same event id 12010.
                json.put("msg_type","notify");
                json.put("push_channel",message.getPushChannel());
                json.put("push_action",message.getNotificationActionType());
                json.put("msg_custom_content",message.getCustomContent());
                String eventArg = json.toString();
                GADCSDKApi.instance(context).event("12010",eventArg,0,false);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

            //打印日志
            GiantSDKLog.getInstance().d(TAG,CLASS_TAG+":onNotificationShowedResult,result:"+message.toString());


           //广播拼装PushMessage数据
            try{
                //拼装PushMessage数据
                PushMessage pushMessage = new PushMessage(message.getMsgId(), message.getTitle(),
                        message.getContent(), message.getCustomContent(),
                        message.getActivity(), message.getNotificationActionType(), 1);

                // Type 1 marks a shown notification, and only this path forwards the activity
                // taken from the result.
                ApiImpl.getInstance().sendPushMessage(pushMessage) ;
            }catch (Throwable throwable){

                // Unlike the other handlers, a forwarding failure here is logged by its message
                // rather than printed as a stack trace.
                GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onNotificationShowedResult,exception:"+throwable.getMessage());
            }
        }else{
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onNotificationShowedResult,result null");
        }
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {

        // Tag query results are only logged; errorCode, operateName and data go nowhere else.
        GiantSDKLog.getInstance().i(TAG,"action - onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + data);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String operateName) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

        GiantSDKLog.getInstance().i(TAG, CLASS_TAG+":onSetTagResult");
        if(null == context){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onSetTagResult,context null");
            return ;
        }

        // Error code 0 counts as success. Any other value is logged with the tag and the code, and
        // nothing is retried.
        if(0 == errorCode){
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onSetTagResult,set tag success,tag:"+tagName);
        }else{
            GiantSDKLog.getInstance().i(TAG,CLASS_TAG+":onSetTagResult,set tag failed,tag:"+tagName+",errorCode:"+errorCode);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        GiantSDKLog.getInstance().d(TAG,  "MessageReceiver:onTextMessage,text = " + message.toString());
        actionType = 3;

        //埋点
        report:
        try{

            // As in the other handlers, an empty app id skips only the event.
            if (TextUtils.isEmpty(GADCSDKApi.instance(context).appId)) {

                if (TextUtils.isEmpty(GADCPreferences.getAppId(context))) {
                    Log.e(TAG, "onNotificationShowedResult gameid is null");
                    break report;
                }
                GADCSDKApi.instance(context).appId = GADCPreferences.getAppId(context);
            }

            //用json包裹下，打日志
            JSONObject json = new JSONObject();
            json.put("push_token", ZTSharedPrefs.getString(context,"push_token"));
            // The text event carries content, custom content and channel, but no msg_id or action
            // fields.
            json.put("msg_content",message.getContent());
            json.put("msg_custom_content",message.getCustomContent());
            json.put("msg_type","message");
            json.put("push_channel",message.getPushChannel());
            String eventArg = json.toString();
            GADCSDKApi.instance(context).event("12010",eventArg,0,false);

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        //拼装PushMessage数据
        if(null == ApiImpl.getInstance()){
            // Without an ApiImpl instance the message is dropped, after the event above has
            // already been reported.
            return ;
        }

        try{
            // Type 2 marks a pass-through text message. It is forwarded with id 0, action type -1
            // and no activity.
            PushMessage pushMessage = new PushMessage(0, message.getTitle(),
                    message.getContent(), message.getCustomContent(),
                    null, -1, 2);

            ApiImpl.getInstance().sendPushMessage(pushMessage);

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

}
