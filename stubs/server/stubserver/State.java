// Stand-in for the app's server, used by the start command and the tests: the in-memory state
// behind the stand-in API, loaded from the seed file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every array of the seed is a table of JSON objects whose keys are the app models' JSON names
 * (users, productions, follows, ...); later endpoints add their own tables the same way. The API
 * handlers run one at a time while holding this object's lock.
 */
public final class State {

    /** Uploaded or stored bytes with their content type. */
    public static final class Blob {
        public final byte[] data;
        public final String contentType;

        Blob(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private JsonObject version = new JsonObject();
    private volatile String sessionUser;
    private String seedPath;

    /** Files of /release/uploadpicture.htm by name */
    final Map<String, Blob> files = new HashMap<>();
    /** OSS objects by key, and the parts of open multipart uploads by upload id */
    final Map<String, Blob> objects = new HashMap<>();
    final Map<String, Map<Integer, byte[]>> uploads = new HashMap<>();

    synchronized void load(String path) throws IOException {
        seedPath = path;
        tables.clear();
        files.clear();
        objects.clear();
        uploads.clear();
        sessionUser = null;
        JsonObject seed = read(Paths.get(path));
        // seed-<part>.json beside the seed add the tables of one part of the app
        List<Path> parts = new ArrayList<>();
        Path dir = Paths.get(path).toAbsolutePath().getParent();
        try (DirectoryStream<Path> found = Files.newDirectoryStream(dir, "seed-*.json")) {
            for (Path part : found) parts.add(part);
        }
        Collections.sort(parts);
        List<JsonObject> seeds = new ArrayList<>();
        seeds.add(seed);
        for (Path part : parts) seeds.add(read(part));
        for (JsonObject s : seeds) {
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                }
            }
        }
        if (seed.has("version")) version = seed.getAsJsonObject("version");
    }

    private static JsonObject read(Path path) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Back to the seed: drops everything the tests or the app changed. */
    public synchronized void reset() throws IOException {
        load(seedPath);
        IMServer.clearQueued();
    }

    /** A table by name, created empty when the seed has none. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) return row;
        }
        return null;
    }

    /** A user by its primary key (UserInfo.id). */
    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user id of the session: the last login, or the one a test sets (null = logged out). */
    public String sessionUser() {
        return sessionUser;
    }

    public void setSessionUser(String userId) {
        sessionUser = userId;
    }

    /** The newest app version (AppVersion JSON). */
    public synchronized JsonObject version() {
        return version;
    }

    public synchronized void setVersion(String versionName, String versionCode) {
        JsonObject v = version.deepCopy();
        v.addProperty("verid", nextId());
        v.addProperty("vername", versionName);
        v.addProperty("vercode", versionCode);
        v.addProperty("vertime", String.valueOf(System.currentTimeMillis()));
        version = v;
    }

    /** Stored bytes of an upload (/files/name) or null. */
    public synchronized byte[] file(String name) {
        Blob b = files.get(name);
        return b == null ? null : b.data;
    }

    /** Stored bytes of an OSS object or null. */
    public synchronized byte[] object(String key) {
        Blob b = objects.get(key);
        return b == null ? null : b.data;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }
}
