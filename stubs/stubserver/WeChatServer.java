// Stand-in for WeChat's sign-in API (https://api.weixin.qq.com/sns/...): an https listener with the
// self-signed certificate in the key store that the JVM trusts
// (-Djavax.net.ssl.trustStore=stubs/stubserver/stubserver.p12, password "stubserver"), and a relay
// for the proxy's CONNECT host:443 that pipes the bytes of api.weixin.qq.com to that listener and
// those of any other host to the https listener of the StubServer given at start. The app reaches it
// through -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<relayPort()>. It answers the code
// exchange, the token check, the token refresh and the user info from its table of WeChat users; the
// WeChat app's part, the code that it hands the app for a user who agrees, is authCode.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeChatServer {

    public static class User {
        public String openid;
        public String nickname;
        public String headimgurl;
    }

    // State; the handler works on it while holding the server's lock (synchronized (server)).
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Live access tokens and the refresh tokens, each with the openid of its user. */
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    private HttpsServer server;
    private ServerSocket relay;
    private ExecutorService executor;
    private StubServer backEnd;

    public static WeChatServer start(StubServer backEnd) {
        WeChatServer weChat = new WeChatServer();
        weChat.backEnd = backEnd;
        weChat.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WeChatServer");
            t.setDaemon(true);
            return t;
        });
        try {
            weChat.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            weChat.server.setHttpsConfigurator(new HttpsConfigurator(StubServer.tls()));
            weChat.relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        weChat.server.setExecutor(weChat.executor);
        weChat.server.createContext("/", weChat::handle);
        weChat.executor.execute(weChat.server::start);
        weChat.executor.execute(weChat::relay);
        return weChat;
    }

    public int relayPort() {
        return relay.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            relay.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** The code that the WeChat app hands the app when the user agrees to sign in. */
    public synchronized String authCode(String openid) {
        String code = UUID.randomUUID().toString();
        codes.put(code, openid);
        return code;
    }

    /** Takes CONNECT host:443 and pipes the tunnel to the https listener that serves the host. */
    private void relay() {
        while (!relay.isClosed()) {
            try {
                Socket client = relay.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream in = client.getInputStream();
            int b;
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) != -1) {
                head.write(b);
            }
            OutputStream out = client.getOutputStream();
            String[] request = head.toString("ISO-8859-1").split(" ");
            if (request.length < 2 || !request[0].equals("CONNECT") || !request[1].endsWith(":443")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            boolean weChatHost = request[1].equals("api.weixin.qq.com:443");
            Socket listener = new Socket("127.0.0.1", weChatHost ? server.getAddress().getPort() : backEnd.httpsPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            executor.execute(() -> pipe(listener, client));
            pipe(client, listener);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawQuery();
            Map<String, String> query = StubServer.parseForm(raw == null ? "" : raw);
            JsonObject reply;
            synchronized (this) {
                reply = answer(ex.getRequestURI().getPath(), query);
            }
            byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** The answer of the API at path, or null for an unknown path. */
    private JsonObject answer(String path, Map<String, String> q) {
        if (path.equals("/sns/oauth2/access_token")) {
            String openid = codes.remove(String.valueOf(q.get("code")));
            return openid == null ? error(40029, "invalid code") : tokens(openid, UUID.randomUUID().toString());
        }
        if (path.equals("/sns/oauth2/refresh_token")) {
            String openid = refreshTokens.get(String.valueOf(q.get("refresh_token")));
            return openid == null ? error(40030, "invalid refresh_token") : tokens(openid, q.get("refresh_token"));
        }
        if (path.equals("/sns/auth") || path.equals("/sns/userinfo")) {
            String openid = accessTokens.get(String.valueOf(q.get("access_token")));
            if (openid == null || !openid.equals(q.get("openid"))) {
                return error(42001, "access_token expired");
            }
            if (path.equals("/sns/auth")) {
                return error(0, "ok");
            }
            User user = users.get(openid);
            JsonObject info = new JsonObject();
            info.addProperty("openid", openid);
            info.addProperty("nickname", user.nickname);
            info.addProperty("headimgurl", user.headimgurl);
            return info;
        }
        return null;
    }

    /** A new access token for the user, with the refresh token that renews it. */
    private JsonObject tokens(String openid, String refreshToken) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, openid);
        refreshTokens.put(refreshToken, openid);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", accessToken);
        reply.addProperty("expires_in", 7200);
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("openid", openid);
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", errcode);
        reply.addProperty("errmsg", errmsg);
        return reply;
    }
}
