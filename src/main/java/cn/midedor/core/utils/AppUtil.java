/*
 * Keeps the application context in a static field, set once by GameApplication.onCreate. This lets
 * static helpers such as PropertiesUtils, UserProperty and ToastUtils reach resources without
 * taking a context. Everything here relies on init having run; before that, context is null.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the SDK's static helpers that take none.
 */
public class AppUtil {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is stored rather than the given one, so a static field never
        // holds on to an activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * @return the application's meta-data value of that name as text, or null when there is none
     */
    public static String getMetaDataForName(String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. Values that aren't
            // strings are turned into text, so an integer 100 comes back as "100".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("AppUtil", "getMetaDataForName " + name + ": " + e.getMessage());
            return null;
        }
    }
}
