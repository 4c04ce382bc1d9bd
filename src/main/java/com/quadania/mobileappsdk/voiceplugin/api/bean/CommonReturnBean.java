/*
 * Holds an int result code plus a nested pair of info text and an int result. create fills both
 * levels in one call, so objects built through it never have a null resultData.
 */
package com.quadania.mobileappsdk.voiceplugin.api.bean;

public class CommonReturnBean {
    public int resultCode;
    public CommonReturnResultDataBean resultData;

    public static CommonReturnBean create(int resultCode, String info, int result) {
        CommonReturnBean commonReturnBean = new CommonReturnBean();
        commonReturnBean.resultCode = resultCode;
        commonReturnBean.resultData = new CommonReturnResultDataBean();
        commonReturnBean.resultData.info = info;
        commonReturnBean.resultData.result = result;

        return commonReturnBean;
    }

    public static class CommonReturnResultDataBean {
        public String info;
        public int result;
    }
}
