/*
 * Holds a result code plus nested info text and a speaker volume value. create builds the outer
 * and nested objects together, so resultData is never null for objects made through the factory.
 */
package com.quadania.mobileappsdk.voiceplugin.api.bean;

public class GetSpeakerVolumeReturnBean {

    public int resultCode;
    public VolumeResultDataBean resultData;

    public static GetSpeakerVolumeReturnBean create(int resultCode, String info, int getSpeakerVolume) {
        GetSpeakerVolumeReturnBean returnBean = new GetSpeakerVolumeReturnBean();
        returnBean.resultCode = resultCode;
        returnBean.resultData = new VolumeResultDataBean();
        returnBean.resultData.info = info;
        returnBean.resultData.getSpeakerVolume = getSpeakerVolume;

        return returnBean;
    }

    public static class VolumeResultDataBean {
        public String info;
        public int getSpeakerVolume;
    }
}
