// Stand-in for the app's server, used by the start command and the tests: the IM WebSocket on
// 127.0.0.1 that forwards each frame to its "to" user and queues frames for users who are offline.
package stubserver;

import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Path /websocket/websocket?user=<UserInfo.id>; no login frame, no acks, no echo to the sender.
 * Every text frame is an IMMessageOverall JSON; it goes to all open sockets of its "to" user, or
 * waits in that user's queue until the user connects. Frames that are not JSON objects with a
 * "to" are dropped (the app would crash on them).
 */
public final class IMServer {

    static final String PATH = "/websocket/websocket";

    private static Sockets server;

    private IMServer() {
    }

    /**
     * Starts the server (once) and returns the URL format the app's IMClient uses, with %s for the
     * user id, e.g. ws://127.0.0.1:40124/websocket/websocket?user=%s
     */
    public static synchronized String start() {
        if (server == null) {
            Sockets s = new Sockets(Integer.getInteger("stub.im.port", 0));
            s.start();
            try {
                if (!s.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("IM server did not start");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (s.startError != null) throw new IllegalStateException("IM server did not start", s.startError);
            server = s;
        }
        return urlFormat();
    }

    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = null;
    }

    /** Drops the frames kept for offline users: they belong to the state that a reset throws away. */
    static synchronized void clearQueued() {
        if (server == null) return;
        synchronized (server) {
            server.queued.clear();
        }
    }

    /** The URL format while started, else null. */
    public static synchronized String urlFormat() {
        return server == null ? null : "ws://127.0.0.1:" + server.getPort() + PATH + "?user=%s";
    }

    /** The WebSocket server: each user's open sockets and the frames waiting for users who are offline. */
    private static final class Sockets extends WebSocketServer {

        private final Map<String, Set<WebSocket>> online = new HashMap<>();
        private final Map<String, List<String>> queued = new HashMap<>();
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception startError;

        Sockets(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        /** Refuses the handshake unless it asks for /websocket/websocket?user=<id>. */
        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                ClientHandshake request) throws InvalidDataException {
            if (userOf(request) == null) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "expected " + PATH + "?user=<id>");
            }
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String user = userOf(handshake);
            conn.setAttachment(user);
            List<String> waiting;
            synchronized (this) {
                Set<WebSocket> sockets = online.get(user);
                if (sockets == null) {
                    sockets = new LinkedHashSet<>();
                    online.put(user, sockets);
                }
                sockets.add(conn);
                waiting = queued.remove(user);
            }
            if (waiting != null) {
                for (String frame : waiting) conn.send(frame);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String frame) {
            String to;
            try {
                to = JsonParser.parseString(frame).getAsJsonObject().get("to").getAsString();
            } catch (RuntimeException e) {
                return;
            }
            List<WebSocket> targets;
            synchronized (this) {
                Set<WebSocket> sockets = online.get(to);
                if (sockets == null) {
                    List<String> waiting = queued.get(to);
                    if (waiting == null) {
                        waiting = new ArrayList<>();
                        queued.put(to, waiting);
                    }
                    waiting.add(frame);
                    return;
                }
                targets = new ArrayList<>(sockets);
            }
            for (WebSocket target : targets) {
                if (target != conn) target.send(frame);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String user = conn.getAttachment();
            if (user == null) return;
            synchronized (this) {
                Set<WebSocket> sockets = online.get(user);
                if (sockets != null) {
                    sockets.remove(conn);
                    if (sockets.isEmpty()) online.remove(user);
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            // conn is null when the server itself failed, e.g. the port is taken
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
        }

        private static String userOf(ClientHandshake handshake) {
            URI uri;
            try {
                uri = new URI(handshake.getResourceDescriptor());
            } catch (URISyntaxException e) {
                return null;
            }
            if (!PATH.equals(uri.getPath()) || uri.getRawQuery() == null) return null;
            for (String pair : uri.getRawQuery().split("&")) {
                if (pair.startsWith("user=") && pair.length() > "user=".length()) return pair.substring("user=".length());
            }
            return null;
        }
    }
}
