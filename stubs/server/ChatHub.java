// Stand-in for the app's REST and chat server, for tests and local runs: the chat socket.
// Frames both ways are "msg" + the UTF-8 body length as 13 right-aligned ASCII digits + a JSON object.
// Client frames: {"code":0,"uid","session"} login, {"code":2} ping, {"code":1,"uid","session","data":"mid,mid"} ack.
// Server frames: {"code":0} login accepted, {"code":-1} refused (then closed), {"code":-2} signed in elsewhere
// (then closed), {"code":1,"data":[{"tid","mid","content","date"}]} messages, resent until acked.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatHub {
    private final ReplacementServer server;
    private final ServerSocket listener;
    private final Map<Long, Conn> online = new ConcurrentHashMap<>();
    private final Map<Conn, Boolean> all = new ConcurrentHashMap<>();

    private static final class Conn {
        final Socket socket;
        long uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(Map<String, Object> frame) {
            try {
                byte[] body = Json.write(frame).getBytes(StandardCharsets.UTF_8);
                byte[] head = String.format(Locale.US, "msg%13d", body.length).getBytes(StandardCharsets.US_ASCII);
                byte[] all = new byte[head.length + body.length];
                System.arraycopy(head, 0, all, 0, head.length);
                System.arraycopy(body, 0, all, head.length, body.length);
                OutputStream out = socket.getOutputStream();
                out.write(all);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    ChatHub(ReplacementServer server, int port) throws IOException {
        this.server = server;
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "chat-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Conn c = new Conn(listener.accept());
                all.put(c, true);
                Thread t = new Thread(() -> serve(c), "chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn c) {
        try {
            InputStream in = c.socket.getInputStream();
            while (true) {
                byte[] head = in.readNBytes(16);
                if (head.length < 16) break;
                String h = new String(head, StandardCharsets.US_ASCII);
                if (!h.startsWith("msg")) break;
                int len = Integer.parseInt(h.substring(3).trim());
                if (len <= 0 || len > (1 << 20)) break;
                byte[] body = in.readNBytes(len);
                if (body.length < len) break;
                if (!frame(c, (Map<?, ?>) Json.parse(new String(body, StandardCharsets.UTF_8)))) break;
            }
        } catch (Exception ignored) {
            // a bad header or body ends the connection, as the app's own reader does
        } finally {
            online.remove(c.uid, c);
            all.remove(c);
            c.close();
        }
    }

    /** Handles one client frame; false closes the connection. */
    private boolean frame(Conn c, Map<?, ?> m) {
        long code = ReplacementServer.num(m.get("code"), -1);
        long uid = ReplacementServer.num(m.get("uid"), 0);
        String session = String.valueOf(m.get("session"));
        if (code == 0) {
            if (!server.sessionOk(uid, session)) {
                c.send(ReplacementServer.result(-1));
                return false;
            }
            c.uid = uid;
            Conn old = online.put(uid, c);
            if (old != null && old != c) old.close();
            c.send(ReplacementServer.result(0));
            List<Map<String, Object>> waiting = server.undelivered(uid);
            if (!waiting.isEmpty()) c.send(messages(waiting));
            return true;
        }
        if (c.uid == 0) {
            c.send(ReplacementServer.result(-1));
            return false;
        }
        if (code == 1 && uid == c.uid && server.sessionOk(uid, session)) {
            server.ack(uid, String.valueOf(m.get("data")));
        }
        return true; // pings (code 2) need no answer
    }

    private static Map<String, Object> messages(List<Map<String, Object>> data) {
        Map<String, Object> m = ReplacementServer.result(1);
        m.put("data", data);
        return m;
    }

    /** Pushes messages to the user if connected; they stay pending until acked. */
    void deliver(long uid, List<Map<String, Object>> data) {
        Conn c = online.get(uid);
        if (c != null) c.send(messages(data));
    }

    /** Tells a connected user that the account signed in elsewhere, and drops the connection. */
    void kick(long uid) {
        Conn c = online.remove(uid);
        if (c != null) {
            c.send(ReplacementServer.result(-2));
            c.close();
        }
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Conn c : all.keySet()) c.close();
    }
}
