/*
 * Wraps one activity and applies all the window settings in the single call openFullScreenModel.
 * requestWindowFeature must come before any content is added, which is why the call belongs before
 * super.onCreate.
 */
package cn.midedor.qp;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen mode for an activity: no title, no status bar, and from Android 9 the window
 * reaches into the display cutout on the short edges. Call it before super.onCreate.
 */
public class DisplayCutout {
    private Activity activity;

    public DisplayCutout(Activity activity) {
        this.activity = activity;
    }

    public void openFullScreenModel() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode field exists only from API 28, so older versions keep just the
        // full-screen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes is what applies the changed parameters to the window.
            window.setAttributes(lp);
        }
    }
}
