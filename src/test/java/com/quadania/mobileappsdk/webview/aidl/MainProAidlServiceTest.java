/*
 * Binds MainProAidlService through its AIDL stub and calls handleWebAction with each action the
 * forum page can send, checking the callback and then the message the game listener receives.
 * act() fails unless the callback has run before handleWebAction returns, with code 1, the action
 * echoed and a null result.
 */
package com.quadania.mobileappsdk.webview.aidl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadania.mobileappsdk.aidl.*;
import com.quadania.mobileappsdk.common.IZTLibBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class MainProAidlServiceTest {
    TestKit.Listener l = new TestKit.Listener();
    IWebAidlInterface api;
    String result;

    JSONObject act(String action, String param, int what, String type) throws Exception {
        result = null;
        api.handleWebAction(0, action, param, new IWebAidlCallback.Stub() {
            public void onResult(int c, String a, String r) {
                result = c + a + r;
            }
        });
        // With action "webviewFinish" the callback must have produced "1webviewFinishnull".
        assertEquals("1" + action + null, result);
        // A code of 0 skips the listener check, for actions that send no message to check.
        if (what == 0) return null;
        assertEquals(type, l.last(what).getJson_obj().getString("type"));
        return l.last(what).getJson_obj();
    }

    @Test
    public void forumActions() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        IZTLibBase.getInstance().initQuadaNia("1188", "key", true, l);
        api = IWebAidlInterface.Stub.asInterface(
                Robolectric.buildService(MainProAidlService.class).create().get().onBind(new Intent()));
        // ForumCallback is passed on as a logEvent with the raw parameter in msg.data.
        assertEquals("d1", act("ForumCallback", "d1", 81, "logEvent").getJSONObject("msg").getString("data"));
        assertEquals("f", act("webviewFinish", "f", 81, "webClose").getJSONObject("msg").getString("webType"));
        assertEquals("c1", act("webviewConnect", "c1", 81, "webviewConnect").getString("msg"));
        // The immediate variant goes out as message 100 with the same webviewConnect type.
        assertEquals("c2", act("webviewConnectImmediately", "c2", 100, "webviewConnect").getString("msg"));
        act("openSystemWeb", "https://w.test/", 0, null);
        // The browser intent is started from the application context, not from an activity.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://w.test/", i.getDataString());
        // Clearing the record first ensures that the message 7 awaited below comes from
        // switchAccount.
        l.whats.clear();
        act("switchAccount", null, 0, null);
        TestKit.idleUntil(() -> l.whats.contains(7), 3000);
        // An unknown action must still answer the callback with code 1.
        act("unknown", null, 0, null);
    }
}
