/*
 * An immutable value holding one shown notification: it is filled once through the package-private
 * constructor and read through getters.
 */
package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's XGPushShowedResult (com.tencent.android.tpush, not served by
 * any registry): a notification that was shown, as XGPushBaseReceiver hands it to the app.
 */
public class XGPushShowedResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String activity;
    private final int notificationActionType;
    private final int pushChannel;

    XGPushShowedResult(long msgId, String title, String content, String customContent, String activity,
                       int notificationActionType, int pushChannel) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.pushChannel = pushChannel;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activity=" + activity
                + ", notificationActionType=" + notificationActionType + ", pushChannel=" + pushChannel + "]";
    }
}
