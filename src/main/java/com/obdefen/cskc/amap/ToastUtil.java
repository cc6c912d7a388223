/*
 * Shows a short toast that reports a map service failure together with its numeric result code.
 */
package com.obdefen.cskc.amap;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for the map services.
 */
public class ToastUtil {

    public static void showerror(Context context, int rCode) {
        Toast.makeText(context, "地图服务出错，错误码: " + rCode, Toast.LENGTH_SHORT).show();
    }
}
