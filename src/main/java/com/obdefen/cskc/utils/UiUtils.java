/*
 * Resource lookups, dp-to-pixel conversion and toasts all go through MyApplication's stored
 * context, so MyApplication.onCreate must have run first.
 */
package com.obdefen.cskc.utils;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obdefen.cskc.application.MyApplication;

/**
 * Resources, sizes and toasts through the application context.
 */
public class UiUtils {

    public static String getString(int resId) {
        return MyApplication.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApplication.getContext(), resId);
    }

    public static int dip2px(float dip) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dip at density
        // 2.75 gives 28 instead of 27.
        return (int) (dip * density + 0.5f);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.getContext(), msg, duration).show();
    }
}
