package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK's XGPushRegisterResult (com.tencent.android.tpush, not served
 * by any registry): only the type of XGPushBaseReceiver.onRegisterResult's argument. This stand-in
 * reports registration through XGIOperateCallback only, so it never makes one.
 */
public class XGPushRegisterResult {
}
