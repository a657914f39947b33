// Stand-in for the app's backend (the server behind model/Api.java): a small working replacement, JDK HTTP server.
package com.jalmelio.user.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on a loopback address. POSTs with a `sequence` header are decrypted and answered
 * encrypted (conf/DataEncryptInterceptor); other POSTs and GETs are plain JSON. GET /static/x
 * serves the files in static/ beside the data file (banner images, the update APK).
 * Start: java ... com.jalmelio.user.server.BackendServer 127.0.0.1 [stubs/server/seed.json]
 */
public class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;
    private final WireCrypto crypto;
    private final File staticDir;

    private BackendServer(String host, int port, File data) throws Exception {
        File dir = data.getAbsoluteFile().getParentFile();
        crypto = new WireCrypto(new File(dir, "private_key.pem"));
        backend = new Backend(data, crypto);
        staticDir = new File(dir, "static");
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        log("listening on http://" + host + ":" + port + " data " + data);
    }

    public static BackendServer start(String host, int port, File data) throws Exception {
        return new BackendServer(host, port, data);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public static void main(String[] args) throws Exception {
        start(args[0], 80, new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if ("GET".equals(method) && path.startsWith("static/")) {
                File file = new File(staticDir, path.substring("static/".length()));
                if (path.contains("..") || !file.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String name = file.getName();
                send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
                return;
            }
            String key = null;
            JsonObject body = null;
            if ("POST".equals(method)) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String sequence = ex.getRequestHeaders().getFirst("sequence");
                if (sequence != null) {
                    key = crypto.rsaDecrypt(sequence);
                    text = WireCrypto.aesDecrypt(
                            JsonParser.parseString(text).getAsJsonObject().get("payload").getAsString(), key);
                }
                body = text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject();
            }
            String answer = backend.call(method, path, body, base, key != null);
            if (answer == null) {
                send(ex, 404, "text/plain", ("no endpoint " + method + " /" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (key != null) {
                send(ex, 200, "text/plain; charset=utf-8",
                        WireCrypto.aesEncrypt(answer, key).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- test hooks

    /** Billing: makes an unpaid (APPLY/PAYING) order PAID; false when there is none. */
    public boolean markPaid(String orderId) {
        return backend.markPaid(orderId);
    }

    /** The last login code "sent" to the mobile. */
    public String lastSmsCode(String mobile) {
        return backend.lastSmsCode(mobile);
    }

    /** The open-box code last "sent" for the order. */
    public String lastOpenBoxCode(String orderId) {
        return backend.lastOpenBoxCode(orderId);
    }

    public Backend.Order order(String orderId) {
        return backend.findOrder(orderId);
    }

    public Backend.Box box(String boxId) {
        return backend.findBox(boxId);
    }

    /** The box-break reports received, oldest first. */
    public List<JsonObject> breakReports() {
        return backend.findBreakReports();
    }

    /** Publishes the update APK (common/get/androidApk) under another version code. */
    public void setApkVersionCode(int versionCode) {
        backend.setApkVersionCode(versionCode);
    }
}
