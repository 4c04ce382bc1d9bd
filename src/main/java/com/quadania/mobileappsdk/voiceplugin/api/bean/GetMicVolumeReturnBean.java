package com.quadania.mobileappsdk.voiceplugin.api.bean;

public class GetMicVolumeReturnBean {

    public int resultCode;
    public VolumeResultDataBean resultData;

    public static GetMicVolumeReturnBean create(int resultCode, String info, int getMicVolume) {
        GetMicVolumeReturnBean commonReturnBean = new GetMicVolumeReturnBean();
        commonReturnBean.resultCode = resultCode;
        commonReturnBean.resultData = new VolumeResultDataBean();
        commonReturnBean.resultData.info = info;
        commonReturnBean.resultData.getMicVolume = getMicVolume;
        return commonReturnBean;
    }

    public static class VolumeResultDataBean {
        public String info;
        public int getMicVolume;
    }
}
