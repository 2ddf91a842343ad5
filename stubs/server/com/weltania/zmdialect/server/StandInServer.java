/*
 * The stand-in for the app's backend (dialect and calendar hosts) and the ad service, for tests and
 * the start command: plain HTTP on 127.0.0.1 at a free port, over an in-memory store seeded from
 * data.json beside this source tree. start() sets the system property zmdialect.server to its base
 * URL, which points every host the app names here.
 *
 * Requests are checked as the app's backend would: the signature PublicParamsInterceptor adds
 * (JSON body, form body or query), and, except for sign-in and the public endpoints, the
 * credentials of a signed-in user (app-zm-token, app-zm-sig), else HTTP 401.
 */

package com.weltania.zmdialect.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final String PROPERTY = "zmdialect.server";

    private static HttpServer server;
    private static Store store;
    private static String baseUrl;
    private static volatile Request lastRequest;
    private static final List<Request> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static String propertyBefore;

    private StandInServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:PORT/. */
    public static synchronized String start() {
        if (server == null) {
            try {
                store = Store.load(dataFile());
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            propertyBefore = System.getProperty(PROPERTY);
            store.setBaseUrl(baseUrl);
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server and puts the setting back as it was before start(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
            requests.clear();
        }
        if (propertyBefore == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, propertyBefore);
        }
    }

    /** The last request to the app's endpoints, for a test to look at what the app sent. */
    public static Request lastRequest() {
        return lastRequest;
    }

    /** The requests to the app's endpoints since start(), in the order they came. */
    public static List<Request> requests() {
        return requests;
    }

    /** The server's data, for a test to look at what a request changed. */
    public static synchronized Store store() {
        return store;
    }

    private static Path dataFile() {
        String path = System.getProperty("zmdialect.server.data");
        return path != null ? Paths.get(path) : Paths.get("stubs", "server", "data.json");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            if (Store.isFile(path)) {
                send(exchange, 200, Store.fileType(path), Store.fileBytes(path));
                return;
            }
            if (Store.isAd(path)) {
                JsonObject answer = store.ad(path, new String(body, StandardCharsets.UTF_8), exchange.getRemoteAddress().getAddress().getHostAddress());
                sendJson(exchange, 200, answer);
                return;
            }
            Request request = parse(exchange, body);
            request.headers.putAll(exchange.getRequestHeaders());
            lastRequest = request;
            requests.add(request);
            if (!signatureHolds(request)) {
                sendJson(exchange, 403, error(403, "签名错误"));
                return;
            }
            Store.User user = null;
            if (!Store.isPublic(path)) {
                user = store.userByCredentials(exchange.getRequestHeaders().getFirst("app-zm-token"),
                        exchange.getRequestHeaders().getFirst("app-zm-sig"));
                if (user == null) {
                    sendJson(exchange, 401, error(401, "请先登录"));
                    return;
                }
            }
            JsonObject answer = store.answer(path, request.params, user);
            if (answer == null) {
                sendJson(exchange, 404, error(404, "no such endpoint: " + path));
                return;
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** The request's parameters as the app signed them (text) and the signature it sent. */
    public static final class Request {
        public final Map<String, String> signed = new TreeMap<>();
        public final Map<String, JsonElement> params = new HashMap<>();
        public final Map<String, java.util.List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String sign;
    }

    private static Request parse(HttpExchange exchange, byte[] body) {
        Request request = new Request();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod()) && contentType.startsWith("application/json")) {
            JsonElement element = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (e.getKey().equals("sign")) {
                    request.sign = value.getAsString();
                    continue;
                }
                boolean isString = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
                request.signed.put(e.getKey(), isString ? value.getAsString() : value.toString());
                request.params.put(e.getKey(), value);
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String piece : text.split("&")) {
                String[] kv = piece.split("=", 2);
                if (kv.length != 2) {
                    continue;
                }
                String key = decode(kv[0]);
                String value = decode(kv[1]);
                if (key.equals("sign")) {
                    request.sign = value;
                    continue;
                }
                request.signed.put(key, value);
                request.params.put(key, new com.google.gson.JsonPrimitive(value));
            }
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            for (String piece : query == null ? new String[0] : query.split("&")) {
                String[] kv = piece.split("=", -1);
                if (kv.length != 2) {
                    continue;
                }
                if (kv[0].equals("sign")) {
                    request.sign = kv[1];
                    continue;
                }
                // The app signs query values as they stand in the URL, percent-encoded.
                request.signed.put(kv[0], kv[1]);
                request.params.put(decode(kv[0]), new com.google.gson.JsonPrimitive(decode(kv[1])));
            }
        }
        return request;
    }

    private static boolean signatureHolds(Request request) {
        return request.sign != null && request.sign.equals(sign(request.signed, store.signKey()));
    }

    /** The app's signature: name=value pairs sorted by name, then &key=..., MD5 upper-case hex. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        Set<String> names = new TreeMap<>(params).keySet();
        for (String name : names) {
            text.append(name).append('=').append(params.get(name)).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
