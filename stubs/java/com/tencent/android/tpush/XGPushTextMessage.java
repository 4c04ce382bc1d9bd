package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's XGPushTextMessage (com.tencent.android.tpush, not served by
 * any registry): a pass-through message that shows no notification, handed to the app by
 * XGPushBaseReceiver.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;
    private final int pushChannel;

    XGPushTextMessage(String title, String content, String customContent, int pushChannel) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.pushChannel = pushChannel;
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

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", pushChannel=" + pushChannel + "]";
    }
}
