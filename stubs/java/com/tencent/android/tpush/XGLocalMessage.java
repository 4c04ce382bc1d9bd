package com.tencent.android.tpush;

import java.util.HashMap;

/**
 * Stand-in for the Tencent push SDK's XGLocalMessage (com.tencent.android.tpush, not served by any
 * registry): a notification the app schedules on the device. date is yyyyMMdd, hour and min the
 * time of day; left empty they mean now. XGPushManager reads the fields.
 */
public class XGLocalMessage {
    int type = 1;
    long builderId;
    int action_type = 1;
    long msgId;
    String title = "";
    String content = "";
    String date;
    String hour;
    String min;
    String ring_raw;
    HashMap<Object, Object> custom_content;

    public void setType(int type) {
        this.type = type;
    }

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setRing_raw(String ring_raw) {
        this.ring_raw = ring_raw;
    }

    public void setCustomContent(HashMap<Object, Object> customContent) {
        this.custom_content = customContent;
    }
}
