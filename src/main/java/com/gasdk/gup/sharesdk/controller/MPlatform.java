package com.gasdk.gup.sharesdk.controller;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import org.json.JSONObject;

/**
 * A share platform (WeChat, ...). Results go to the game through IZTLibBase.sendMessage as
 * message 81, shaped like the SDK's other 81 messages: errcode 0 outside, a "type" and a "msg"
 * object that holds the real result.
 * <ul>
 * <li>login: type "marsLogin", msg {"platform": name, "errCode": 0 | -1 (cancel) | code,
 * "errMsg": text, "data": the success JSON (e.g. {"code": auth code})}</li>
 * <li>share: type "marsShare", msg {"errCode": 0 ok | -1 cancel | -4 failed, "shareType": 5 friend
 * | 6 timeline, "errMsg": text}</li>
 * </ul>
 */
public abstract class MPlatform {
    private static final String TAG = "MPlatform";
    private static final int MSG_MARS = 81;

    /**
     * Set by the code that sends the request to the platform: 0 for a share, else a login. It
     * picks the app id the answer is read with.
     */
    public int mCallbackType;

    /**
     * The share being done: 5 a share to a friend, anything else a share to the timeline.
     */
    public static int actionType;

    public abstract String getPlatformName();

    public int getActionType() {
        return actionType;
    }

    /**
     * A platform setting (e.g. MAppID, MAppID_Share) from the SDK settings.
     */
    public String getMarsPlatform(String key) {
        return IZTLibBase.getUserInfo().get(key);
    }

    public void sendSuccessMsg(String json) {
        JSONObject data = null;
        try {
            data = new JSONObject(json);
        } catch (Exception e) {
            GiantSDKLog.getInstance().e(TAG, "sendSuccessMsg bad json " + json);
        }
        sendLoginMsg(0, "", data);
    }

    public void sendCancelMsg() {
        sendLoginMsg(-1, "cancel", null);
    }

    public void sendErrorMsg(int code, String msg) {
        sendLoginMsg(code, msg, null);
    }

    private void sendLoginMsg(int code, String text, JSONObject data) {
        try {
            JSONObject result = new JSONObject();
            result.put("platform", getPlatformName());
            result.put("errCode", code);
            result.put("errMsg", text == null ? "" : text);
            if (data != null) {
                result.put("data", data);
            }
            send("marsLogin", result);
        } catch (Exception e) {
            GiantSDKLog.getInstance().e(TAG, "sendLoginMsg " + e.getMessage());
        }
    }

    public static void marsShareSendMessage(int code, int type, String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("errCode", code);
            result.put("shareType", type);
            result.put("errMsg", msg);
            send("marsShare", result);
        } catch (Exception e) {
            GiantSDKLog.getInstance().e(TAG, "marsShareSendMessage " + e.getMessage());
        }
    }

    private static void send(String type, JSONObject result) {
        GiantSDKLog.getInstance().i(TAG, type + " " + result);
        try {
            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.put("type", type);
            message.put("msg", result);
            IZTLibBase.getInstance().sendMessage(MSG_MARS, message);
        } catch (Exception e) {
            GiantSDKLog.getInstance().e(TAG, "send " + type + " failed: " + e.getMessage());
        }
    }
}
