/*
 * Adapts IZTLibBase to UCGameSdk. Lifecycle, login, role and pay calls from the base class are
 * forwarded to the SDK singleton, and SDK results come back through receiver, where most handlers
 * build a ZTMessage and pass it to sendMessage. init has to run first, because it registers
 * receiver and starts initSdk. The three role methods write role details into getUserInfo, and
 * submitRoleData reads them back from there. A login sid is exchanged through
 * mGameListener.convertAccount; the openid it returns is kept in accountId, which PreOrder later
 * places in vendor_params.
 */
package com.galbevel.channel.uc;

import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.http.RequestParams;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;
import com.quadania.mobileappsdk.sdk.ZTSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ZTLibUC extends IZTLibBase {
    /**
     * Set from appId in init and read by onPayUserExit to pick the errcode sent when the pay
     * screen closes.
     */
    private String game_id;
    /**
     * Becomes true when init sees FLAG_ACTIVITY_BROUGHT_TO_FRONT; the activity is then finished
     * and SDK setup is skipped.
     */
    public boolean mRepeatCreate = false;
    /**
     * Holds an empty string until convertAccount succeeds; PreOrder sends whatever value it holds
     * at that moment.
     */
    private String accountId = "";

    @Override
    public void initGASDKChannelBack(String appId, String appKey, boolean isPortrait) {
        super.initGASDKChannelBack(appId, appKey, isPortrait);
        // If init throws, it is called a second time outside any try, so a second failure
        // propagates to the caller.
        try {
            init(appId, appKey, isPortrait);
        } catch (Exception e) {
            Log.i("ZTLibUC-init", "initQuadaNia Exception：" + e.getMessage());
            init(appId, appKey, isPortrait);
        }
    }

    @Override
    public void initQuadaNia(String appId, String appKey, boolean isPortrait, IZTListener gameListener) {
        Log.i("ZTLibUC-init", "initQuadaNia");
        // The permission list setting is cleared before the base class initialisation runs.
        this.getUserInfo().set("config.permission.list", "");
        super.initQuadaNia(appId, appKey, isPortrait, gameListener);
    }

    private void init(String appId, String appKey, boolean isPortrait) {
        ZTGiantCommonUtils.ZTLog.i("ZTLibUC-init", "init");
        this.game_id = appId;
        int flags = mActivity.getIntent().getFlags();
        // A launch that only brought an existing task to the front finishes this activity. It
        // returns before receiver is registered and before initSdk is called.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            ZTGiantCommonUtils.ZTLog.i("ZTLibUC-init", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            mActivity.finish();
            return;
        }
        // Registration sits outside the try, so receiver stays registered even when building the
        // parameters below fails.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        try {
            ParamInfo paramInfo = new ParamInfo();
            // The game id is read from the "config.uc.gameId" setting, not from appId. A missing
            // or non-numeric value throws, the catch swallows it, and initSdk is never called.
            paramInfo.setGameId(Integer.valueOf(this.getUserInfo().get("config.uc.gameId")));
            if (isPortrait) {
                paramInfo.setOrientation(UCOrientation.PORTRAIT);
            } else {
                paramInfo.setOrientation(UCOrientation.LANDSCAPE);
            }
            SDKParams sdkParams = new SDKParams();
            // The launch intent's data string, null when the activity was started without data, is
            // passed on as pullup_info.
            String pullupInfo = mActivity.getIntent().getDataString();
            ZTGiantCommonUtils.ZTLog.d("pullupInfo  = " + pullupInfo);
            sdkParams.put("pullup_info", pullupInfo);
            sdkParams.put("gameParams", paramInfo);
            sdkParams.put("game_had_request_permission", false);
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginQuadaNia(String appId, String appKey, boolean isPortrait) {
        super.loginQuadaNia(appId, appKey, isPortrait);
        try {
            // The login outcome arrives later in receiver's onLoginSucc or onLoginFailed.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginOkQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName) {
        try {
            // The five-argument role methods call the six-argument ones with a null map. roleCTime
            // can then only come from the stored login_ok_create_roletime, and roleLevelMTime is
            // never set.
            loginOkQuadaNia(charId, charName, charLevel, zoneId, zoneName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void roleLevelUpQuadaNia(String charId, String charName, String zoneId, String zoneName, int charLevel) {
        try {
            // The level becomes its decimal string, so 12 is stored as "12", the same form the
            // other role methods store.
            roleLevelUpQuadaNia(charId, charName, zoneId, zoneName, charLevel + "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createRoleQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName) {
        try {
            createRoleQuadaNia(charId, charName, charLevel, zoneId, zoneName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginOkQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName, Map<String, Object> roleDataMap) {
        ZTGiantCommonUtils.ZTLog.i("loginOkQuadaNia", "开始调用 登陆成功方法 ");
        // The role fields go into getUserInfo first because submitRoleData reads them from there,
        // not from the arguments.
        this.getUserInfo().set("charid", charId);
        this.getUserInfo().set("charname", charName);
        this.getUserInfo().set("charlevel", charLevel);
        this.getUserInfo().set("zoneId", zoneId);// uc 使用时候，需要
        this.getUserInfo().set("zoneName", zoneName);//uc使用时候，需要

        submitRoleData(roleDataMap);
    }

    @Override
    public void createRoleQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName, Map<String, Object> roleDataMap) {
        ZTGiantCommonUtils.ZTLog.i("createRoleQuadaNia", "调用创建角色 ");
        this.getUserInfo().set("charid", charId);
        this.getUserInfo().set("charname", charName);
        this.getUserInfo().set("charlevel", charLevel);
        this.getUserInfo().set("zoneId", zoneId);// uc 使用时候，需要
        this.getUserInfo().set("zoneName", zoneName);//uc使用时候，需要
        submitRoleData(roleDataMap);

    }

    @Override
    public void roleLevelUpQuadaNia(String charId, String charName, String zoneId, String zoneName, String charLevel, Map<String, Object> roleDataMap) {
        ZTGiantCommonUtils.ZTLog.i("roleLevelUpQuadaNia", "调用角色升级 ");
        this.getUserInfo().set("charid", charId);
        this.getUserInfo().set("charname", charName);
        this.getUserInfo().set("charlevel", charLevel);
        this.getUserInfo().set("zoneId", zoneId);// uc 使用时候，需要
        this.getUserInfo().set("zoneName", zoneName);//uc使用时候，需要

        submitRoleData(roleDataMap);
    }

    @Override
    public void switchAccountQuadaNia() {
        super.switchAccountQuadaNia();
        try {
            // The logout outcome comes back through onLogoutSucc or onLogoutFailed; both send
            // message 7 and differ only in errcode.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logoutQuadania() {
        super.logoutQuadania();
    }

    /**
     * Puts accountId into params as JSON under vendor_params, so "abc" becomes
     * {"accountId":"abc"}. Before a successful login the value is an empty string.
     */
    public void PreOrder(final RequestParams params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vendor_params", jsonObject.toString());
    }

    @Override
    protected void postPayQuadaNia() {
        ZTPayInfo payInfo = this.getPayInfo();
        try {
            // Without a JSON extra, nothing is paid and no message is sent. Each extra key is
            // copied into SDKParams as the string from getString, so {"amount":6} becomes
            // amount="6".
            JSONObject jsonObject = payInfo.getJsonExtra();
            if (jsonObject != null) {
                ZTGiantCommonUtils.ZTLog.d("postPayQuadaNia", "pay extra = " + jsonObject.toString());
                SDKParams sdkParams = new SDKParams();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    sdkParams.put(key, jsonObject.getString(key));
                    ZTGiantCommonUtils.ZTLog.d("pay params", "params  =  " + key + ",   valus = " + jsonObject.getString(key));
                }
                UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyQuadaNia() {
        // receiver is unregistered and dropped before the base teardown, and the process is killed
        // last, so nothing runs after this call.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
        super.destroyQuadaNia();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void quitQuadaNia() {
        // The exit call is made on the UI thread; its outcome arrives in onExit or onExitCanceled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(mActivity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets account=true in accountInfo and passes the sid as "token". When the listener reports
     * success, the openid it returns becomes accountId.
     */
    private void convertAccount(String channel, String accountName, HashMap accountInfo) {
        accountInfo.put("account", true);
        HashMap dataMap = new HashMap<String, Object>();
        dataMap.put("token", accountName);
        mGameListener.convertAccount(mActivity, this, dataMap, accountInfo, new ZTConvertSimple() {
            @Override
            public void onSuccess(ZTSDK openInfo, IZTLibBase libBase) {
                try {
                    accountId = openInfo.openid;
                    if (mGameListener.getCurrentVersion() == 4) {

                    } else {
                        if (mGameListener.getCurrentVersion() == 3) {
                            ZTGiantCommonUtils.ZTLog.d("floatbutton", "show floatbutton version = 3");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the role payload from getUserInfo. A missing level becomes 1, while a non-numeric
     * level throws and the outer catch drops the whole submit; "30" becomes roleLevel 30L.
     */
    private void submitRoleData(Map<String, Object> roleData) {
        try {
            SDKParams params = new SDKParams();
            params.put("roleId", getUserInfo().get("charid"));
            params.put("roleName", getUserInfo().get("charname"));
            if (!TextUtils.isEmpty(getUserInfo().get("charlevel"))) {
                params.put("roleLevel", Long.valueOf(getUserInfo().get("charlevel")));
            } else {
                params.put("roleLevel", 1);
            }
            params.put("zoneId", getUserInfo().get("zoneId"));  // uc 使用
            params.put("zoneName", getUserInfo().get("zoneName")); // uc 使用
            String createRoleTime = getUserInfo().get("login_ok_create_roletime");
            ZTGiantCommonUtils.ZTLog.i("giant","submitExtendData loginGameRole .... = " + createRoleTime);

            // roleCTime comes from the stored value when that is present. Only when it is empty is
            // the role map consulted, and roleLevelMTime is only ever taken from the map.
            if (!TextUtils.isEmpty(createRoleTime)) {
                params.put("roleCTime", Long.valueOf(createRoleTime)); // 创建角色时间 uc使用
            } else if (roleData != null) {
                try {
                    ZTGiantCommonUtils.ZTLog.d("role data map : " + roleData.toString());
                    // A missing key makes get return null, and toString then throws into the inner
                    // catch. A missing create time therefore also skips the level time, but the
                    // submit below still happens.
                    String createroletime = roleData.get("login_ok_create_roletime").toString();
                    if (!TextUtils.isEmpty(createroletime)) {
                        params.put("roleCTime", Long.valueOf(createroletime));
                    }

                    String roleuptime = roleData.get("login_ok_role_uptime").toString();
                    if (!TextUtils.isEmpty(roleuptime)) {
                        params.put("roleLevelMTime", Long.valueOf(roleuptime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("uc_data", "uc role data error : " + e.toString());
                }

            }
            UCGameSdk.defaultSdk().submitRoleData(mActivity, params);
            ZTGiantCommonUtils.ZTLog.d("submitroledata", params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdapter() {
        return "uc1";
    }

    @Override
    public int getPlatform() {
        return 26;
    }

    /**
     * Returns true; quitting itself goes through UCGameSdk.exit in quitQuadaNia.
     */
    @Override
    public boolean isHasQuitDialog() {
        return true;
    }

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            ZTMessage msg = new ZTMessage();
            msg.errcode = 0;
            sendMessage(8, msg);
            ZTGiantCommonUtils.ZTLog.d("onInitSucc", "onInitSucc------");
        }

        // Uses the same message code as init success and is told apart only by errcode -1; the SDK
        // text is only logged.
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            ZTMessage ms = new ZTMessage();
            ms.errcode = -1;
            sendMessage(8, ms);
            ZTGiantCommonUtils.ZTLog.d("onInitFailed", msg);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // No message is sent here; the sid is exchanged in convertAccount and the result goes
            // through mGameListener.
            convertAccount("", sid, new HashMap());
            ZTGiantCommonUtils.ZTLog.d("onLoginSucc", sid);
            Log.d(IZTLibBase.TAG, "onLoginSucc: sid | " + sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            // The failure carries the SDK text in msg and -1 in both errcode and msgcode.
            ZTMessage ms = new ZTMessage();
            ms.errcode = -1;
            ms.put("msg", msg);
            ms.put("msgcode", -1);
            sendMessage(1, ms);
            ZTGiantCommonUtils.ZTLog.d("onLoginFailed", msg);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            ZTGiantCommonUtils.ZTLog.d("onLogoutSucc");
            Log.d(IZTLibBase.TAG, "onLogoutSucc: ");
            // accid is cleared before message 7 is sent, so no account id is stored by the time
            // listeners are told.
            IZTLibBase.getUserInfo().set("accid", null);
            ZTMessage ms = new ZTMessage();
            ms.errcode = 0;
            sendMessage(7, ms);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(IZTLibBase.TAG, "onLogoutFailed: ");
            ZTMessage ms = new ZTMessage();
            ms.errcode = -1;
            sendMessage(7, ms);
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Exit clears accid in the same way as logout, then sends message 4 with errcode 0.
            IZTLibBase.getUserInfo().set("accid", null);
            ZTMessage ms = new ZTMessage();
            ms.errcode = 0;
            sendMessage(4, ms);
            ZTGiantCommonUtils.ZTLog.d("onExit", msg);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            ZTGiantCommonUtils.ZTLog.d("onExitCanceled", msg);
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            // An account switch request is handled like a logout: accid is cleared and message 7
            // is sent with errcode 0, while the new sid is only logged.
            Log.i(IZTLibBase.TAG, "logout-->");
            IZTLibBase.getUserInfo().set("accid", null);
            ZTMessage ms = new ZTMessage();
            ms.errcode = 0;
            sendMessage(7, ms);
            Log.d("giant", "onAccountSwitchRequest: new sid | " + sid);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            ZTGiantCommonUtils.ZTLog.d("支付界面关闭: SDKEventKey.ON_PAY_USER_EXIT");
            // the pay result reported on close depends on the game id
            if (game_id.equals("5185") || game_id.equals("5199")) {
                ZTMessage ms = new ZTMessage();
                ms.errcode = 1;
                sendMessage(3, ms);
            } else if ("5201".equals(game_id)) {
                ZTMessage ms = new ZTMessage();
                ms.errcode = 0;
                sendMessage(3, ms);
            } else if ("5218".equals(game_id) || "5256".equals(game_id)) {
                ZTMessage ms = new ZTMessage();
                ms.errcode = -1;
                sendMessage(3, ms);
            }
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

    };
}
