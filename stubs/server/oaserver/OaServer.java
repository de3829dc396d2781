/*
 * Stand-in for the OA server the app talks to (the real one cannot be had). It keeps everything in
 * memory, starts from the seed in seed.json beside it, and serves the paths the app calls under
 * /mobile/mobile/service/<name>.do with the envelope {"code","message","data"}, plus the file
 * upload (upload.do) and download (download.do) that attachments use.
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class OaServer {
    /** One server call: the merged query and form parameters in, the envelope's data out. */
    public interface Endpoint {
        Object call(Params p);
    }

    /** A refused call: answered with a code other than "200" and this message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** A dropped call: the connection closes with no answer, as when the network fails. */
    public static class Dropped extends RuntimeException {
    }

    static final Gson GSON = new Gson();
    private static final String SERVICE = "/mobile/mobile/service/";
    private final HttpServer http;
    private final String url;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    JsonObject seed;
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId;
    Workflow workflow;

    /** Listens on the host and port of the given base URL, e.g. "http://127.0.0.1:18765/". */
    public OaServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        url = baseUrl;
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        reset();
        http.start();
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed: everything saved since is dropped. */
    public synchronized void reset() {
        seed = JsonParser.parseReader(new InputStreamReader(
                OaServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        endpoints.clear();
        users.clear();
        fileNames.clear();
        files.clear();
        nextId = 1000;
        for (JsonElement u : seed.getAsJsonArray("users"))
            users.put(str(u, "id"), u.getAsJsonObject());
        for (JsonElement f : seed.getAsJsonArray("files"))
            putFile(str(f, "id"), str(f, "name"), str(f, "text").getBytes(StandardCharsets.UTF_8));
        new Accounts(this);
        new Contacts(this);
        new Duty(this);
        new News(this);
        new Messages(this);
        new Mail(this);
        new Schedules(this);
        new Meetings(this);
        workflow = new Workflow(this);
        new Leave(this);
    }

    public synchronized void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** The stored file's name, or null for an unknown id. */
    public synchronized String fileName(String id) {
        return fileNames.get(id);
    }

    synchronized void putFile(String id, String name, byte[] bytes) {
        fileNames.put(id, name);
        files.put(id, bytes);
    }

    JsonObject user(String id) {
        return users.get(id);
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The current time as the app shows it, "yyyy-MM-dd HH:mm". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static JsonArray page(java.util.List<? extends JsonElement> rows, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++)
            out.add(rows.get(i));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/upload.do")) {
                send(ex, 200, "text/plain; charset=UTF-8", upload(ex, body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download.do")) {
                String id = Params.parse(ex.getRequestURI().getRawQuery(), new HashMap<String, String>()).get("fileId");
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(id);
                }
                if (bytes == null)
                    send(ex, 404, "text/plain", new byte[0]);
                else
                    send(ex, 200, "application/octet-stream", bytes);
            } else if (path.startsWith(SERVICE) && path.endsWith(".do")) {
                Map<String, String> params = Params.parse(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                    Params.parse(new String(body, StandardCharsets.UTF_8), params);
                send(ex, 200, "application/json; charset=UTF-8",
                        answer(path.substring(SERVICE.length(), path.length() - 3), new Params(params)));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Dropped d) {
            ex.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] answer(String name, Params p) {
        JsonObject out = new JsonObject();
        Endpoint endpoint;
        synchronized (this) {
            endpoint = endpoints.get(name);
        }
        try {
            if (endpoint == null)
                throw new Refused("未知接口：" + name);
            Object data;
            synchronized (this) {
                data = endpoint.call(p);
            }
            out.addProperty("code", "200");
            out.addProperty("message", "ok");
            out.add("data", GSON.toJsonTree(data));
        } catch (Refused r) {
            out.addProperty("code", "500");
            out.addProperty("message", r.getMessage());
        }
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    /** multipart/form-data with one file part named Filedata: stores it and answers its new id only. */
    private String upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, headEnd);
            if (headEnd < 0 || next < 0)
                break;
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            if (head.contains("name=\"Filedata\"")) {
                int n = head.indexOf("filename=\"") + 10;
                String name = head.substring(n, head.indexOf('"', n));
                byte[] bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                synchronized (this) {
                    String id = newId("f");
                    putFile(id, name, bytes);
                    return id;
                }
            }
            at = next;
        }
        throw new Refused("no file");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (data[i + j] != part[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The merged, URL-decoded, trimmed request parameters; a missing one reads as "". */
    public static class Params {
        private final Map<String, String> values;

        Params(Map<String, String> values) {
            this.values = values;
        }

        static Map<String, String> parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty())
                return into;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            return into;
        }

        public String get(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonObject json(String name) {
            return get(name).isEmpty() ? new JsonObject() : JsonParser.parseString(get(name)).getAsJsonObject();
        }
    }
}
