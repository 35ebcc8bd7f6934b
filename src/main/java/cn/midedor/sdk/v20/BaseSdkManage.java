/*
 * Lets the user choose an avatar from the gallery or the camera through a chooser dialog, then
 * writes the image as PNG to a path the caller gives. startAvatarChoose saves the path and
 * callback in static fields and starts the chosen activity. The host activity must pass its
 * results to onActivityResult, which takes the callback out, decodes the image and reports success
 * with the path, failure with the exception text, or cancel. Only one choice can wait at a time:
 * starting a second one replaces the first one's path and callback.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.view.ChooserDialog;

public class BaseSdkManage {
    /**
     * onActivityResult uses these two codes to tell the gallery result from the camera result and
     * to ignore all others.
     */
    private static final int REQUEST_PICK_IMAGE = 2001;
    private static final int REQUEST_TAKE_PHOTO = 2002;

    /**
     * The avatar choice that waits for its activity result. Kept statically: the choice may be
     * started on any instance, and the result reaches SdkManage's.
     */
    private static String avatarPath;
    /**
     * This is non-null only while a choice is waiting for its activity result.
     */
    private static SdkManageCallBack avatarCallBack;

    public interface SdkManageCallBack {
        void onStart(SDKResultCode resultCode, Object msg);

        void onSuccess(SDKResultCode resultCode, String resultInfo);

        void onFailure(SDKResultCode errCode, String errInfo);

        void onCancel();
    }

    public BaseSdkManage() {
    }

    /**
     * Lets the user pick an image or take a photo, and writes it as PNG to the avatar path.
     */
    public void startAvatarChoose(final Activity activity, final String avatar, final SdkManageCallBack callBack) {
        ChooserDialog.show(activity, true, new ChooserDialog.Callback() {
            @Override
            public void onChooseFile() {
                // The state is saved only once a source is picked, so cancelling the chooser
                // reports cancel and leaves any earlier waiting choice alone.
                avatarPath = avatar;
                avatarCallBack = callBack;
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_PICK_IMAGE);
            }

            @Override
            public void onTakePhoto() {
                avatarPath = avatar;
                avatarCallBack = callBack;
                // Without EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap in the
                // "data" extra, which onActivityResult reads.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * The host activity hands each activity result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host can forward every result: other request codes, and results that arrive with no
        // choice waiting, return here without effect.
        if ((requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PHOTO) || avatarCallBack == null) {
            return;
        }
        SdkManageCallBack callBack = avatarCallBack;
        // The callback is cleared before any outcome, so it is called at most once even if a
        // duplicate result arrives.
        avatarCallBack = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callBack.onCancel();
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_PICK_IMAGE) {
                InputStream in = AppUtil.getContext().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it can't decode, which the null check below
                // turns into a failure.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = data.getParcelableExtra("data");
            }
            if (bitmap == null || TextUtils.isEmpty(avatarPath)) {
                throw new IOException("no image or no avatar path");
            }
            FileOutputStream out = new FileOutputStream(avatarPath);
            // PNG is lossless, so the quality value of 100 has no effect. compress returns false
            // when writing fails.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (!written) {
                throw new IOException("can't write " + avatarPath);
            }
            callBack.onSuccess(SDKResultCode.SUCCESS, avatarPath);
        } catch (Exception e) {
            // Every error, including a missing image or an unwritable path, ends here. The message
            // passed on may be null.
            callBack.onFailure(SDKResultCode.FAILURE, e.getMessage());
        }
    }
}
