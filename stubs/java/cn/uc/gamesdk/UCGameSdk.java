// Stand-in for the UC game SDK (outside code, a sign-in and billing service): see the class comment.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service that is not here): a plain
 * stand-in. Results go, on the main looper, to the registered receiver's @Subscribe methods:
 * init succeeds (1) for a positive game id in "gameParams", else fails (2); login after init gives
 * a fresh session id (4), before init fails (5); logout gives 13 when logged in, else 14; exit
 * gives 15; pay takes no money: the pay screen is closed unpaid (8). Role data is kept and logged.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk-stub";
    private static final UCGameSdk instance = new UCGameSdk();

    private SDKEventReceiver receiver;
    private boolean inited;
    private String sid;
    public SDKParams lastRoleData;
    public SDKParams lastPayParams;
    public SDKParams lastInitParams;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    public SDKEventReceiver getReceiver() {
        return receiver;
    }

    public void initSdk(Activity activity, SDKParams params) {
        lastInitParams = params;
        Object gameParams = params == null ? null : params.get("gameParams");
        inited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (inited) {
            post(1);
        } else {
            post(2, "invalid game id");
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (!inited) {
            post(5, "sdk not initialised");
            return;
        }
        sid = UUID.randomUUID().toString();
        post(4, sid);
    }

    public void logout(Activity activity, SDKParams params) {
        if (sid == null) {
            post(14);
            return;
        }
        sid = null;
        post(13);
    }

    public void exit(Activity activity, SDKParams params) {
        post(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) {
        lastPayParams = params;
        post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount"))));
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        lastRoleData = params;
        Log.d(TAG, "submitRoleData " + params);
    }

    private void post(final int event, final Object... args) {
        final SDKEventReceiver target = receiver;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Method m : target.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s == null || s.event() != event) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        Object[] given = new Object[m.getParameterTypes().length];
                        System.arraycopy(args, 0, given, 0, Math.min(given.length, args.length));
                        m.invoke(target, given);
                    } catch (Exception e) {
                        Log.e(TAG, "event " + event + " failed", e);
                    }
                }
            }
        });
    }
}
