/*
 * Drives the UC channel library, obtained through IZTLibBase.getInstance, under Robolectric
 * against a UCGameSdk whose defaultSdk() exposes the last init, role and pay parameters it
 * received. Results are read back from a TestKit.Listener with last(n). Work queued on the main
 * looper runs only when idle() drains it, so each asynchronous call is followed by idle(). Tests
 * that change the stored game id restore 1188 in a finally block so that later tests start from
 * the same config.
 */
package com.galbevel.channel.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.http.RequestParams;
import com.quadania.mobileappsdk.sdk.ZTSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class ZTLibUCTest {
    private ZTLibUC lib;
    private TestKit.Listener listener;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        lib = (ZTLibUC) IZTLibBase.getInstance();
        // Cleared before each test because initReportsTheChannelsAnswer ends with it set to true.
        lib.mRepeatCreate = false;
        listener = new TestKit.Listener();
    }

    /**
     * Initialises with the boolean false (landscape), runs queued work, and returns the listener's
     * last(8) message.
     */
    private ZTMessage init(String appId) {
        lib.initQuadaNia(appId, "key", false, listener);
        idle();
        return listener.last(8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsTheChannelsAnswer() {
        assertEquals(0, init("1188").errcode);
        assertEquals(UCOrientation.LANDSCAPE, ((ParamInfo) UCGameSdk.defaultSdk().lastInitParams.get("gameParams")).getOrientation());
        // No idle is needed here, because the init parameters are already recorded when
        // initQuadaNia returns, and true gives portrait.
        lib.initQuadaNia("1188", "key", true, listener);
        assertEquals(UCOrientation.PORTRAIT, ((ParamInfo) UCGameSdk.defaultSdk().lastInitParams.get("gameParams")).getOrientation());

        // A stored game id of 0 makes init report -1.
        IZTLibBase.getUserInfo().set("config.uc.gameId", "0");
        try {
            assertEquals(-1, init("1188").errcode);
        } finally {
            IZTLibBase.getUserInfo().set("config.uc.gameId", "1188");
        }

        listener = new TestKit.Listener();
        // An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT counts as a repeated launch:
        // init sends no message to the fresh listener, finishes that activity and sets
        // mRepeatCreate.
        activity = Robolectric.buildActivity(Activity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        assertNull(init("1188"));
        assertTrue(activity.isFinishing());
        assertTrue(lib.mRepeatCreate);
    }

    @Test
    public void loginConvertsTheSessionAndPreOrderCarriesTheAccount() throws Exception {
        init("1188");
        lib.loginQuadaNia("1188", "key", false);
        idle();
        // Login hands the game a nonempty token and the account flag true through the listener's
        // conversion data.
        assertTrue(((String) listener.convertData.get("token")).length() > 0);
        assertEquals(true, listener.convertAccountInfo.get("account"));
        ZTSDK openInfo = new ZTSDK();
        openInfo.openid = "open-7";
        // Completing the conversion with openid open-7 makes PreOrder write it as accountId in the
        // vendor_params JSON.
        listener.convertCallback.onSuccess(openInfo, lib);
        RequestParams params = new RequestParams();
        lib.PreOrder(params);
        assertEquals("open-7", new JSONObject(params.get("vendor_params")).getString("accountId"));

        IZTLibBase.getUserInfo().set("config.uc.gameId", "0");
        try {
            init("1188");
        } finally {
            IZTLibBase.getUserInfo().set("config.uc.gameId", "1188");
        }
        // After the failed init, login reports -1 with msg "sdk not initialised".
        lib.loginQuadaNia("1188", "key", false);
        idle();
        assertEquals(-1, listener.last(1).errcode);
        assertEquals("sdk not initialised", listener.last(1).getJson_obj().getString("msg"));
    }

    @Test
    public void roleDataIsStoredAndSubmitted() {
        init("1188");
        // Cleared so that a create time stored by another test does not reach this login report.
        IZTLibBase.getUserInfo().set("login_ok_create_roletime", null);
        lib.loginOkQuadaNia("r1", "Ann", "12", "z1", "Zone 1");
        SDKParams sent = UCGameSdk.defaultSdk().lastRoleData;
        assertEquals("r1", sent.get("roleId"));
        assertEquals("Ann", sent.get("roleName"));
        // The level text "12" is sent as the long 12, and the role name is also stored as
        // charname.
        assertEquals(12L, sent.get("roleLevel"));
        assertEquals("z1", sent.get("zoneId"));
        assertEquals("Zone 1", sent.get("zoneName"));
        assertEquals("Ann", IZTLibBase.getUserInfo().get("charname"));

        Map<String, Object> roleData = new HashMap<String, Object>();
        roleData.put("login_ok_create_roletime", "100");
        roleData.put("login_ok_role_uptime", "200");
        lib.createRoleQuadaNia("r1", "Ann", "", "z1", "Zone 1", roleData);
        sent = UCGameSdk.defaultSdk().lastRoleData;
        // An empty level is sent as the int 1, not a long. The times come from roleData as the
        // longs 100 and 200.
        assertEquals(1, sent.get("roleLevel"));
        assertEquals(100L, sent.get("roleCTime"));
        assertEquals(200L, sent.get("roleLevelMTime"));

        // For a level-up, roleCTime comes from the stored login_ok_create_roletime (50) and
        // roleLevelMTime is left out.
        IZTLibBase.getUserInfo().set("login_ok_create_roletime", "50");
        try {
            lib.roleLevelUpQuadaNia("r1", "Ann", "z1", "Zone 1", 13);
            sent = UCGameSdk.defaultSdk().lastRoleData;
            assertEquals(13L, sent.get("roleLevel"));
            assertEquals(50L, sent.get("roleCTime"));
            assertNull(sent.get("roleLevelMTime"));
        } finally {
            IZTLibBase.getUserInfo().set("login_ok_create_roletime", null);
        }
    }

    @Test
    public void unpaidCloseIsReportedByGameId() throws Exception {
        // Each game id is paired with the code expected in last(3) after a pay: 5185 and 5199 give
        // 1, 5201 gives 0, 5218 and 5256 give -1, and for 1188 no message arrives.
        String[] gameIds = {"5185", "5199", "5201", "5218", "5256", "1188"};
        Integer[] codes = {1, 1, 0, -1, -1, null};
        for (int i = 0; i < gameIds.length; i++) {
            listener = new TestKit.Listener();
            init(gameIds[i]);
            ZTPayInfo payInfo = new ZTPayInfo();
            payInfo.setJsonExtra(new JSONObject("{\"cpOrderId\":\"o-1\",\"amount\":6}"));
            lib.payQuadaNia(payInfo);
            idle();
            // The amount 6 from the pay JSON extra reaches UC as the text "6", whatever the game
            // id.
            assertEquals("6", UCGameSdk.defaultSdk().lastPayParams.get("amount"));
            ZTMessage msg = listener.last(3);
            assertEquals(gameIds[i], codes[i], msg == null ? null : msg.errcode);
        }
    }

    @Test
    public void switchLogoutQuitAndDestroy() throws Exception {
        init("1188");
        lib.loginQuadaNia("1188", "key", false);
        idle();
        // accid is set first so the test can show that switching account clears it while reporting
        // code 0.
        IZTLibBase.getUserInfo().set("accid", "acc-1");
        lib.switchAccountQuadaNia();
        idle();
        assertEquals(0, listener.last(7).errcode);
        assertNull(IZTLibBase.getUserInfo().get("accid"));

        // Clearing the recorded messages makes the next last(7) depend on logoutQuadania alone.
        listener.whats.clear();
        IZTLibBase.getUserInfo().set("accid", "acc-1");
        // No idle is needed: the result and the cleared accid are visible as soon as
        // logoutQuadania returns.
        lib.logoutQuadania();
        assertEquals(0, listener.last(7).errcode);
        assertNull(IZTLibBase.getUserInfo().get("accid"));

        lib.quitQuadaNia();
        idle();
        idle();
        assertEquals(0, listener.last(4).errcode);

        // destroy ends the process; the receiver is put back so later tests in this JVM keep it.
        Field receiver = ZTLibUC.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        Object kept = receiver.get(lib);
        lib.destroyQuadaNia();
        // destroy drops the UC receiver and kills the process. Robolectric only records the kill,
        // so the JVM keeps running.
        assertNull(UCGameSdk.defaultSdk().getReceiver());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        receiver.set(lib, kept);
    }
}
