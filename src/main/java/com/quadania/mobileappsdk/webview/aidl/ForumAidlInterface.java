/*
 * Receives web-page actions over an AIDL binder, routes each one by its action string, and then
 * acknowledges the caller. handleWebAction logs the request and wraps handleRemoteAction so that
 * no throwable goes back across the binder. handleRemoteAction picks one branch and then calls the
 * callback. Most branches build a ZTMessage with errcode 0, a type and a msg payload, and hand it
 * to IZTLibBase.sendMessage. The other branches either open a URL in an external viewer or switch
 * account through IZTLibBase, and the stored Context is used only to start that viewer.
 */
package com.quadania.mobileappsdk.webview.aidl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadania.mobileappsdk.aidl.IWebAidlCallback;
import com.quadania.mobileappsdk.aidl.IWebAidlInterface;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import org.json.JSONObject;

public class ForumAidlInterface extends IWebAidlInterface.Stub {


    public static final String TAG = "ForumAidlInterface";
    private Context context;

    public ForumAidlInterface(Context context) {
        this.context = context;
    }

    @Override
    public void handleWebAction(int type, String action, String param, IWebAidlCallback callback) {
        int pid = android.os.Process.myPid();
        GiantSDKLog.getInstance().i(String.format("MainProAidlInterface: 进程ID（%d）， WebView请求（%s）, 参数 （%s）", pid, action, param));
        // Catching Throwable keeps any failure inside this process, such as a runtime exception
        // from switchAccountQuadaNia; in that case the callback below is skipped, because the
        // throw leaves handleRemoteAction before reaching it.
        try {
            handleRemoteAction(type,action,param,callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void handleRemoteAction(int type, final String action, final String param, final IWebAidlCallback callback) throws Exception {

        // Action strings that match no branch fall through all of them and still reach the
        // acknowledgement below. Each send helper catches its own exceptions, so those branches
        // never prevent the callback.
        if("ForumCallback".equals(action)){
            sendLogEventMsg(param);
        }else if("webviewFinish".equals(action)){
            sendCloseMsg(param);
        }else if("webviewConnect".equals(action)){
            sendWebviewConnectMsg(param);
        }else if("webviewConnectImmediately".equals(action)){
            sendWebviewConnectImmediately(param);
        }else if("openSystemWeb".equals(action)){
            // A malformed URL, or no app able to handle ACTION_VIEW, is swallowed here, so the
            // caller is still acknowledged with result 1.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(param);
                intent.setData(contentUrl);
                // Required because calling startActivity from a context that is not an Activity
                // throws unless the intent starts a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Throwable t){}
        }else if("switchAccount".equals(action)){
            IZTLibBase.getInstance().switchAccountQuadaNia();
        }

        // The result code is 1 for every action, including unmatched ones and failed URL opens, so
        // the caller only learns that the request reached this point.
        if(callback != null) {
            try {
                callback.onResult(1,action,null);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * 通知关闭当前页
     */
    public void sendCloseMsg(String webType){
        try {
            ZTMessage msg = new ZTMessage();
            msg.errcode = 0;
            msg.put("type", "webClose");
            JSONObject jsonObject = new JSONObject();
            // The payload is wrapped, so a param of "forum" goes out as msg {"webType":"forum"}.
            jsonObject.put("webType", webType);
            msg.put("msg", jsonObject);
            IZTLibBase.getInstance().sendMessage(81,msg);
        }catch (Exception e){
            GiantSDKLog.getInstance().i(TAG,"ForumAidlInterface:sendPushMessage -- exception " + e.getMessage());
        }
    }

    /**
     * 发送打日志消息
     */
    public void sendLogEventMsg(String data){
        try {
            ZTMessage msg = new ZTMessage();
            msg.errcode = 0;
            msg.put("type", "logEvent");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", data);
            msg.put("msg", jsonObject);
            IZTLibBase.getInstance().sendMessage(81,msg);
        }catch (Exception e){
            GiantSDKLog.getInstance().i(TAG,"ForumAidlInterface:sendPushMessage -- exception " + e.getMessage());
        }
    }

    /**
     * 需要连接的消息
     * 立马上报
     */
    public void sendWebviewConnectImmediately(String msg){
        try {
            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.put("type", "webviewConnect");
            // Unlike the close and log helpers, the payload is the raw string rather than a
            // JSONObject. This helper differs from sendWebviewConnectMsg only in passing message
            // id 100 instead of 81.
            message.put("msg", msg);
            IZTLibBase.getInstance().sendMessage(100,message);
        }catch (Exception e){
            GiantSDKLog.getInstance().i(TAG,"ForumAidlInterface:sendPushMessage -- exception " + e.getMessage());
        }
    }

    /**
     * 需要连接的消息
     */
    public void sendWebviewConnectMsg(String msg){
        try {
            ZTMessage message = new ZTMessage();
            message.errcode = 0;
            message.put("type", "webviewConnect");
            message.put("msg", msg);
            IZTLibBase.getInstance().sendMessage(81,message);
        }catch (Exception e){
            GiantSDKLog.getInstance().i(TAG,"ForumAidlInterface:sendPushMessage -- exception " + e.getMessage());
        }
    }
}
