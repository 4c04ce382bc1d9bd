package com.quadania.mobileappsdk.sdk;

/**
 * The platform account that a conversion gives.
 */
public class ZTSDK {
    public String openid;
}
