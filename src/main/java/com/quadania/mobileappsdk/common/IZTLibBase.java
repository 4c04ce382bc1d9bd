/*
 * Keeps one process-wide settings store and one channel lib, and routes the game's calls for init,
 * login, role, pay and logout through that lib. Most default methods only log, so the real work is
 * left to the subclass. Messages to the game pass through sendMessage to the listener that
 * initQuadaNia sets; before that they are only logged. ZTBaseApplication's lifecycle callbacks
 * write the front activity into mActivity. Both the settings and the lib wait for
 * ZTBaseApplication to exist: before attach, the file is not read and getInstance returns null and
 * tries again on the next call.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the channel libs. The lib in use is the class that the settings name under
 * config.channel.class, created once by reflection; the settings file fills the user info.
 */
public abstract class IZTLibBase {
    public static final String TAG = "GiantSDK";
    private static final String SETTINGS_FILE = "zt_config.properties";
    private static final String CONFIG_CHANNEL_CLASS = "config.channel.class";
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private static IZTLibBase instance;
    /**
     * Set only once an application exists, so an early call does not use up the single attempt;
     * after a failed attempt the lib stays null for the life of the process.
     */
    private static boolean instanceTried = false;
    /**
     * Static, so settings can be read before any lib exists, as MPlatform does for its app ids.
     */
    private static final UserInfo userInfo = new UserInfo();

    /**
     * Written by ZTBaseApplication each time an activity is created or resumed; initQuadaNia
     * requests permissions from it.
     */
    public Activity mActivity;
    /**
     * Set by initQuadaNia; while it is null, sendMessage only logs.
     */
    public IZTListener mGameListener;
    /**
     * The last order given to payQuadaNia, read by a subclass through getPayInfo.
     */
    private ZTPayInfo mPayInfo;

    /**
     * String settings and session values. Setting null removes the key.
     */
    public static class UserInfo {
        private final Map<String, String> values = new HashMap<String, String>();
        /**
         * Becomes true on the first attempt even if reading fails, so a missing or broken file is
         * not read again.
         */
        private boolean loaded = false;

        public synchronized String get(String key) {
            load();
            return values.get(key);
        }

        public synchronized void set(String key, String value) {
            load();
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        /**
         * Reads the settings file from the application's assets once an application is there.
         */
        private void load() {
            // Before attach there are no assets; this returns without setting loaded, so a later
            // call still reads the file.
            if (loaded || ZTBaseApplication.getInstance() == null) {
                return;
            }
            loaded = true;
            try {
                InputStream in = ZTBaseApplication.getInstance().getAssets().open(SETTINGS_FILE);
                Properties properties = new Properties();
                properties.load(in);
                in.close();
                for (String name : properties.stringPropertyNames()) {
                    // File values only fill keys not set yet, so a value set before loading wins;
                    // for example, set("accid", "42") before attach followed by a file line
                    // accid=1 leaves get("accid") at "42".
                    if (!values.containsKey(name)) {
                        values.put(name, properties.getProperty(name));
                    }
                }
            } catch (Exception e) {
                GiantSDKLog.getInstance().e(TAG, "settings not read: " + e.getMessage());
            }
        }
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The channel lib that the settings name; null when none is named or it cannot be created.
     */
    public static synchronized IZTLibBase getInstance() {
        if (!instanceTried && ZTBaseApplication.getInstance() != null) {
            instanceTried = true;
            try {
                // Any exception while finding or constructing the class is caught below and leaves
                // instance null.
                instance = (IZTLibBase) ReflectUtils.reflect(getUserInfo().get(CONFIG_CHANNEL_CLASS)).newInstance().get();
            } catch (Exception e) {
                GiantSDKLog.getInstance().e(TAG, "no channel lib: " + e.getMessage());
            }
        }
        return instance;
    }

    public Context getContext() {
        return ZTBaseApplication.getInstance() == null ? null : ZTBaseApplication.getInstance().getApplicationContext();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void sendMessage(int what, ZTMessage msg) {
        // Logged even when no listener is set.
        GiantSDKLog.getInstance().i(TAG, "sendMessage " + what + " " + msg);
        if (mGameListener != null) {
            mGameListener.onMessage(what, msg);
        }
    }

    /**
     * The game id stands in for the data SDK's app id while it has none, as in a fresh process.
     */
    public void onGAEvent(String gameId, String eventId, String json, int type, boolean immediately) {
        // The context argument is unused by GADCSDKApi.instance; every caller shares one object.
        GADCSDKApi api = GADCSDKApi.instance(getContext());
        if (TextUtils.isEmpty(api.appId)) {
            api.appId = gameId;
        }
        api.event(eventId, json, type, immediately);
    }

    public void initQuadaNia(String appId, String appKey, boolean isPortrait, IZTListener gameListener) {
        mGameListener = gameListener;
        Context context = getContext();
        // The app id is stored in three places: in memory for the data SDK, in the data SDK's
        // preferences, and under "game_id" in the SDK's preferences.
        GADCSDKApi.instance(context).appId = appId;
        GADCPreferences.saveAppId(context, appId);
        ZTSharedPrefs.putPair(context, "game_id", appId);
        String permissions = getUserInfo().get("config.permission.list");
        // The list is comma-separated, so "a,b" requests two permissions with code 1001. It is
        // skipped before Android M, where Activity has no requestPermissions, and when no activity
        // is in front yet.
        if (!TextUtils.isEmpty(permissions) && mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(permissions.split(","), PERMISSION_REQUEST_CODE);
        }
        // Runs after the listener and app id are in place, so a subclass can send messages and
        // events from here.
        initGASDKChannelBack(appId, appKey, isPortrait);
    }

    public void initGASDKChannelBack(String appId, String appKey, boolean isPortrait) {
        GiantSDKLog.getInstance().i(TAG, "initGASDKChannelBack " + appId);
    }

    public void loginQuadaNia(String appId, String appKey, boolean isPortrait) {
        GiantSDKLog.getInstance().i(TAG, "loginQuadaNia " + appId);
    }

    public void loginOkQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName) {
        // The shorter overloads pass a null role map to the longer ones, so a subclass only needs
        // to override the longer form.
        loginOkQuadaNia(charId, charName, charLevel, zoneId, zoneName, null);
    }

    public void loginOkQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName, Map<String, Object> roleDataMap) {
        GiantSDKLog.getInstance().i(TAG, "loginOkQuadaNia " + charId);
    }

