// Part of the stand-in comics server (it stands in for the app's server, which cannot be had): the HTTP server (JDK httpserver), routing by path, the start for tests and alone.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the comics server (manhuaserver) and the WeChat OAuth service. Routes by path
 * whatever host a URL names; answers {"ok":true,"reason":null,"data":...} computed from
 * stubs/server/data and from what the app posted during the run.
 */
public class StubServer {
    /** One endpoint: computes the answer of one path. */
    interface Endpoint {
        Object answer(Req r) throws Exception;
    }

    /** A request's form parameters (query, url-encoded or multipart body) and uploaded files. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String path;

        String s(String name) {
            return p.get(name);
        }

        String s(String name, String def) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String name, long def) {
            try {
                return Long.parseLong(p.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        int i(String name, int def) {
            return (int) l(name, def);
        }

        /** The first of the names that is present, as an int. */
        int any(int def, String... names) {
            for (String n : names) if (p.get(n) != null && !p.get(n).isEmpty()) return i(n, def);
            return def;
        }
    }

    /** An answer written as it is (not wrapped in ok/reason/data). */
    static class Raw {
        final String type;
        final byte[] body;
        final int status;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON answer whose top level carries more than data (ok and reason are added). */
    static class Top extends LinkedHashMap<String, Object> {
    }

    /** A refused request: answered {"ok":false,"reason":...}. */
    static class Fail extends Exception {
        Fail(String reason) {
            super(reason);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String BASE = "http://api.example";
    static final String APP = "/manhuaserver/app/";

    private static HttpServer server;
    private static int port;
    private static volatile boolean offline;
    static Store store;
    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> RECEIVED = new HashMap<>();

    static void on(String path, Endpoint e) {
        ENDPOINTS.put(path, e);
    }

    public static synchronized int startForTests() {
        if (server == null) {
            try {
                start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "0")));
        System.out.println(port);
    }

    private static void start(int wanted) throws IOException {
        reset();
        ComicEndpoints.register();
        CommunityEndpoints.register();
        UserEndpoints.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 50);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
    }

    /** The form parameters of each request that reached the path, oldest first. */
    public static List<Map<String, String>> received(String path) {
        synchronized (RECEIVED) {
            List<Map<String, String>> l = RECEIVED.get(path);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
    }

    /** When true, requests are dropped without an answer. */
    public static void setOffline(boolean off) {
        offline = off;
    }

    /** Restores the data to its initial state and forgets the received requests. */
    public static void reset() {
        File dir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        Store s = new Store(dir);
        synchronized (StubServer.class) {
            store = s;
        }
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
        offline = false;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (offline) {
                return;
            }
            Req r = parse(ex);
            synchronized (RECEIVED) {
                RECEIVED.computeIfAbsent(r.path, k -> new ArrayList<>()).add(Collections.unmodifiableMap(r.p));
            }
            Endpoint e = ENDPOINTS.get(r.path);
            Object out;
            if (e == null && r.path.startsWith("/images/")) {
                out = image(r.path.substring(8));
            } else if (e == null) {
                out = new Raw(404, "text/plain", ("no endpoint " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    synchronized (StubServer.class) {
                        out = e.answer(r);
                    }
                    if (!(out instanceof Raw)) out = json(true, null, out);
                } catch (Fail f) {
                    out = json(false, f.getMessage(), null);
                }
            }
            Raw raw = (Raw) out;
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Raw json(boolean ok, String reason, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ok", ok);
        m.put("reason", reason);
        if (data instanceof Top) m.putAll((Top) data);
        else m.put("data", data);
        return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static Raw plainJson(Object o) {
        return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
                r.p.put(name.group(1), "(" + bytes.length + " bytes)");
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A picture: an uploaded one by its name, else a plain PNG whose colour follows the name. */
    static Raw image(String name) throws IOException {
        byte[] up;
        synchronized (StubServer.class) {
            up = store.uploads.get(name);
        }
        if (up != null) return new Raw(200, "image/png", up);
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        int rgb = (int) crc.getValue() | 0x404040;
        return new Raw(200, "image/png", png(rgb, name.startsWith("page") ? 60 : 40, name.startsWith("page") ? 80 : 40));
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The items of page pageIndex (from 1) of pageSize items. */
    static <T> List<T> page(List<T> all, Req r, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize));
        int index = Math.max(1, r.i("pageIndex", 1));
        int from = (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String date(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f.format(new java.util.Date(ms));
    }
}
