/*
 * Static helpers that read the device, the app's package and its manifest meta-data. The channel
 * name and ID come through AppUtil.getMetaDataForName, so they need AppUtil.init first and give
 * null when the entry is missing. The device identifier readers turn any exception, such as a
 * missing permission, into an empty string.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    public static void phoneCall(Activity activity, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPhoneName(Context context) {
        return Build.MODEL;
    }

    public static String getChannelName(Context context) {
        return AppUtil.getMetaDataForName("MIDEDOR_CHANNEL_NAME");
    }

    public static String getChannelID(Context context) {
        return AppUtil.getMetaDataForName("MIDEDOR_CHANNEL_ID");
    }

    public static String getAppVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getPhoneMAC(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception gives an empty string, but a null from getMacAddress is returned as it
            // is.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 are enough for versionName and versionCode, which getAppVersion and
            // CheckUpdateConter read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The own-package lookup failure is rethrown as an unchecked exception, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }
}
