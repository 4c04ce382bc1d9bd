package com.quadania.mobileappsdk.common;

public class ZTConsts {

    public static class Config {
        /**
         * The SDK API base URL, read from the settings when this class loads.
         */
        public static final String CONFIG_SDK_APIS_URL = IZTLibBase.getUserInfo().get("config.sdk.apis.url");
    }
}
