package com.quadania.mobileappsdk.voiceplugin.api.bean;

public class GetSpeakerVolumeReturnBean {

    public int resultCode;
    public VolumeResultDataBean resultData;

    public static GetSpeakerVolumeReturnBean create(int resultCode, String info, int getSpeakerVolume) {
        GetSpeakerVolumeReturnBean commonReturnBean = new GetSpeakerVolumeReturnBean();
        commonReturnBean.resultCode = resultCode;
        commonReturnBean.resultData = new VolumeResultDataBean();
        commonReturnBean.resultData.info = info;
        commonReturnBean.resultData.getSpeakerVolume = getSpeakerVolume;

        return commonReturnBean;
    }

    public static class VolumeResultDataBean {
        public String info;
        public int getSpeakerVolume;
    }
}
