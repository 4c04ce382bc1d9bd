package testkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.SdkStubServer;

/** Shared test helpers: the stand-in server on the settings' port, main-looper waits, a game listener. */
public final class TestKit {
    private static SdkStubServer server;

    private TestKit() {
    }

    /** The stand-in server on the port of config.sdk.apis.url, started once, its records cleared. */
    public static synchronized SdkStubServer server() throws Exception {
        if (server == null) {
            server = new SdkStubServer();
            server.start(new URL(IZTLibBase.getUserInfo().get("config.sdk.apis.url")).getPort());
        }
        server.clear();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** A game listener that records what it gets. */
    public static class Listener implements IZTListener {
        public final List<Integer> whats = new ArrayList<Integer>();
        public final List<ZTMessage> messages = new ArrayList<ZTMessage>();
        public HashMap convertData;
        public HashMap convertAccountInfo;
        public ZTConvertSimple convertCallback;

        @Override
        public void convertAccount(Activity activity, IZTLibBase libBase, HashMap dataMap, HashMap accountInfo, ZTConvertSimple callback) {
            convertData = dataMap;
            convertAccountInfo = accountInfo;
            convertCallback = callback;
        }

        @Override
        public int getCurrentVersion() {
            return 3;
        }

        @Override
        public synchronized void onMessage(int what, ZTMessage msg) {
            whats.add(what);
            messages.add(msg);
        }

        /** The last message with that code, or null. */
        public synchronized ZTMessage last(int what) {
            for (int i = whats.size() - 1; i >= 0; i--) {
                if (whats.get(i) == what) {
                    return messages.get(i);
                }
            }
            return null;
        }
    }
}
