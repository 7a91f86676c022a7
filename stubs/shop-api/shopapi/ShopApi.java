/*
 * Stand-in for the shop's backend, which can't be had: the API the app reaches at util.Constant.IP
 * (port 5250, paths /api/...) and the site at util.Constant.StateIP that serves images and pages,
 * both served here from one com.sun.net.httpserver.HttpServer bound to 127.0.0.1.
 *
 * Data lives in memory, loaded at start from a seed file: the path given to start(port, seed), else
 * the system property "shop.seed", else stubs/shop-api/seed.json under the working directory.
 * Every answer is computed from that data. Uploaded files go to a temp folder; GET of the answered
 * path serves them back; other non-API paths are served from the folder "site" beside the seed.
 *
 * The app puts every parameter in the query string, for every verb, without URL-encoding (JSON,
 * spaces, Chinese text). The JDK server refuses such request lines, so a small front socket on the
 * public port percent-encodes the bytes of the request line that a URI can't hold and relays the
 * connection to the HttpServer on a private loopback port (one request per connection).
 *
 * Manual run: java -cp <fastjson.jar>:<classes> shopapi.ShopApi [port]   (default port 5250)
 */
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopApi {

    /** One API call: returns the object to send as JSON (a String is sent as a JSON string). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer a status other than 200. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Object body;

        Refused(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    /** A request as the handlers see it: verb, path, decoded query parameters, body. */
    static class Req {
        String method;
        String path;
        Map<String, String> params = new HashMap<String, String>();
        HttpExchange ex;
        byte[] body;

        /** The form body (x-www-form-urlencoded), decoded, with lower-case keys. */
        Map<String, String> form() {
            return parseQuery(new String(body, StandardCharsets.UTF_8).replace('+', ' '));
        }

        boolean has(String k) {
            return params.containsKey(k.toLowerCase(Locale.ROOT));
        }

        String str(String k, String def) {
            String v = params.get(k.toLowerCase(Locale.ROOT));
            return v == null ? def : v;
        }

        String str(String k) {
            return str(k, "");
        }

        long num(String k, long def) {
            String v = str(k, null);
            if (v == null) return def;
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }
    }

    final Data data;
    final Path site;
    final Path uploads;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private volatile boolean running = true;

    private ShopApi(int port, Path seed) throws IOException {
        data = Data.load(seed);
        site = seed.toAbsolutePath().getParent().resolve("site");
        uploads = Files.createTempDirectory("shop-api-files");
        Accounts.register(this);
        Catalog.register(this);
        Uploads.register(this);
        Home.register(this);
        Buying.register(this);
        Orders.register(this);
        Members.register(this);
        Auctions.register(this);
        SellerShop.register(this);
        SellerOrders.register(this);
        SellerMore.register(this);
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(lo, port), 50);
        Thread t = new Thread(this::acceptLoop, "shop-api-front");
        t.setDaemon(true);
        t.start();
    }

    public static ShopApi start(int port) {
        String prop = System.getProperty("shop.seed");
        return start(port, Paths.get(prop != null ? prop : "stubs/shop-api/seed.json"));
    }

    public static ShopApi start(int port, Path seed) {
        try {
            return new ShopApi(port, seed);
        } catch (IOException e) {
            throw new IllegalStateException("shop-api: cannot start: " + e, e);
        }
    }

    /** A full address on this server's site for a stored path, for the fields that the app loads as they are. */
    String siteUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://127.0.0.1:" + port() + "/" + path;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.walk(uploads)) {
            for (Path p : files.sorted(java.util.Comparator.reverseOrder()).toArray(Path[]::new)) Files.deleteIfExists(p);
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5250;
        final ShopApi api = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println("shop-api: listening on http://127.0.0.1:" + api.port() + "/ (files in " + api.uploads + ")");
    }

    /** Registers a handler for a verb and a path; paths match case-insensitively, without a trailing "/"; a path
     *  ending in "/{id}" takes any last segment, as the parameter "id". */
    void route(String method, String path, Handler h) {
        routes.put(key(method, path), h);
    }

    private static String key(String method, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return method.toUpperCase(Locale.ROOT) + " " + p;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            r.params = parseQuery(ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            Handler h = routes.get(key(r.method, decode(r.path)));
            int slash = r.path.lastIndexOf('/');
            if (h == null && (h = routes.get(key(r.method, decode(r.path.substring(0, slash)) + "/{id}"))) != null) r.params.put("id", decode(r.path.substring(slash + 1)));
            if (h == null) {
                if (r.method.equals("GET") || r.method.equals("HEAD")) {
                    Uploads.serveFile(this, ex, decode(r.path));
                } else {
                    send(ex, 404, error("没有这个接口: " + r.method + " " + r.path));
                }
                return;
            }
            Object out;
            synchronized (data) {
                out = h.handle(r);
            }
            System.out.println("shop-api: " + r.method + " " + r.path + " " + r.params.keySet() + " -> 200");
            send(ex, 200, out);
        } catch (Refused e) {
            System.out.println("shop-api: " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + e.status);
            send(ex, e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    static JSONObject error(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("msg", msg);
        o.put("Message", msg);
        return o;
    }

    /** Sends the answer as JSON; a byte[] is a page of the site, sent as HTML. */
    static void send(HttpExchange ex, int status, Object out) throws IOException {
        byte[] b = out instanceof byte[] ? (byte[]) out : JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        sendBytes(ex, status, b);
    }

    static void sendBytes(HttpExchange ex, int status, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Connection", "close"); // the front relays one request per connection
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Splits k=v pairs on "&" and the first "="; keys are lower-cased; values percent-decoded as UTF-8. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
        }
        return m;
    }

    /** Lenient percent-decoding: "%XX" becomes the byte, anything else stays; bytes are read as UTF-8. "+" stays "+". */
    static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                bo.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                bo.write(b[i]);
            }
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(int c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    // ---------------------------------------------------------------- front: request-line repair

    private void acceptLoop() {
        while (running) {
            try {
                final Socket c = front.accept();
                pool.execute(new Runnable() {
                    public void run() {
                        relay(c);
                    }
                });
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; final Socket back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            final InputStream ci = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, state = 0;
            // read the request head up to the blank line (CR LF CR LF)
            while (state < 4 && (b = ci.read()) >= 0) {
                head.write(b);
                state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1
                        : (b == '\r' ? 1 : 0);
                if (head.size() > 1 << 20) return;
            }
            if (state < 4) return;
            String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
            String[] lines = text.split("\r\n");
            StringBuilder out = new StringBuilder(fixRequestLine(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (lines[i].isEmpty() || lines[i].regionMatches(true, 0, "connection:", 0, 11)) continue;
                out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            final OutputStream bo = back.getOutputStream();
            bo.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            bo.flush();
            pool.execute(new Runnable() {
                public void run() {
                    pipe(ci, bo);
                }
            });
            pipe(back.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /** "VERB uri HTTP/1.1": the uri is everything between the first and the last space; its bytes that a URI can't hold are percent-encoded. */
    static String fixRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first || !line.startsWith("HTTP/", last + 1)) return line;
        String uri = line.substring(first + 1, last);
        // the app joins StateIP (ending in "/") with paths that start with "/": "//x" is read as a host
        while (uri.startsWith("//")) uri = uri.substring(1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < uri.length(); i++) {
            char ch = uri.charAt(i);
            boolean ok = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || "-._~!$&'()*+,;=:@/?".indexOf(ch) >= 0
                    || (ch == '%' && i + 2 < uri.length() && hex(uri.charAt(i + 1)) >= 0 && hex(uri.charAt(i + 2)) >= 0);
            if (ok) {
                sb.append(ch);
            } else {
                sb.append(String.format("%%%02X", ch & 0xff));
            }
        }
        return line.substring(0, first + 1) + sb + line.substring(last);
    }
}
