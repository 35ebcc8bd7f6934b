/*
 * Tests the bridge's information and utility calls against the test app's manifest and properties
 * values. It covers device and channel info, loading tips that also remove the splash, toasts and
 * dialing, and user data behind the storage permission. It also covers clipboard copy and paste,
 * the reply-based userDataService, and launching WeChat when it is not installed.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InfoTest extends BridgeHarness {

    @Test
    public void infoRepliesCarryTheManifestAndPropertiesValues() {
        assertEquals(Build.MODEL, reply("GetPhoneName", "{}").getString("name"));
        assertEquals("baidu", reply("GetChannelName", "{}").getString("name"));
        assertEquals("1001", reply("GetChannelId", "{}").getString("id"));
        assertEquals("1.0", reply("GetChannelVer", "{}").getString("ver"));
        assertEquals(1, reply("GetAppVersionCode", "{}").getIntValue("name"));
        assertEquals("cn.midedor.qipai.xtddz.hlddz.baidu", reply("GetPackageName", "{}").getString("name"));
        assertEquals("10001", reply("GetAppId", "{}").getString("id"));
        assertEquals(Build.VERSION.RELEASE, reply("GetPhoneOSVersion", "{}").getString("ver"));
    }

    @Test
    public void loadingTipsAnswerTheTipsAndRemoveTheSplash() {
        assertEquals("游戏资源加载中，请稍候", reply("getLoadingTips", "{}").getString("tips"));
        // Only the UnityPlayer view remains once the splash ImageView is removed.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void tipsToastAndPhoneCallDials() {
        call("TipsWhithString", "{\"msg\":\"网络异常\"}");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        call("startPhoneCall", "{\"phoneNumber\":\"10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void userDataIsWrittenAndReadBackThroughCallBack() {
        grantStorage();
        // With a value the call writes and answers an empty value; without a value it reads back
        // what was stored.
        call("usetDataService", "{\"key\":\"gold\",\"value\":\"100\"}");
        assertEquals("", sent("CallBack").getString("value"));
        call("usetDataService", "{\"key\":\"gold\"}");
        assertEquals("100", sent("CallBack").getString("value"));
    }

    @Test
    public void userDataWithStorageRefusedToastsAndSendsNoCallBack() {
        // Storage is not granted, so the call asks for it, and the refusal below ends it with a
        // toast.
        call("usetDataService", "{\"key\":\"gold\",\"value\":\"100\"}");
        answerPermissions(activity, false);
        assertEquals("保存用户数据失败！请开启数据存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(sent("CallBack"));
    }

    @Test
    public void copyPasteAnswersThroughCallBack() {
        // Without a msg, or with an empty one, the clipboard is read, and the first read is empty.
        // A non-empty msg is copied with its outer spaces trimmed, as the last read shows.
        call("copyPaste", "{}");
        assertEquals("", sent("CallBack").getString("msg"));
        call("copyPaste", "{\"msg\":\" 房间号 8848 \"}");
        assertEquals("复制成功", sent("CallBack").getString("msg"));
        call("copyPaste", "{\"msg\":\"\"}");
        assertEquals("房间号 8848", sent("CallBack").getString("msg"));
    }

    @Test
    public void userDataServiceReadsBackWhatItWrote() {
        // Answers in the reply itself rather than through CallBack; both a write and a missing key
        // give "{}", not "".
        assertEquals("{}", reply("userDataService", "{\"key\":\"nick\",\"value\":\"雀神\"}").getString("value"));
        assertEquals("雀神", reply("userDataService", "{\"key\":\"nick\"}").getString("value"));
        assertEquals("{}", reply("userDataService", "{\"key\":\"never\"}").getString("value"));
    }

    @Test
    public void startWeiXinWithoutWeChatToasts() {
        // With checkActivities on, launching WeChat finds no activity, so the not-installed toast
        // is shown.
        shadowOf(activity.getApplication()).checkActivities(true);
        call("startWeiXin", "{}");
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }
}
