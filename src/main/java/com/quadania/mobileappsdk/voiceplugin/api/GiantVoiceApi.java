/*
 * A process-wide facade that forwards voice calls to an implementation class chosen at runtime.
 * These cover room entry and exit, microphone and speaker switches and volumes, stream levels and
 * an audio blacklist. The constructor reads a class name from IZTLibBase.getUserInfo() and creates
 * it by reflection. It keeps the object only if it implements InterfaceRealVoice. Every forwarding
 * method first calls commonCheck, and when no delegate is held it returns the string "-1" without
 * reaching the delegate.
 */
package com.quadania.mobileappsdk.voiceplugin.api;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.util.Map;

public class GiantVoiceApi implements InterfaceRealVoice {
    //配置语音apiImpl类
    private static final String config_voice_imp_class = "config.voice.apiImpl.class";
    /**
     * Public key names for the voice app id and key settings; this class only declares them and
     * never reads them itself.
     */
    public static final String config_voice_appid = "config.voice.appid";
    public static final String config_voice_key = "config.voice.key";
    /**
     * Returned by commonCheck when the delegate is missing; getPluginIsNullJson turns it into the
     * string "-1".
     */
    private static final int ERROR_CODE_PLUGIN_IS_NULL = -1;
    private static final int ERROR_CODE_SUCCESS = 0;
    private static final String CLASS_TAG = "GiantVoiceApi";
    /**
     * Created eagerly when the class initializes, so the reflective lookup runs once, before the
     * first getInstance returns. The configuration must already be present in the user info by
     * then.
     */
    private static final GiantVoiceApi ourInstance = new GiantVoiceApi();
    /**
     * Assigned only in the constructor, so if loading fails it stays null for the life of the
     * process. Each forwarding method guards on it through commonCheck.
     */
    private InterfaceRealVoice mIvoice = null;

    public static GiantVoiceApi getInstance() {
        return ourInstance;
    }

    private GiantVoiceApi() {
        try {
            // Any Throwable from the lookup or from newInstance is caught below and only logged at
            // verbose level, which leaves mIvoice null.
            ReflectUtils reflect = ReflectUtils.reflect(IZTLibBase.getUserInfo().get(config_voice_imp_class));
            Object obj = reflect.newInstance().get();
            if (obj == null) {
                GiantSDKLog.getInstance().d(IZTLibBase.TAG, CLASS_TAG + ":GiantVoiceApi" + "| You need config this ad's class.");
                return;
            }
            // An object of any other type is dropped without a log line, and mIvoice stays null.
            if (obj instanceof InterfaceRealVoice) {
                mIvoice = (InterfaceRealVoice) obj;  //-------------------强转类名称
            }
        } catch (Throwable e) {
            GiantSDKLog.getInstance().v(IZTLibBase.TAG, CLASS_TAG + ":GiantVoiceApi" + "|Exception:" + e.getMessage());
        }
    }

    /**
     * Logs the tag at debug level on every call, then returns -1 when no delegate is held or 0
     * otherwise. Callers compare the result only against ERROR_CODE_PLUGIN_IS_NULL.
     */
    public int commonCheck(String tag) {
        GiantSDKLog.getInstance().d(IZTLibBase.TAG, CLASS_TAG + ":" + tag);
        if (mIvoice == null) {
            GiantSDKLog.getInstance().w(IZTLibBase.TAG, CLASS_TAG + ":" + tag + "|mIvoice is null");
            return ERROR_CODE_PLUGIN_IS_NULL;
        }
        return ERROR_CODE_SUCCESS;
    }

    @Override
    public String bindIndentify(Map<String, String> callMap) {
        // This is the only forwarding method that writes an extra "start init" log line before
        // calling the delegate.
        if (commonCheck("bindIndentify") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        GiantSDKLog.getInstance().d(IZTLibBase.TAG, CLASS_TAG + ":bindIndentify" + "|start init");
        return mIvoice.bindIndentify(callMap);
    }

    /**
     * Builds the reply by appending an empty string to the code, so it returns the plain text "-1"
     * rather than an object or JSON structure.
     */
    public String getPluginIsNullJson() {
        return ERROR_CODE_PLUGIN_IS_NULL + "";
    }

    @Override
    public String pause() {
        // Tags are passed capitalized, so a call with no delegate logs, for example,
        // "GiantVoiceApi:Pause|mIvoice is null".
        if (commonCheck("Pause") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.pause();
    }

    /*
     * 销毁资源
     */
    @Override
    public String uninit() {
        if (commonCheck("Uninit") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.uninit();
    }

    @Override
    public String resume() {
        if (commonCheck("Resume") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.resume();
    }

    /*
     * 从房间中退出
     */
    @Override
    public String exitRoom() {
        if (commonCheck("ExitRoom") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.exitRoom();
    }

    /*
     * 获取麦克风音量大小
     */
    @Override
    public String getMicVolume() {
        if (commonCheck("GetMicVolume") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.getMicVolume();
    }

    /*
     * 开启或关闭麦克风
     */
    @Override
    public String enableMic(Map<String, String> callMap) {
        if (commonCheck("EnableMic") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        // The map is passed on unchanged; only the delegate interprets its keys, and its return
        // string reaches the caller untouched.
        return mIvoice.enableMic(callMap);
    }

    /*
     * 进入指定房间
     */
    @Override
    public String enterRoom(Map<String, String> callMap) {
        if (commonCheck("EnterRoom") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.enterRoom(callMap);
    }

    /*
     * 设置麦克风音量大小
     */
    @Override
    public String setMicVolume(Map<String, String> callMap) {
        if (commonCheck("SetMicVolume") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.setMicVolume(callMap);
    }

    /*
     * 打开或关闭扬声器
     */
    @Override
    public String enableSpeaker(Map<String, String> callMap) {
        if (commonCheck("EnableSpeaker") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.enableSpeaker(callMap);
    }

    /*
     * 获取扬声器的音量大小
     */
    @Override
    public String getSpeakerVolume() {
        if (commonCheck("GetSpeakerVolume") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.getSpeakerVolume();
    }

    /*
     * 设置扬声器音量大小
     */
    @Override
    public String setSpeakerVolume(Map<String, String> callMap) {
        if (commonCheck("SetSpeakerVolume") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.setSpeakerVolume(callMap);
    }

    /*
     * 获取指定用户的音量大小信息
     */
    @Override
    public String getRecvStreamLevel(Map<String, String> callMap) {
        if (commonCheck("GetRecvStreamLevel") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.getRecvStreamLevel(callMap);
    }

    /*
     * 获取自己的麦克风音量大小
     */
    @Override
    public String getSendStreamLevel() {
        if (commonCheck("GetSendStreamLevel") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.getSendStreamLevel();
    }

    /*
     * 添加黑名单用户
     */
    @Override
    public String addAudioBlackList(Map<String, String> callMap) {
        if (commonCheck("AddAudioBlackList") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.addAudioBlackList(callMap);
    }

    /*
     * 从黑名单中删除用户
     */
    @Override
    public String removeAudioBlackList(Map<String, String> callMap) {
        if (commonCheck("RemoveAudioBlackList") == ERROR_CODE_PLUGIN_IS_NULL)
            return getPluginIsNullJson();
        return mIvoice.removeAudioBlackList(callMap);
    }

}
