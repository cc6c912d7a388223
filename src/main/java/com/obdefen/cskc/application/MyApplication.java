package com.obdefen.cskc.application;

import android.app.Application;
import android.content.Context;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Keeps the application context for the utilities and builds the Qiniu upload manager. Every
 * host of the app is plain http, so uploads are too.
 */
public class MyApplication extends Application {
    private static Context sContext;
    public static UploadManager QNUploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        QNUploadManager = new UploadManager(new Configuration.Builder().useHttps(false).build());
    }

    public static Context getContext() {
        return sContext;
    }
}
