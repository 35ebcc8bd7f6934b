/*
 * Keeps at most one loading dialog in a static field. showLoadingDialog does nothing while one is
 * showing, and dismiss closes the dialog and forgets it. The layout xt_loading_dialog is found by
 * name through ViewUtil.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import cn.midedor.core.utils.ViewUtil;

/**
 * One loading dialog at a time.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity) {
        // A dialog that exists but is no longer showing is replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ViewUtil.findLayoutByName(activity, "xt_loading_dialog"));
        // Only outside touches are blocked; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
