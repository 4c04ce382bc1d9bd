/*
 * Robolectric tests of GiantVoiceApi, which forwards voice calls to a plugin class named by the
 * config.voice.apiImpl.class setting and returns the plugin's answers as JSON strings. The first
 * test drives the shared instance through binding, room, mic, speaker, volume, stream-level,
 * blacklist, pause, exit and uninit calls and checks each resultCode and value. The second builds
 * new instances with no plugin class and with a class of the wrong kind, and expects "-1" from
 * every call.
 */
package com.quadania.mobileappsdk.voiceplugin.api;

import static org.junit.Assert.assertEquals;

import com.quadania.mobileappsdk.common.IZTLibBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GiantVoiceApiTest {
    /**
     * Read when an instance is constructed, so a change affects only instances built afterwards.
     */
    private static final String KEY = "config.voice.apiImpl.class";

    private static Map<String, String> m(String k, String v) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(k, v);
        return map;
    }

    /** "code/result" of an answer: resultCode and the named resultData field. */
    private static String r(String json, String field) throws Exception {
        JSONObject o = new JSONObject(json);
        // For {"resultCode":0,"resultData":{"result":40}} and field "result" this gives "0/40".
        return o.getInt("resultCode") + "/" + o.getJSONObject("resultData").get(field);
    }

    @Test
    public void forwardsTheGameFlowToThePlugin() throws Exception {
        GiantVoiceApi v = GiantVoiceApi.getInstance();
        // Exiting and uninitialising first resets whatever an earlier test left in the shared
        // instance; these answers are ignored.
        v.exitRoom();
        v.uninit();
        assertEquals("0/0", r(v.bindIndentify(m("openId", "me")), "result"));
        assertEquals("0/0", r(v.enterRoom(m("roomId", "r1")), "result"));
        assertEquals("0/1", r(v.enableMic(m("enable", "1")), "result"));
        // "true" is accepted like "1", and both report 1.
        assertEquals("0/1", r(v.enableSpeaker(m("enable", "true")), "result"));
        assertEquals("0/40", r(v.setMicVolume(m("volume", "40")), "result"));
        assertEquals("0/70", r(v.setSpeakerVolume(m("volume", "70")), "result"));
        assertEquals("0/40", r(v.getMicVolume(), "getMicVolume"));
        assertEquals("0/70", r(v.getSpeakerVolume(), "getSpeakerVolume"));
        // The stream levels follow the volumes: the send level reads the mic volume 40, and bob's
        // receive level reads the speaker volume 70.
        assertEquals("0/40", r(v.getSendStreamLevel(), "result"));
        assertEquals("0/70", r(v.getRecvStreamLevel(m("openId", "bob")), "result"));
        assertEquals("0/1", r(v.addAudioBlackList(m("openId", "bob")), "result"));
        // A blacklisted openId reads level 0 until it is removed.
        assertEquals("0/0", r(v.getRecvStreamLevel(m("openId", "bob")), "result"));
        assertEquals("0/0", r(v.removeAudioBlackList(m("openId", "bob")), "result"));
        assertEquals("0/0", r(v.pause(), "result"));
        // While paused, the send level reads 0.
        assertEquals("0/0", r(v.getSendStreamLevel(), "result"));
        assertEquals("0/0", r(v.resume(), "result"));
        assertEquals("0/0", r(v.enableMic(m("enable", "0")), "result"));
        assertEquals("0/0", r(v.exitRoom(), "result"));
        // A second exit answers resultCode 2, as does reading the mic volume after uninit.
        assertEquals("2/0", r(v.exitRoom(), "result"));
        assertEquals("0/0", r(v.uninit(), "result"));
        assertEquals("2/0", r(v.getMicVolume(), "getMicVolume"));
    }

    @Test
    public void everyCallAnswersMinusOneWithoutAPlugin() throws Exception {
        String configured = IZTLibBase.getUserInfo().get(KEY);
        Constructor<GiantVoiceApi> c = GiantVoiceApi.class.getDeclaredConstructor();
        c.setAccessible(true);
        try {
            // null leaves no class to load, and java.lang.String loads but is the wrong kind; both
            // must fall back to "-1".
            for (String cls : new String[]{null, "java.lang.String"}) {
                IZTLibBase.getUserInfo().set(KEY, cls);
                // A new instance per setting is needed because the constructor reads the key.
                GiantVoiceApi v = c.newInstance();
                Map<String, String> p = m("openId", "me");
                String[] answers = {v.bindIndentify(p), v.pause(), v.uninit(), v.resume(), v.exitRoom(),
                        v.getMicVolume(), v.enableMic(p), v.enterRoom(p), v.setMicVolume(p), v.enableSpeaker(p),
                        v.getSpeakerVolume(), v.setSpeakerVolume(p), v.getRecvStreamLevel(p),
                        v.getSendStreamLevel(), v.addAudioBlackList(p), v.removeAudioBlackList(p)};
                for (String a : answers) {
                    // The class name serves as the failure message, so a failure shows which
                    // setting broke.
                    assertEquals(cls, "-1", a);
                }
            }
        } finally {
            // Restoring the setting keeps instances built later pointed at the configured plugin.
            IZTLibBase.getUserInfo().set(KEY, configured);
        }
    }
}
