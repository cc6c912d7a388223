// Stand-in for the app's back end (order.service.example/cskc), its version and Qiniu token services,
// the Qiniu upload service (zone query and form upload) and the picture CDN (cdn.example): a small
// in-memory server that routes on host + path. The back end and the version and token services
// answer only on its https listener, which WeChatServer's relay pipes their CONNECT tunnels to
// (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<WeChatServer's relayPort()>), with the
// certificate in the key store that the JVM trusts (-Djavax.net.ssl.trustStore=
// stubs/stubserver/stubserver.p12, password "stubserver"); the rest answer on its http listener,
// reached through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port()>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String UPLOAD_HOST = "up.qiniu.example";
    public static final String ACCESS_KEY = "stub-access-key";
    public static final String SECRET_KEY = "stub-secret-key";
    public static final String BUCKET = "cskc";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static class User {
        public String openId;
        public String token;
        public String nickName;
        public String headImgUrl;
    }

    public static class Restroom {
        public int id;
        public String ownerOpenId;
        public String name;
        public String address;
        public double longitude;
        public double latitude;
        public int isAllDay;
        public int isFree;
        public int state;
        public String startTime;
        public String endTime;
        public String imgUrl;
        public String expenses;
        public int isState = 1;
    }

    public static class Rating {
        public int restroomId;
        public String openId;
        public int hygiene;
        public int environment;
        public int smell;
    }

    // State; the handler works on it while holding the server's lock (synchronized (server)).
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Restroom> restrooms = new ArrayList<>();
    public final List<Rating> ratings = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    // The update on offer.
    public String versionName = "1.0.0";
    public String versionDesc = "";
    public String downloadUrl = "";
    public int mustUpdate = 0;
    // What the token service answers when it can't issue an upload token (null: it issues one), and
    // how long a token that it issues lasts.
    public String tokenServiceError;
    public long tokenSeconds = 3600;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private HttpsServer httpsServer;
    private ExecutorService executor;

    public static StubServer start(int port) {
        final StubServer stub = new StubServer();
        try {
            stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            stub.httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stub.httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        stub.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.httpsServer.setExecutor(stub.executor);
        stub.httpsServer.createContext("/", stub::handle);
        // The dispatcher threads take their daemon flag from the thread that starts them.
        Thread starter = new Thread(() -> {
            stub.server.start();
            stub.httpsServer.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int httpsPort() {
        return httpsServer.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        httpsServer.stop(0);
        executor.shutdownNow();
    }

    /** TLS with the key and certificate of the key store that the JVM trusts. */
    static SSLContext tls() {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println(stub.port());
        Thread.currentThread().join();
    }

    /** Adds a restroom, giving it the next free id when it has none; toiletAdd uses it too. */
    public synchronized Restroom addRestroom(Restroom r) {
        if (r.id == 0) {
            int max = 0;
            for (Restroom other : restrooms) {
                max = Math.max(max, other.id);
            }
            r.id = max + 1;
        }
        restrooms.add(r);
        return r;
    }

    /** A Qiniu upload token for BUCKET, valid until the given unix second. */
    public String uploadToken(long deadline) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", deadline);
        String encoded = urlSafe(gson.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "";
                }
                host = host.replaceAll(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                route(ex, host, path, method, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, String method, byte[] body) throws IOException {
        boolean post = "POST".equals(method);
        boolean get = "GET".equals(method);
        boolean https = ex instanceof HttpsExchange;
        if (https && post && host.equals("order.service.example") && path.startsWith("/cskc/")) {
            String name = path.substring("/cskc/".length());
            Map<String, Object> reply = backEnd(name, parseForm(new String(body, StandardCharsets.UTF_8)));
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String inner = Base64.getEncoder().encodeToString(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                letters.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
            }
            String outer = Base64.getEncoder().encodeToString((letters + inner).getBytes(StandardCharsets.UTF_8));
            send(ex, 200, "text/plain; charset=utf-8", outer.getBytes(StandardCharsets.UTF_8));
        } else if (https && post && host.equals("app-api.example") && path.equals("/zhaodian/v2/appVersionUpdate")) {
            Map<String, Object> data = map("versionName", versionName, "versionDesc", versionDesc,
                    "downloadUrl", downloadUrl, "mustUpdate", mustUpdate);
            sendJson(ex, 200, reply(2000, "success", "appversionupdate", data));
        } else if (https && post && host.equals("qiniu-token.example") && path.equals("/zhaodian/qntoken/qntoken")) {
            if (tokenServiceError != null) {
                sendJson(ex, 200, reply(5000, tokenServiceError, "qntoken", null));
                return;
            }
            String token = uploadToken(System.currentTimeMillis() / 1000 + tokenSeconds);
            sendJson(ex, 200, reply(2000, "success", "qntoken", token));
        } else if (get && host.equals("uc.qbox.me") && path.equals("/v2/query")) {
            Map<String, Object> main = map("main", new String[]{UPLOAD_HOST});
            sendJson(ex, 200, map("ttl", 86400, "up", map("acc", main, "src", main, "old_acc", main, "old_src", main)));
        } else if (post && host.equals(UPLOAD_HOST)) {
            upload(ex, body);
        } else if (get && host.equals("cdn.example") && uploads.containsKey(path.replaceFirst("^/", ""))) {
            send(ex, 200, "image/jpeg", uploads.get(path.replaceFirst("^/", "")));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The reply of back-end endpoint name, or null for an unknown one. */
    private Map<String, Object> backEnd(String name, Map<String, String> f) {
        if (name.equals("userlogin")) {
            String openId = f.get("openId");
            if (isEmpty(openId)) {
                return reply(4000, "openId is missing", name, null);
            }
            User user = users.get(openId);
            if (user == null) {
                user = new User();
                user.openId = openId;
                user.nickName = f.get("nickName");
                user.headImgUrl = f.get("headImgUrl");
                users.put(openId, user);
            }
            user.token = UUID.randomUUID().toString().replace("-", "");
            return reply(2000, "success", name, userData(user));
        }
        if (name.equals("toiletList")) {
            double lng = parseNumber(f.get("longitude"));
            double lat = parseNumber(f.get("latitude"));
            if (Double.isNaN(lng) || Double.isNaN(lat)) {
                return reply(4000, "longitude and latitude are needed", name, null);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Restroom r : restrooms) {
                if (distance(lat, lng, r.latitude, r.longitude) <= 5000) {
                    data.add(map("id", r.id, "latitude", String.valueOf(r.latitude),
                            "longitude", String.valueOf(r.longitude)));
                }
            }
            return reply(2000, "success", name, data);
        }
        if (name.equals("toiletFind")) {
            Restroom r = findRestroom(f.get("id"));
            if (r == null) {
                return reply(4000, "no such restroom", name, null);
            }
            User user = userByToken(f.get("token"));
            Rating own = null;
            double sum = 0;
            int count = 0;
            for (Rating rating : ratings) {
                if (rating.restroomId == r.id) {
                    sum += rating.hygiene + rating.environment + rating.smell;
                    count += 3;
                    if (user != null && user.openId.equals(rating.openId)) {
                        own = rating;
                    }
                }
            }
            Map<String, Object> data = map("id", r.id, "name", r.name, "isFree", r.isFree,
                    "expenses", r.expenses, "isAllDay", r.isAllDay, "startTime", r.startTime,
                    "endTime", r.endTime, "address", r.address,
                    "compositeScore", count == 0 ? 0f : (float) (sum / count),
                    "is_comment", own != null ? 1 : 0, "hygiene", own != null ? own.hygiene : 0,
                    "environment", own != null ? own.environment : 0, "smell", own != null ? own.smell : 0);
            return reply(2000, "success", name, data);
        }
        if (!Arrays.asList("tokenLogin", "outToken", "headImgUrlSet", "nickNameSet", "remarksAdd", "toiletAdd",
                "toiletUserList", "toiletUserdel", "comment").contains(name)) {
            return null;
        }
        // The rest need a signed-in user.
        User user = userByToken(f.get("token"));
        if (user == null) {
            return reply(4010, "please sign in again", name, null);
        }
        if (name.equals("tokenLogin")) {
            return reply(2000, "success", name, userData(user));
        } else if (name.equals("outToken")) {
            user.token = null;
        } else if (name.equals("headImgUrlSet")) {
            user.headImgUrl = f.get("headImgUrl");
        } else if (name.equals("nickNameSet")) {
            if (isEmpty(f.get("nickName"))) {
                return reply(4000, "the nickname is empty", name, null);
            }
            user.nickName = f.get("nickName");
        } else if (name.equals("remarksAdd")) {
            if (isEmpty(f.get("remarks"))) {
                return reply(4000, "the feedback is empty", name, null);
            }
            feedback.add(f.get("remarks"));
        } else if (name.equals("toiletAdd")) {
            double lng = parseNumber(f.get("longitude"));
            double lat = parseNumber(f.get("latitude"));
            if (isEmpty(f.get("name")) || isEmpty(f.get("address")) || Double.isNaN(lng) || Double.isNaN(lat)) {
                return reply(4000, "name, address and position are needed", name, null);
            }
            Restroom r = new Restroom();
            r.ownerOpenId = user.openId;
            r.name = f.get("name");
            r.address = f.get("address");
            r.longitude = lng;
            r.latitude = lat;
            r.isAllDay = (int) parseNumber(f.get("isAllDay"));
            r.isFree = (int) parseNumber(f.get("isFree"));
            r.state = (int) parseNumber(f.get("state"));
            r.startTime = f.get("startTime");
            r.endTime = f.get("endTime");
            r.imgUrl = f.get("imgUrl");
            r.expenses = f.get("expenses");
            addRestroom(r);
            return reply(2000, "success", name, new ArrayList<Object>());
        } else if (name.equals("toiletUserList")) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Restroom r : restrooms) {
                if (user.openId.equals(r.ownerOpenId)) {
                    data.add(map("id", r.id, "name", r.name, "address", r.address, "isState", r.isState));
                }
            }
            return reply(2000, "success", name, data);
        } else if (name.equals("toiletUserdel")) {
            Restroom r = findRestroom(f.get("id"));
            if (r == null || !user.openId.equals(r.ownerOpenId)) {
                return reply(4000, "not a restroom of yours", name, null);
            }
            restrooms.remove(r);
            return reply(2000, "success", name, new ArrayList<Object>());
        } else {
            Restroom r = findRestroom(f.get("cid"));
            if (r == null) {
                return reply(4000, "no such restroom", name, null);
            }
            int hygiene = (int) parseNumber(f.get("hygiene"));
            int environment = (int) parseNumber(f.get("environment"));
            int smell = (int) parseNumber(f.get("smell"));
            if (!isGrade(hygiene) || !isGrade(environment) || !isGrade(smell)) {
                return reply(4000, "each grade must be 1 to 5", name, null);
            }
            for (Iterator<Rating> it = ratings.iterator(); it.hasNext(); ) {
                Rating old = it.next();
                if (old.restroomId == r.id && old.openId.equals(user.openId)) {
                    it.remove();
                }
            }
            Rating rating = new Rating();
            rating.restroomId = r.id;
            rating.openId = user.openId;
            rating.hygiene = hygiene;
            rating.environment = environment;
            rating.smell = smell;
            ratings.add(rating);
        }
        return reply(2000, "success", name, null);
    }

    /** Qiniu form upload: checks the token and keeps the file's bytes under its key. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        if (type != null && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
            String all = new String(body, StandardCharsets.ISO_8859_1);
            Pattern namePattern = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                Matcher m = namePattern.matcher(part.substring(0, split));
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                if (m.find()) {
                    parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String error = checkToken(token);
        byte[] file = parts.get("file");
        if (error == null && file == null) {
            error = "file is missing";
        }
        if (error != null) {
            sendJson(ex, error.startsWith("file") ? 400 : 401, map("error", error));
            return;
        }
        String hash;
        try {
            // The hash is the plain URL-safe Base64 of the file's SHA-1, whereas Qiniu's form
            // upload returns its own etag, which for a small file puts a prefix byte before that
            // SHA-1, so the two never match.
            hash = urlSafe(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        // An existing key is overwritten by any content, whereas Qiniu, given a token whose scope
        // names only the bucket, refuses a different file under a key that is already taken.
        uploads.put(key, file);
        sendJson(ex, 200, map("key", key, "hash", hash));
    }

    /** Why the upload token is refused, or null when it is good. */
    private String checkToken(String token) {
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !sign(t[2]).equals(t[1])) {
            return "bad token";
        }
        try {
            String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
            JsonObject json = gson.fromJson(policy, JsonObject.class);
            if (json.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return "expired token";
            }
        } catch (RuntimeException e) {
            return "bad token";
        }
        return null;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return urlSafe(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlSafe(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** A JSON object in the given order: key, value, key, value... */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> reply(int code, String msg, String interfaceName, Object data) {
        return map("code", code, "msg", msg, "interfaceName", interfaceName, "data", data);
    }

    private static Map<String, Object> userData(User user) {
        return map("token", user.token, "nickName", user.nickName, "headImgUrl", user.headImgUrl);
    }

    private User userByToken(String token) {
        if (isEmpty(token)) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The restroom whose id is given as text such as "42" or "42.0". */
    private Restroom findRestroom(String id) {
        double value = parseNumber(id);
        for (Restroom r : restrooms) {
            if (r.id == value) {
                return r;
            }
        }
        return null;
    }

    private static boolean isGrade(int grade) {
        return grade >= 1 && grade <= 5;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The number in s, or NaN when there is none. */
    private static double parseNumber(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The fields of a form body or a URL query, decoded. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }
}
