// Stand-in for the app's server, used by the start command and the tests: the HTTP API on
// 127.0.0.1 (answers in the app's envelope {code, message, data}), the uploaded files and the OSS
// object calls, all kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Endpoints live in a map from path to {@link Handler}; each area registers its own in start()
 * ({@link AppEndpoints}). Paths ending in .htm are API calls, /files/ serves the uploads, and the
 * rest (or any request signed "OSS ...") goes to {@link OssHandler}; the OSS SDK itself reaches
 * the server through {@link OssRelay} ({@link #ossEndpoint()}).
 */
public final class ApiServer {

    /** One endpoint: reads the request and the state, answers an envelope. */
    public interface Handler {
        JsonObject handle(Request req, State state) throws Exception;
    }

    public static final String CODE_OK = "4";
    public static final String CODE_LOGGED_OUT = "2";
    public static final String CODE_FAIL = "0";
    /** Rows on one page of a list, unless an endpoint says otherwise */
    public static final int PAGE_SIZE = 10;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final State STATE = new State();
    private static HttpServer server;
    private static ExecutorService pool;
    private static volatile String baseUrl;
    private static OssRelay ossRelay;

    private ApiServer() {
    }

    /**
     * Loads the seed, starts the server (once) with the OSS relay in front of it, and returns the
     * base URL, e.g. http://127.0.0.1:40123
     */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            STATE.load(System.getProperty("stub.seed", "stubs/server/seed.json"));
            AppEndpoints.register();
            AccountEndpoints.register();
            WalletEndpoints.register();
            OrderEndpoints.register();
            PublishEndpoints.register();
            PeopleEndpoints.register();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.api.port", 0)), 0);
            server.createContext("/", ApiServer::serve);
            pool = Executors.newCachedThreadPool();
            server.setExecutor(pool);
            server.start();
            ossRelay = new OssRelay(server.getAddress().getPort(), pool);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        try {
            ossRelay.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        pool.shutdownNow();
        server = null;
        ossRelay = null;
        baseUrl = null;
    }

    /** The base URL while started, else null. */
    public static String baseUrl() {
        return baseUrl;
    }

    /** The endpoint for the OSS SDK (the relay in front of this server) while started, else null. */
    public static synchronized String ossEndpoint() {
        return ossRelay == null ? null : "http://127.0.0.1:" + ossRelay.port();
    }

    /** The in-memory state, for the tests to read and set (session user, app version, tables). */
    public static State state() {
        return STATE;
    }

    /** User [id] as the log-in answer gives it, which the app keeps as its logged-in user. */
    public static JsonObject loggedInUser(String id) {
        return AppEndpoints.userInfo(STATE, STATE.user(id), id);
    }

    /** Adds or replaces the endpoint for a path such as "/my/loginbyphone.htm". */
    public static void register(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    // ---- envelopes

    public static JsonObject ok(Object data) {
        return envelope(CODE_OK, "成功", data);
    }

    public static JsonObject fail(String message) {
        return envelope(CODE_FAIL, message, null);
    }

    public static JsonObject loggedOut() {
        return envelope(CODE_LOGGED_OUT, "请先登录", null);
    }

    public static JsonObject envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** One page (1-based) of rows as {rows, total, num}: total = all rows, num = rows on this page. */
    public static JsonObject page(List<JsonObject> all, int pagenum, int size) {
        int from = Math.min(all.size(), Math.max(0, pagenum - 1) * size);
        List<JsonObject> rows = all.subList(from, Math.min(all.size(), from + size));
        JsonObject o = new JsonObject();
        o.add("rows", State.array(rows));
        o.addProperty("total", String.valueOf(all.size()));
        o.addProperty("num", String.valueOf(rows.size()));
        return o;
    }

    // ---- dispatch

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Request req = Request.read(ex);
            String auth = req.headers.getFirst("Authorization");
            boolean oss = auth != null && auth.startsWith("OSS ");
            Handler h = HANDLERS.get(req.path);
            if (h != null && !oss) {
                JsonObject answer;
                synchronized (STATE) {
                    answer = h.handle(req, STATE);
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (!oss && req.path.endsWith(".htm")) {
                send(ex, 404, "application/json;charset=utf-8",
                        GSON.toJson(fail("no endpoint " + req.path)).getBytes(StandardCharsets.UTF_8));
            } else if (!oss && req.method.equals("GET") && req.path.startsWith("/files/")) {
                State.Blob b;
                synchronized (STATE) {
                    b = STATE.files.get(req.path.substring("/files/".length()));
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, b.contentType, b.data);
            } else {
                OssHandler.serve(ex, req, STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean noBody = body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    static String guessType(String name, String fallback) {
        String t = URLConnection.guessContentTypeFromName(name);
        if (t != null) return t;
        if (name.endsWith(".mp4")) return "video/mp4";
        return fallback != null ? fallback : "application/octet-stream";
    }
}
