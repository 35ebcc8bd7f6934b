/*
 * Starts HActivity from the Activity given to newInstance, passing the page URL as the
 * wapRequestUrl extra and the orientation as the landscape extra.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.view.HActivity;

/**
 * Opens H5 pages in HActivity.
 */
public class H5Center {
    private Activity activity;

    private H5Center(Activity activity) {
        this.activity = activity;
    }

    public static H5Center newInstance(Activity activity) {
        return new H5Center(activity);
    }

    public void startH5(String url, boolean portrait) {
        Intent intent = new Intent(activity, HActivity.class);
        intent.putExtra("wapRequestUrl", url);
        // The flag is the inverse of portrait, so startH5(url, true) sends landscape=false.
        intent.putExtra("landscape", !portrait);
        activity.startActivity(intent);
    }
}
