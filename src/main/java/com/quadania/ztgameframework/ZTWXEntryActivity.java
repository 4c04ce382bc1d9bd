/*
 * Receives WeChat Open SDK callbacks for login and share. onCreate looks up the platform object
 * registered as MPlatformWX, and initWXApi creates the API with an app ID chosen by that
 * platform's callback type and hands it the launching intent. The SDK then calls onResp. That
 * method logs each response as a pt.2001 event with code 7001 and, unless the config.wx.type user
 * setting excludes that kind of response, reports the login code or share result through MPlatform
 * before finishing.
 */
package com.quadania.ztgameframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gasdk.gup.sharesdk.MShareSDK;
import com.gasdk.gup.sharesdk.controller.MPlatform;
import com.gasdk.gup.sharesdk.controller.MPlatformReflect;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import org.json.JSONObject;

public class ZTWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "ZTWXEntryActivity";
    public IWXAPI mIWXAPI;

    protected MPlatform mPlatform;

    /**
     * Builds a JSON body with msg and code 7001 and sends it under the stored game_id. Any
     * Throwable is caught, so a failed log never interrupts response handling.
     */
    private static void logEventPt7001(Context context, String error_msg){
        try {
            GiantSDKLog.getInstance().i("ZTWXEntryActivity  logEventPt7001"  + error_msg);
            String game_id = ZTSharedPrefs.getString(context, "game_id");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "" + error_msg);
            jsonObject.put("code", "7001");

            IZTLibBase.getInstance().onGAEvent(game_id, "pt.2001", jsonObject.toString(), 0, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void initWXApi() {
        try{
            String appId;
            // Callback type 0 reads the MAppID_Share key; any other value reads MAppID.
            if(mPlatform.mCallbackType == 0) {
                appId = mPlatform.getMarsPlatform("MAppID_Share");
            } else {
                appId = mPlatform.getMarsPlatform("MAppID");
            }


            mIWXAPI = WXAPIFactory.createWXAPI(MShareSDK.getInstance().getContext(), appId);
            //app registered wx rap appid
            mIWXAPI.registerApp(appId);
            // Passing the launching intent is what delivers the pending response to onResp. If
            // mPlatform failed to load, the resulting exception is caught below and only logged.
            mIWXAPI.handleIntent(getIntent(), this);
        }catch (Throwable e){
            GiantSDKLog.getInstance().d("ZTWXEntryActivity  onCreate" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiantSDKLog.getInstance().d("ZTWXEntryActivity  onCreate");
        try {
            mPlatform = MPlatformReflect.getMPlatform("MPlatformWX");
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (null == mIWXAPI) {
            initWXApi();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GiantSDKLog.getInstance().d("ZTWXEntryActivity onNewIntent");
        // setIntent keeps getIntent current when this instance is reused. The new intent goes to
        // the existing API so a later response also reaches onResp.
        setIntent(intent);
        if (null != mIWXAPI) {
            mIWXAPI.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        GiantSDKLog.getInstance().d("ZTWXEntryActivity  onResp" + baseResp.errCode + "---" + baseResp.errStr);
        logEventPt7001(this, String.valueOf(baseResp.errCode) + "_" + baseResp.errStr);
        // If the user info lookup fails, wxType stays empty, so none of the skip checks below
        // apply.
        String wxType = "";
        try {
            wxType = IZTLibBase.getUserInfo().get("config.wx.type");
        } catch (Exception e) {
        }
        // A value of "3" skips all handling, "1" skips login responses and "2" skips share
        // responses. Each of these returns before finish, so the activity remains open.
        if ("3".equals(wxType)) {
            return;
        }
        // A response of any other type than login or share only finishes.
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//登陆
            if ("1".equals(wxType)) {
                return;
            }
            Log.d(TAG, "onResp: name:" + mPlatform.getPlatformName() + " || actionType = " + mPlatform.getActionType());
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // For example, a successful login with code "abc" sends {"code":"abc"} to
                    // sendSuccessMsg. A cancel sends no payload, and any other error passes the
                    // SDK's code and text.
                    String code = ((SendAuth.Resp) baseResp).code;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                    } catch (Exception e) {
                    }
                    Log.d(TAG, "onResp  error_ok | " + baseResp.errStr + ",currentThread=" + Thread.currentThread().getName());
                    mPlatform.sendSuccessMsg(jsonObject.toString());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mPlatform.sendCancelMsg();
                    break;
                default:
                    Log.e(TAG, "onResp default: " + baseResp.errStr);
                    mPlatform.sendErrorMsg(baseResp.errCode, baseResp.errStr);
                    break;
            }
        }else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//分享
            if("2".equals(wxType)){
                return;
            }
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // When actionType is 5 the result is reported as type 5, a plain share; any
                    // other value reports type 6, a Moments share. The status is 0 for success, -1
                    // for cancel and -4 for any other error.
                    if (MPlatform.actionType != 5) {
                        MPlatform.marsShareSendMessage(0, 6, "微信朋友圈分享成功");
                    } else {
                        MPlatform.marsShareSendMessage(0, 5, "微信分享成功");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (MPlatform.actionType != 5) {
                        MPlatform.marsShareSendMessage(-1, 6, "取消微信朋友圈分享");
                    } else {
                        MPlatform.marsShareSendMessage(-1, 5, "取消微信分享");
                    }
                    break;
                default:
                    if (MPlatform.actionType != 5) {
                        MPlatform.marsShareSendMessage(-4, 6, "微信朋友圈分享失败");
                    } else {
                        MPlatform.marsShareSendMessage(-4, 5, "微信分享失败");
                    }
                    break;
            }
        }

        // Runs after any platform callback has been sent, so listeners are notified before this
        // activity closes.
        finish();
    }
}
