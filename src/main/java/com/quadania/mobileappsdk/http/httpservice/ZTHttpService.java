/*
 * Entry point for HTTP requests: each get() returns a new GET builder.
 */
package com.quadania.mobileappsdk.http.httpservice;

import com.quadania.mobileappsdk.http.httpservice.request.ZTGetBuilder;

public class ZTHttpService {

    public static ZTGetBuilder get() {
        return new ZTGetBuilder();
    }
}
