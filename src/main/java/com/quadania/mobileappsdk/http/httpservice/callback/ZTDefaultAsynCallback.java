package com.quadania.mobileappsdk.http.httpservice.callback;

import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * Result of a request, called on the main thread.
 */
public abstract class ZTDefaultAsynCallback {

    public abstract void onSuccess(ZTHttpBaseBean bean);

    public void onNetFailure(Throwable throwable) {
        GiantSDKLog.getInstance().e("GiantSDK-Http", "request failed: " + throwable);
    }
}
