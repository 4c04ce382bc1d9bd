/*
 * Robolectric tests of the SDK core: the static user-info settings, the IZTLibBase singleton with
 * its context and front activity, message delivery to the game listener, data events sent to a
 * local stub server, the asynchronous HTTP client and the reflection helper. The network tests
 * share the stub server returned by TestKit.server(), which the code reaches at
 * ZTConsts.Config.CONFIG_SDK_APIS_URL. The test that stops that server restarts it on the same
 * port in a finally block, so later tests still reach it at that address.
 */
package com.quadania.mobileappsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.SdkStubServer;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void settingsNameTheChannelLibWithContextAndFrontActivity() {
        // The settings come preloaded: this key answers before the test sets anything.
        assertEquals("1188", IZTLibBase.getUserInfo().get("config.uc.gameId"));
        IZTLibBase.getUserInfo().set("accid", "a1");
        // Setting null clears a key, so the following get returns null instead of "a1".
        IZTLibBase.getUserInfo().set("accid", null);
        assertNull(IZTLibBase.getUserInfo().get("accid"));

        IZTLibBase lib = IZTLibBase.getInstance();
        // The singleton's class must be the one named by the config.channel.class setting.
        assertEquals(IZTLibBase.getUserInfo().get("config.channel.class"), lib.getClass().getName());
        assertSame(lib, IZTLibBase.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), lib.getContext());
        // Only setting up an activity is needed for it to become the library's current activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, lib.getActivity());
    }

    @Test
    public void sendMessageReachesTheGamesListener() {
        Robolectric.buildActivity(Activity.class).setup();
        TestKit.Listener listener = new TestKit.Listener();
        IZTLibBase.getInstance().initQuadaNia("1188", "key", false, listener);
        ZTMessage msg = new ZTMessage();
        // assertSame shows the listener receives the very message object passed to sendMessage,
        // under the same code 42.
        IZTLibBase.getInstance().sendMessage(42, msg);
        assertSame(msg, listener.last(42));
    }

    @Test
    public void eventsReachTheDataEndpointAndFailuresAreOnlyLogged() throws Exception {
        SdkStubServer server = TestKit.server();
        // No app id yet, as in a fresh process: the given game id is sent.
        GADCSDKApi.instance(RuntimeEnvironment.getApplication()).appId = null;
        // The app_id, event_id and data parameters must equal the first three arguments as given,
        // so the JSON payload arrives as an unchanged string value.
        IZTLibBase.getInstance().onGAEvent("5185", "pt.2001", "{\"code\":\"7001\"}", 0, false);
        SdkStubServer.Request request = server.await("/gadc/api/event", 5000);
        assertEquals("5185", request.params.get("app_id"));
        assertEquals("pt.2001", request.params.get("event_id"));
        assertEquals("{\"code\":\"7001\"}", request.params.get("data"));

        int port = Integer.parseInt(ZTConsts.Config.CONFIG_SDK_APIS_URL.replaceAll(".*:", ""));
        server.stop();
        try {
            // With the server down the request fails; the test passes once anything is logged
            // under the GiantSDK-Http tag, so the failure shows up as a log line and no exception
            // leaves event().
            GADCSDKApi.instance(RuntimeEnvironment.getApplication()).event("12010", "{}", 0, false);
            TestKit.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowLog.getLogsForTag("GiantSDK-Http").size() > 0;
                }
            }, 5000);
        } finally {
            // Restarting on the saved port keeps the shared server at the configured URL for the
            // other tests.
            server.start(port);
        }
    }

    @Test
    public void getSendsEncodedParamsAndAnswersOnTheMainThread() throws Exception {
        SdkStubServer server = TestKit.server();
        // Slot 0 holds the response text or the failure, slot 1 the looper the callback ran on; an
        // array lets the anonymous callbacks write to it.
        final Object[] got = new Object[2];
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The value holds a space and an ampersand, so it arrives whole as "q" only if the client
        // encodes query values.
        params.put("q", "a b&c");
        ZTHttpService.get().url(ZTConsts.Config.CONFIG_SDK_APIS_URL + "/gadc/api/event").addParams(params)
                .enqueue(new ZTDefaultAsynCallback() {
                    public void onSuccess(ZTHttpBaseBean bean) {
                        got[0] = bean.rawResponse;
                        got[1] = Looper.myLooper();
                    }
                });
        TestKit.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        }, 5000);
        assertEquals("{\"code\":0}", got[0]);
        // Success callbacks run on the main looper, not on a network thread.
        assertSame(Looper.getMainLooper(), got[1]);
        assertEquals("a b&c", server.requests().get(0).params.get("q"));

        // Binding port 0 and then closing the socket gives a port that is most likely unused, so
        // the request below has its connection refused.
        ServerSocket closed = new ServerSocket(0);
        int refusedPort = closed.getLocalPort();
        closed.close();
        ZTHttpService.get().url("http://127.0.0.1:" + refusedPort + "/x").addParams(Collections.<String, Object>emptyMap())
                .enqueue(new ZTDefaultAsynCallback() {
                    public void onSuccess(ZTHttpBaseBean bean) {
                        got[0] = "success";
                    }

                    public void onNetFailure(Throwable throwable) {
                        got[0] = throwable;
                    }
                });
        // Clearing after enqueue works because callbacks run on the main looper, which does not
        // run them until idleUntil idles it.
        got[0] = null;
        TestKit.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        }, 5000);
        // A refused connection reaches onNetFailure with its throwable, not onSuccess.
        assertTrue(got[0] instanceof Throwable);
    }

    @Test
    public void reflectCallsByNameAndThrowsForWhatIsMissing() {
        assertEquals("7", ReflectUtils.reflect("java.lang.String").method("valueOf", 7).get());
        // Calls chain on the wrapped result: append returns the builder, and the length of "abc"
        // is 3.
        assertEquals(3, ReflectUtils.reflect("java.lang.StringBuilder").newInstance()
                .method("append", "abc").method("length").get());
        try {
            // A class that cannot be loaded makes reflect throw a RuntimeException; fail() catches
            // the case where nothing is thrown.
            ReflectUtils.reflect("com.gasdk.gup.sharesdk.tt.MPlatformTTInit");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // A method name with no match throws as well.
            ReflectUtils.reflect("java.lang.String").method("noSuchMethod");
            fail();
        } catch (RuntimeException expected) {
        }
        // The application's optional modules are absent: its start only logged them.
        assertTrue(ShadowLog.getLogsForTag(IZTLibBase.TAG).toString().contains("no init twitter plugin"));
    }
}
