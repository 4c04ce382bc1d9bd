package com.gasdk.gup.sharesdk.wx;

import com.gasdk.gup.sharesdk.controller.MPlatform;

/**
 * The WeChat platform. Its answers come back through the WeChat entry activity
 * (com.quadania.ztgameframework.ZTWXEntryActivity).
 */
public class MPlatformWX extends MPlatform {

    @Override
    public String getPlatformName() {
        return "MPlatformWX";
    }
}
