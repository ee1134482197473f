/*
 * Stand-in for the shop's HTTP server (not the app's code). It runs in-process on 127.0.0.1 and the
 * JVM's http(s).proxyHost/Port point at it, so the app's URLs (shop.example, shop-api.example, ...)
 * stay as written: plain requests arrive in absolute form, https ones through CONNECT and TLS with
 * the key pair that the build makes with keytool. It keeps the shop's data in memory (Store), one
 * session cookie for every host, and answers each URL with the handler that the *Routes classes
 * register. Image paths without a handler get a plain placeholder PNG.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class ShopServer {
    private static ShopServer instance;

    public final Store store;
    private final ServerSocket socket;
    private final Map<String, List<Handler>> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    /** session id -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private SSLContext tls;

    /** Starts the server once for this JVM and points the proxy settings at it. */
    public static synchronized ShopServer start() throws IOException {
        if (instance == null) {
            String dir = System.getProperty("shop.data", "stubs/data");
            String seed = new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8);
            instance = new ShopServer(new Store(seed));
        }
        String port = String.valueOf(instance.port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return instance;
    }

    private ShopServer(Store store) throws IOException {
        this.store = store;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        BaseRoutes.register(this);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        ProductRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        SellerRoutes.register(this);
        IdleRoutes.register(this);
        ClothesRoutes.register(this);
        Thread t = new Thread(this::acceptLoop, "shop-server");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Back to the seed data, with no sessions. */
    public void reset() {
        store.reset();
        sessions.clear();
    }

    /**
     * Registers a handler of "controller/action" (index.php?controller=..&action=.. or
     * /controller/action/...). Several may share a route: each in turn, until one answers non-null.
     */
    public void route(String route, Handler h) {
        routes.computeIfAbsent(route, k -> new ArrayList<>()).add(h);
    }

    /** Registers a handler for every path that starts with the prefix (for files such as images). */
    public void routePrefix(String pathPrefix, Handler h) {
        prefixRoutes.put(pathPrefix, h);
    }

    /** Opens a session for the user row and gives the cookie to send back ("PHPSESSID=..; path=/"). */
    public String openSession(JSONObject user) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, user.getString("id"));
        return "PHPSESSID=" + id + "; path=/";
    }

    /** A session cookie for a user of the seed data, by user name (for tests and the start). */
    public String cookieFor(String username) {
        return openSession(store.find("users", "username", username));
    }

    public void closeSession(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "shop-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] first = line.split(" ");
            if (first[0].equals("CONNECT")) {
                String host = first[1].split(":")[0];
                while (!readLine(in).isEmpty()) {
                    // the proxy headers
                }
                OutputStream out = sock.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(sock, host, sock.getPort(), true);
                ssl.setUseClientMode(false);
                InputStream sin = new BufferedInputStream(ssl.getInputStream());
                String inner = readLine(sin);
                if (inner != null && !inner.isEmpty()) {
                    handle(inner, host, sin, ssl.getOutputStream());
                }
                ssl.close();
            } else {
                handle(line, null, in, sock.getOutputStream());
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("shop.keystore", "target/test-certs/server.p12"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, "changeit".toCharArray());
            // Robolectric makes Conscrypt provider #1, and then the JDK's own TLS cannot start.
            tls = Security.getProvider("Conscrypt") != null
                    ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    private void handle(String requestLine, String tlsHost, InputStream in, OutputStream out) throws IOException {
        String[] parts = requestLine.split(" ");
        Req req = new Req();
        req.server = this;
        req.method = parts[0];
        String target = parts[1];
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) {
                req.headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
            }
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            String rest = target.substring(target.indexOf("//") + 2);
            int slash = rest.indexOf('/');
            req.host = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        } else {
            req.host = tlsHost != null ? tlsHost : req.headers.get("host");
        }
        int q = target.indexOf('?');
        req.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            parseForm(target.substring(q + 1), req.params);
        }
        byte[] body = readBody(in, req.headers);
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req.params, req.files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String[] segs = req.path.replaceAll("^/+", "").split("/");
        if (req.params.containsKey("controller")) {
            req.route = req.params.get("controller") + "/" + req.params.getOrDefault("action", "index");
        } else if (segs.length >= 2) {
            req.route = segs[0] + "/" + segs[1];
            for (int i = 2; i + 1 < segs.length; i += 2) {
                req.params.put(segs[i], URLDecoder.decode(segs[i + 1], "UTF-8"));
            }
        } else {
            req.route = segs[0];
        }
        String cookie = req.headers.getOrDefault("cookie", "");
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID") && sessions.containsKey(kv[1])) {
                req.sessionId = kv[1];
                req.user = store.byId("users", sessions.get(kv[1]));
            }
        }
        Resp resp;
        try {
            resp = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.status(500, String.valueOf(e));
        }
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(resp.status).append(resp.status == 200 ? " OK" : " Error").append("\r\n");
        head.append("Content-Type: ").append(resp.contentType).append("\r\n");
        head.append("Content-Length: ").append(resp.body.length).append("\r\n");
        if (resp.setCookie != null) {
            head.append("Set-Cookie: ").append(resp.setCookie).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(resp.body);
        out.flush();
    }

    private Resp dispatch(Req req) throws Exception {
        for (Handler rh : routes.getOrDefault(req.route, new ArrayList<>())) {
            Object r = rh.handle(req);
            if (r != null) {
                return toResp(r);
            }
        }
        Handler h = null;
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            if (req.path.startsWith(e.getKey())) {
                h = e.getValue();
            }
        }
        if (h == null && req.path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            return Resp.bytes("image/png", placeholder(req.path));
        }
        if (h == null) {
            System.err.println("shop server: no handler for " + req.method + " " + req.host + req.path + " " + req.params);
            return Resp.status(404, "no handler for " + req.route);
        }
        return toResp(h.handle(req));
    }

    private static Resp toResp(Object r) {
        if (r instanceof Resp) {
            return (Resp) r;
        }
        if (r instanceof String) {
            return Resp.text((String) r);
        }
        return Resp.text(JSON.toJSONString(r, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }

    /** A plain solid rectangle whose colour comes from the path, so that different images look different. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            into.merge(decode(k), decode(v), (a, b) -> k.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    break;
                }
                bo.write(readN(in, n));
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            bo.write(readN(in, Integer.parseInt(headers.get("content-length"))));
        }
        return bo.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                bo.write(c);
            }
        }
        if (c < 0 && bo.size() == 0) {
            return null;
        }
        return bo.toString("UTF-8");
    }

    /** The time now, as the server writes it into rows. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An image path as a URL on the shop host; full URLs stay, none gives "". */
    public static String imageUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return "http://shop.example/" + path;
    }

    /** The JSON answer {status: 1, data} of the lists. */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("data", data);
        return o;
    }

    /** The JSON answer {status, msg} that most of the app's calls check. */
    public static JSONObject state(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }
}
