package com.quadania.wzplugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.quadania.wzplugin.util.LogUtil;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Loads the game plugin that ships in the host's assets: copies the APK to private storage,
 * checks it, extracts its native libraries and builds its class loader and Resources.
 */
public class WZPluginMgr {
    private static final String TAG = "plugin_host_mgr";
    /** The plugin APK's name in assets and in private storage. */
    private static final String PLUGIN_APK = "egret.apk";
    private static WZPluginMgr instance;
    private Context mContext;

    private WZPluginMgr() {
    }

    public static synchronized WZPluginMgr getInstance(Context context) {
        if (instance == null) {
            instance = new WZPluginMgr();
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * Returns the loaded plugin, or null (logged) when the APK is missing, is not a zip, has no
     * native library for this device, or its loader or Resources cannot be built.
     */
    public WZPluginEntity loadPlugin() {
        try {
            File apkFile = new File(mContext.getDir("plugin", Context.MODE_PRIVATE), PLUGIN_APK);
            if (!WZHostUtils.copyToFile(mContext.getAssets().open(PLUGIN_APK), apkFile)) {
                LogUtil.e(TAG, "loadPlugin: copy failed " + apkFile);
                return null;
            }
            String apkPath = apkFile.getAbsolutePath();
            if (!WZHostUtils.isApkValid(apkPath)) {
                LogUtil.e(TAG, "loadPlugin: invalid apk " + apkPath);
                return null;
            }
            String libPath = mContext.getDir("plugin_lib", Context.MODE_PRIVATE).getAbsolutePath();
            if (!WZHostUtils.decodeSoFile(mContext, apkFile, libPath)) {
                LogUtil.e(TAG, "loadPlugin: no native library extracted to " + libPath);
                return null;
            }
            String optPath = mContext.getDir("plugin_dex", Context.MODE_PRIVATE).getAbsolutePath();
            WZPluginClassLoader classLoader = new WZPluginClassLoader(apkPath, optPath, libPath, mContext.getClassLoader());

            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, apkPath);
            Resources hostResources = mContext.getResources();
            Resources resources = new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
            LogUtil.d(TAG, "loadPlugin: loaded " + apkPath);
            return new WZPluginEntity(classLoader, resources);
        } catch (Exception e) {
            LogUtil.e(TAG, "loadPlugin failed: " + e);
            return null;
        }
    }
}
