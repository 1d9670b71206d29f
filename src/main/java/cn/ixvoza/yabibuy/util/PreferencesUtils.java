/*
 * Static helpers over one private SharedPreferences file named by PREFERENCE_NAME; every read and
 * write opens it through getPreferences.
 */
package cn.ixvoza.yabibuy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（登录信息、申请资料等），全部放在同一个 SharedPreferences 文件里
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "yabibuy";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过时返回 null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the caller until the write is done, so the next
        // read from any screen sees the value.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 没有存过时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Same synchronous commit as putString.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
