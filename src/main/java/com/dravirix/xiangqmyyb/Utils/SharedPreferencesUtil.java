/*
 * Static shortcuts that read or write a single int or string in a named private SharedPreferences
 * file, looking the file up again on each call.
 */
package com.dravirix.xiangqmyyb.Utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static int getInt(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value but a disk write failure is not reported.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
