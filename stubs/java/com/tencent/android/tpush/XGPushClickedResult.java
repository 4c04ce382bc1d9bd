package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's XGPushClickedResult (com.tencent.android.tpush, not served by
 * any registry): a notification the user acted on, as XGPushBaseReceiver hands it to the app.
 * actionType is what was done to it (0: clicked).
 */
public class XGPushClickedResult {
    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final int notificationActionType;
    private final long actionType;
    private final int pushChannel;

    XGPushClickedResult(long msgId, String title, String content, String customContent,
                        int notificationActionType, long actionType, int pushChannel) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.notificationActionType = notificationActionType;
        this.actionType = actionType;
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

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public long getActionType() {
        return actionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
