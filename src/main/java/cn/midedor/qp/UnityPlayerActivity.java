/*
 * Hosts the Unity player as the activity's content view and forwards Android lifecycle, memory,
 * configuration, focus and input callbacks to it. onCreate must run first. It publishes the
 * activity through the static app field that the bridge methods rely on, builds the player and
 * shows the splash that a later bridge call dismisses. Activity results and permission results go
 * to the SDK and permission helpers, and pause and resume also notify the analytics center.
 */
package cn.midedor.qp;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.core.splash.SplashManager;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.sdk.v20.SdkManage;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends FragmentActivity {
    /**
     * Created in onCreate. The lifecycle callbacks null-check it, but the input handlers below
     * call it directly, so they depend on onCreate having already run.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Static handle to the running activity, assigned in onCreate. The bridge methods use it for
     * context, UI-thread work and activity starts, and it is null until then.
     */
    public static FragmentActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen setup runs before super.onCreate and before any content view is set on the
        // window.
        new DisplayCutout(this).openFullScreenModel();
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        app = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The splash stays over the player until the GetChannelId bridge call dismisses it.
        SplashManager.getInstance().showSplash(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManage.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取权限
     *
     * @param requestCode 请求回调
     * @param permissions 提示权限
     * @param grandResults 权限同意
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grandResults);
        // Passes the static app rather than this; once onCreate has run, both refer to this
        // activity.
        PermissionUtils.newInstance().requestPermissionsResult(app, requestCode, permissions, grandResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the intent that
        // first launched the activity.
        setIntent(intent);
    }

    // 退出应用时候调用
    @Override
    protected void onDestroy() {
        // The player is quit before the activity itself is torn down.
        if (mUnityPlayer != null)
            mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();

        XTAnalysisCenter.getInstance().onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();


        XTAnalysisCenter.getInstance().onResume(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to the player; every other trim level is
        // left to the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null)
                mUnityPlayer.lowMemory();
        }
    }

    // Pass any configuration change to the unity player
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events are injected here because they are not delivered to the onKeyDown and
        // onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key, touch and generic motion events go straight to the player, and its return value
        // decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
