/*
 * Holds a result code plus nested info text and a microphone volume value. create allocates and
 * fills the nested object, so resultData is always set when the factory is used.
 */
package com.quadania.mobileappsdk.voiceplugin.api.bean;

public class GetMicVolumeReturnBean {

    public int resultCode;
    public VolumeResultDataBean resultData;

    public static GetMicVolumeReturnBean create(int resultCode, String info, int getMicVolume) {
        GetMicVolumeReturnBean returnBean = new GetMicVolumeReturnBean();
        returnBean.resultCode = resultCode;
        returnBean.resultData = new VolumeResultDataBean();
        returnBean.resultData.info = info;
        returnBean.resultData.getMicVolume = getMicVolume;
        return returnBean;
    }

    public static class VolumeResultDataBean {
        public String info;
        public int getMicVolume;
    }
}
