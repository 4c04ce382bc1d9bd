/*
 * Sets up push for the SDK: a configuration request fetches per-vendor app keys, then registration
 * with the XGPush library runs, and the resulting token is sent to the push server and passed to
 * the game layer. The chain is getPushConf, then registerPush once the server answers with code 0,
 * then getPushReg from the registration callback, which in turn binds the account and sets a tag.
 * The singleton keeps gameId, channelId, the vendor keys and the token as shared state. Later
 * requests for account binding, tag setting and receipt upload read that state. Those three
 * requests only log the server reply.
 */
package com.quadania.mobileappsdk.xgplugin.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTBaseUtils;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ObjectUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;
import com.quadania.mobileappsdk.xgplugin.XGPush;
import com.quadania.mobileappsdk.xgplugin.entity.PushMessage;
import com.quadania.mobileappsdk.xgplugin.entity.PushStateEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApiImpl {
    private static final String TAG = "GiantSDK-Push";
    /**
     * Sent as the version parameter on registration; distinct from PushConstant.VERSION, which is
     * the parameter name.
     */
    private static final String VERSION = "1.0.0";
    private static final String CLASS_TAG = "ApiImpl";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so every
     * caller shares the fields below.
     */
    private static ApiImpl instance = new ApiImpl();
    /**
     * gameId and channelId stay 0 until their setters run; registration, tag and receipt requests
     * send whatever value is present when they build their parameters.
     */
    private int gameId;
    private int channelId;
    /**
     * Written by the registration success callback; getPushBindAccount does nothing while it is
     * null or empty, while the other requests send it as it is, possibly null.
     */
    private String token;
    /**
     * The vendor id/key pairs are written only by getPushConf on a code 0 response and read only
     * by registerPush, which passes them to the reflected plugin init methods.
     */
    private String xmAppId;
    private String xmAppKey;

    private String mzAppId;
    private String mzAppKey;

    private String oppoAppId;
    private String oppoAppKey;

    private ApiImpl() {
    }

    public static ApiImpl getInstance() {
        return instance;
    }

    /**
     * Fetches push configuration with the caller's params and does nothing when the library base
     * or its context is missing. Only a reply that parses to code 0 with a non-null push key block
     * leads to registerPush; every other outcome is just logged.
     */
    public void getPushConf(Map<String, Object> params) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf");
        if (null == IZTLibBase.getInstance() || null == IZTLibBase.getInstance().getContext()) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,IZTLibBase null");
            return;
        }
        // Any Throwable from building or sending the request is logged and swallowed, so callers
        // never see a failure.
        try {
            ZTHttpService.get()
                    .url(Api.PUSH_CONF)
                    .addParams(params)
                    .enqueue(new ZTDefaultAsynCallback() {
                        @Override
                        public void onSuccess(ZTHttpBaseBean bean) {
                            if (null == bean) {
                                GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,ztHttpBaseBean null");
                                return;
                            }
                            // rawResponse holds the unparsed body; a null body is logged and
                            // ignored.
                            String response = bean.rawResponse;
                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,response：" + response);
                            if (null != response) {
                                PushStateEntity pushState = null;
                                try {
                                    // A parse failure leaves pushState null and falls into the
                                    // "pusState null" branch below.
                                    pushState = new Gson().fromJson(response, PushStateEntity.class);
                                } catch (Throwable e) {
                                    GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,pusState exception:" + e.getMessage());
                                }
                                if (pushState != null) {
                                    // Code 0 marks success; any other code, e.g. 1, is only logged
                                    // and no registration happens.
                                    if (0 == pushState.getCode()) {
                                        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,onSuccess");
                                        // The context is checked again because it is read at
                                        // callback time, when the earlier check may no longer
                                        // hold.
                                        if (null == IZTLibBase.getInstance() || null == IZTLibBase.getInstance().getContext()) {
                                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,IZTLibBase null");
                                            return;
                                        }

                                        // Debug logging in the push library is switched on before
                                        // the key check, so it stays on even when the key block is
                                        // missing.
                                        XGPushConfig.enableDebug(IZTLibBase.getInstance().getContext(), true);
                                        if (null == pushState.getPushKey()) {
                                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,PushKey null");
                                            return;
                                        }
                                        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,PushKey:" + pushState.getPushKey());
                                        // Gson leaves fields absent from the JSON as null, so any
                                        // pair may be null; the values reach the plugins
                                        // unchanged.
                                        xmAppId = pushState.getPushKey().getXm_app_id();
                                        xmAppKey = pushState.getPushKey().getXm_app_key();

                                        mzAppId = pushState.getPushKey().getMz_app_id();
                                        mzAppKey = pushState.getPushKey().getMz_app_key();

                                        oppoAppId = pushState.getPushKey().getOppo_app_id();
                                        oppoAppKey = pushState.getPushKey().getOppo_app_key();

                                        // Registration reads the fields just assigned, so it has
                                        // to come after them.
                                        registerPush();
                                    } else {
                                        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,pusState !=0:" + pushState.getCode());
                                    }
                                } else {
                                    GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,pusState null");
                                }
                            } else {
                                GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,response null");
                            }
                        }

                        @Override
                        public void onNetFailure(Throwable throwable) {
                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,onNetFailure");
                            super.onNetFailure(throwable);
                        }
                    });
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushConf,exception " + e.getMessage());
        }
    }

    /**
     * Initialises each optional vendor plugin, then registers with the push library; the success
     * callback posts the token to the server, the game layer and the data SDK.
     */
    private void registerPush() {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush");
        if (null == IZTLibBase.getInstance() || null == IZTLibBase.getInstance().getContext()) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush,IZTLibBase null");
            return;
        }

        // Vendor push plugins are optional and loaded by reflection
        try {
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.mi.ZTXGXiaoMi").method("init",IZTLibBase.getInstance().getContext(),xmAppId,xmAppKey);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush xm exception or no resource:" + e.getMessage());
        }

        try {
            // This init takes no arguments, unlike the other four, which receive the context and,
            // for three of them, an id/key pair from the configuration.
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.hw.ZTXGHuaWei").method("init");
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush hw exception or no resource:" + e.getMessage());
        }

        try {
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.mz.ZTXGMeiZu").method("init",IZTLibBase.getInstance().getContext(),mzAppId,mzAppKey);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush mz exception or no resource:" + e.getMessage());
        }

        try {
            ReflectUtils.reflect(PushConstant.PLUGIN_PUSH_OPPO).method("init",IZTLibBase.getInstance().getContext(),oppoAppId,oppoAppKey);
        } catch (Exception e){
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush oppo exception or no resource:" + e.getMessage());
        }

        try {
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.fcm.ZTXGFcm").method("init",IZTLibBase.getInstance().getContext());
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush fcm exception or no resource:" + e.getMessage());
        }
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush company register finished");

        // Runs after every plugin init attempt and before registerPush; the registration callback
        // later reads the other-channel token through getOtherPushToken.
        XGPushConfig.enableOtherPush(IZTLibBase.getInstance().getContext(), true);
        XGPushManager.registerPush(IZTLibBase.getInstance().getContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":registerPush register success");

                        // The token is stored first because the params below read the token field,
                        // and getPushBindAccount also waits on it. An exception here, such as null
                        // data or a missing activity, skips the server registration and the init
                        // message but not the block after it.
                        try {
                            setToken(data.toString());
                            // Example params: game_id 1001, channel_id 2, devicetoken from the
                            // other channel, token from data, os android, imei, version 1.0.0, the
                            // package name and company tpns.
                            Map<String, Object> params = new HashMap<String, Object>(16);
                            params.put(PushConstant.GAME_ID, gameId);
                            params.put(PushConstant.CHANNEL_ID, channelId);
                            params.put(PushConstant.DEVICE_TOKEN, XGPushConfig.getOtherPushToken(IZTLibBase.getInstance().getContext()));
                            params.put(PushConstant.TOKEN, token);
                            params.put(PushConstant.OS, "android");
                            params.put(PushConstant.IMEI, ZTDeviceInfo.getInstance().getDeviceId());
                            params.put(PushConstant.VERSION, VERSION);
                            params.put(PushConstant.PACKAGE, IZTLibBase.getInstance().getActivity().getPackageName());
                            params.put(PushConstant.COMPANY, PushConstant.TP_NS);
                            getPushReg(params);

                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":XGPushManager.registerPush,Code:" + flag + ",Token:" + data.toString());
                            // Reports success to the game layer with errCode 0, an empty errMsg
                            // and the token as deviceToken.
                            sendInitPush(0, "", data.toString());

                        } catch (Exception e) {
                            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":XGPushManager.registerPush,Exception:" + e.getMessage());
                        }

                        // Runs whether or not the block above succeeded: it saves the token under
                        // push_token and reports it through the data SDK.
                        try {
                            ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), "push_token", data.toString());
                            // If the data SDK has no appId, it is filled from GADCPreferences;
                            // when that is empty too, the method returns and no event is sent,
                            // though the token is already saved.
                            if (TextUtils.isEmpty(GADCSDKApi.instance(IZTLibBase.getInstance().getContext()).appId)) {
                                if (!TextUtils.isEmpty(GADCPreferences.getAppId(IZTLibBase.getInstance().getContext()))) {
                                    GADCSDKApi.instance(IZTLibBase.getInstance().getContext()).appId = GADCPreferences.getAppId(IZTLibBase.getInstance().getContext());
                                } else {
                                    Log.e(TAG, "onNotificationShowedResult gameid is null");
                                    return;
                                }

                            }
                            JSONObject jsonObj = new JSONObject();
                            // push_token is read back from shared prefs, not from data, so it is
                            // the value just stored.
                            jsonObj.put("push_token", ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(), "push_token"));
                            jsonObj.put("device_token", XGPushConfig.getOtherPushToken(IZTLibBase.getInstance().getContext()));
                            GADCSDKApi.instance(IZTLibBase.getInstance().getContext()).event("12012", jsonObj.toString(), 0, false);

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Object data, int code, String msg) {
                        GiantSDKLog.getInstance().e(TAG, CLASS_TAG + ":XGPushManager.registerPush onFail,code = " + code + ", msg = " + msg);
                        // The library's code and message go to the game layer with an empty
                        // deviceToken; the token field keeps any earlier value and no server call
                        // is made.
                        sendInitPush(code, msg, "");
                    }
                });
    }

    /**
     * Links the given openId to this device on the server and does nothing until a registration
     * success has set token. A missing library base or activity throws inside the try, so it is
     * logged and nothing is sent; the reply is only logged.
     */
    public void getPushBindAccount(String openId) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushBindAccount");
        if (TextUtils.isEmpty(token)) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushBindAccount,token null");
            return;
        }
        try {
            // Unlike registration, channel_id, os and imei are not sent here.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(PushConstant.GAME_ID, gameId);
            params.put(PushConstant.DEVICE_TOKEN, XGPushConfig.getOtherPushToken(IZTLibBase.getInstance().getContext()));
            params.put(PushConstant.TOKEN, token);
            params.put(PushConstant.OPENID, openId);
            params.put(PushConstant.PACKAGE, IZTLibBase.getInstance().getActivity().getPackageName());
            params.put(PushConstant.COMPANY, PushConstant.TP_NS);
            ZTHttpService.get()
                    .url(Api.PUSH_BIND_ACCOUNT)
                    .addParams(params)
                    .enqueue(new ZTDefaultAsynCallback() {
                        @Override
                        public void onSuccess(ZTHttpBaseBean ztHttpBaseBean) {
                            if (null == ztHttpBaseBean) {
                                GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushBindAccount onSuccess,ztHttpBaseBean null");
                                return;
                            }
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushBindAccount onSuccess,rawResponse:"
                                    + ztHttpBaseBean.rawResponse);
                        }
                    });
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushBindAccount,Exception:" + e.getMessage());
        }
    }

    /**
     * Sends the registration params built in registerPush; it is public, so a caller may also pass
     * its own map. On a non-null reply it binds the account when user info holds a non-empty
     * accid, then sets the push tag to the game id.
     */
    public void getPushReg(Map<String, Object> params) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushReg");
        try {
            ZTHttpService.get()
                    .url(Api.PUSH_REG)
                    .addParams(params)
                    .enqueue(new ZTDefaultAsynCallback() {
                        @Override
                        public void onSuccess(ZTHttpBaseBean ztHttpBaseBean) {
                            if (null == ztHttpBaseBean) {
                                GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushReg onSuccess,ztHttpBaseBean null");
                                return;
                            }
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushReg onSuccess,rawResponse:"
                                    + ztHttpBaseBean.rawResponse);
                            if (null != IZTLibBase.getUserInfo()
                                    && ObjectUtils.isNotEmpty(IZTLibBase.getUserInfo().get("accid"))) {
                                ZTBaseUtils.bindAccount(IZTLibBase.getUserInfo().get("accid"));
                            }

                            // "" + gameId turns the int into its decimal text, e.g. 1001 becomes
                            // "1001"; without a setGameId call the tag is "0".
                            XGPush.getInstance().setPushTag("" + gameId);
                        }

                        @Override
                        public void onNetFailure(Throwable throwable) {
                            super.onNetFailure(throwable);
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushReg onNetFailure,message:" + throwable.getMessage());
                        }
                    });
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushReg,exception:" + e.getMessage());
        }

    }

    /**
     * Builds the receipt report for one message and hands it to the map overload; recvType goes
     * out as recv_type and msgId as push_id. The context check comes first because the params read
     * the context before delegating.
     */
    public void getPushRecvUpload(int recvType, long msgId) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload(int,messageId)");

        if (null == IZTLibBase.getInstance() || null == IZTLibBase.getInstance().getContext()) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload,IZTLibBase null");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PushConstant.GAME_ID, gameId);
        params.put(PushConstant.CHANNEL_ID, channelId);
        params.put(PushConstant.DEVICE_TOKEN, XGPushConfig.getOtherPushToken(IZTLibBase.getInstance().getContext()));
        params.put(PushConstant.TOKEN, token);
        params.put(PushConstant.OS, "android");
        params.put(PushConstant.RECV_TYPE, recvType);
        params.put(PushConstant.IMEI, ZTDeviceInfo.getInstance().getDeviceId());
        params.put(PushConstant.PUSH_ID, msgId);
        getPushRecvUpload(params);
    }

    /**
     * Posts receipt params as given; the context check covers callers that use this overload
     * directly, and the reply is only logged.
     */
    public void getPushRecvUpload(Map<String, Object> params) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload(map)");

        if (null == IZTLibBase.getInstance() || null == IZTLibBase.getInstance().getContext()) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload,IZTLibBase null");
            return;
        }

        try {
            ZTHttpService.get()
                    .url(Api.PUSH_RECV_UPLOAD)
                    .addParams(params)
                    .enqueue(new ZTDefaultAsynCallback() {
                        @Override
                        public void onSuccess(ZTHttpBaseBean ztHttpBaseBean) {
                            if (null == ztHttpBaseBean) {
                                GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload onSuccess,ztHttpBaseBean null");
                                return;
                            }
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":getPushRecvUpload onSuccess,jsonObject:"
                                    + ztHttpBaseBean.rawResponse);
                        }
                    });
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":getPushRecvUpload,exception:" + e.getMessage());
        }

    }

    /**
     * Reports a tag for this device to the push server with gameId, both tokens, the package and
     * company, and only logs the reply. A missing library base or activity throws inside the try,
     * so it is logged and no request goes out.
     */
    public void setTag(String tag) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":setTag");
        try {
            Map<String, Object> params = new HashMap<String, Object>(16);
            params.put(PushConstant.GAME_ID, gameId);
            params.put(PushConstant.DEVICE_TOKEN, XGPushConfig.getOtherPushToken(IZTLibBase.getInstance().getContext()));
            params.put(PushConstant.TOKEN, token);
            params.put(PushConstant.TAG, tag);
            params.put(PushConstant.PACKAGE, IZTLibBase.getInstance().getActivity().getPackageName());
            params.put(PushConstant.COMPANY, PushConstant.TP_NS);
            ZTHttpService.get()
                    .url(Api.PUSH_SET_TAG)
                    .addParams(params)
                    .enqueue(new ZTDefaultAsynCallback() {
                        @Override
                        public void onSuccess(ZTHttpBaseBean ztHttpBaseBean) {
                            if (null == ztHttpBaseBean) {
                                GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":setTag onSuccess,ztHttpBaseBean null");
                                return;
                            }
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":setTag onSuccess,rawResponse:"
                                    + ztHttpBaseBean.rawResponse);
                        }

                        @Override
                        public void onNetFailure(Throwable throwable) {
                            super.onNetFailure(throwable);
                            GiantSDKLog.getInstance().d(TAG, CLASS_TAG + ":setTag onNetFailure,message:" + throwable.getMessage());
                        }
                    });
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":setTag,exception:" + e.getMessage());
        }

    }

    public String getToken() {
        return token;
    }


    /**
     * Written by the registration callback; setting it from outside also lets getPushBindAccount
     * proceed.
     */
    public void setToken(String token) {
        this.token = token;
    }


    public int getGameId() {
        return gameId;
    }


    /**
     * If this is not set before registration succeeds, the server receives game_id 0; the value is
     * also the tag that getPushReg sets.
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }


    public int getChannelId() {
        return channelId;
    }


    /**
     * Sent as channel_id on registration and receipt uploads; 0 until set.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }


    /**
     * Tells the game layer how push initialisation ended. errcode on the message is always 0; the
     * outcome is in the msg JSON, e.g. a failure gives errCode set to the library code, errMsg set
     * to its message and an empty deviceToken.
     */
    public void sendInitPush(int errCode, String errMsg, String deviceToken) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":sendInitPush");
        try {
            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.put("type", "XGPushInit");

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("errCode", errCode);
            jsonObj.put("errMsg", errMsg);
            jsonObj.put("deviceToken", deviceToken);

            message.put("msg", jsonObj);
            // 81: push registration result message type
            IZTLibBase.getInstance().sendMessage(81, message);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":sendInitPush,exception " + e.getMessage());
        }
    }

    /**
     * Copies seven fields of the message into a JSON object for the game layer; a getter returning
     * null leaves its key out, since JSONObject.put removes a key for a null value, and a null
     * pushMessage ends in the catch.
     */
    public void sendPushMessage(PushMessage pushMessage) {
        GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":sendPushMessage");
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", pushMessage.getType());
            jsonObj.put("msgId",pushMessage.getMsgId() );
            jsonObj.put("title", pushMessage.getTitle());
            jsonObj.put("content", pushMessage.getContent());
            jsonObj.put("customContent", pushMessage.getCustomContent());
            jsonObj.put("activity", pushMessage.getActivity());
            jsonObj.put("notificationActionType", pushMessage.getNotificationActionType());


            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.setJson_obj(jsonObj);
            // 97: push message user reaction message type
            IZTLibBase.getInstance().sendMessage(97, message);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, CLASS_TAG + ":sendPushMessage,exception " + e.getMessage());
        }
    }
}
