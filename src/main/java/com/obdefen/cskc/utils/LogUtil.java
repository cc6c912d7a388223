/*
 * Writes info, debug and error lines to the Android log, all under the tag cskc; the error call
 * also logs its throwable.
 */
package com.obdefen.cskc.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "cskc";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
