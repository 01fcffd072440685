// Backend stand-in: a small working replacement of the app's backend, its OSS object store and its
// page host, for the tests and the README's start command. HTTPS on 127.0.0.1:443 and HTTP on
// 127.0.0.1:80 answer every host that stubs/hosts points here: oss.example is the object store,
// paths holding "/services/" are the API (Backend), anything else is a page, bundle or image from
// the resources under backend/www/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static Backend backend;

    private BackendServer() {
    }

    /**
     * Starts both servers once; every call starts the data again from the seed, so each test
     * begins from the same state. When a port is already taken, another run serves it and this
     * call leaves it at that.
     */
    public static synchronized void start() {
        boolean running = backend != null;
        try {
            backend = new Backend(readSeed());
            if (running) {
                return;
            }
            HttpsServer https = HttpsServer.create();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/stub-tls.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD);
            // The JVM's first TLS provider. When Robolectric puts Conscrypt first after this has
            // started with the JDK's own TLS, that TLS fails beside it (its EC set-up breaks).
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            serve(https, 443);
            serve(HttpServer.create(), 80);
        } catch (Exception e) {
            backend = null;
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private static void serve(final HttpServer server, int port) throws Exception {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("backend stand-in: port " + port + " is taken, taken as already running");
            return;
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-" + port);
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", BackendServer::handle);
        // Started from a daemon thread so that the server's dispatcher is a daemon too and never
        // keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** The seed, in its own order (cities are listed as the seed lists them). */
    private static JSONObject readSeed() throws IOException {
        String file = System.getProperty("backend.seed");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            }
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A file under backend/www/ with an ETag of its content, or a 404. */
    static Backend.Reply page(String path) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/www/" + path)) {
            if (in == null) {
                return new Backend.Reply(404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
            byte[] body = readAll(in);
            String type = path.endsWith(".html") ? "text/html;charset=UTF-8"
                    : path.endsWith(".js") ? "application/javascript;charset=UTF-8"
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            Backend.Reply reply = new Backend.Reply(200, type, body);
            reply.headers.put("ETag", "\"" + Backend.md5(body) + "\"");
            return reply;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Backend.Reply reply;
            if (host.equals("oss.example")) {
                String key = path.substring(1);
                reply = method.equals("PUT")
                        ? backend.putObject(key, exchange.getRequestHeaders().getFirst("x-oss-security-token"),
                                exchange.getRequestHeaders().getFirst("Content-Type"), body)
                        : backend.getObject(key);
            } else if (path.contains("/services/")) {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                reply = backend.call(path.substring(path.indexOf("/services/") + "/services/".length()), params);
                if (reply == null) {
                    reply = new Backend.Reply(404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                reply = page(path.substring(1));
            }
            send(exchange, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, new Backend.Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, Backend.Reply reply) throws IOException {
        int code = reply.code;
        byte[] body = reply.body;
        String etag = reply.headers.get("ETag");
        if (code == 200 && etag != null && etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            code = 304;
            body = new byte[0];
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean noBody = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, noBody ? -1 : body.length);
        if (!noBody) {
            exchange.getResponseBody().write(body);
        }
    }
}
