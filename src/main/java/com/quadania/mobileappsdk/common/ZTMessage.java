/*
 * Carries an error code and a JSON body from the SDK to the game's listener; sendMessage logs it
 * through toString.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * A message to the game: an error code and a JSON body.
 */
public class ZTMessage {
    public int errcode;
    private JSONObject json_obj = new JSONObject();

    public void put(String key, Object value) {
        try {
            // JSONObject.put rejects values such as NaN; the error is printed and the key is left
            // unset.
            json_obj.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson_obj() {
        return json_obj;
    }

    public void setJson_obj(JSONObject json_obj) {
        // Replaces the whole body; later puts go into the new object.
        this.json_obj = json_obj;
    }

    @Override
    public String toString() {
        return "ZTMessage{errcode=" + errcode + ", json=" + json_obj + '}';
    }
}
