/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the
 * JDK's own HTTP server, listening on 127.0.0.1. Its state lives in memory (StubState), seeded
 * from seed.json beside this file. Each path the app calls has a handler that answers in the
 * shape the app parses (successFlag, errorCode, errorMsg and the model's fields).
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.concurrent.Executors;

public class StubServer {

    /** The port the app's default base address names. */
    public static final int DEFAULT_PORT = 8686;
    /** The part of the path before the app's relative paths. */
    public static final String CONTEXT = "/chaoaicai/";

    /** One call: its parameters in, the reply's fields out. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A call's parameters (query string and form body) and raw body parts. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private static StubServer running;

    public final StubState state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private HttpServer server;

    public StubServer(StubState state) {
        this.state = state;
        StartHandlers.register(this);
        AccountHandlers.register(this);
        SettingsHandlers.register(this);
        InvestHandlers.register(this);
        AssetsHandlers.register(this);
        MessagesHandlers.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Back to the seed, with no calls counted. */
    public synchronized void reset() {
        state.reset();
        calls.clear();
    }

    /** How often a path has been called, for tests. */
    public synchronized int calls(String path) {
        Integer n = calls.get(path);
        return n == null ? 0 : n;
    }

    /** Starts a server with fresh state on the given port, or returns the one running. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running != null) {
            return running;
        }
        StubServer s = new StubServer(StubState.seeded());
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (java.net.BindException e) {
            // The port is taken (another build's tests): take a free one and point the app at it.
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            System.setProperty("chaoaicai.baseUrl", "http://127.0.0.1:" + s.server.getAddress().getPort() + CONTEXT);
        }
        s.server.setExecutor(Executors.newFixedThreadPool(4));
        s.server.createContext("/", s::serve);
        s.server.start();
        running = s;
        return s;
    }

    public static synchronized StubServer get() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + port + CONTEXT);
    }

    /** Calls being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            serveCall(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void serveCall(HttpExchange ex) throws IOException {
        try {
            String uriPath = ex.getRequestURI().getPath();
            if (uriPath.startsWith(CONTEXT + "files/")) {
                byte[] data = state.files.get(uriPath.substring((CONTEXT + "files/").length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            String path = uriPath.startsWith(CONTEXT) ? uriPath.substring(CONTEXT.length()) : uriPath;
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Handler h = handlers.get(path);
            synchronized (this) {
                calls.merge(path, 1, Integer::sum);
            }
            if (h == null) {
                send(ex, 404, ("no such call: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Object reply;
            synchronized (state) {
                reply = h.handle(new Request(path, params, files));
            }
            if (reply instanceof byte[]) {
                send(ex, 200, (byte[]) reply, "image/png");
            } else {
                // Addresses in the seed name the default port; this server may listen on another.
                String json = JSON.toJSONString(reply).replace("http://127.0.0.1:" + DEFAULT_PORT + CONTEXT,
                        "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT);
                send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** A successful reply with the given fields. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("successFlag", "Y");
        m.put("errorCode", "");
        m.put("errorMsg", "");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** A failed reply. */
    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("successFlag", "N");
        m.put("errorCode", code);
        m.put("errorMsg", msg);
        return m;
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
