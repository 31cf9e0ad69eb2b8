// Stand-in for the app's own HTTP API server (ApiClient, api/*.java), which cannot be had here.
// A small working server on 127.0.0.1: users, sessions, verification codes (written to its log,
// never sent), records, likes and orders are kept in memory; daily pictures, scenes, splashes and
// news come from data.json beside this file. Payments never grant membership.
package io.moreless.tide2.stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code new StubServer().start()}, read {@link #baseUrl()}, end with {@link #stop()}.
 * Codes sent to a phone number or email address are read back with {@link #lastCode(String)}.
 */
public final class StubServer {
    /** What a route returns for an empty success: 204 No Content, as the app's status calls expect. */
    static final Object NO_CONTENT = new Object();

    /** Default data file, relative to the project root (the working directory of Maven runs). */
    public static final String DEFAULT_DATA = "stubs/io/moreless/tide2/stubserver/data.json";
    static final String COOKIE = "tide_sid";

    final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    final Accounts accounts = new Accounts(this);
    final Content content;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** Reads the data file named by the system property stubserver.data, else DEFAULT_DATA. */
    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stubserver.data", DEFAULT_DATA)));
    }

    public StubServer(Path dataFile) throws IOException {
        if (!Files.isRegularFile(dataFile)) {
            throw new IOException("StubServer data file not found: " + dataFile.toAbsolutePath());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.normalize(
                json.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        content = new Content(this, data);
        accounts.addRoutes();
        content.addRoutes();
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening on " + baseUrl);
        return this;
    }

    public synchronized String baseUrl() {
        if (baseUrl == null) throw new IllegalStateException("StubServer not started");
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The last verification code logged for a phone number (without nation code) or an email. */
    public synchronized String lastCode(String target) {
        return accounts.lastCode(target);
    }

    /**
     * The live list behind "splashes", "news", "update_alerts" or "scenes", so a caller can add or
     * clear entries; changes show in the next answer.
     */
    public synchronized List<Map<String, Object>> data(String name) {
        return content.list(name);
    }

    /** A push device by its token: "checked_in_at" and the "reminders" it uploaded; null when unknown. */
    public synchronized Map<String, Object> pushDevice(String token) {
        return content.device(token);
    }

    /** Recorded Google Play purchase data ("googleplay") or opened WeChat/Alipay orders ("orders"). */
    public synchronized List<Map<String, Object>> payments(String kind) {
        return content.payments(kind);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = args.length > 0 ? new StubServer(Paths.get(args[0])) : new StubServer();
        server.start();
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println("[StubServer] " + message);
    }

    // Routing ///////////////////////////////////////////////////////////////////////////////////

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /**
     * Method and path are regular expressions over the request method and path; path groups become
     * path parameters.
     */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** An error answer: HTTP status and the {"code": n, "message": ...} body the app reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Raw bytes answered as they are, with their content type. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request, as the handlers see it. */
    final class Call {
        final String method;
        final HttpExchange exchange;
        final Handler handler;
        final Matcher path;
        final Map<String, List<String>> query;
        final byte[] rawBody;
        private Map<String, Object> body;
        String setCookie;

        Call(HttpExchange exchange, Handler handler, Matcher path, byte[] rawBody) {
            this.exchange = exchange;
            this.handler = handler;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.rawBody = rawBody;
        }

        String path(int group) {
            return path.group(group);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> queryAll(String name) {
            List<String> values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        long queryLong(String name, long fallback) {
            String value = query(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, Accounts.BAD_REQUEST, "query " + name + " is not a number");
            }
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> body() {
            if (body == null) {
                String text = new String(rawBody, StandardCharsets.UTF_8).trim();
                Object parsed;
                try {
                    parsed = text.isEmpty() ? new LinkedHashMap<>() : Json.normalize(json.fromJson(text));
                } catch (IOException | RuntimeException e) {
                    throw new ApiError(400, Accounts.BAD_REQUEST, "body is not JSON");
                }
                if (!(parsed instanceof Map)) throw new ApiError(400, Accounts.BAD_REQUEST, "body is not an object");
                body = (Map<String, Object>) parsed;
            }
            return body;
        }

        /** A required non-blank string field of the body. */
        String str(String key) {
            String value = opt(key);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(400, Accounts.BAD_REQUEST, key + " is required");
            }
            return value.trim();
        }

        String opt(String key) {
            Object value = body().get(key);
            return value == null ? null : String.valueOf(value);
        }

        String cookie() {
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            if (header == null) return null;
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) return p.substring(COOKIE.length() + 1);
            }
            return null;
        }

        /** The signed-in user; answers 401 without a valid session cookie. */
        Accounts.User user() {
            Accounts.User user = userOrNull();
            if (user == null) throw new ApiError(401, Accounts.NOT_SIGNED_IN, "sign-in required");
            return user;
        }

        Accounts.User userOrNull() {
            return accounts.session(cookie());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String setCookie = null;
        String path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = readAll(in);
            synchronized (this) {
                Object result;
                try {
                    Call call = find(exchange, path, raw);
                    result = call.handler.handle(call);
                    setCookie = call.setCookie;
                } catch (ApiError e) {
                    status = e.status;
                    result = Json.obj("code", e.code, "message", e.getMessage());
                }
                if (result == NO_CONTENT) {
                    status = 204;
                    out = new byte[0];
                } else if (result instanceof Raw) {
                    type = ((Raw) result).type;
                    out = ((Raw) result).bytes;
                } else {
                    out = json.toJson(result == null ? new LinkedHashMap<>() : result)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = ("{\"code\":10500,\"message\":\"" + e.getClass().getSimpleName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            log("error on " + path + ": " + e);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private Call find(HttpExchange exchange, String path, byte[] raw) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (exchange.getRequestMethod().matches(route.method)) {
                return new Call(exchange, route.handler, m, raw);
            }
        }
        if (pathKnown) throw new ApiError(405, Accounts.BAD_REQUEST, "method not allowed");
        throw new ApiError(404, Accounts.NOT_FOUND, "no such endpoint: " + path);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
