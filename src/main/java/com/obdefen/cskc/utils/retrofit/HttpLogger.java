/*
 * Gathers OkHttp's log lines for one exchange into a buffer and writes the whole exchange as a
 * single debug entry when the response ends.
 */
package com.obdefen.cskc.utils.retrofit;

import com.obdefen.cskc.utils.JsonUtil;
import com.obdefen.cskc.utils.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 描述：HTTP监听
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        // 请求开始
        if (message.startsWith("--> POST")) {
            // Only a line that starts a POST clears the buffer.
            mMessage.setLength(0);
        }

        // 以{}或者[]形式的说明是json数据，需要进行格式化
        if ((message.startsWith("{") && message.endsWith("}"))
                || (message.startsWith("[") && message.endsWith("]"))) {
            LogUtil.d("requestResult = " + message);
            message = JsonUtil.formatJson(message);
        }
        mMessage.append(message.concat("\n"));
        // 响应结束，打印整条日志
        if (message.startsWith("<-- END HTTP")) {
            LogUtil.d(mMessage.toString());
        }
    }

}
