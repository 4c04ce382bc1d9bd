package com.quadania.mobileappsdk.aidl;

import com.quadania.mobileappsdk.aidl.IWebAidlCallback;

interface IWebAidlInterface {
    void handleWebAction(int type, String action, String param, IWebAidlCallback callback);
}
