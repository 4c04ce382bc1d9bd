package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's XGIOperateCallback (com.tencent.android.tpush, not served by
 * any registry): the result of an operation such as registration, called on the main thread.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
