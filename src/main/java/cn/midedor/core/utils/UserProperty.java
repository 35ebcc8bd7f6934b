/*
 * Stores the user's strings under keys in the private SharedPreferences file midedor_user. The
 * file is opened through AppUtil's context on every call, so AppUtil.init must run first.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's values, kept in the application's SharedPreferences.
 */
public class UserProperty {
    private static SharedPreferences preferences() {
        return AppUtil.getContext().getSharedPreferences("midedor_user", Context.MODE_PRIVATE);
    }

    public static String getProperty(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setProperty(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getProperty
        // right after this already sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}
