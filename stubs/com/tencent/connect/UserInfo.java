// Stand-in for the QQ open SDK's UserInfo: the QQ user-info service cannot be reached here, so every
// request ends in onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(ERROR_SERVICE_UNAVAILABLE, "QQ user info service is not available", null));
    }
}
