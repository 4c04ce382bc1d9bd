// Stand-in for the Tencent push SDK (outside code, not served): see the class comment.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Tencent push SDK's XGPushManager (com.tencent.android.tpush, not served by any
 * registry). Registration gives this device's token (generated once, then kept); tags are kept on
 * the device; local notifications are real Android notifications. What happens is reported to the
 * app's XGPushBaseReceiver by broadcasts to the app's own package; callbacks run on the main thread.
 */
public class XGPushManager {
    private static final String TAG = "XGPushStub";
    private static final String PREFS = "tpush_stub";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TAGS = "tags";
    private static final String CHANNEL_ID = "tpush_local";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (context == null) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(null, -1, "context null");
                }
            });
            return;
        }
        SharedPreferences prefs = prefs(context);
        String saved = prefs.getString(KEY_TOKEN, null);
        // The token is 20 random bytes written as 40 hex digits, made on the device at the first
        // call and kept in the tpush_stub preferences. The real push SDK gets its token from its
        // push servers, and this stub contacts no server.
        if (saved == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            saved = hex.toString();
            prefs.edit().putString(KEY_TOKEN, saved).apply();
        }
        final String token = saved;
        log("registerPush token " + token + ", autoInit=" + XGPushConfig.autoInit + ", autoStart=" + XGPushConfig.autoStart);
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void addTags(Context context, String operateName, Set<String> tags) {
        Set<String> kept = new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        // Tags are only merged into the set stored on the device, and the result is always
        // reported with error code 0. The real push SDK sends tags to its servers, where they
        // select which devices get a push.
        kept.addAll(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        log(operateName + " " + tags + ", tags now " + kept);
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_SET_TAG)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG, TextUtils.join(",", tags)));
    }

    public static void deleteTag(Context context, String tagName) {
        Set<String> kept = new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        // As in addTags, the tag leaves only the stored set, and the result is reported with error
        // code 0.
        kept.remove(tagName);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        log("deleteTag " + tagName + ", tags now " + kept);
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_DELETE_TAG)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG, tagName));
    }

    /**
     * Shows the notification at its date and time (now when none is set, or when that time has
     * passed) under its msgId as the notification id; returns that id.
     */
    public static long addLocalNotification(Context context, final XGLocalMessage msg) {
        final Context app = context.getApplicationContext();
        final long id = msg.msgId != 0 ? msg.msgId : System.currentTimeMillis() & 0x7fffffff;
        long now = System.currentTimeMillis();
        long delay = Math.max(0, triggerTime(msg, now) - now);
        log("addLocalNotification " + id + " in " + delay + " ms");
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                show(app, msg, id);
            }
        }, delay);
        return id;
    }

    public static void cancelNotifaction(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        log("cancelNotifaction " + id);
    }

    private static void show(Context context, XGLocalMessage msg, long id) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int icon = context.getApplicationInfo().icon;
            Intent event = feedback(context, 0)
                    .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, id)
                    .putExtra(XGPushBaseReceiver.EXTRA_TITLE, msg.title)
                    .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, msg.content)
                    .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                            msg.custom_content == null ? null : new JSONObject(msg.custom_content).toString())
                    .putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, launchActivity(context))
                    .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, msg.action_type);
            Intent click = new Intent(event).putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_CLICKED);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(msg.title)
                    .setContentText(msg.content)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, (int) id, click, flags));
            int raw = TextUtils.isEmpty(msg.ring_raw) ? 0
                    : context.getResources().getIdentifier(msg.ring_raw, "raw", context.getPackageName());
            if (raw != 0) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + raw));
            }
            manager.notify((int) id, builder.build());
            context.sendBroadcast(event.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_SHOWED));
        } catch (Exception e) {
            Log.e(TAG, "local notification " + id + " not shown: " + e.getMessage());
        }
    }

    /** The time set by date (yyyyMMdd), hour and min, each defaulting to now's. */
    private static long triggerTime(XGLocalMessage msg, long now) {
        if (TextUtils.isEmpty(msg.date) && TextUtils.isEmpty(msg.hour) && TextUtils.isEmpty(msg.min)) {
            return now;
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        try {
            if (!TextUtils.isEmpty(msg.date)) {
                Calendar day = Calendar.getInstance();
                day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(msg.date));
                time.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            }
            if (!TextUtils.isEmpty(msg.hour)) {
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(msg.hour.trim()));
            }
            if (!TextUtils.isEmpty(msg.min)) {
                time.set(Calendar.MINUTE, Integer.parseInt(msg.min.trim()));
            }
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
        } catch (Exception e) {
            Log.w(TAG, "bad date/hour/min, showing now: " + e.getMessage());
            return now;
        }
        return time.getTimeInMillis();
    }

    private static String launchActivity(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? null : component.getClassName();
    }

    private static Intent feedback(Context context, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (XGPushConfig.debug) {
            Log.d(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
