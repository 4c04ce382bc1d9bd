/*
 * Host application that loads the plugin while attaching its base context, but only in the process
 * named after the package. It then forwards attach and create calls to an application
 * implementation created through the plugin's class loader. The static mPlugin is read by
 * MainActivity and WZPluginActivity for their class loader and resources, so it has to be set here
 * before any activity starts.
 */
package com.quadania.wzzt;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.wzplugin.WZPluginEntity;
import com.quadania.wzplugin.WZPluginMgr;
import com.quadania.wzstandard.IApplicationInterface;
import com.quadania.ztgameframework.ZTApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class MyApplication extends ZTApplication {
    /** 插件实体实例 */
    public static WZPluginEntity mPlugin = null;
    private IApplicationInterface mAppInterface;
    private static MyApplication instance;

    /**
     * Reads this process's cmdline file under /proc. trim also strips the trailing NUL padding. An
     * empty file makes readLine return null, and that NullPointerException, like any other read
     * failure, yields an empty string, which skips plugin loading.
     */
    private static String readProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String processName = reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String processName = readProcessName();
        // 只有默认进程才加载插件
        if(!TextUtils.isEmpty(processName) && processName.equals(getPackageName())){
            // 加载插件
            mPlugin = WZPluginMgr.getInstance(base).loadPlugin();

            if(null != mPlugin) {
                try {
                    // If loading or casting fails, mAppInterface stays null, and onCreate then
                    // forwards nothing.
                    mAppInterface = (IApplicationInterface) mPlugin.mClassLoader.loadClass("com.quadania.egret.ZTApplicationImpl").newInstance();
                    mAppInterface.attachBaseContext(base);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            Log.d("plugin_host", "attachBaseContext: processName ||" + processName);
        }
        // getInstance returns the first application object attached, which later attachments do
        // not replace.
        if (instance == null){
            instance = this;
        }
        WZLifeCycle.initLifeCycle(this);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Forwarding runs after super.onCreate has finished, and only in the process where the
        // plugin implementation was created.
        if(null != mAppInterface) {
            mAppInterface.insertAppContext(this);
            mAppInterface.onCreate();
        }
    }
}
