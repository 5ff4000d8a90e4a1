/*
 * Stands in for the app's own API server (the game's server behind MAIN_HOST in
 * src/main/assets/config.properties). The same stand-in also answers WeChat's open API (sns/...),
 * the OSS upload endpoint with its STS token URL, and file downloads (hot-fix patches, avatars).
 * It keeps one in-memory state seeded from stubs/server/seed.json; each path reads or changes it.
 * A request that carries app_token is refused unless the token signs its parameters as received.
 * Answers use the envelope {"result":{"status":{"code":0,"msg":""},"data":...}}.
 * Run: java -cp target/test-classes:gson.jar com.renmelio.stub.server.StubServer [port]
 */
package com.renmelio.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 8630;

    /** A request: GET query, form body and top-level JSON body fields merged into {@code p}. */
    public static final class Req {
        public final String method, path, host;
        public final Map<String, String> p = new HashMap<>();
        public JsonElement json;
        public byte[] body;

        Req(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        public String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A non-zero status answered in the envelope (or as errcode for sns/, HTTP status for raw paths). */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Envelope data plus fields beside it in "result" (total_page, total_money...). */
    static final class Reply {
        final JsonElement data;
        JsonObject extra = new JsonObject();

        Reply(JsonElement data) {
            this.data = data;
        }
    }

    /** A reply written as is, outside the envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(JsonElement e) {
            return new Raw(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Route {
        Object handle(Req r);
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File seedFile;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Deque<Fail>> failures = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject state;
    Random random;
    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;

    /** Each request as "path?{param=value, ...}", in the order they came. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public StubServer() {
        this(findSeed());
    }

    public StubServer(File seed) {
        seedFile = seed;
        reset();
        Common.register(this);
        Personal.register(this);
        Earn.register(this);
    }

    /** stubs/server/seed.json: system property stub.seed, else from the working directory or above the classes. */
    static File findSeed() {
        String prop = System.getProperty("stub.seed");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/seed.json");
        if (f.exists()) return f;
        try {
            File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File c = new File(dir, "stubs/server/seed.json");
                if (c.exists()) return c;
            }
        } catch (Exception ignored) {
        }
        return f;
    }

    /** Reloads the state from the seed file; clears pending failures and stored files. */
    public synchronized void reset() {
        try {
            state = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile, e);
        }
        random = new Random(state.get("random_seed").getAsLong());
        failures.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    /** The live state (a Gson tree); read or change it while synchronized on this server. */
    public JsonObject state() {
        return state;
    }

    /** The next request of {@code path} (e.g. "dog/user/bindphone") answers status {@code code} with {@code msg}. */
    public synchronized void failNext(String path, int code, String msg) {
        failures.computeIfAbsent(strip(path), k -> new ArrayDeque<>()).add(new Fail(code, msg));
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(strip(path), bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(strip(path));
    }

    /** Binds 127.0.0.1:{@code port} (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdown();
            http = null;
        }
    }

    /** Base URL with the trailing slash Retrofit needs, e.g. http://127.0.0.1:8630/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("stub server on http://127.0.0.1:" + new StubServer().start(port) + "/");
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    private static String strip(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = parse(ex);
            requests.add(r.path + "?" + r.p);
            synchronized (this) {
                out = answer(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        // The ETag sent here is a hex hash of the reply body. For an upload, that body is the "{}"
        // reply, not the stored object. Aliyun OSS instead gives PutObject an ETag that is the MD5
        // of the uploaded object's content.
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(out.body)) + "\"");
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private Raw answer(Req r) {
        Route route = routes.get(r.path);
        boolean raw = route == null || r.path.startsWith("sns/") || r.path.equals("oss/token");
        try {
            Deque<Fail> q = failures.get(r.path);
            if (q != null && !q.isEmpty()) throw q.poll();
            if (r.p.containsKey("app_token") && !r.s("app_token").equals(token(r.p))) throw new Fail(1, "app_token 不符");
            Object o;
            if (route != null) {
                o = route.handle(r);
            } else if (r.method.equals("PUT")) {
                files.put(r.path, r.body);     // OSS PutObject (the key is the path on a custom-domain endpoint)
                // An upload is acknowledged with a 200 and a "{}" JSON body. OSS answers a plain
                // PutObject (one without a callback) with a 200 and an empty body.
                o = new Raw(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(r.path)) {
                o = new Raw(200, "application/octet-stream", files.get(r.path));
            } else {
                throw new Fail(404, "no such path: " + r.path);
            }
            if (o instanceof Raw) return (Raw) o;
            Reply rep = o instanceof Reply ? (Reply) o : new Reply(o instanceof JsonElement ? (JsonElement) o : gson.toJsonTree(o));
            return Raw.json(envelope(0, "", rep));
        } catch (Fail f) {
            if (r.path.startsWith("sns/")) return Raw.json(obj("errcode", f.code, "errmsg", f.getMessage()));
            if (raw) {
                int st = f.code >= 400 && f.code < 600 ? f.code : 500;
                return new Raw(st, "text/plain; charset=utf-8", String.valueOf(f.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
            return Raw.json(envelope(f.code, f.getMessage(), new Reply(null)));
        }
    }

    /** The app's signature (CommonRequestParamsInterceptor): keys descending, Base64 keys then values, secret, reversed, MD5. */
    private static String token(Map<String, String> p) {
        StringBuilder keys = new StringBuilder(), values = new StringBuilder();
        for (String k : new TreeMap<>(p).descendingKeySet()) {
            if (k.equals("app_key") || k.equals("app_token") || k.equals("__flush_cache") || k.equals("post_change_get")) continue;
            keys.append(Base64.getEncoder().encodeToString(k.getBytes(StandardCharsets.UTF_8)));
            values.append(Base64.getEncoder().encodeToString(p.get(k).getBytes(StandardCharsets.UTF_8)));
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(new StringBuilder(keys + values.toString() + "YOUR_APP_SECRET")
                    .reverse().toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject envelope(int code, String msg, Reply rep) {
        JsonObject result = obj("status", obj("code", code, "msg", msg));
        for (Map.Entry<String, JsonElement> e : rep.extra.entrySet()) result.add(e.getKey(), e.getValue());
        result.add("data", rep.data);
        return obj("result", result);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(ex.getRequestMethod(), strip(ex.getRequestURI().getPath()), host == null ? "127.0.0.1:" + DEFAULT_PORT : host);
        form(r.p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        }
        r.body = bo.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.contains("json") || (!type.contains("form") && text.trim().startsWith("{"))) {
            r.json = new JsonParser().parse(text);
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(r.p, text);
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---- helpers shared by the area classes ----

    JsonObject o(String name) {
        return state.getAsJsonObject(name);
    }

    JsonArray a(String name) {
        return state.getAsJsonArray(name);
    }

    static int gi(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String gs(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int inc(JsonObject o, String k, int delta) {
        int v = gi(o, k) + delta;
        o.addProperty(k, v);
        return v;
    }

    /** The element of {@code arr} whose {@code key} equals {@code value}, or null. */
    static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) {
            if (gs(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A JSON object from key/value pairs: obj("coin", 5, "name", "x"). */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets key/value pairs on {@code o}. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    /** Copies {@code keys} of {@code from} into {@code to}. */
    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from.get(k));
        return to;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String yuan(int fen) {
        return String.format(java.util.Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** A new id, unique in this state. */
    String nextId() {
        return String.valueOf(inc(state, "next_id", 1));
    }

    JsonObject user() {
        return o("user");
    }

    void addCoin(int n) {
        inc(o("dog"), "coin", n);
    }

    /** Changes the balance (fen) and records the change in the wallet detail list. */
    void addRmb(int fen, String title) {
        JsonObject u = user();
        int bal = inc(u, "rmb_balance", fen);
        u.addProperty("account_balance", yuan(bal));
        o("wallet").getAsJsonArray("details").add(obj("id", nextId(), "user_id", gs(u, "user_id"), "rmb", String.valueOf(Math.abs(fen)),
                "add_time", time(), "type_title", title, "type_char", fen < 0 ? "-" : "+", "type", fen < 0 ? "2" : "1", "status", "1"));
    }

    /** Newest first; pages with PageRequestParams' page and num, and sets total_page. */
    Reply page(Req r, JsonArray all, boolean newestFirst) {
        int num = Math.max(1, r.i("num", r.i("page_size", 10)));
        int pg = Math.max(1, r.i("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (pg - 1) * num; i < Math.min(all.size(), pg * num); i++) {
            out.add(all.get(newestFirst ? all.size() - 1 - i : i));
        }
        Reply rep = new Reply(out);
        rep.extra = obj("cur_page", pg, "num", num, "total_num", String.valueOf(all.size()), "total_page", (all.size() + num - 1) / num);
        return rep;
    }
}
