// Stand-in for the app's live message server (not available here): a TCP server on this machine
// that speaks what com.teldalix.service.SocketMessageService expects. Each message is one UTF-8
// JSON text per line. A new client gets {"type":"login","pingInterval":30}; its "join" (type, mid,
// uid, nickerName, avatar, cseq) puts it in the room of that mid and is answered with a "response"
// carrying the same cseq; "0000" is the heartbeat. Every other line is relayed to all clients of
// the sender's room (the sender's nickerName and avatar are added when the line has none), an asked
// question ("liveInteract") to all but its sender, who gets {"method":"liveInteract","resp":"ok",
// "status":"200"} for it, as DetailsActivity reads it.
// One server runs per process; the user-info answer hands out its address as msgServer.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class MessageServer {

    private static ServerSocket server;
    private static final List<Client> clients = new CopyOnWriteArrayList<>();

    /** Starts the server once per process (port: property backend.msgPort, default any free one). */
    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(Integer.getInteger("backend.msgPort", 0), 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Backend.log("message server not started: " + e);
            return;
        }
        Thread t = new Thread(MessageServer::accept, "MessageServer");
        t.setDaemon(true);
        t.start();
        Backend.log("message server listening on " + address());
    }

    /** "host:port" as the app's msgServer setting takes it, or "" when no server runs. */
    static synchronized String address() {
        return server == null ? "" : "127.0.0.1:" + server.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Client c = new Client(server.accept());
                clients.add(c);
                Thread t = new Thread(c::read, "MessageServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static final class Client {
        final Socket socket;
        final OutputStream out;
        volatile String mid;
        JSONObject user = new JSONObject();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // gone anyway
            }
        }

        void read() {
            send("{\"type\":\"login\",\"pingInterval\":30}");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    take(line.trim());
                }
            } catch (IOException ignored) {
                // the client went away
            }
            close();
        }

        private void take(String line) {
            JSONObject m;
            try {
                m = JSON.parseObject(line);
            } catch (RuntimeException e) {
                m = null;
            }
            if (m == null) {
                return; // the heartbeat "0000" or no JSON object
            }
            String type = m.getString("type");
            if ("join".equals(type) || "joinList".equals(type)) {
                mid = m.getString("mid");
                if ("join".equals(type)) {
                    user = new JSONObject();
                    for (String k : new String[]{"uid", "nickerName", "avatar", "role"}) {
                        user.put(k, m.get(k));
                    }
                }
            } else if (mid != null) {
                for (String k : new String[]{"nickerName", "avatar"}) {
                    if (!m.containsKey(k) && user.get(k) != null) {
                        m.put(k, user.get(k));
                    }
                }
                String text = m.toJSONString();
                for (Client c : clients) {
                    if (mid.equals(c.mid) && (c != this || !"liveInteract".equals(type))) {
                        c.send(text);
                    }
                }
            }
            if ("liveInteract".equals(type) && m.containsKey("cseq")) {
                send(JSON.toJSONString(obj("method", type, "cseq", m.get("cseq"), "resp", "ok", "status", "200")));
            } else if (m.containsKey("cseq")) {
                send(JSON.toJSONString(obj("type", "response", "cseq", m.get("cseq"), "resp", "ok", "status", "200")));
            }
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
