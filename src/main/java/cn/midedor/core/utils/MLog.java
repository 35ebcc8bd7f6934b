/*
 * Thin wrappers over android.util.Log; the one-argument e logs under the fixed tag midedor, and
 * the others log under the caller's tag.
 */
package cn.midedor.core.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "midedor";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
