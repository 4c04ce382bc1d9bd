package com.quadania.wzplugin;

import android.content.res.Resources;

/**
 * A loaded plugin: the class loader over its APK and the Resources built from it.
 */
public class WZPluginEntity {
    public WZPluginClassLoader mClassLoader;
    public Resources mResource;

    public WZPluginEntity(WZPluginClassLoader classLoader, Resources resource) {
        mClassLoader = classLoader;
        mResource = resource;
    }

    public Resources getResource() {
        return mResource;
    }
}
