/*
 * Holds the data SDK's process-wide app id and sends each event as a GET to the configured API
 * base plus the event path. The app id, event id, JSON data, type and flag go as query parameters,
 * and the server's reply is only logged.
 */
package com.quadania.mobileappsdk.datasdk.api;

import android.content.Context;

import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events with the app id to the data endpoint.
 */
public class GADCSDKApi {
    private static final String TAG = "GiantSDK-Data";
    private static final String EVENT_PATH = "/gadc/api/event";
    private static GADCSDKApi instance;

    public String appId;

    private GADCSDKApi() {
    }

    /**
     * The context is unused; synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized GADCSDKApi instance(Context context) {
        if (instance == null) {
            instance = new GADCSDKApi();
        }
        return instance;
    }

    public void event(String eventId, String json, int type, boolean immediately) {
        GiantSDKLog.getInstance().i(TAG, "event " + eventId + " " + json);
        Map<String, Object> params = new HashMap<String, Object>();
        // A null app id is sent as "", so the parameter is always present.
        params.put("app_id", appId == null ? "" : appId);
        params.put("event_id", eventId);
        params.put("data", json);
        params.put("type", type);
        params.put("immediately", immediately);
        // The base URL is fixed when ZTConsts.Config loads, so a base B gives B/gadc/api/event.
        // Failures go to the default onNetFailure, which only logs.
        ZTHttpService.get().url(ZTConsts.Config.CONFIG_SDK_APIS_URL + EVENT_PATH).addParams(params)
                .enqueue(new ZTDefaultAsynCallback() {
                    @Override
                    public void onSuccess(ZTHttpBaseBean bean) {
                        // Runs on the main thread.
                        GiantSDKLog.getInstance().d(TAG, "event sent: " + bean.rawResponse);
                    }
                });
    }
}
