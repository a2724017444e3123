// Stand-in for the app's live message server (not available here): a TCP server on this machine
// that speaks what com.teldalix.service.SocketMessageService expects. Each message is one UTF-8
// JSON text per line. A new client gets {"type":"login","pingInterval":30}; its "join" (type, mid,
// uid, nickerName, avatar, role, cseq; the app sends its token as uid) puts it in the room of that
// mid and is answered with a "response" carrying the same cseq; the others in the room get a "join"
// (mid, the account's uid, nickerName, avatar, role and the room's count), and a "leave" of the
// same form when its connection closes; "0000" is the heartbeat. Every other line is relayed to
// all clients of the sender's room (the sender's nickerName and avatar are added when the line has
// none), but a "liveInteract" only when the host (role 1) sends it, to all but the host, as
// DetailsActivity shows it as the host's. A viewer's asked question ("liveInteract" with a cseq) is
// stored for the roadshow (table chats, which liveChatList reads back) and its sender gets
// {"method":"liveInteract","resp":"ok","status":"200"} for it; "joinList" is answered with a "list"
// of who is in the room (prefix, avatars with the accounts' uids, role, count, and link 1 for a
// guest whom the anchor's last "linkStatus" (buid, link "1" or "0") names linked). A linked guest
// who leaves is first unlinked: the room gets a "linkStatus" with link "0" for her.
// A relayed line's uid names its sender by the account's uid, not by the token the client sent.
// The same rooms are served over websocket (Java-WebSocket), one message per text frame, for the
// anchor's push-control socket (LiveRscWebSocketUtil).
// One server of each runs per process; the user-info answer hands out their addresses as
// msgServer and wsServer.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class MessageServer {

    private static ServerSocket server;
    private static final List<Client> clients = new CopyOnWriteArrayList<>();
    /**
     * The 30 in pingInterval is only announced. No client is ever dropped for missing heartbeats:
     * "0000" is discarded like any line that is not a JSON object. A client leaves only when its
     * connection closes or a write to it fails.
     */
    private static final String LOGIN = "{\"type\":\"login\",\"pingInterval\":30}";
    private static volatile WebSocketServer ws;
    /** Per room (mid): the uids of the guests linked, as the anchor's linkStatus said. */
    private static final Map<String, Set<String>> links = new ConcurrentHashMap<>();
    /** The store of the backend started last, whose sessions name the users. */
    private static volatile Store store;

    /** Starts the server once per process (port: property backend.msgPort, default any free one). */
    static synchronized void start(Store st) {
        store = st;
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
        startWs();
    }

    /** The websocket server (port: property backend.wsPort, default any free one). */
    private static void startWs() {
        CountDownLatch started = new CountDownLatch(1);
        Map<WebSocket, Client> byConn = new ConcurrentHashMap<>();
        WebSocketServer s = new WebSocketServer(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.wsPort", 0))) {
            @Override
            public void onStart() {
                ws = this;
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Client c = new WsClient(conn);
                byConn.put(conn, c);
                clients.add(c);
                c.send(LOGIN);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                Client c = byConn.get(conn);
                if (c != null) {
                    c.take(message.trim());
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Client c = byConn.remove(conn);
                if (c != null && clients.remove(c)) {
                    c.passOn("leave");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                if (conn == null) {
                    Backend.log("websocket server not started: " + e);
                    started.countDown();
                }
            }
        };
        s.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Backend.log("websocket server listening on " + wsAddress());
    }

    /** "host:port" as the app's msgServer setting takes it, or "" when no server runs. */
    static synchronized String address() {
        return server == null ? "" : "127.0.0.1:" + server.getLocalPort();
    }

    /** "ws://host:port" as the app's wsServer setting takes it, or "" when no server runs. */
    static String wsAddress() {
        return ws == null ? "" : "ws://127.0.0.1:" + ws.getPort();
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

    private static class Client {
        final Socket socket;
        final OutputStream out;
        volatile String mid;
        JSONObject user = new JSONObject();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        Client() {
            this.socket = null;
            this.out = null;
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
            if (clients.remove(this)) {
                passOn("leave");
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // gone anyway
            }
        }

        void read() {
            send(LOGIN);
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

        void take(String line) {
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
                    for (String k : new String[]{"nickerName", "avatar", "role"}) {
                        user.put(k, m.get(k));
                    }
                    user.put("uid", uidOf(m.getString("uid")));
                    passOn("join");
                } else {
                    sendList();
                }
            } else if (mid != null) {
                if ("linkStatus".equals(type) && "1".equals(m.getString("link"))) {
                    linked(mid).add(m.getString("buid"));
                } else if ("linkStatus".equals(type)) {
                    linked(mid).remove(m.getString("buid"));
                }
                if (user.get("uid") != null) {
                    m.put("uid", user.get("uid"));
                }
                for (String k : new String[]{"nickerName", "avatar"}) {
                    if (!m.containsKey(k) && user.get(k) != null) {
                        m.put(k, user.get(k));
                    }
                }
                String text = m.toJSONString();
                boolean host = "1".equals(String.valueOf(user.get("role")));
                for (Client c : clients) {
                    if (mid.equals(c.mid) && (!"liveInteract".equals(type) || host && c != this)) {
                        c.send(text);
                    }
                }
            }
            if ("liveInteract".equals(type) && m.containsKey("cseq")) {
                storeQuestion(m);
                send(JSON.toJSONString(obj("method", type, "cseq", m.get("cseq"), "resp", "ok", "status", "200")));
            } else if (m.containsKey("cseq")) {
                send(JSON.toJSONString(obj("type", "response", "cseq", m.get("cseq"), "resp", "ok", "status", "200")));
            }
        }

        /** Keeps an asked question for the room's roadshow under the asker. */
        private void storeQuestion(JSONObject m) {
            synchronized (store) {
                store.insert("chats", "id", obj("mid", mid, "uid", user.get("uid"), "speakType", "1",
                        "message", m.getString("message"), "guid", m.get("guid"), "ctime", Store.now()));
                store.saveIfChanged();
            }
        }

        /** Tells the others in this client's room that it joined or left, with the room's count then. */
        void passOn(String type) {
            if (mid == null || user.get("uid") == null) {
                return;
            }
            String uid = String.valueOf(user.get("uid"));
            if ("leave".equals(type) && linked(mid).remove(uid)) {
                String unlinked = JSON.toJSONString(obj("type", "linkStatus", "mid", mid, "buid", uid, "link", "0"));
                for (Client c : clients) {
                    if (mid.equals(c.mid)) {
                        c.send(unlinked);
                    }
                }
            }
            int count = 0;
            for (Client c : clients) {
                if (mid.equals(c.mid) && c.user.get("uid") != null) {
                    count++;
                }
            }
            String text = JSON.toJSONString(obj("type", type, "mid", mid, "uid", user.get("uid"), "nickerName",
                    user.get("nickerName"), "avatar", user.get("avatar"), "role", user.get("role"), "count", count));
            for (Client c : clients) {
                if (c != this && mid.equals(c.mid)) {
                    c.send(text);
                }
            }
        }

        /** Who has joined this client's room; the avatars are full addresses, so the prefix is empty. */
        private void sendList() {
            JSONArray avatars = new JSONArray();
            for (Client c : clients) {
                if (mid.equals(c.mid) && c.user.get("uid") != null) {
                    avatars.add(obj("uid", c.user.get("uid"), "avatar", c.user.get("avatar"), "role", c.user.get("role"),
                            "link", linked(mid).contains(String.valueOf(c.user.get("uid"))) ? 1 : 0));
                }
            }
            send(JSON.toJSONString(obj("type", "list", "mid", mid, "prefix", "", "avatars", avatars, "count", avatars.size())));
        }
    }

    private static Set<String> linked(String mid) {
        return links.computeIfAbsent(mid, k -> ConcurrentHashMap.newKeySet());
    }

    /** A client of the websocket server. */
    private static final class WsClient extends Client {
        final WebSocket conn;

        WsClient(WebSocket conn) {
            this.conn = conn;
        }

        @Override
        synchronized void send(String line) {
            try {
                conn.send(line);
            } catch (WebsocketNotConnectedException e) {
                // closing: onClose drops it
            }
        }
    }

    /** The uid of the account whose token a client sent as its uid, or what it sent. */
    private static String uidOf(String token) {
        Store st = store;
        if (st != null && token != null) {
            synchronized (st) {
                JSONObject s = st.find("sessions", "token", token);
                if (s != null) {
                    return s.getString("uid");
                }
            }
        }
        return token;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
