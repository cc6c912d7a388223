package com.obdefen.cskc.utils.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdefen.cskc.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GETs of the WeChat sign-in off the main thread. The answer reaches the handler as a message
 * of the given what: the body text as "result", read as ISO-8859-1 (one char a byte), which
 * WxLoginActivity's nickname step turns back into UTF-8, and a picture's bytes as "imgdata".
 */
public class NetworkUtil {

    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread(() -> {
            try {
                Bundle data = new Bundle();
                data.putString("result", new String(get(url), "ISO-8859-1"));
                sendMessage(handler, what, data);
            } catch (IOException e) {
                LogUtil.e("sendWxAPI() " + url, e);
            }
        }).start();
    }

    public static void getImage(final Handler handler, final String url, final int what) {
        new Thread(() -> {
            try {
                Bundle data = new Bundle();
                data.putByteArray("imgdata", get(url));
                sendMessage(handler, what, data);
            } catch (IOException e) {
                LogUtil.e("getImage() " + url, e);
            }
        }).start();
    }

    private static void sendMessage(Handler handler, int what, Bundle data) {
        Message message = Message.obtain(handler, what);
        message.setData(data);
        message.sendToTarget();
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
