/*
 * Looks up layout and id resources by name at run time, returning 0 when the name isn't found. It
 * also sets the immersive flags that hide the navigation bar.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

public class ViewUtil {

    public static int findLayoutByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findIDByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Hides the navigation bar, immersive: a swipe shows it for a while.
     */
    public static void hideVirtualButtons(Window window) {
        // LAYOUT_HIDE_NAVIGATION lays the content out as if the bar were gone, so the layout
        // doesn't jump when a swipe brings the bar back.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
