package com.quadania.wzplugin;

import com.quadania.wzplugin.util.LogUtil;

import dalvik.system.DexClassLoader;

/**
 * Loads the plugin APK's classes and native libraries, with the host's loader as parent.
 */
public class WZPluginClassLoader extends DexClassLoader {

    public WZPluginClassLoader(String apkPath, String optimizedDirectory, String libraryPath, ClassLoader parent) {
        super(apkPath, optimizedDirectory, libraryPath, parent);
    }

    /**
     * Creates the named plugin class as the given interface; null when it cannot be loaded or
     * created, or does not implement it.
     */
    public <T> T getInterface(Class<T> clazz, String className) {
        try {
            return clazz.cast(loadClass(className).newInstance());
        } catch (Exception e) {
            LogUtil.e("plugin_host_loader", "getInterface " + className + " failed: " + e);
            return null;
        }
    }
}
