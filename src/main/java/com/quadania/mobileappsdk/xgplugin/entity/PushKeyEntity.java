/*
 * Holds one set of push credentials as plain strings with public getters and setters and no
 * checks: an access_id/access_key pair plus an id and key for each of several vendor channels. It
 * is Serializable and arrives as the "data" object of PushStateEntity. Under Gson's default
 * naming, the underscored field names are the JSON keys. Fields missing from the JSON stay null.
 */
package com.quadania.mobileappsdk.xgplugin.entity;

import java.io.Serializable;

public class PushKeyEntity implements Serializable {
    private String access_id;
    private String access_key;
    private String hw_app_id;
    private String mz_app_id;
    private String mz_app_key;
    private String op_app_key;
    private String op_app_secret;
    private String vv_app_id;
    private String vv_app_key;
    private String xm_app_id;
    private String xm_app_key;


    public String getAccess_id() {
        return access_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getHw_app_id() {
        return hw_app_id;
    }

    public String getMz_app_id() {
        return mz_app_id;
    }

    public String getMz_app_key() {
        return mz_app_key;
    }

    /**
     * The op_ fields do not match the accessor names. getOppo_app_id returns op_app_key and
     * getOppo_app_key returns op_app_secret, so a JSON value under "op_app_key" is read back
     * through getOppo_app_id.
     */
    public String getOppo_app_id() {
        return op_app_key;
    }

    public String getOppo_app_key() {
        return op_app_secret;
    }

    public String getVivo_app_id() {
        return vv_app_id;
    }

    public String getVivo_app_key() {
        return vv_app_key;
    }

    public String getXm_app_id() {
        return xm_app_id;
    }

    public String getXm_app_key() {
        return xm_app_key;
    }

    public void setAccess_id(String access_id) {
        this.access_id = access_id;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public void setHw_app_id(String hw_app_id) {
        this.hw_app_id = hw_app_id;
    }

    public void setMz_app_id(String mz_app_id) {
        this.mz_app_id = mz_app_id;
    }

    public void setMz_app_key(String mz_app_key) {
        this.mz_app_key = mz_app_key;
    }

    /**
     * Writes op_app_key, and the next setter writes op_app_secret, mirroring the getters above, so
     * setting and then getting through the Oppo accessor names returns the same value.
     */
    public void setOppo_app_id(String oppo_app_id) {
        this.op_app_key = oppo_app_id;
    }

    public void setOppo_app_key(String oppo_app_key) {
        this.op_app_secret = oppo_app_key;
    }

    public void setVivo_app_id(String vivo_app_id) {
        this.vv_app_id = vivo_app_id;
    }

    public void setVivo_app_key(String vivo_app_key) {
        this.vv_app_key = vivo_app_key;
    }

    public void setXm_app_id(String xm_app_id) {
        this.xm_app_id = xm_app_id;
    }

    public void setXm_app_key(String xm_app_key) {
        this.xm_app_key = xm_app_key;
    }


}
