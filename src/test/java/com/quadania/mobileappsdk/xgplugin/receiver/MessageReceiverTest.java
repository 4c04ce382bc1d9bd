/*
 * Sends push messages through the receiver and checks two outputs: what reaches the game listener
 * under code 97, and which events reach the stub server. A local notification gives type 1, a text
 * broadcast type 2, and a tap on the posted notification type 5. Events 12010 and 12011 are
 * expected only when an app id can be found. Each wait polls the main looper until the listener
 * and the recorded requests match.
 */
package com.quadania.mobileappsdk.xgplugin.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;
import com.quadania.mobileappsdk.xgplugin.XGPush;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.server.SdkStubServer;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private SdkStubServer server;
    private final TestKit.Listener listener = new TestKit.Listener();
    private Context ctx;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        server = TestKit.server();
        Robolectric.buildActivity(Activity.class).setup();
        IZTLibBase.getInstance().mGameListener = listener;
        ctx = IZTLibBase.getInstance().getContext();
        nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the in-memory app id so each test supplies its own: through saved preferences in
        // two tests, and through this field directly in the text-message test.
        GADCSDKApi.instance(ctx).appId = null;
    }

    @Test
    public void shownAndClickedNotificationsAreReportedAndForwarded() throws Exception {
        // The field was cleared in setUp, so the app_id of 5012 expected below can only come from
        // the saved preferences.
        GADCPreferences.saveAppId(ctx, "5012");
        notify(88);
        // Waits until the latest code-97 message has type 1 and the server has recorded event
        // 12010.
        TestKit.idleUntil(() -> type() == 1 && event("12010") != null, 5000);
        JSONObject shown = listener.last(97).getJson_obj();
        assertEquals(88, shown.getLong("msgId"));
        assertEquals("shop", new JSONObject(shown.getString("customContent")).getString("page"));
        assertEquals("5012", event("12010").params.get("app_id"));
        assertEquals("notify", new JSONObject(event("12010").params.get("data")).getString("msg_type"));

        // notify(88) posted a notification with id 88; firing its content intent stands for a tap.
        shadowOf(nm).getNotification(88).contentIntent.send();
        TestKit.idleUntil(() -> type() == 5 && event("12011") != null, 5000);
        assertEquals("Sale", listener.last(97).getJson_obj().getString("title"));
    }

    @Test
    public void textMessageIsReportedAndForwarded() throws Exception {
        GADCSDKApi.instance(ctx).appId = "5012";
        ctx.sendBroadcast(text());
        TestKit.idleUntil(() -> type() == 2 && event("12010") != null, 5000);
        assertEquals("Hello", listener.last(97).getJson_obj().getString("content"));
        assertEquals("message", new JSONObject(event("12010").params.get("data")).getString("msg_type"));
    }

    @Test
    public void withoutAnAppIdMessagesAreForwardedButNotReported() throws Exception {
        // An empty saved id, with the field already cleared, leaves no app id to report under.
        GADCPreferences.saveAppId(ctx, "");
        notify(89);
        TestKit.idleUntil(() -> type() == 1, 5000);
        ctx.sendBroadcast(text());
        TestKit.idleUntil(() -> type() == 2, 5000);
        shadowOf(nm).getNotification(89).contentIntent.send();
        TestKit.idleUntil(() -> type() == 5, 5000);
        // Both waits above needed only listener messages, and no request carrying either event id
        // was recorded by then.
        assertNull(event("12010"));
        assertNull(event("12011"));
    }

    /**
     * The message id also becomes the notification id that shadowOf(nm).getNotification reads
     * back.
     */
    private void notify(int msgId) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("msgId", "" + msgId);
        extras.put("title", "Sale");
        extras.put("customContent", "{\"page\":\"shop\"}");
        XGPush.getInstance().addLocalNotification(extras);
    }

    /**
     * Limiting the intent to this package means only the app's own receiver gets the broadcast.
     */
    private Intent text() {
        return new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(ctx.getPackageName())
                .putExtra("title", "News").putExtra("content", "Hello");
    }

    /**
     * Returns 0 until a code-97 message arrives, so the wait conditions can be polled from the
     * start.
     */
    private int type() throws Exception {
        return listener.last(97) == null ? 0 : listener.last(97).getJson_obj().getInt("type");
    }

    /**
     * Returns the first matching request, or null; only requests recorded since the last
     * TestKit.server() call are searched, because that call clears the record.
     */
    private SdkStubServer.Request event(String id) {
        for (SdkStubServer.Request r : server.requests()) {
            if (id.equals(r.params.get("event_id"))) {
                return r;
            }
        }
        return null;
    }
}
