package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Told when the game has converted a channel login into a platform account.
 */
public interface ZTConvertSimple {
    void onSuccess(ZTSDK openInfo, IZTLibBase libBase);
}
