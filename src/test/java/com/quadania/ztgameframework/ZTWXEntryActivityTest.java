/*
 * Tests the WeChat entry activity by sending it real SDK responses. answer fills in a response,
 * lets the WeChat SDK's own sender build the intent, adds the token extra and creates
 * WXEntryActivity. result reads the latest code-81 listener message and returns its msg object.
 * Login and share outcomes are checked as error codes and share types. config.wx.type decides
 * which responses are dropped. Every response is reported to the stub server as event pt.2001.
 * setUp gives each test a new listener, clears config.wx.type and sets the callback type to 1.
 */
package com.quadania.ztgameframework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.gasdk.gup.sharesdk.controller.MPlatform;
import com.gasdk.gup.sharesdk.controller.MPlatformReflect;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.wzzt.aligames.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SdkStubServer;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class ZTWXEntryActivityTest {
    /**
     * A new listener per test, so counts taken from whats start at zero.
     */
    private TestKit.Listener game;

    @Before
    public void setUp() {
        game = new TestKit.Listener();
        IZTLibBase.getInstance().mGameListener = game;
        // Cleared here and again in finally blocks, so a type set by one test does not carry into
        // another.
        IZTLibBase.getUserInfo().set("config.wx.type", null);
        MPlatformReflect.getMPlatform("MPlatformWX").mCallbackType = 1;
    }

    /** WeChat's way back: the SDK's own sender builds the intent to the entry activity, then it starts. */
    private WXEntryActivity answer(BaseResp resp, int err, String text) {
        resp.errCode = err;
        resp.errStr = text;
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Only create runs. A response that is passed on finishes the activity during create; a
        // dropped one leaves it running.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private JSONObject result(String type) throws Exception {
        // A missing code-81 message ends in a NullPointerException here. type names the flow, and
        // msg holds the outcome.
        JSONObject json = game.last(81).getJson_obj();
        assertEquals(type, json.getString("type"));
        return json.getJSONObject("msg");
    }

    @Test
    public void startRegistersWithTheAppIdOfTheCallbackTypeAndHandlesTheIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat installed: the SDK registers only with a package signed as WeChat.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The SDK's own expected signature is read from its private field so that the installed
        // package passes its WeChat check.
        java.lang.reflect.Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Callback type 0 registers with the share app id and type 1 with the login app id, as
        // seen in the content of the last broadcast.
        for (int type = 0; type < 2; type++) {
            MPlatformReflect.getMPlatform("MPlatformWX").mCallbackType = type;
            WXEntryActivity activity = answer(new SendAuth.Resp(), 0, null);
            Intent reg = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals("weixin://registerapp?appid=" + (type == 0 ? "wx00000000000share" : "wx00000000000login"),
                    reg.getStringExtra("_mmessage_content"));
            assertTrue(activity.isFinishing());
        }
        // One code-81 message per loop turn, so both auth responses reached the game.
        assertEquals(2, game.whats.size());
    }

    @Test
    public void loginResponses() throws Exception {
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "auth-42";
        assertTrue(answer(ok, BaseResp.ErrCode.ERR_OK, null).isFinishing());
        // A success carries the auth code under msg.data.
        assertEquals("auth-42", result("marsLogin").getJSONObject("data").getString("code"));

        assertTrue(answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        // A user cancel maps to errCode -1.
        assertEquals(-1, result("marsLogin").getInt("errCode"));

        assertTrue(answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "denied").isFinishing());
        JSONObject error = result("marsLogin");
        assertEquals("denied", error.getString("errMsg"));
        // A failure carries the WeChat errStr as errMsg and has no data.
        assertFalse(error.has("data"));
    }

    @Test
    public void shareResponses() throws Exception {
        // Each row holds actionType, WeChat error code, expected errCode and expected shareType.
        // OK gives 0, cancel gives -1, and sent-failed or comm errors give -4. shareType follows
        // actionType 5 or 6, while actionType 0 is reported as 6.
        int[][] cases = {{5, BaseResp.ErrCode.ERR_OK, 0, 5}, {6, BaseResp.ErrCode.ERR_USER_CANCEL, -1, 6},
                {0, BaseResp.ErrCode.ERR_SENT_FAILED, -4, 6}, {5, BaseResp.ErrCode.ERR_COMM, -4, 5}};
        for (int[] c : cases) {
            MPlatform.actionType = c[0];
            assertTrue(answer(new SendMessageToWX.Resp(), c[1], "x").isFinishing());
            JSONObject share = result("marsShare");
            assertEquals(c[2], share.getInt("errCode"));
            assertEquals(c[3], share.getInt("shareType"));
        }
    }

    @Test
    public void wxTypeDropsResponses() {
        String[] types = {"3", "1", "2"};
        // For each type, the row says whether the auth and the share response are dropped. Type 3
        // drops both, 1 drops only auth, and 2 drops only share. A dropped response leaves the
        // activity unfinished and sends no message.
        boolean[][] dropped = {{true, true}, {true, false}, {false, true}};
        try {
            for (int i = 0; i < types.length; i++) {
                IZTLibBase.getUserInfo().set("config.wx.type", types[i]);
                int before = game.whats.size();
                assertEquals(!dropped[i][0], answer(new SendAuth.Resp(), 0, null).isFinishing());
                assertEquals(!dropped[i][1], answer(new SendMessageToWX.Resp(), 0, null).isFinishing());
                // One new listener message for each response that was not dropped; for type 1 this
                // is 0 + 1 = 1.
                int sent = (dropped[i][0] ? 0 : 1) + (dropped[i][1] ? 0 : 1);
                assertEquals(types[i], before + sent, game.whats.size());
            }
        } finally {
            IZTLibBase.getUserInfo().set("config.wx.type", null);
        }
    }

    @Test
    public void everyResponseIsReportedAsEvent7001() throws Exception {
        SdkStubServer server = TestKit.server();
        // Type 3 keeps the share response from the game, yet the event below must still be sent.
        IZTLibBase.getUserInfo().set("config.wx.type", "3");
        try {
            answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED, "busy");
        } finally {
            IZTLibBase.getUserInfo().set("config.wx.type", null);
        }
        SdkStubServer.Request event = server.await("/gadc/api/event", 5000);
        assertEquals("pt.2001", event.params.get("event_id"));
        JSONObject data = new JSONObject(event.params.get("data"));
        assertEquals("7001", data.getString("code"));
        // msg joins errCode -3 (ERR_SENT_FAILED) and errStr with an underscore.
        assertEquals("-3_busy", data.getString("msg"));
    }
}
