/*
 * Forwards each string that page JavaScript passes to JSCommand to UnityWebViewPlugin.send as a
 * "MessageReceived" message for the Unity game object named at construction.
 */
package cn.midedor.unity.webview;

import android.webkit.JavascriptInterface;

public class UnityWebViewJSListener {
    private String gameObjectName;

    public UnityWebViewJSListener(String gameObjectName){
        this.gameObjectName = gameObjectName;
    }

    @JavascriptInterface
    public void JSCommand(String jsCmd){
        UnityNotifyMessageModel msgModel = new UnityNotifyMessageModel(gameObjectName, "MessageReceived", jsCmd);

        UnityWebViewPlugin.send(msgModel);
    }
}
