/*
 * Forwards a UnityNotifyMessageModel to the named game object's method through
 * UnityPlayer.UnitySendMessage.
 */
package cn.midedor.unity.webview;

import com.unity3d.player.UnityPlayer;

public class UnityWebViewPlugin {

    public static void send(UnityNotifyMessageModel model) {
        UnityPlayer.UnitySendMessage(model.getGameObjectName(), model.getMethod(), model.getMessage());
    }
}
