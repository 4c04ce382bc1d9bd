/*
 * Carries one push event from the receiver to the push API as a Serializable value: message id,
 * title, content, custom content, target activity, notification action type and a type code. The
 * receiver fills it through the all-argument constructor and hands it on. Setters allow later
 * changes, but nothing here checks any value.
 */
package com.quadania.mobileappsdk.xgplugin.entity;

import java.io.Serializable;

public class PushMessage implements Serializable {

    /**
     * The constructor, the only one, always replaces these initial values. For text messages the
     * receiver passes 0 and -1 explicitly.
     */
    private long msgId = 0L;
    private String title = null;
    private String content;
    private String customContent;
    private String activity; //载体activity
    private int notificationActionType = -1;
    private int type;//1显示 2透传 5被点击


    public PushMessage(long msgId, String title, String content, String customContent, String activity, int notificationActionType, int type) {

        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.type = type;
    }

    public String getActivity() {
        return activity;
    }

    public String getContent(){
        return this.content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
