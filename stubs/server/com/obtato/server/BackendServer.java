/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, in-process on 127.0.0.1, that answers the app's paths from an in-memory
 * state seeded from seed.json, and serves solid-colour PNGs, uploaded files, the seed's demo audio
 * and video, and a stand-in APK.
 */
package com.obtato.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/** The backend stand-in: routing, the envelope, the state and the served files. */
public class BackendServer {
    /** Answers one path; returns the extra of a success, or throws Reply to refuse. */
    public interface Handler {
        JsonElement handle(Req req) throws Reply;
    }

    private static BackendServer instance;
    private static final Map<String, Color> COLOURS = new HashMap<>();

    static {
        String[] names = {"red", "green", "blue", "yellow", "pink", "grey", "orange", "purple", "brown", "teal"};
        int[] rgb = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0xEC407A, 0x9E9E9E, 0xFB8C00, 0x8E24AA, 0x6D4C41, 0x00897B};
        for (int i = 0; i < names.length; i++) {
            COLOURS.put(names[i], new Color(rgb[i]));
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final List<byte[]> files = new ArrayList<>();
    private final List<String> fileNames = new ArrayList<>();
    private HttpServer http;
    private String url;
    private JsonObject db;

    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            s.open();
            instance = s;
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("java.awt.headless", "true");
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("obtato.server", url);
        reset();
        UserRoutes.register(this);
        ShopRoutes.register(this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        // The dispatcher thread takes its daemon state from the thread that starts it, so a
        // daemon starter keeps the server from holding the JVM open.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Puts the state back to the seed, so that each test starts from it. */
    public synchronized void reset() {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        JsonObject seed = resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        seed.add("verify_codes", new JsonObject());
        // The same object is refilled: the route modules hold on to it.
        if (db == null) {
            db = new JsonObject();
        }
        for (String key : new ArrayList<>(db.keySet())) {
            db.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            db.add(e.getKey(), e.getValue());
        }
    }

    public String url() {
        return url;
    }

    public JsonObject db() {
        return db;
    }

    /** The verify code last issued for this phone (what the SMS would carry), or null. */
    public synchronized String verifyCode(String phone) {
        JsonElement code = db.getAsJsonObject("verify_codes").get(phone);
        return code == null ? null : code.getAsString();
    }

    /** A path ending in "/" matches every path under it; the rest is the request's segment. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public JsonObject byId(String collection, String idField, int id) {
        for (JsonElement e : db.getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(idField);
            if (v != null && v.getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public int nextId(String collection, String idField) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(collection)) {
            max = Math.max(max, e.getAsJsonObject().get(idField).getAsInt());
        }
        return max + 1;
    }

    /** The array under key, made empty there when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** Keeps the bytes and gives the URL they are served back at. */
    synchronized String keepFile(String name, byte[] bytes) {
        files.add(bytes);
        fileNames.add(name);
        try {
            return url + "/files/" + files.size() + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(url + "/" + e.getAsString().substring(2));
        }
        return e;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && COLOURS.containsKey(path.substring(5).replace(".png", ""))) {
                send(ex, 200, "image/png", png(COLOURS.get(path.substring(5).replace(".png", ""))));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7).split("/")[0]);
            } else if (path.equals("/android/download/obtato.apk")) {
                byte[] apk = new byte[300 * 1024];
                new Random(2).nextBytes(apk);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                answer(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String path) throws IOException {
        Handler h = routes.get(path);
        String segment = null;
        for (String p : routes.keySet()) {
            if (h == null && p.endsWith("/") && path.startsWith(p)) {
                h = routes.get(p);
                segment = path.substring(p.length());
            }
        }
        if (h == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        JsonObject env = new JsonObject();
        synchronized (this) {
            Req req = new Req(this, segment, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            try {
                JsonElement extra = h.handle(req);
                env.addProperty("res", "1");
                env.addProperty("msg", req.msg);
                env.add("extra", extra == null ? new JsonObject() : extra);
            } catch (Reply r) {
                env.addProperty("res", "0");
                env.addProperty("msg", r.getMessage());
                env.add("extra", new JsonObject());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String n) throws IOException {
        byte[] bytes = null;
        String name = null;
        synchronized (this) {
            if (n.matches("\\d+") && Integer.parseInt(n) >= 1 && Integer.parseInt(n) <= files.size()) {
                bytes = files.get(Integer.parseInt(n) - 1);
                name = fileNames.get(Integer.parseInt(n) - 1);
            }
        }
        InputStream seedFile = bytes == null && n.matches("demo\\.mp[34]") ? BackendServer.class.getResourceAsStream("/" + n) : null;
        if (seedFile != null) {
            bytes = readAll(seedFile);
            seedFile.close();
            name = n;
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static byte[] png(Color c) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
