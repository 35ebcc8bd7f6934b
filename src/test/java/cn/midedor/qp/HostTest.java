/*
 * Checks the host activity and the reactor. The UnityPlayer view comes first and has focus, with a
 * splash ImageView over it. Known, unknown and unparsable calls get their exact replies.
 * JavaScript commands reach their game object. The storage check answers CheckCompetenceResult
 * with status 1 once granted, and asks again after a refusal.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.midedor.unity.webview.UnityWebViewJSListener;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HostTest extends BridgeHarness {

    @Test
    public void startShowsThePlayerWithFocusUnderTheSplash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isFocused());
        // Index 1 is drawn after index 0, so the splash covers the player.
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertSame(activity, UnityPlayerActivity.app);
    }

    @Test
    public void reactorAnswersKnownMissingAndUnparsableCalls() {
        assertEquals("{\"method\":\"GetSubchannelId\",\"param\":{\"id\":\"0\",\"desc\":\"\"}}", call("GetSubchannelId", "{}"));
        // An unknown method replies with an empty string; a line that isn't JSON gets the fixed
        // error text.
        assertEquals("", call("NoSuchMethod", "{}"));
        assertEquals("methodName or bridge is null", play("not json"));
    }

    @Test
    public void jsCommandReachesTheGameObject() {
        // The listener's name is the game object, and the command reaches its MessageReceived
        // method unchanged.
        new UnityWebViewJSListener("WebView").JSCommand("{\"cmd\":1}");
        String[] message = UnityPlayer.sentMessages.get(0);
        assertEquals("WebView MessageReceived {\"cmd\":1}", message[0] + " " + message[1] + " " + message[2]);
    }

    @Test
    public void grantedStorageCheckAnswersCheckCompetenceResult() {
        call("checkFilePermissions", "{}");
        // Nothing is sent to the game before the prompt is answered.
        assertNull(sent("CheckCompetenceResult"));
        assertTrue(answerPermissions(activity, true));
        assertEquals(1, sent("CheckCompetenceResult").getIntValue("status"));
    }

    @Test
    public void refusedStorageCheckToastsAndAsksAgain() {
        call("checkFilePermissions", "{}");
        assertTrue(answerPermissions(activity, false));
        assertEquals("创建用户数据失败！请开启数据存储权限！！", ShadowToast.getTextOfLatestToast());
        assertNull(sent("CheckCompetenceResult"));
        // Advances the main looper one second so the delayed second request is made.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(answerPermissions(activity, true));
        assertEquals(1, sent("CheckCompetenceResult").getIntValue("status"));
    }
}
