/*
 * Stand-in for the Unity engine's player view, which can't be had outside a Unity build. It is a
 * plain FrameLayout that takes every input event, and UnitySendMessage logs each message to the
 * game and keeps it in sentMessages, where the host and the tests read it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /**
     * Each message as {gameObject, method, message}, oldest first.
     */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only logs and records the message, unlike Unity, where it is delivered to the named
     * GameObject's method in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
        sentMessages.add(new String[]{gameObject, method, message});
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
