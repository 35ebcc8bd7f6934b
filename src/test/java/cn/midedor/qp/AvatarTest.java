/*
 * Tests the EditAvatar bridge call under Robolectric. Each test makes the call, presses the
 * choose-file button on the chooser dialog and answers the ACTION_PICK intent. It then checks what
 * reached the game or the latest toast. A readable PNG must be written to the avatar path and
 * reported in a CallBack with ret 0. A cancelled or unreadable pick sends no CallBack and shows a
 * toast instead.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.midedor.core.utils.ViewUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class AvatarTest extends BridgeHarness {
    /**
     * A nanoTime suffix in the temp directory gives each test instance its own target file.
     */
    private final File avatar = new File(System.getProperty("java.io.tmpdir"), "avatar-" + System.nanoTime() + ".png");

    /**
     * EditAvatar, choose file, and the picker's answer.
     */
    private void pick(int resultCode, Uri image) {
        call("EditAvatar", "{\"avatar\":\"" + avatar.getPath() + "\"}");
        ShadowDialog.getLatestDialog().findViewById(ViewUtil.findIDByName(activity, "btn_choose_img")).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // Returns the picker's answer as the system would; the image is null in the cancel case.
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().setData(image));
        // Runs what the result posted to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedImageIsWrittenToTheAvatarPath() throws Exception {
        File picked = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        pick(Activity.RESULT_OK, Uri.fromFile(picked));
        JSONObject callBack = sent("CallBack");
        assertEquals(0, callBack.getIntValue("ret"));
        assertEquals(avatar.getPath(), callBack.getString("avatar"));
        byte[] png = Files.readAllBytes(avatar.toPath());
        // A PNG starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 show that
        // the written file is a PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void cancelledPickerToastsTheCancel() {
        pick(Activity.RESULT_CANCELED, null);
        assertNull(sent("CallBack"));
        assertEquals("修改头像已取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableImageToastsTheFailure() {
        // Points at a file that does not exist, so reading the image fails.
        pick(Activity.RESULT_OK, Uri.fromFile(new File(avatar.getPath() + ".missing")));
        assertNull(sent("CallBack"));
        assertEquals("修改头像失败！", ShadowToast.getTextOfLatestToast());
    }
}
