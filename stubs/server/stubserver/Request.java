// Stand-in for the app's server, used by the start command and the tests: one parsed HTTP request
// (query string, url-encoded form or multipart form, raw body).
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    /** One file part of a multipart form. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** Decoded path, e.g. /my/loginbyphone.htm */
    public final String path;
    /** Host header without the port */
    public final String host;
    public final Headers headers;
    /** Query parameters only (the OSS calls use them) */
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Query parameters, form fields and multipart text parts together */
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public final byte[] body;

    private Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        String h = headers.getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        body = readAll(ex.getRequestBody());
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        fields.putAll(query);
        String type = headers.getFirst("Content-Type");
        // only the API calls (*.htm, *.do) send forms; OSS bodies are the object's bytes
        if (type == null || !(path.endsWith(".htm") || path.endsWith(".do"))) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(m.group(1));
        }
    }

    static Request read(HttpExchange ex) throws IOException {
        return new Request(ex);
    }

    /** A field's value, "" when it is missing */
    public String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public int intField(String name, int def) {
        try {
            return Integer.parseInt(field(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // --boundary CRLF headers CRLF CRLF content CRLF --boundary ... --boundary--
    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int split = indexOf(body, headEnd, start);
            if (next < 0 || split < 0 || split > next) break;
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Matcher ct = Pattern.compile("(?im)^Content-Type:\\s*(.+)$").matcher(head);
                files.add(new Part(name, filename, ct.find() ? ct.group(1).trim() : null, content));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
