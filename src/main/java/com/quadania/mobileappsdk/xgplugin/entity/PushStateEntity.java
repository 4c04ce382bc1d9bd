/*
 * Wraps a server reply for Gson: code and error map by field name, while the JSON object under
 * "data" becomes the nested PushKeyEntity holding the push credentials. Keys missing from the JSON
 * leave null or zero.
 */
package com.quadania.mobileappsdk.xgplugin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushStateEntity implements Serializable {
    private  int code;
    private String error;

    @SerializedName("data")
    private PushKeyEntity pushKey;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public PushKeyEntity getPushKey() {
        return pushKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPushKey(PushKeyEntity pushKey) {
        this.pushKey = pushKey;
    }




}
