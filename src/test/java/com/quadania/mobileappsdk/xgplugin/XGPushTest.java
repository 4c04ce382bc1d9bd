/*
 * Robolectric tests of XGPush against the local stub server: push registration, tag handling and
 * local notifications. setUp installs a recording game listener and sets the data SDK's app id to
 * 5012; the helpers find requests by path or by event id and search the captured log. A
 * registration with game id 5012 and state 1 sends a reg request, a tag request, an account bind
 * request and event 12012, stores the token, and reports XGPushInit with that token to the game as
 * message 81.
 */
package com.quadania.mobileappsdk.xgplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.xgplugin.api.ApiImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stub.server.SdkStubServer;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class XGPushTest {
    private SdkStubServer server;
    private final TestKit.Listener listener = new TestKit.Listener();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = TestKit.server();
        Robolectric.buildActivity(Activity.class).setup();
        IZTLibBase.getInstance().mGameListener = listener;
        ctx = IZTLibBase.getInstance().getContext();
        GADCSDKApi.instance(ctx).appId = "5012";
    }

    @Test
    public void registerPushRegistersTheDeviceAndTellsTheGame() throws Exception {
        // Id 0, state 0 and binding with no token send nothing to /gapush/; the count below proves
        // it.
        XGPush.getInstance().registerPush(0, 1);
        XGPush.getInstance().registerPush(5012, 0);
        ApiImpl.getInstance().setToken(null);
        XGPush.getInstance().bindAccount("early");
        // With game id 9999 only a conf request goes out, carrying 9999, and the state is logged.
        XGPush.getInstance().registerPush(9999, 1);
        TestKit.idleUntil(() -> logged("pusState !=0:1"), 5000);
        assertEquals(1, count("/gapush/"));
        assertEquals("9999", server.await("/gapush/api/conf", 0).params.get("game_id"));

        IZTLibBase.getUserInfo().set("accid", "acc9");
        XGPush.getInstance().registerPush(5012, 1);
        TestKit.idleUntil(() -> listener.last(81) != null && request("/gapush/api/tag") != null
                && request("/gapush/api/bind-openid") != null && request("12012") != null, 5000);
        // The settings are static, so accid is cleared at once so it does not leak into other
        // tests.
        IZTLibBase.getUserInfo().set("accid", null);
        String token = ApiImpl.getInstance().getToken();
        // Both logged exception lines must appear alongside the successful registration.
        assertTrue(logged("registerPush xm exception or no resource") && logged("registerPush fcm exception"));
        JSONObject init = listener.last(81).getJson_obj();
        assertEquals("XGPushInit", init.getString("type"));
        assertEquals(0, init.getJSONObject("msg").getInt("errCode"));
        assertEquals(token, init.getJSONObject("msg").getString("deviceToken"));
        // The reported token is also saved under push_token.
        assertEquals(token, ZTSharedPrefs.getString(ctx, "push_token"));
        assertParams("/gapush/api/reg", "game_id", "5012", "channel_id", "1", "token", token, "os", "android",
                "imei", ZTDeviceInfo.getInstance().getDeviceId(), "version", "1.0.0",
                "package", ctx.getPackageName(), "company", "tpns");
        assertParams("/gapush/api/tag", "tag", "5012", "token", token);
        assertParams("/gapush/api/bind-openid", "openid", "acc9", "token", token);
        assertTrue(request("12012").params.get("data").contains(token));
    }

    @Test
    public void pushTagsAreKeptDroppedAndSent() throws Exception {
        // An empty tag is dropped: only one /gapush/ request, the one for vip, is seen.
        XGPush.getInstance().setPushTag("");
        XGPush.getInstance().setPushTag("vip");
        TestKit.idleUntil(() -> request("/gapush/api/tag") != null && logged("set tag success,tag:vip"), 5000);
        assertEquals(1, count("/gapush/"));
        assertEquals("vip", request("/gapush/api/tag").params.get("tag"));
        assertTrue(tags().contains("vip"));
        XGPush.getInstance().deletePushTag("vip");
        // Deleting a tag updates the stored set at once; no wait is needed.
        assertFalse(tags().contains("vip"));
    }

    @Test
    public void localNotificationShowsAndIsCancelled() throws Exception {
        Map<String, String> extras = new HashMap<String, String>();
        // msgId becomes the notification id used to look it up and to cancel it.
        extras.put("msgId", "77");
        extras.put("title", "Daily gift");
        extras.put("content", "Come back");
        XGPush.getInstance().addLocalNotification(extras);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        TestKit.idleUntil(() -> shadowOf(nm).getNotification(77) != null, 5000);
        assertEquals("Daily gift", shadowOf(nm).getNotification(77).extras.getString("android.title"));
        assertEquals("Come back", shadowOf(nm).getNotification(77).extras.getString("android.text"));
        XGPush.cancelNotification(77);
        assertNull(shadowOf(nm).getNotification(77));
    }

    private Set<String> tags() {
        // Reads the tags set, or an empty set when none is stored.
        return ctx.getSharedPreferences("tpush_stub", 0).getStringSet("tags", new HashSet<String>());
    }

    private int count(String pathStart) {
        int n = 0;
        for (SdkStubServer.Request r : server.requests()) {
            n += r.path.startsWith(pathStart) ? 1 : 0;
        }
        return n;
    }

    private void assertParams(String path, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments alternate key and value; the key is also the failure message.
            assertEquals(keyValues[i], keyValues[i + 1], request(path).params.get(keyValues[i]));
        }
    }

    /** The first request to the path, or the first event with that id. */
    private SdkStubServer.Request request(String pathOrEvent) {
        for (SdkStubServer.Request r : server.requests()) {
            // Both a path match and an event_id match count, so one helper finds push calls and
            // data events alike.
            if (r.path.equals(pathOrEvent) || pathOrEvent.equals(r.params.get("event_id"))) {
                return r;
            }
        }
        return null;
    }

    private static boolean logged(String text) {
        // Searches every captured log message, under any tag, for the substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
