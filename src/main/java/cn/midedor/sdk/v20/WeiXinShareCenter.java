/*
 * Shares web pages, images and text through the WeChat OpenSDK, either to a chat (WXSceneSession)
 * or to the timeline (WXSceneTimeline). Each public method builds a WXMediaMessage and calls send,
 * which stores the callback in the static shareCallback and then calls sendReq. WeChat's answer
 * arrives later through onShareResult, which hands it to that callback once and clears it. Only
 * one callback is held, so a new share replaces one still waiting. The IWXAPI is created and
 * registered once in the constructor, with the wxAppId property.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.sdk.v20.wxshare.ShareCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shares to WeChat through its OpenSDK. WeChat answers in WXEntryActivity, which hands the answer
 * to the callback of the last share.
 */
public class WeiXinShareCenter {
    private static WeiXinShareCenter instance;
    /**
     * Static so that the static onShareResult can reach it; null whenever no share is waiting.
     */
    private static ShareCallback shareCallback;

    private final IWXAPI api;

    private WeiXinShareCenter(Activity activity) {
        String appId = PropertiesUtils.getProperty("wxAppId");
        // Built on the application context, so the singleton does not keep the first Activity.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, false);
        api.registerApp(appId);
    }

    /**
     * Later calls ignore their Activity and return the first instance.
     */
    public static synchronized WeiXinShareCenter getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeiXinShareCenter(activity);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * WeChat's answer to the last share.
     */
    public static void onShareResult(int respCode, String msg) {
        // Read and cleared before the call, so each stored callback fires at most once, even if an
        // answer comes twice.
        ShareCallback callback = shareCallback;
        shareCallback = null;
        if (callback != null) {
            callback.onWXShareAPIEventResult(respCode, msg);
        }
    }

    public void wxWebPageShare(String title, String description, String url, ShareCallback callback) {
        send(webPage(title, description, url), SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void wxPictureShare(String path, ShareCallback callback) {
        send(picture(path), SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void wxTextShare(String text, ShareCallback callback) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send(msg, SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void wxCircleShare(String description, String url, ShareCallback callback) {
        // Unlike wxWebPageShare, the title and the description here are the same string.
        send(webPage(description, description, url), SendMessageToWX.Req.WXSceneTimeline, callback);
    }

    public void wxCirclePictureShare(String path, ShareCallback callback) {
        send(picture(path), SendMessageToWX.Req.WXSceneTimeline, callback);
    }

    private static WXMediaMessage webPage(String title, String description, String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        return msg;
    }

    /**
     * @return the image file as a message, or null when it can't be read (sendReq then refuses)
     */
    private static WXMediaMessage picture(String path) {
        File file = new File(path);
        // The buffer is sized from file.length(), which is 0 for a missing file; FileInputStream
        // then throws FileNotFoundException, an IOException, and null is returned.
        byte[] data = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            // readFully fills the whole array or throws EOFException when the file is shorter than
            // measured.
            in.readFully(data);
            in.close();
        } catch (IOException e) {
            MLog.e("WeiXinShareCenter", "can't read " + path + ": " + e.getMessage());
            return null;
        }
        return new WXMediaMessage(new WXImageObject(data));
    }

    private void send(WXMediaMessage msg, int scene, ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds serves as the transaction tag and is logged if sendReq
        // refuses.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // Stored before sendReq so that an answer is not missed. On refusal it is answered at once
        // with ERR_SENT_FAILED through onShareResult, which also clears it.
        shareCallback = callback;
        if (!api.sendReq(req)) {
            MLog.e("WeiXinShareCenter", "sendReq refused: " + req.transaction);
            onShareResult(BaseResp.ErrCode.ERR_SENT_FAILED, "分享失败");
        }
    }
}
