/*
 * Stand-in for the online-call signalling server (not served): a small relay on this machine,
 * built on Java-WebSocket's WebSocketServer. It registers each connection by the token it
 * authenticates with (one user id per token, shown by the name given for the token, else by the
 * token), keeps the users' states, answers heartbeats and the
 * online member list, and routes call invitations (50203 -> 50207, the caller told whom they
 * reached), answers (50205), hang-ups
 * (50212 -> 50214) and call-type changes (50208 -> 50210) to the addressed users. Group and
 * favourite commands are not kept by this relay and are answered with a failure (Result 99).
 *
 * Run: java com.drabefen.signalserver.SignalServer [port]   (binds 127.0.0.1; default port 8790)
 * The backend replacement (backend.Backend) starts one with itself and hands its address to the app
 * in the meeting configuration (ONLINE_CALL_SERVER).
 */
package com.drabefen.signalserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SignalServer extends WebSocketServer {

    /** Result code for commands this relay does not keep */
    public static final int RESULT_UNSUPPORTED = 99;
    /** Result code when a called user is not online (as CallModel.ERROR_USER_NOT_EXIST) */
    public static final int RESULT_USER_NOT_EXIST = 18;

    private static final class User {
        final long userId;
        final String token;
        String displayName;
        int state;
        int allowCheck = 1;
        int terminalType;
        WebSocket connection;

        User(long userId, String token) {
            this.userId = userId;
            this.token = token;
            this.displayName = token;
        }
    }

    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final Map<WebSocket, User> usersByConnection = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long nextUserId = 10001;

    public SignalServer(InetSocketAddress address) {
        super(address);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        SignalServer server = new SignalServer(new InetSocketAddress("127.0.0.1", port));
        server.start();
        server.awaitStarted(10, TimeUnit.SECONDS);
        System.out.println("signal relay listening on " + server.url());
    }

    public boolean awaitStarted(long timeout, TimeUnit unit) throws InterruptedException {
        return started.await(timeout, unit);
    }

    /** The name the user of this token is shown by (the account login that issued it gives it). */
    public synchronized void setDisplayName(String token, String displayName) {
        names.put(token, displayName);
    }

    /** the address clients connect to */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        User user = usersByConnection.remove(conn);
        if (user != null && user.connection == conn) {
            user.connection = null;
            user.state = 0;
            broadcastStateChange(user);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        try {
            JSONObject json = new JSONObject(message);
            int cmd = json.optInt("CmdId");
            User user = usersByConnection.get(conn);
            if (cmd == 50000 || cmd == 50002) {
                auth(conn, json, cmd == 50002);
                return;
            }
            if (user == null) {
                send(conn, reply(cmd + 1, 1));
                return;
            }
            switch (cmd) {
                case 50300:
                    send(conn, reply(50301, 0));
                    break;
                case 50200:
                    user.state = json.optInt("UserState");
                    send(conn, reply(50201, 0).put("OnlineMemberList", memberList()));
                    broadcastStateChange(user);
                    break;
                case 50211:
                    user.state = json.optInt("UserState");
                    broadcastStateChange(user);
                    break;
                case 50112:
                    send(conn, reply(50113, 0).put("OnlineMemberList", memberList()));
                    break;
                case 50216:
                    user.allowCheck = json.optInt("AllowCheck");
                    send(conn, reply(50217, 0));
                    broadcastStateChange(user);
                    break;
                case 50203:
                    createCall(conn, user, json);
                    break;
                case 50205:
                    answerCall(conn, json);
                    break;
                case 50212:
                    forwardToList(user, json, "CalloutList",
                            new JSONObject().put("CmdId", 50214).put("FromUserId", user.userId));
                    send(conn, reply(50213, 0));
                    break;
                case 50208:
                    forwardToList(user, json, "CalloutModifyList", new JSONObject().put("CmdId", 50210)
                            .put("FromUserId", user.userId).put("CalloutType", json.optInt("CalloutType")));
                    send(conn, reply(50209, 0));
                    break;
                default:
                    send(conn, reply(cmd + 1, RESULT_UNSUPPORTED));
                    break;
            }
        } catch (JSONException e) {
            // not a signalling message: ignored
        }
    }

    private void auth(WebSocket conn, JSONObject json, boolean force) throws JSONException {
        String token = json.optString("TokenId", "");
        if (token.isEmpty()) {
            send(conn, reply(50001, 1));
            return;
        }
        User user = usersByToken.get(token);
        if (user == null) {
            user = new User(nextUserId++, token);
            user.displayName = names.getOrDefault(token, token);
            usersByToken.put(token, user);
        }
        if (user.connection != null && user.connection != conn && user.connection.isOpen()) {
            if (!force) {
                send(conn, reply(50001, 2));
                return;
            }
            WebSocket old = user.connection;
            usersByConnection.remove(old);
            send(old, new JSONObject().put("CmdId", 50003));
            old.close(4999, "logged in elsewhere");
        }
        user.connection = conn;
        user.terminalType = json.optInt("TerminalType");
        usersByConnection.put(conn, user);
        send(conn, reply(50001, 0).put("UserId", user.userId).put("UserCornet", user.userId));
    }

    private void createCall(WebSocket conn, User caller, JSONObject json) throws JSONException {
        JSONArray list = json.optJSONArray("CalloutList");
        int requestType = json.optInt("RequestType");
        JSONArray delivered = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                User callee = findOnline(item.optLong("ToUserId"));
                if (callee == null) {
                    send(conn, new JSONObject().put("CmdId", 50218).put("ToUserId", item.optLong("ToUserId")));
                    continue;
                }
                JSONObject invite = new JSONObject()
                        .put("CmdId", 50207)
                        .put("FromUserId", caller.userId)
                        .put("FromCornet", caller.userId)
                        .put("FromPhone", "")
                        .put("RequestType", requestType)
                        .put("RoomId", json.optLong("RoomId"))
                        .put("CalloutType", item.optInt("CalloutType"))
                        .put("RoomMemberList", new JSONArray().put(new JSONObject()
                                .put("UserId", caller.userId).put("UserDisplayName", caller.displayName)));
                send(callee.connection, invite);
                delivered.put(item);
            }
        }
        send(conn, reply(50204, delivered.length() > 0 ? 0 : RESULT_USER_NOT_EXIST)
                .put("CalloutList", delivered));
    }

    private void answerCall(WebSocket conn, JSONObject json) throws JSONException {
        User caller = findOnline(json.optLong("ToUserId"));
        if (caller != null) {
            send(caller.connection, new JSONObject(json.toString()));
        }
        send(conn, reply(50206, caller != null ? 0 : RESULT_USER_NOT_EXIST));
    }

    private void forwardToList(User from, JSONObject json, String key, JSONObject message) throws JSONException {
        JSONArray list = json.optJSONArray(key);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            User to = findOnline(list.getJSONObject(i).optLong("ToUserId"));
            if (to != null && to != from) {
                send(to.connection, new JSONObject(message.toString()));
            }
        }
    }

    private User findOnline(long userId) {
        for (User user : usersByToken.values()) {
            if (user.userId == userId && user.connection != null && user.connection.isOpen()) {
                return user;
            }
        }
        return null;
    }

    private JSONArray memberList() throws JSONException {
        JSONArray array = new JSONArray();
        for (User user : usersByToken.values()) {
            array.put(member(user));
        }
        return array;
    }

    private static JSONObject member(User user) throws JSONException {
        return new JSONObject()
                .put("UserId", user.userId)
                .put("Cornet", user.userId)
                .put("UserDisplayName", user.displayName)
                .put("UserState", user.connection == null ? 0 : user.state)
                .put("TerminalType", user.terminalType)
                .put("AllowCheck", user.allowCheck)
                .put("Tel", "");
    }

    private void broadcastStateChange(User changed) {
        List<User> others = new ArrayList<>(usersByToken.values());
        for (User user : others) {
            if (user != changed && user.connection != null && user.connection.isOpen()) {
                try {
                    send(user.connection, new JSONObject().put("CmdId", 50202)
                            .put("BeChangeMemberList", new JSONArray().put(member(changed))));
                } catch (JSONException ignored) {
                    // built from plain values
                }
            }
        }
    }

    private static JSONObject reply(int cmd, int result) throws JSONException {
        return new JSONObject().put("CmdId", cmd).put("Result", result);
    }

    private static void send(WebSocket conn, JSONObject message) {
        if (conn != null && conn.isOpen()) {
            conn.send(message.toString());
        }
    }
}
