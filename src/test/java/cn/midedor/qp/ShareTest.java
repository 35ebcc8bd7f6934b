/*
 * Checks the WeChat shares. sdkShare and sdkShareToCircle each start an activity in the
 * com.tencent.mm package, and its extras carry the message and the scene. WeChat's answer,
 * delivered to WXEntryActivity, comes back to the game as a CallBack message. The @Before
 * registers that package so that WeChat counts as installed.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.midedor.qipai.xtddz.hlddz.baidu.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ShareTest extends BridgeHarness {

    @Before
    public void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /**
     * The request that the share handed WeChat.
     */
    private Bundle toWeChat() {
        // Takes the oldest activity start not yet read, so two shares in one test are read in the
        // order they were made.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    @Test
    public void textShareHandsWeChatTheTextForAChat() {
        call("sdkShare", "{\"type\":3,\"str\":\"来一局\"}");
        Bundle req = toWeChat();
        assertEquals("来一局", req.getString("_wxtextobject_text"));
        // A type 3 share is plain text, and sdkShare sends it to a chat rather than to Moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getInt("_wxapi_sendmessagetowx_req_scene"));
    }

    @Test
    public void webPageSharesGoToAChatOrToMoments() {
        call("sdkShare", "{\"type\":1,\"title\":\"斗地主\",\"str\":\"快来\",\"url\":\"https://h5.example/invite\"}");
        Bundle req = toWeChat();
        assertEquals("斗地主", req.getString("_wxobject_title"));
        assertEquals("https://h5.example/invite", req.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        call("sdkShareToCircle", "{\"type\":1,\"str\":\"快来\",\"url\":\"https://h5.example/invite\"}");
        req = toWeChat();
        // sdkShareToCircle puts str into the description and sends to the timeline scene.
        assertEquals("快来", req.getString("_wxobject_description"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getInt("_wxapi_sendmessagetowx_req_scene"));
    }

    @Test
    public void weChatsAnswerReachesTheGame() {
        call("sdkShare", "{\"type\":3,\"str\":\"来一局\"}");
        // Builds the answer WeChat would send, then has MMessageActV2 start WXEntryActivity with
        // it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        MMessageActV2.send(activity, answer);
        // That start is read back and given the token extra, so the entry activity takes the
        // intent as coming from WeChat.
        Intent fromWeChat = shadowOf(activity.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create();
        // Runs any work queued on the main looper so the CallBack is there before it is read.
        ShadowLooper.idleMainLooper();
        JSONObject callBack = sent("CallBack");
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, callBack.getIntValue("code"));
        assertEquals("cancelled", callBack.getString("msg"));
    }

    @Test
    public void missingImageAnswersAnErrorAndUnknownTypeNothing() {
        call("sdkShare", "{\"type\":9,\"url\":\"/no/such.png\"}");
        // An unknown type such as 9 sends no CallBack at all.
        assertNull(sent("CallBack"));
        call("sdkShare", "{\"type\":2,\"url\":\"/no/such.png\"}");
        // Type 2 shares the image file at url; with no file there, the answer is ERR_SENT_FAILED.
        assertEquals(BaseResp.ErrCode.ERR_SENT_FAILED, sent("CallBack").getIntValue("code"));
    }
}
