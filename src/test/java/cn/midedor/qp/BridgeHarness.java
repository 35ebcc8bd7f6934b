/*
 * Base for the Robolectric tests. Before each test it clears the recorded Unity messages and
 * FileProvider's cached roots, then starts UnityPlayerActivity. Tests send bridge calls as JSON
 * lines of method and param through play or call. These run LuaJavaBridgeReactor.javaReactor and
 * then drain the main looper, so posted work is finished before any assertion. sent finds what the
 * code pushed to the game, and answerPermissions plays the user's answer to a system permission
 * prompt.
 */
package cn.midedor.qp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.qp.luaj.LuaJavaBridgeReactor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/**
 * Starts the game's activity as the program does and calls the bridge as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeHarness {
    /**
     * The request code last answered. The shadow keeps returning the latest request, so this stops
     * the same request being answered twice.
     */
    private static int answeredRequest = -1;

    protected UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // UnityPlayer here records every sent message; clearing the list keeps one test's messages
        // out of the next.
        UnityPlayer.sentMessages.clear();
        // FileProvider keeps its roots for the process, and each test has its own files folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup() takes the activity through create, start and resume, as a launch would.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Hands one line to the reactor, runs what it posted to the main thread and answers its reply.
     */
    protected static String play(String line) {
        String reply = LuaJavaBridgeReactor.javaReactor(line);
        ShadowLooper.idleMainLooper();
        return reply;
    }

    protected static String call(String method, String param) {
        return play(new JSONObject().fluentPut("method", method).fluentPut("param", param).toJSONString());
    }

    /**
     * The param of a call's reply.
     */
    protected static JSONObject reply(String method, String param) {
        // Replies have the shape {method, param}; for example, GetSubchannelId gives a param of
        // {id, desc}.
        return JSON.parseObject(call(method, param)).getJSONObject("param");
    }

    /**
     * The param of the last message to GameManager's method, or null.
     */
    protected static JSONObject sent(String method) {
        // Scans backward so the newest match wins; message[2] is the JSON body, whose param object
        // is returned.
        for (int i = UnityPlayer.sentMessages.size() - 1; i >= 0; i--) {
            String[] message = UnityPlayer.sentMessages.get(i);
            if ("GameManager".equals(message[0]) && method.equals(message[1])) {
                return JSON.parseObject(message[2]).getJSONObject("param");
            }
        }
        return null;
    }

    /**
     * Answers the pending permission request as the user would at the system prompt.
     *
     * @return whether a request was pending
     */
    protected static boolean answerPermissions(UnityPlayerActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Returns false when there is no request or the latest one is already answered, which ends
        // GameHost's loop.
        if (request == null || request.requestCode == answeredRequest) {
            return false;
        }
        answeredRequest = request.requestCode;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Also grants in the shadow application, so later permission checks pass and not just
            // this answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the results through the activity-result path the platform uses for permission
        // prompts, so the activity's onRequestPermissionsResult runs.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        return true;
    }

    protected void grantStorage() {
        // Grants PermissionUtils.STORAGE ahead of time, so storage calls run without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.STORAGE);
    }
}
