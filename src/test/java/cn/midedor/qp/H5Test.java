/*
 * Tests the startH5 bridge call and HActivity. Opening a page sets the orientation and appends a
 * time parameter to the URL. The page's JavaScript interface closes the page and toasts when an
 * app is missing. The WebViewClient shows a loading dialog and sends non-http links to other apps.
 * The WebChromeClient answers file inputs through the chooser dialog, and back goes back in
 * history. open builds HActivity from the Intent that startH5 launched, so every test runs with
 * the real extras. chosen collects each file-chooser answer, in order.
 */
package cn.midedor.qp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midedor.core.utils.ViewUtil;
import cn.midedor.sdk.v20.view.HActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class H5Test extends BridgeHarness {
    private HActivity page;
    private WebView webView;
    /**
     * One entry per answer to the page's file input; an empty array means the choice was
     * cancelled.
     */
    private final List<Uri[]> chosen = new ArrayList<Uri[]>();

    private void open(String url, int landscape) {
        call("startH5", "{\"wapRequestUrl\":\"" + url + "\",\"landscape\":" + landscape + "}");
        // Builds the page from the exact Intent the bridge started, so its extras are the ones
        // startH5 sent.
        page = Robolectric.buildActivity(HActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        webView = page.findViewById(ViewUtil.findIDByName(page, "midedor_webview"));
    }

    @Test
    public void landscapeOneOpensTheLandscapePage() {
        // landscape 1 gives a landscape page; the URL has no query yet, so time is added after a
        // question mark.
        open("https://h5.example/pay", 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertTrue(shadowOf(webView).getLastLoadedUrl().matches("https://h5\\.example/pay\\?time=\\d+"));
    }

    @Test
    public void otherLandscapeOpensThePortraitPage() {
        // landscape 0 gives portrait; the URL already has ?id=3, so time follows an ampersand.
        open("https://h5.example/pay?id=3", 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertTrue(shadowOf(webView).getLastLoadedUrl().matches("https://h5\\.example/pay\\?id=3&time=\\d+"));
    }

    @Test
    public void pageInterfaceClosesAndToastsWithoutQQ() {
        open("https://h5.example/", 1);
        // checkActivities(true) makes starting an Intent that no activity handles throw, as on a
        // device without the app, so openQQ reaches its toast.
        shadowOf(page.getApplication()).checkActivities(true);
        HActivity.SDKJavascriptInterface js = (HActivity.SDKJavascriptInterface) shadowOf(webView).getJavascriptInterface("submitlistner");
        js.openQQ("mqqwpa://im/chat?uin=10000");
        // Runs anything posted to the main thread before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("检查到您手机没有安装QQ，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        js.close("1");
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadingDialogFollowsThePageAndOtherLinksOpenOutside() {
        open("https://h5.example/", 1);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls the client directly, as the WebView would when a load starts; the latest dialog is
        // then the loading one.
        client.onPageStarted(webView, "https://h5.example/", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, "https://h5.example/");
        assertFalse(loading.isShowing());

        // A weixin: link returns true and is started outside as ACTION_VIEW, with the link as its
        // data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("weixin://dl/business", outside.getDataString());
        // An https link also returns true but is loaded in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5.example/next"));
        assertEquals("https://h5.example/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void alertChoosesAnImageForThePageFileChooser() {
        open("https://h5.example/", 1);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The same flow runs twice: an OK result answers the page with the picked image, and a
        // cancel answers it with an empty array.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            fileInputThenAlertAndPress("btn_choose_img");
            ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
            // Request code 2 is the image pick; the camera test below expects 3.
            assertEquals(2, chooser.requestCode);
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", pick.getType());
            shadowOf(page).receiveResult(chooser.intent, resultCode, new Intent().setData(image));
        }
        assertArrayEquals(new Uri[]{image}, chosen.get(0));
        assertEquals(0, chosen.get(1).length);
    }

    @Test
    public void photoAndCancelAnswerThePageFileChooser() {
        open("https://h5.example/", 1);
        // External storage is reported as mounted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fileInputThenAlertAndPress("btn_open_camera");
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, camera.requestCode);
        // The page gets this EXTRA_OUTPUT Uri, since the result below carries no data Intent.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, chosen.get(0));

        // Cancel on the dialog answers the waiting file input with an empty array.
        fileInputThenAlertAndPress("btn_cancel");
        assertEquals(2, chosen.size());
        assertEquals(0, chosen.get(1).length);
    }

    /**
     * The page's file input, then its alert, then a press on the chooser dialog's button.
     */
    private void fileInputThenAlertAndPress(String button) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Registers the page's ValueCallback first. The alert with message avatar then shows the
        // chooser dialog, and the pressed button decides the answer.
        chrome.onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.add(value);
            }
        }, null);
        // A receiver that does nothing; only the dialog matters to these tests.
        chrome.onJsAlert(webView, "https://h5.example/", "avatar", new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(ViewUtil.findIDByName(page, button)).performClick();
    }

    @Test
    public void backGoesBackInThePageHistory() {
        open("https://h5.example/", 1);
        shadowOf(webView).pushEntryToHistory("https://h5.example/a");
        shadowOf(webView).pushEntryToHistory("https://h5.example/b");
        // Lets onKeyDown take the go-back path, so it returns true and goBack runs once.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
