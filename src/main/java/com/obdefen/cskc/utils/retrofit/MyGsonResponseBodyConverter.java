/*
 * Retrofit converter that unwraps each response body, reads its code field and parses the JSON
 * into T with the Gson adapter only when the code is 2000. Any other code throws an
 * ErrorCallBackException that carries the decoded text. A 4010 code with a non-empty msg also
 * posts event 105 on the global bus before it throws. convert reads the whole body into a string
 * first; normalCallback then feeds that string back to Gson and closes the body.
 */
package com.obdefen.cskc.utils.retrofit;

import android.util.Base64;

import com.obdefen.cskc.utils.CommonUtils;
import com.obdefen.cskc.utils.LogUtil;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * RETROFIT自定义ResponseBody转换器
 */

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 这里返回的ResponseBody就是通过网络请求Call拿到的数据
     *
     * @param body 返回的数据
     * @return T
     * @throws IOException 抛出IO异常
     */
    @Override
    public T convert(ResponseBody body) throws IOException {
        // body.string() consumes the stream, so from here on only jsonStr is parsed.
        String jsonStr = body.string();
        try {
            // 除版本更新和七牛token外，返回数据经过两次Base64编码
            if (!(jsonStr.contains("\"interfaceName\":\"appversionupdate\"") ||
                    jsonStr.contains("\"interfaceName\":\"qntoken\""))) {
                // A body that is not valid Base64, or that decodes to fewer than six characters,
                // throws a runtime exception that the JSONException handler below does not catch.
                jsonStr = new String(Base64.decode(jsonStr, Base64.DEFAULT));
                jsonStr = jsonStr.substring(6);
                jsonStr = new String(Base64.decode(jsonStr, Base64.DEFAULT));
            }

            LogUtil.d("requestBody = " + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing or non-numeric code throws JSONException, which is rethrown below as
            // ErrorCallBackException("JSONException").
            int code = jsonObj.getInt("code");
            switch (code) {
                case 2000:
                    // 正常数据回调
                    return normalCallback(body, jsonStr);

                default:
                    // getString also throws JSONException when msg is absent, so an error reply
                    // without msg never reaches the 4010 check.
                    String message = jsonObj.getString("msg");
                    if (!CommonUtils.isEmptyString(message)) {
                        switch (code) {
                            case 4010:
                                // Token过期
                                GlobalEventBus.getBus().post(new EventMessage(105));
                                break;
                            default:
                                break;
                        }
                    }
                    // 失败Callback
                    throw new ErrorCallBackException("RequestErrorCallback", jsonStr);
            }
        } catch (JSONException e) {
            throw new ErrorCallBackException("JSONException", e);
        }
    }

    private T normalCallback(ResponseBody body, String jsonStr) throws IOException {
        // 解析数据（Json→Bean）
        MediaType mediaType = body.contentType();
        // The charset comes from the response content type and falls back to UTF-8; using the same
        // charset to encode and to read keeps the text unchanged.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream bais = new ByteArrayInputStream(jsonStr.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bais, charset);

        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            T result = adapter.read(jsonReader);
            // Content left after the first JSON value is rejected, not silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed even when parsing fails.
            body.close();
        }
    }
}
