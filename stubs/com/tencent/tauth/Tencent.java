// Stand-in for the QQ open SDK's Tencent: shares are handed to the QQ app (package
// com.tencent.mobileqq) as an Intent, and its activity result goes to the share's listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * createInstance ignores the context and builds a new instance on every call, whereas the SDK
 * keeps one instance per app id. A share's answer therefore reaches its listener only through
 * onActivityResult on the instance that started it, and only the latest share's listener is held.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
    private static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
    private static final int REQUEST_CODE_SHARE = 0x7A71;

    private final QQToken qqToken;
    private IUiListener shareListener;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QQ, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QZONE, params, listener);
    }

    private void share(Activity activity, String action, Bundle params, IUiListener listener) {
        Intent intent = new Intent(action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        shareListener = listener;
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    /** Passes the QQ app's answer to a share to that share's listener; other results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || shareListener == null) {
            return;
        }
        IUiListener listener = shareListener;
        shareListener = null;
        String response = data != null ? data.getStringExtra("response") : null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                listener.onComplete(response != null ? new JSONObject(response) : new JSONObject());
            } catch (JSONException e) {
                listener.onError(new UiError(resultCode, "QQ answered with a response that is not JSON", response));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "QQ share failed with result code " + resultCode, response));
        }
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
