/*
 * Shows an update offer when the offered version code is higher than the installed one, downloads
 * the new package and opens the system installer on it. show compares the two codes and builds the
 * dialog on the UI thread. The update button calls update, which installs a recent file already on
 * disk or starts a thread that runs download and then goes back to the UI thread for install.
 * install passes the file to the installer through a FileProvider uri. All methods are static and
 * keep no state of their own; the file in the app's external files directory is all that update,
 * download and install share.
 */
package cn.midedor.checkupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.view.ToastUtils;

/**
 * Offers a newer version of the app, downloads it and opens the package installer on it.
 */
public class CheckUpdateConter {
    private static final String TAG = "CheckUpdateConter";

    public static void show(final Activity activity, final CheckUpdateOption option) {
        // PhoneUtil.getPackageInfo throws IllegalStateException rather than returning null, so the
        // installed version code is always present here.
        int installed = PhoneUtil.getPackageInfo(activity).versionCode;
        int newVersion;
        try {
            // The offered code arrives as text and is trimmed before parsing, so " 13 " parses as
            // 13. A null code fails in trim and non-numeric text fails in parseInt; the catch
            // handles both by logging and showing no dialog.
            newVersion = Integer.parseInt(option.getNewAppVersionCode().trim());
        } catch (Exception e) {
            MLog.e(TAG, "bad version code: " + option.getNewAppVersionCode());
            return;
        }
        // Only a strictly higher code is offered: 13 against an installed 13 returns, 14 goes on
        // to the dialog.
        if (newVersion <= installed) {
            return;
        }
        // show may be called from any thread, so the dialog is built and shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callers pass false for a forced update: no later button, no cancel.
                boolean forced = !option.isForceUpdate();
                // The dialog can be cancelled only when the update isn't forced, so a forced
                // update can't be dismissed with back and has only the update button.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(option.getAppName())
                        .setMessage("新版本：" + option.getNewAppVersionName()
                                + "\n大小：" + option.getNewAppSize()
                                + "\n发布时间：" + option.getNewAppReleaseTime()
                                + "\n\n" + option.getNewAppUpdateDesc())
                        .setCancelable(!forced)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                update(activity, option);
                            }
                        });
                // A negative button with a null listener just closes the dialog and does nothing
                // else.
                if (!forced) {
                    builder.setNegativeButton("以后再说", null);
                }
                builder.show();
            }
        });
    }

    private static void update(final Activity activity, final CheckUpdateOption option) {
        // The same file name is used on every attempt, so a new download overwrites the old file
        // and the cache check below looks at that file.
        final File file = new File(activity.getExternalFilesDir(null), option.getFileName());
        // cacheTime is in hours and is turned into milliseconds: 2 hours gives 7,200,000 ms. A
        // file changed within that window is installed without any network access.
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < option.getCacheTime() * 3600000L) {
            install(activity, file);
            return;
        }
        // The download runs on its own thread because network access on the UI thread is refused.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(option.getNewAppUrl(), file);
                } catch (Exception e) {
                    MLog.e(TAG, "download failed: " + e);
                    // The partial file is deleted so that a later update doesn't take it for a
                    // cached download.
                    file.delete();
                    ToastUtils.showToast("更新下载失败，请稍后重试");
                    return;
                }
                // install starts an activity, so it is posted back to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install(activity, file);
                    }
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, such as 404, throws, and update then deletes the file and
            // shows the failure toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long total = 0;
            // The body is copied in chunks of up to 8192 bytes, and the bytes written are counted
            // in total.
            for (int n; (n = in.read(buffer)) != -1; total += n) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // getContentLength is -1 when the server sent no length, and the check is then
            // skipped. With a length of 5000 and only 3000 bytes read, it throws, so an incomplete
            // file is never installed.
            if (connection.getContentLength() >= 0 && total != connection.getContentLength()) {
                throw new Exception("broken off after " + total + " bytes");
            }
        } finally {
            // The finally block disconnects whether the copy succeeded or threw.
            connection.disconnect();
        }
    }

    private static void install(Activity activity, File file) {
        // getUriForFile needs a FileProvider declared with the authority "<package>.fileprovider"
        // that covers this directory; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
