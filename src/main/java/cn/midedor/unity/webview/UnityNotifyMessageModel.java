/*
 * Carries the three arguments that UnityWebViewPlugin.send passes to UnityPlayer.UnitySendMessage:
 * the target game object, the method to call on it, and the string message.
 */
package cn.midedor.unity.webview;

/**
 * A message for a game object: UnitySendMessage(gameObjectName, method, message).
 */
public class UnityNotifyMessageModel {
    private String gameObjectName;
    private String method;
    private String message;

    public UnityNotifyMessageModel(String gameObjectName, String method, String message) {
        this.gameObjectName = gameObjectName;
        this.method = method;
        this.message = message;
    }

    public String getGameObjectName() {
        return gameObjectName;
    }

    public String getMethod() {
        return method;
    }

    public String getMessage() {
        return message;
    }
}
