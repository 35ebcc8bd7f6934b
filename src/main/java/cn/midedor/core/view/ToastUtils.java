/*
 * Uses AppUtil's application context, so no activity is needed, but AppUtil.init must have run.
 */
package cn.midedor.core.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.midedor.core.utils.AppUtil;

public class ToastUtils {

    /**
     * Shows a short toast on the main thread; the bridge calls it from the game's thread.
     */
    public static void showToast(final String msg) {
        // post returns at once; the toast appears once the main looper runs the task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
