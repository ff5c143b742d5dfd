// Stand-in for the app's server, used by the start command and the tests: the OSS object calls the
// OSS SDK makes against the endpoint (put object, multipart upload) and GET of the stored objects.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bucket comes from a virtual host ("bucket.127.0.0.1:port", "bucket.localhost:port") or, in
 * path style, from the first path segment ("/bucket/key"); with a plain host and a one-segment path
 * ("/key", the SDK's form for a custom domain) there is none. Objects are stored by key, so GET
 * finds them in every one of those forms. Answers carry what the SDK's parsers read: ETag,
 * x-oss-request-id, and XML bodies typed exactly "application/xml".
 */
final class OssHandler {

    private static final String[] VIRTUAL_HOST_SUFFIXES = {".127.0.0.1", ".localhost"};

    private OssHandler() {
    }

    static void serve(HttpExchange ex, Request req, State state) throws IOException {
        String bucket = "";
        String key = req.path.replaceFirst("^/+", "");
        for (String suffix : VIRTUAL_HOST_SUFFIXES) {
            if (req.host.endsWith(suffix)) bucket = req.host.substring(0, req.host.length() - suffix.length());
        }
        if (bucket.isEmpty() && key.contains("/")) {
            bucket = key.substring(0, key.indexOf('/'));
            key = key.substring(key.indexOf('/') + 1);
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        String uploadId = req.query.get("uploadId");
        // No request signature or credentials are checked in this stub, unlike OSS, which rejects
        // requests whose signature does not verify.
        synchronized (state) {
            switch (req.method) {
                case "PUT":
                    if (uploadId != null) {
                        uploadPart(ex, req, state, uploadId);
                    } else {
                        // Objects are keyed by object name alone and the bucket is ignored, so the
                        // same key in two buckets shares one entry in this stub, unlike OSS, where
                        // each bucket holds its own objects.
                        state.objects.put(key, new State.Blob(req.body, ApiServer.guessType(key, req.headers.getFirst("Content-Type"))));
                        ex.getResponseHeaders().set("ETag", etag(req.body));
                        ApiServer.send(ex, 200, null, new byte[0]);
                    }
                    return;
                case "POST":
                    if (req.query.containsKey("uploads")) {
                        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                        state.uploads.put(id, new HashMap<Integer, byte[]>());
                        xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                                + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                    } else if (uploadId != null) {
                        complete(ex, req, state, bucket, key, uploadId);
                    } else {
                        error(ex, 400, "InvalidArgument", "unsupported POST");
                    }
                    return;
                case "DELETE":
                    if (uploadId != null && state.uploads.remove(uploadId) == null) {
                        error(ex, 404, "NoSuchUpload", "no upload " + uploadId);
                        return;
                    }
                    if (uploadId == null) state.objects.remove(key);
                    ApiServer.send(ex, 204, null, new byte[0]);
                    return;
                case "GET":
                case "HEAD":
                    State.Blob b = state.objects.get(key);
                    if (b == null && !bucket.isEmpty()) b = state.objects.get(bucket + "/" + key);
                    if (b == null) {
                        error(ex, 404, "NoSuchKey", "no object " + key);
                    } else {
                        ex.getResponseHeaders().set("ETag", etag(b.data));
                        ApiServer.send(ex, 200, b.contentType, b.data);
                    }
                    return;
                default:
                    error(ex, 405, "MethodNotAllowed", req.method);
            }
        }
    }

    private static void uploadPart(HttpExchange ex, Request req, State state, String uploadId) throws IOException {
        Map<Integer, byte[]> parts = state.uploads.get(uploadId);
        if (parts == null) {
            error(ex, 404, "NoSuchUpload", "no upload " + uploadId);
            return;
        }
        parts.put(Integer.parseInt(req.query.get("partNumber")), req.body);
        ex.getResponseHeaders().set("ETag", etag(req.body));
        ApiServer.send(ex, 200, null, new byte[0]);
    }

    // The body lists <Part><PartNumber>n</PartNumber><ETag>..</ETag></Part> in order.
    private static void complete(HttpExchange ex, Request req, State state, String bucket, String key, String uploadId)
            throws IOException {
        Map<Integer, byte[]> parts = state.uploads.get(uploadId);
        if (parts == null) {
            error(ex, 404, "NoSuchUpload", "no upload " + uploadId);
            return;
        }
        List<Integer> numbers = new ArrayList<>();
        Matcher m = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>").matcher(new String(req.body, StandardCharsets.UTF_8));
        while (m.find()) numbers.add(Integer.parseInt(m.group(1)));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Only the part numbers are read from the body; the listed ETags are never compared with
        // the stored parts in this stub, unlike OSS, which answers InvalidPart when a listed ETag
        // does not match the uploaded part.
        for (Integer n : numbers) {
            byte[] part = parts.get(n);
            if (part == null) {
                error(ex, 400, "InvalidPart", "no part " + n);
                return;
            }
            all.write(part);
        }
        byte[] data = all.toByteArray();
        state.uploads.remove(uploadId);
        state.objects.put(key, new State.Blob(data, ApiServer.guessType(key, null)));
        String location = ApiServer.baseUrl() + "/" + (bucket.isEmpty() ? "" : bucket + "/") + key;
        String etag = etag(data).replace("\"", "");
        xml(ex, 200, "<CompleteMultipartUploadResult><Location>" + esc(location) + "</Location><Bucket>" + esc(bucket)
                + "</Bucket><Key>" + esc(key) + "</Key><ETag>&quot;" + etag + "-" + numbers.size()
                + "&quot;</ETag></CompleteMultipartUploadResult>");
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message><RequestId>"
                + ex.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId></Error>");
    }

    private static void xml(HttpExchange ex, int status, String body) throws IOException {
        ApiServer.send(ex, status, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A quoted upper-case MD5, as OSS sends it */
    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
