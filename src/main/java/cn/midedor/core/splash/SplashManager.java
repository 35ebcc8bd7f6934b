/*
 * Shows a full-screen splash image over an activity's content and removes it later, through one
 * process-wide instance. showSplash adds the view and remembers it; dismissSplash, which can be
 * called from any thread, removes the remembered view on the UI thread and forgets it.
 */
package cn.midedor.core.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.midedor.core.utils.MLog;

/**
 * Shows the splash over the player while the game loads, until the game dismisses it.
 */
public class SplashManager {
    private static final SplashManager instance = new SplashManager();

    private ImageView splashView;

    public static SplashManager getInstance() {
        return instance;
    }

    public void showSplash(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable is looked up by the name xt_splash at run time, in the host app's package.
        view.setImageResource(activity.getResources().getIdentifier("xt_splash", "drawable", activity.getPackageName()));
        // addContentView puts the image above the existing content, filling the window.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the latest view is remembered: after two showSplash calls, dismissSplash removes
        // the second view and the first one stays.
        splashView = view;
    }

    /**
     * Removes the splash on the UI thread; the game calls it from its own thread.
     */
    public void dismissSplash(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent check makes a second dismiss, or a dismiss with no splash shown, do
                // nothing.
                if (splashView != null && splashView.getParent() != null) {
                    ((ViewGroup) splashView.getParent()).removeView(splashView);
                    MLog.i("SplashManager", "splash dismissed");
                }
                splashView = null;
            }
        });
    }
}
