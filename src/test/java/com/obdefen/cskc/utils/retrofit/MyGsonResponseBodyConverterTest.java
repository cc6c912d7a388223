/*
 * MyGsonResponseBodyConverterTest feeds bodies straight to the converter built by
 * MyResponseConverterFactory, without Retrofit or a server. Success cases check the parsed beans.
 * Refusals come back through refusal as ErrorCallBackException, and their message names the kind
 * of failure. Events subscribes to the global bus to record what a conversion posts there.
 */
package com.obdefen.cskc.utils.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.bean.AppVersionBean;
import com.obdefen.cskc.bean.BaseCallbackData;
import com.obdefen.cskc.bean.LoginCallbackData;
import com.obdefen.cskc.bean.QiNiuCallbackData;
import com.obdefen.cskc.utils.eventbus.EventMessage;
import com.obdefen.cskc.utils.eventbus.GlobalEventBus;

import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class MyGsonResponseBodyConverterTest extends AppTestBase {

    /**
     * This records the type of every EventMessage posted on the global bus, in order. It must be
     * unregistered afterwards, because the bus is shared by all tests.
     */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            types.add(message.getMsgType());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Class<T> type, String body) throws Exception {
        // The converter is requested with no annotations and a null Retrofit, and the body is sent
        // as UTF-8 text. The cast is unchecked because the factory returns a converter of unknown
        // type.
        return (T) MyResponseConverterFactory.create().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("text/plain; charset=utf-8"), body));
    }

    /**
     * The JSON is base64-encoded, prefixed with a fixed six-character marker, and then
     * base64-encoded again. For example, "{}" first becomes "e30=", and then the marker plus
     * "e30=" is encoded again.
     */
    private static String encoded(String json) {
        Base64.Encoder b64 = Base64.getEncoder();
        String inner = b64.encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return b64.encodeToString(("xYzAbC" + inner).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * This returns the thrown ErrorCallBackException. A conversion that succeeds fails the test,
     * and any other exception propagates.
     */
    private static ErrorCallBackException refusal(String body) throws Exception {
        try {
            convert(BaseCallbackData.class, body);
        } catch (ErrorCallBackException e) {
            return e;
        }
        throw new AssertionError("no ErrorCallBackException");
    }

    @Test
    public void decodesTwoBase64LayersAndThePrefix() throws Exception {
        LoginCallbackData login = convert(LoginCallbackData.class, encoded(
                "{\"code\":2000,\"msg\":\"ok\",\"interfaceName\":\"tokenLogin\",\"data\":{\"token\":\"t1\",\"nickName\":\"小明\"}}"));
        assertEquals("tokenLogin", login.getInterfaceName());
        assertEquals("t1", login.getData().getToken());
        assertEquals("小明", login.getData().getNickName());
    }

    @Test
    public void readsVersionAndQiniuTokenRepliesAsPlainJson() throws Exception {
        // These bodies are plain JSON, not passed through encoded, and they still convert.
        // QiNiuCallbackData carries a bare string as its data.
        AppVersionBean version = convert(AppVersionBean.class,
                "{\"code\":2000,\"msg\":\"ok\",\"interfaceName\":\"appversionupdate\",\"data\":{\"versionName\":\"1.2.0\"}}");
        assertEquals("1.2.0", version.getData().getVersionName());
        QiNiuCallbackData token = convert(QiNiuCallbackData.class,
                "{\"code\":2000,\"msg\":\"ok\",\"interfaceName\":\"qntoken\",\"data\":\"ak:sig:policy\"}");
        assertEquals("ak:sig:policy", token.getData());
    }

    @Test
    public void otherCodesThrowWithTheJsonAnd4010PostsEvent105() throws Exception {
        Events events = new Events();
        GlobalEventBus.getBus().register(events);
        try {
            // A code other than 2000 throws. The exception holds the decoded JSON exactly as it
            // was before encoding, and no event is posted for 4000.
            String refused = "{\"code\":4000,\"msg\":\"no such restroom\",\"interfaceName\":\"toiletFind\",\"data\":null}";
            ErrorCallBackException e = refusal(encoded(refused));
            assertEquals("RequestErrorCallback", e.getMessage());
            assertEquals(refused, e.getJsonContent());
            assertTrue(events.types.isEmpty());

            e = refusal(encoded("{\"code\":4010,\"msg\":\"please sign in again\",\"interfaceName\":\"outToken\"}"));
            assertEquals("RequestErrorCallback", e.getMessage());
            // List.of checks both count and order: the 4010 reply posted exactly one event, of
            // type 105.
            assertEquals(List.of(105), events.types);
        } finally {
            // Unregistering in finally keeps this subscriber from recording events in later tests,
            // even when an assertion fails.
            GlobalEventBus.getBus().unregister(events);
        }
    }

    @Test
    public void badJsonThrowsJsonException() throws Exception {
        // The HTML survives both decoding layers but is not JSON, so the refusal carries the
        // "JSONException" message.
        assertEquals("JSONException", refusal(encoded("<html>busy</html>")).getMessage());
    }
}
