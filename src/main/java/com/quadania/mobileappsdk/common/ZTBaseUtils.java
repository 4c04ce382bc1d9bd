package com.quadania.mobileappsdk.common;

import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ReflectUtils;

public class ZTBaseUtils {

    /**
     * Binds the account for push; the push module is optional, so it is reached by reflection and
     * its absence is only logged.
     */
    public static void bindAccount(String accid) {
        try {
            ReflectUtils.reflect("com.quadania.mobileappsdk.xgplugin.XGPush").method("getInstance").method("bindAccount", accid);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(IZTLibBase.TAG, "bindAccount: no push module " + e.getMessage());
        }
    }
}