    public void createRoleQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName) {
        createRoleQuadaNia(charId, charName, charLevel, zoneId, zoneName, null);
    }

    public void createRoleQuadaNia(String charId, String charName, String charLevel, String zoneId, String zoneName, Map<String, Object> roleDataMap) {
        GiantSDKLog.getInstance().i(TAG, "createRoleQuadaNia " + charId);
    }

    public void roleLevelUpQuadaNia(String charId, String charName, String zoneId, String zoneName, int charLevel) {
        // The int level becomes a string, so 30 becomes "30".
        roleLevelUpQuadaNia(charId, charName, zoneId, zoneName, charLevel + "", null);
    }

    public void roleLevelUpQuadaNia(String charId, String charName, String zoneId, String zoneName, String charLevel, Map<String, Object> roleDataMap) {
        GiantSDKLog.getInstance().i(TAG, "roleLevelUpQuadaNia " + charId);
    }

    public void switchAccountQuadaNia() {
        GiantSDKLog.getInstance().i(TAG, "switchAccountQuadaNia");
    }

    /**
     * Clears the account and tells the game that it is logged out (message 7).
     */
    public void logoutQuadania() {
        // Setting null removes the key.
        getUserInfo().set("accid", null);
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        sendMessage(7, msg);
    }

    public void destroyQuadaNia() {
        GiantSDKLog.getInstance().i(TAG, "destroyQuadaNia");
    }

    public void quitQuadaNia() {
        GiantSDKLog.getInstance().i(TAG, "quitQuadaNia");
    }

    public String getAdapter() {
        return "";
    }

    public int getPlatform() {
        return 0;
    }

    public boolean isHasQuitDialog() {
        return false;
    }

    public ZTPayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * The game's pay entry: keeps the order for the channel, then lets the channel pay.
     */
    public void payQuadaNia(ZTPayInfo payInfo) {
        // Stored before postPayQuadaNia runs, because the subclass reads it from there through
        // getPayInfo.
        mPayInfo = payInfo;
        postPayQuadaNia();
    }

    protected void postPayQuadaNia() {
        GiantSDKLog.getInstance().i(TAG, "postPayQuadaNia");
    }
}
