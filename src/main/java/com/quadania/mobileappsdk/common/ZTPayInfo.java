package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * An order that the game hands to the channel's pay entry.
 */
public class ZTPayInfo {
    private JSONObject jsonExtra;

    public JSONObject getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(JSONObject jsonExtra) {
        this.jsonExtra = jsonExtra;
    }
}
