/*
 * Runs a JDK HttpServer on a free loopback port and hands each request to the endpoint registered
 * under its path, with the leading slash dropped. Before that it gathers the headers, the query,
 * and any form or multipart fields into a Request. start() builds the single instance only once
 * and installs the route sets, but it sets the host property to its URL on every call. An unknown
 * path gets 404, a Failure gives status 0 with code 200, and any other runtime exception gives
 * 500.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the course backend and the room server (neither can be had here): a small HTTP server on a free port
 * of 127.0.0.1. Endpoints are registered by path, exactly as the app writes them (case too); each computes its reply
 * from the request and the in-memory state. {@link #start()} points the app's server setting at it.
 */
public class CourseServer {

    /** The system property the app reads for its backend address. */
    public static final String HOST_SETTING = "course.base.host";

    /** An endpoint's reply is the `result` of the {status: 1, msg, result} envelope; a {@link Failure} is status 0. */
    public interface Endpoint {
        Object reply(Request request) throws Failure;
    }

    /** An endpoint that writes its whole body itself (the room server's own formats, files). */
    public interface RawEndpoint {
        byte[] reply(Request request) throws Failure;
    }

    /** A refused request: the envelope carries status 0 and this message. */
    public static class Failure extends Exception {
        public Failure(String msg) {
            super(msg);
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String require(String name) throws Failure {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure("missing " + name);
            }
            return value;
        }
    }

    private static CourseServer running;

    private final HttpServer http;
    private final Map<String, RawEndpoint> routes = new HashMap<>();
    private final String url;

    private CourseServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        RoomApi.install(this);
    }

    /** Starts the server (once per process) and points the app's setting at it. */
    public static synchronized CourseServer start() throws IOException {
        if (running == null) {
            running = new CourseServer();
            CourseApi.install(running);
        }
        System.setProperty(HOST_SETTING, running.url);
        return running;
    }

    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void route(String path, final Endpoint endpoint) {
        rawRoute(path, request -> {
            Object result = endpoint.reply(request);
            return envelope(1, "ok", result).getBytes(StandardCharsets.UTF_8);
        });
    }

    public void rawRoute(String path, RawEndpoint endpoint) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    static String envelope(int status, String msg, Object result) {
        try {
            JSONObject body = new JSONObject();
            body.put("status", status);
            body.put("msg", msg);
            body.put("result", result == null ? JSONObject.NULL : result);
            return body.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(exchange.getRequestMethod(), path);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        RawEndpoint endpoint = routes.get(path);
        byte[] reply;
        int code = 200;
        if (endpoint == null) {
            code = 404;
            reply = envelope(0, "no such endpoint: " + path, null).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                reply = endpoint.reply(request);
            } catch (Failure failure) {
                reply = envelope(0, failure.getMessage(), null).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                code = 500;
                reply = envelope(0, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
            }
        }
        // A page (the help page) is HTML; the rest is JSON.
        exchange.getResponseHeaders().set("Content-Type", reply.length > 0 && reply[0] == '<' ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart body into its text fields (params) and its file parts (files, by field name). */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes come through the string
        // split unchanged; text fields are then read again as UTF-8.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            // The two characters before the next boundary are the CRLF that ends the part, hence
            // the length minus 2, never below the start.
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
