// Stand-in for the app's server, used by the start command and the tests: the port the OSS SDK
// talks to, passing each request on to the API server with its request path mended.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Two mends between the OSS SDK and the JDK's HTTP server, everything else copied unchanged:
 * - the SDK treats an endpoint it does not know (127.0.0.1, and under Robolectric any host name)
 *   as an IP address and sends the path "//key", which the JDK's server cannot route: the request
 *   line gets "/key";
 * - the JDK's server sends header names as "Etag", "Content-type", but the SDK looks up "ETag",
 *   "Content-Type" exactly or in lower case: the answer's header names go out in lower case.
 * Each connection carries one request ("Connection: close").
 */
final class OssRelay {

    private final ServerSocket socket;
    private final int target;
    private final ExecutorService pool;

    OssRelay(int target, ExecutorService pool) throws IOException {
        this.socket = new ServerSocket(Integer.getInteger("stub.oss.port", 0), 50, InetAddress.getByName("127.0.0.1"));
        this.target = target;
        this.pool = pool;
        Thread accept = new Thread(this::acceptLoop, "oss-relay");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                // closed, or the pool is shut down
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", target)) {
            InputStream in = c.getInputStream();
            String[] lines = readHead(in).split("\r\n");
            StringBuilder head = new StringBuilder(lines[0].replaceFirst("^(\\S+ )/{2,}", "$1/")).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) head.append(lines[i]).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream toServer = server.getOutputStream();
            toServer.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            // the body goes on in the background; the answer comes back until the server closes
            pool.execute(() -> copy(in, toServer));
            InputStream fromServer = server.getInputStream();
            String[] answer = readHead(fromServer).split("\r\n");
            StringBuilder answerHead = new StringBuilder(answer[0]).append("\r\n");
            for (int i = 1; i < answer.length; i++) {
                int colon = answer[i].indexOf(':');
                if (colon > 0) answerHead.append(answer[i].substring(0, colon).toLowerCase()).append(answer[i].substring(colon)).append("\r\n");
            }
            OutputStream toClient = c.getOutputStream();
            toClient.write(answerHead.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            copy(fromServer, toClient);
        } catch (IOException | RuntimeException e) {
            // the client or the server went away
        }
    }

    /** A message's start line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) >= 0; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
    }
}
