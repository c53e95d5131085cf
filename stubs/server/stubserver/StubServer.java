/*
 * Stand-in for the app's backend, which cannot be had here: one small HTTP(S) server (JDK
 * com.sun.net.httpserver + fastjson) answering every call the app makes - util/ApiService on
 * app-api.example, the pay host (pay.example), WeChat's sns host (api.weixin.qq.com), the update
 * check (apppublic.example), images and audio files on every other host of stubs/hosts. Every reply
 * is computed from one in-memory data model (Db) seeded from stubs/server/seed.json.
 *
 * Use (tests, start harness):
 *   StubServer.start();                 // once per JVM: HTTP 127.0.0.1:80, HTTPS 127.0.0.1:443
 *   StubServer.get().reset();           // reload the seed (call between tests)
 *   Db db = StubServer.get().db;        // the stored data: db.users, db.posts, db.smsCodes, ...
 *   synchronized (db) { ... }           // requests are answered while holding this lock
 *   StubServer.get().markOrderPaid(no); // the payment provider's "paid" notice: credits the coins
 * "Me" is the user whose id the app sends in the request header UserID (absent: nobody).
 * SMS codes are printed ("SMS to <phone>: <code>") and kept in db.smsCodes.
 * Seeded users: 王老师, 李老师, 陈老师 (anchors), 小明, 小红, 小刚 - phones 13800000001..13800000006,
 * plain password abc123 for all (seed.json holds its SHA-1, the form the app sends).
 * System properties: stub.http.port (80), stub.https.port (443), stub.keystore
 * (target/stub-keystore.jks, password changeit; without it no HTTPS).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final String SEED = "stubs/server/seed.json";

    private static StubServer instance;

    /** The stored data; replaced by reset(). */
    public volatile Db db;
    private final Map<String, Handler> routes = new HashMap<>();

    interface Handler {
        /** Returns a String (text/plain), a JSON-able object (application/json) or a Resp. */
        Object handle(Req r) throws Exception;
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer s = new StubServer();
            // Started from a daemon thread so the servers' own threads are daemons too and never
            // keep a finished JVM alive.
            Exception[] failed = new Exception[1];
            Thread t = new Thread(() -> {
                try {
                    s.listen();
                } catch (Exception e) {
                    failed[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failed[0] != null) {
                throw new RuntimeException("stub server: " + failed[0], failed[0]);
            }
            instance = s;
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server up");
        Thread.currentThread().join();
    }

    private StubServer() {
        db = Db.load(SEED);
        UserApi.register(routes);
        CommunityApi.register(routes);
        RadioApi.register(routes);
        AssetsApi.register(routes);
        ImApi.register(routes);
    }

    /** Reloads the seed; everything stored since start is dropped. */
    public void reset() {
        db = Db.load(SEED);
    }

    /** The payment provider's notice that an order was paid: credits its coins once. */
    public boolean markOrderPaid(String outTradeNo) {
        Db d = db;
        synchronized (d) {
            return AssetsApi.markOrderPaid(d, outTradeNo);
        }
    }

    private void listen() throws Exception {
        int httpPort = Integer.getInteger("stub.http.port", 80);
        int httpsPort = Integer.getInteger("stub.https.port", 443);
        HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), httpPort), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        File ks = new File(System.getProperty("stub.keystore", "target/stub-keystore.jks"));
        if (!ks.exists()) {
            System.err.println("stub server: no keystore " + ks + ", HTTPS hosts not served");
            return;
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::exchange);
        https.setExecutor(http.getExecutor());
        https.start();
    }

    private void exchange(HttpExchange ex) {
        try {
            Resp resp;
            try {
                resp = answer(ex);
            } catch (HttpError e) {
                resp = new Resp(e.status, "text/plain; charset=utf-8", new byte[0]);
            }
            ex.getResponseHeaders().set("Content-Type", resp.type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", "" + resp.body.length);
                ex.sendResponseHeaders(resp.status, -1);
            } else {
                ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Resp answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String key = null;
        if (path.startsWith("/api/")) {
            key = path.substring(5).toLowerCase();
        } else if (path.startsWith("/sns/")) {
            key = path.substring(1).toLowerCase();
        }
        Handler h = key == null ? null : routes.get(key);
        Db d = db;
        synchronized (d) {
            Req r = new Req(ex, d);
            if (h == null) {
                return MediaApi.serve(r);
            }
            Object o = h.handle(r);
            if (o instanceof Resp) {
                return (Resp) o;
            }
            if (o instanceof String) {
                return new Resp(200, "text/plain; charset=utf-8", ((String) o).getBytes(StandardCharsets.UTF_8));
            }
            String json = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
            return new Resp(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A whole reply. */
    public static class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown to answer with a bare HTTP status (the app treats any non-200 as failure). */
    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    /** An uploaded file part. */
    static class Part {
        String name, filename, type;
        byte[] data;
    }

    /** One request: query, form and multipart text fields in one map, text already decoded. */
    static class Req {
        final String method, host, path;
        final Db db;
        final Db.User me;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex, Db db) throws Exception {
            this.db = db;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body);
            }
            String uid = ex.getRequestHeaders().getFirst("UserID");
            me = uid == null ? null : db.user(toInt(uid));
        }

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return toInt(s(k));
        }

        /** Me, or a 401 reply when nobody (known) is logged in. */
        Db.User me() {
            if (me == null) {
                throw new HttpError(401);
            }
            return me;
        }

        private void parseForm(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, unescape(v));
            }
        }

        private void parseMultipart(String type, byte[] body) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!m.find()) {
                return;
            }
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Part p = new Part();
                p.name = headerParam(head, "name");
                p.filename = headerParam(head, "filename");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                p.type = ct.find() ? ct.group(1).trim() : "";
                p.data = data;
                if (p.filename != null) {
                    files.add(p);
                } else if (p.name != null) {
                    params.put(p.name, unescape(new String(data, StandardCharsets.UTF_8)));
                }
                pos = next;
            }
        }

        private static String headerParam(String head, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    // ---- helpers shared by the area files ----

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Undoes the app's string2Unicode: every backslash-u plus 4 hex digits becomes that char. */
    static String unescape(String s) {
        if (s.indexOf("\\u") < 0) {
            return s;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The app's string2Unicode form: each non-ASCII char as backslash-u and 4 lowercase hex digits. */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A JSON object with the given key/value pairs, in order. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    /** Records start..end (1-based, inclusive) of a list. */
    static <T> List<T> window(List<T> l, int start, int end) {
        int from = Math.max(start, 1) - 1;
        int to = Math.min(end, l.size());
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, to));
    }

    static String join(List<?> l) {
        StringBuilder sb = new StringBuilder();
        for (Object x : l) {
            sb.append(sb.length() == 0 ? "" : ",").append(x);
        }
        return sb.toString();
    }

    /** Splits a comma list of ids (any junk ignored). */
    static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        for (String p : s.split(",")) {
            int id = toInt(p);
            if (id > 0) {
                l.add(id);
            }
        }
        return l;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
