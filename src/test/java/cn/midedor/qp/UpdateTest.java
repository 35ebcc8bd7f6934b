/*
 * Checks UpdateGameApk from the offer dialog through the download to the installer. Each test
 * starts an HTTP server on a free local port that serves APK at /xtddz.apk and a cut-off body on
 * any other path. Clicking the dialog's positive button downloads from newAppUrl. The test then
 * pumps the main looper until an install intent starts or a failure toast shows.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateTest extends BridgeHarness {
    /**
     * The served body; the downloaded file must match it byte for byte.
     */
    private static final byte[] APK = "PK new version".getBytes();
    private HttpServer server;
    private String url;

    @Before
    public void serveTheNewVersion() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for url; url ends in a
        // slash so that paths can be appended.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Any other path breaks off halfway through.
                boolean whole = exchange.getRequestURI().getPath().equals("/xtddz.apk");
                // Declaring twice the bytes that are written makes the connection close early, so
                // the client sees a failed download rather than a complete one.
                exchange.sendResponseHeaders(200, whole ? APK.length : APK.length * 2);
                exchange.getResponseBody().write(APK);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /**
     * The options are serialized and sent as the string value of url inside the outer JSON. The
     * latest dialog is returned, or null when the call showed none.
     */
    private static AlertDialog offer(String versionCode, String isForceUpdate, String newAppUrl) {
        JSONObject options = new JSONObject().fluentPut("newAppVersionCode", versionCode).fluentPut("isForceUpdate", isForceUpdate)
                .fluentPut("newAppUrl", newAppUrl).fluentPut("newAppVersionName", "2.0").fluentPut("newAppUpdateDesc", "新玩法");
        call("UpdateGameApk", new JSONObject().fluentPut("url", options.toJSONString()).toJSONString());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the main looper until the download has ended in a started activity or a toast.
     */
    private Intent waitForTheDownload() throws InterruptedException {
        // Runs at most 500 rounds 10 ms apart, about five seconds, and stops as soon as a toast
        // appears; it returns null on a toast or on timeout.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            // Each round runs the queued main-looper work before looking for a started activity.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedWithALaterButtonUnlessForced() {
        AlertDialog dialog = offer("2", "0", url + "xtddz.apk");
        assertTrue(dialog.isShowing());
        // Force flag 0 keeps the negative (later) button visible; 1 hides it and makes the dialog
        // not cancelable.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新玩法"));
        dialog.dismiss();
        dialog = offer("2", "1", url + "xtddz.apk");
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void versionThatIsNotNewerIsNotOffered() {
        // Version code 1 is not newer, so no dialog appears and offer gives null.
        assertNull(offer("1", "0", url + "xtddz.apk"));
    }

    @Test
    public void updateDownloadsAndStartsTheInstaller() throws Exception {
        offer("2", "1", url + "xtddz.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent installer = waitForTheDownload();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The download is saved as xtddzUpdate.apk in the app's external files directory.
        File apk = new File(activity.getExternalFilesDir(null), "xtddzUpdate.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadToastsAndLeavesNoFile() throws Exception {
        offer("2", "1", url + "broken.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cut-off response ends in a toast, not an installer start, and no partial file
        // remains.
        assertNull(waitForTheDownload());
        assertEquals("更新下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getExternalFilesDir(null), "xtddzUpdate.apk").exists());
    }
}
