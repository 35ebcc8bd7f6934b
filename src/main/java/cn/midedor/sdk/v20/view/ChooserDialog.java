/*
 * Shows a dialog with no title, built from the xt_avatar_dialog layout, and reports the pressed
 * button through Callback. One listener serves all three buttons. It dismisses the dialog first
 * and then dispatches by the button's resource entry name.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import cn.midedor.core.utils.ViewUtil;

/**
 * Asks whether to choose an image file or take a photo.
 */
public class ChooserDialog {

    public interface Callback {
        void onChooseFile();

        void onTakePhoto();

        void onCancel();
    }

    public static void show(Activity activity, boolean cancelable, final Callback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ViewUtil.findLayoutByName(activity, "xt_avatar_dialog"));
        // When cancelable, a back press closes the dialog without calling any Callback method,
        // since no cancel listener is set.
        dialog.setCancelable(cancelable);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Compares entry names because the button ids are looked up by name through
                // ViewUtil.
                String name = v.getResources().getResourceEntryName(v.getId());
                if ("btn_choose_img".equals(name)) {
                    callback.onChooseFile();
                } else if ("btn_open_camera".equals(name)) {
                    callback.onTakePhoto();
                } else {
                    callback.onCancel();
                }
            }
        };
        for (String id : new String[]{"btn_choose_img", "btn_open_camera", "btn_cancel"}) {
            // The layout must hold all three ids; otherwise findViewById returns null and this
            // line throws.
            dialog.findViewById(ViewUtil.findIDByName(activity, id)).setOnClickListener(listener);
        }
        dialog.show();
    }
}
