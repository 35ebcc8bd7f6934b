/*
 * Hosts a full-screen WebView that loads the URL from the launching Intent with a timestamp query
 * parameter, and exposes a JavaScript bridge named submitlistner that can close the screen, open a
 * URI or place a call. PageClient shows a loading dialog while a page loads and hands non-http(s)
 * links to other apps. ChromeClient captures the page's file-chooser callback and, on any
 * JavaScript alert, offers a choice between picking an image and taking a photo. The pending
 * callback fields are shared by those choices and onActivityResult, which answers the callback by
 * request code and then clears it so it is answered once.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.utils.ViewUtil;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.core.view.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class HActivity extends Activity {

    private static String TAG = "HActivity";

    private WebView webView;
    private WebSettings settings;

    /**
     * Overwritten in onCreate from the "wapRequestUrl" extra; it must be non-null by the time
     * initWebView calls indexOf on it.
     */
    private String url = "";
    private boolean landscape = false;
    /**
     * Kept for the inner classes and for the delayed destroy task, which run outside a direct
     * Activity method.
     */
    private Activity activity;

    //以下是打开文件选择器
    private ValueCallback<Uri> fileCallback;
    /**
     * Set by onShowFileChooser and answered either by request code 2 or 3, or with an empty array
     * on cancel.
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;
    /**
     * Always points at the same photo.jpg, so each capture overwrites the previous one.
     */
    private Uri photoUri;

    /**
     * Request code 1 answers the single-Uri callback, 2 the Uri[] callback from the image chooser,
     * and 3 whichever callback is pending after a camera capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.i(TAG, "onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (requestCode == 1){
            if (fileCallback == null){
                return;
            }

            // The callback is still called with null on cancel so the page is not left waiting,
            // then cleared.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2){
            if (fileCallbackLollipop == null) {
                return;
            }
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                fileCallbackLollipop.onReceiveValue(new Uri[]{result});
            } else {
                // An empty array rather than null reports "nothing chosen" to the Uri[] callback.
                fileCallbackLollipop.onReceiveValue(new Uri[]{});
            }
            fileCallbackLollipop = null;
        } else if(requestCode == 3){
            if(fileCallback == null){
                if (fileCallbackLollipop == null) {
                    return;
                }
                // The camera writes to the EXTRA_OUTPUT Uri and returns no data Uri, so the result
                // comes from photoUri instead of the Intent.
                Uri result = resultCode != RESULT_OK ? null : photoUri;
                if (result != null) {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbackLollipop.onReceiveValue(new Uri[]{});
                }
                fileCallbackLollipop = null;
            } else {
                Uri result = resultCode != RESULT_OK ? null : photoUri;
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    /**
     * The request code passed in decides which callback onActivityResult later feeds.
     */
    private void openImageChooser(int requestCode){
        Intent chooserIntent;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, requestCode);
    }

    private void openCamera() {
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared for this package; the file lives in
            // the app-specific external files directory.
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(getExternalFilesDir(null), "photo.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 3);
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MLog.i(TAG, "onCreate onCreate onCreate onCreate");
        Intent intent = getIntent();
        // Without the extra the screen is locked to portrait.
        landscape = intent.getBooleanExtra("landscape", false);
        url = intent.getStringExtra("wapRequestUrl");
        if (landscape) {
            MLog.i(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            MLog.i(TAG, "SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Layout and view ids are resolved by name at runtime, so these resource names must exist
        // in the packaged app.
        setContentView(ViewUtil.findLayoutByName(this, "xt_webview"));
        webView = findViewById(ViewUtil.findIDByName(this, "midedor_webview"));
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        activity = this;

        ViewUtil.hideVirtualButtons(this.getWindow());
        initWebView();
    }

    protected void onDestroy() {
        super.onDestroy();
        MLog.i(TAG, "HActivity  onDestroy");
        if (webView != null) {
            // The WebView is hidden now but only removed and destroyed on the UI thread after the
            // zoom-controls timeout has passed.
            settings.setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);

            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            webView.removeAllViews();
                            webView.destroy();
                        }
                    });
                }
            };
            timer.schedule(task, delayTime);
        }

        // Runs immediately, before the delayed destroy above.
        clearWebViewDatabases();
    }

    /**
     * Methods marked with JavascriptInterface are callable from page script through the name given
     * in initWebView.
     */
    public class SDKJavascriptInterface {
        @JavascriptInterface
        public void close(String viewClose) {
            MLog.i(TAG, "SDKJavascriptInterface  viewClose:" + viewClose);
            // The argument is only logged; any call closes the screen.
            activity.finish();
        }

        @JavascriptInterface
        public void openQQ(String qq) {
            MLog.i(TAG, "SDKJavascriptInterface  openQQ:" + qq);
            try
            {
                // Any URI string is opened with ACTION_VIEW; the toast text assumes QQ whatever
                // the URI was.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
            } catch (ActivityNotFoundException e1) {
                ToastUtils.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            }
        }

        @JavascriptInterface
        public void phoneCall(String phoneNumber) {
            MLog.i(TAG, "SDKJavascriptInterface  phoneNumber:" + phoneNumber);

            PhoneUtil.phoneCall(activity, phoneNumber);
        }
    }

    public void initWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings = this.webView.getSettings();
        // On KitKat and later images load at once; on older releases they stay off until
        // PageClient.onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //图片加载放在最后来加载
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }


        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.3; zh-cn; M032 Build/IML74K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // History, form data and cache are cleared before loading, and with LOAD_NO_CACHE every
        // request goes to the network.
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String timeStamp = sdf.format(new Date());

        if (url.indexOf("?") > 0) {
            webView.loadUrl(url + "&time=" + timeStamp);
        } else {
            webView.loadUrl(url + "?time=" + timeStamp);
        }

        this.webView.requestFocus();
        this.webView.addJavascriptInterface(new SDKJavascriptInterface(), "submitlistner");

        this.webView.setSaveEnabled(false);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
    }

    private void clearWebViewDatabases() {
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");
    }

    /**
     * Back steps through the page history while the current index is above 0; otherwise the
     * default handling applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int my_current_index = webView.copyBackForwardList().getCurrentIndex() ;
            if(my_current_index > 0){
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PageClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {

            // Completes the deferred image loading set up for pre-KitKat devices.
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
            MLog.i(TAG, "onPageFinished");
            LoadingDialog.dismiss();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MLog.e(TAG, "onPageStarted");

            // Shown on every page start and dismissed in onPageFinished or onReceivedError.
            LoadingDialog.showLoadingDialog(activity);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.e(TAG, "onReceivedError");

            LoadingDialog.dismiss();
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            MLog.e(TAG, "onReceivedSslError");
            // Cancelling stops loading of the page with the certificate error.
            handler.cancel();
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            try {
                // Non-http(s) schemes go to another app; if starting it throws, false is returned
                // and the WebView handles the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    //如果是拨号的url返回true;如果返回false，则表示此地址在当前WebView中被打开。
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent, 100008);
                    return true;
                }
                else {
                    // 否则在WebView中继续加载该url
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        /**
         * Every alert opens the chooser dialog regardless of its message, and the alert is
         * confirmed at once so the script continues without waiting for a choice.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MLog.i(TAG, "onJsAlert url:" + url + " message:" + message + " result:" + result);

            ChooserDialog.show(activity,false, new ChooserDialog.Callback() {
                @Override
                public void onChooseFile() {
                    // Code 1 is used while the single-Uri callback is pending, otherwise code 2.
                    openImageChooser(fileCallback != null ? 1 : 2);
                }

                @Override
                public void onTakePhoto() {
                    openCamera();
                }

                @Override
                public void onCancel() {
                    // Only the Uri[] callback is answered on cancel; a pending single-Uri callback
                    // is left as it is.
                    if (fileCallbackLollipop != null) {
                        fileCallbackLollipop.onReceiveValue(new Uri[]{});
                        fileCallbackLollipop = null;
                    }
                }
            });
            result.confirm();
            return true;
        }

        // For Android 5.0+
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            MLog.i(TAG, "onShowFileChooser:");
            fileCallbackLollipop = callback;

            return true;
        }
    }
}
