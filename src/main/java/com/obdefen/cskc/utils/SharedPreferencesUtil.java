/*
 * Reads and writes string values in the private preferences file cskc_config.
 */
package com.obdefen.cskc.utils;

import android.content.Context;

/**
 * Text settings of the app in one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "cskc_config";

    public static String getString(Context context, String key) {
        // A key that was never stored reads as the empty string default.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
