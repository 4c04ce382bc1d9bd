/*
 * Checks that a push receive upload sends its type, push id, OS and device id to the stub server's
 * receive endpoint.
 */
package com.quadania.mobileappsdk.xgplugin.api;

import static org.junit.Assert.assertEquals;

import com.quadania.mobileappsdk.common.ZTDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.SdkStubServer;
import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class ApiImplTest {

    @Test
    public void recvUploadReportsTheMessage() throws Exception {
        SdkStubServer server = TestKit.server();
        ApiImpl.getInstance().getPushRecvUpload(5, 1234567890123L);
        // await waits up to 5000 ms for a request on that path, and numeric arguments come back as
        // decimal strings.
        Map<String, String> params = server.await("/gapush/api/recv", 5000).params;
        assertEquals("5", params.get("recv_type"));
        assertEquals("1234567890123", params.get("push_id"));
        assertEquals("android", params.get("os"));
        assertEquals(ZTDeviceInfo.getInstance().getDeviceId(), params.get("imei"));
    }
}
