// Stand-in for the Tencent push SDK (outside code, not served): see the class comment.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Tencent push SDK's XGPushBaseReceiver (com.tencent.android.tpush, not served by
 * any registry): the app's receiver for the push service's broadcasts (the app declares it in its
 * manifest with the two actions below). ACTION_FEEDBACK carries what XGPushManager did (a
 * notification shown or clicked, a tag set or deleted); ACTION_PUSH_MESSAGE a pass-through text
 * message from the push service (extras title, content, custom_content). Each becomes the callback.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    private static final String TAG = "XGPushStub";

    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_MSG_ID = "msg_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String EXTRA_ACTIVITY = "activity";
    static final String EXTRA_ACTION_TYPE = "action_type";

    static final int TYPE_SHOWED = 1;
    static final int TYPE_CLICKED = 2;
    static final int TYPE_SET_TAG = 3;
    static final int TYPE_DELETE_TAG = 4;

    /** The push service's own channel: messages here come through no vendor channel. */
    static final int PUSH_CHANNEL = 100;
    /** notificationActionType 1: a click opens the app's activity. */
    static final int ACTION_OPEN_ACTIVITY = 1;
    /** actionType of a click report. */
    static final int CLICKED = 0;

    /**
     * This stub calls only onTextMessage, the showed and clicked results, and the set and delete
     * tag results. onRegisterResult is never called here; the real push SDK calls it after
     * registration.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        try {
            if (ACTION_PUSH_MESSAGE.equals(action)) {
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT), PUSH_CHANNEL));
            } else if (ACTION_FEEDBACK.equals(action)) {
                feedback(context, intent);
            } else {
                Log.w(TAG, "unknown broadcast " + action);
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceive " + action + " failed: " + e.getMessage());
        }
    }

    private void feedback(Context context, Intent intent) {
        int actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, ACTION_OPEN_ACTIVITY);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT), intent.getStringExtra(EXTRA_ACTIVITY),
                        actionType, PUSH_CHANNEL));
                break;
            case TYPE_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT), actionType, CLICKED, PUSH_CHANNEL));
                if (actionType == ACTION_OPEN_ACTIVITY) {
                    Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (open != null) {
                        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(open);
                    }
                }
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_TAG));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_TAG));
                break;
            default:
                Log.w(TAG, "unknown feedback " + intent.getIntExtra(EXTRA_TYPE, 0));
        }
    }

    public abstract void onDeleteAccountResult(Context context, int errorCode, String operateName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String operateName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetAccountResult(Context context, int errorCode, String operateName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String operateName);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
