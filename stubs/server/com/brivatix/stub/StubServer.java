/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the
 * JDK's own HTTP server, listening on 127.0.0.1. Its state lives in memory (StubState), seeded
 * from seed.json and the seed-*.json beside this file. Each path the app calls has a handler that
 * answers in the shape the app parses (successFlag, errorCode, errorMsg and the model's fields).
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** The port the app's default base address names. */
    public static final int DEFAULT_PORT = 8686;
    /** The part of the path before the app's relative paths. */
    public static final String CONTEXT = "/chaoaicai/";
    /** Where the app reaches this server by default; replies name it, and serveCall points it at the port in use. */
    static final String BASE = "http://127.0.0.1:" + DEFAULT_PORT + CONTEXT;
    /** Times as the app shows and compares them. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The error code on which the app ends the session and asks to log in again. */
    static final String NOT_LOGGED_IN = "API-CHAOAICAI-0005";

    /** One call: its parameters in, the reply's fields out. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A call's parameters (query string and form body) and raw body parts. */
    public static class Request {
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(Map<String, String> params, Map<String, byte[]> files) {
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

    /** The handler of a path, so that a test that replaces it can put it back. */
    public Handler handler(String path) {
        return handlers.get(path);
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
            // The port is taken (another build's tests): take a free one.
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        // Point the app at the port bound, every time: an earlier sandbox may have set another.
        System.setProperty("chaoaicai.baseUrl", "http://127.0.0.1:" + s.server.getAddress().getPort() + CONTEXT);
        s.server.setExecutor(Executors.newFixedThreadPool(4));
        s.server.createContext("/", s::serve);
        s.server.start();
        running = s;
        return s;
    }

    public static synchronized StubServer get() throws IOException {
        return start(DEFAULT_PORT);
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
            if (uriPath.startsWith(CONTEXT + "h5/")) {
                String page = uriPath.substring((CONTEXT + "h5/").length());
                send(ex, 200, ("<html><body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8),
                        "text/html;charset=UTF-8");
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
                reply = h.handle(new Request(params, files));
            }
            if (reply instanceof byte[]) {
                send(ex, 200, (byte[]) reply, "image/png");
            } else {
                // Addresses in the seed name the default port; this server may listen on another.
                String json = JSON.toJSONString(reply).replace(BASE,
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

    /** The reply to a call whose userId and loginToken name no open session. */
    static Map<String, Object> notLoggedIn() {
        return fail(NOT_LOGGED_IN, "登录已失效,请重新登录!");
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A whole number from a parameter, or the given one when it is missing or no number. */
    static int number(String s, int otherwise) {
        try {
            return empty(s) ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The rows of a list from an offset on, at most size of them. */
    static <T> List<T> slice(List<T> all, int from, int size) {
        int start = Math.min(Math.max(from, 0), all.size());
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + Math.max(size, 0))));
    }

    /** One page (pageNo from 1) of a list; without a page size, all of it. */
    static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
        int size = number(pageSize, 0);
        return size <= 0 ? all : slice(all, (Math.max(1, number(pageNo, 1)) - 1) * size, size);
    }

    /** An amount from the seed's or a call's text (thousands commas allowed); none or no number is 0. */
    static BigDecimal amount(String s) {
        try {
            return empty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** An amount (a double or a BigDecimal) as replies give it: two decimals, rounded half up. */
    static String money(Number n) {
        return new BigDecimal(n.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of one colour (RGB). */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // no filter
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        return png(width, height, 2, raw);
    }

    /**
     * A PNG written by hand (signature, IHDR, IDAT, IEND) from its rows, each led by its filter
     * byte; colour type 0 is grey (a byte a pixel), 2 is RGB (three).
     */
    static byte[] png(int width, int height, int colourType, byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) colourType).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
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
        // -1: a reply with no body says so (Content-Length 0); 0 would send it chunked
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
