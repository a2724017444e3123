// Stand-in for the meeting module's public cloud (not available here). Its config centre, which the
// meeting engine's entrance config names, answers the address table (type -> address): the token
// endpoint, which logs in this backend's accounts (mobile, e-mail or user name, and password); the
// online-call relay (com.drabefen.signalserver.SignalServer), started once per process with the
// backend like the message server; and the cloud's meeting-room interfaces, which refuse. Its business
// interface (serverInterface in the app's assets/network.xml) answers, for the account of a token it
// issued, the current user and the temporary rooms of online calls with their invite codes, and
// anyone the info of a room. The meeting rooms live on the meeting server that the engine's stand-in
// keeps in the app's process (MeetingCore): the call rooms are made and looked up there, so these
// need the backend started in that process (as the tests and the app host start it).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.signalserver.SignalServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import static backend.Backend.Req;
import static backend.Backend.eq;
import static backend.Backend.obj;

final class MeetingCloudApi {

    private static SignalServer relay;

    private MeetingCloudApi() {
    }

    static void register(Backend b) {
        startRelay();
        b.route(MeetingCloudApi::addresses, "/conf/v2/servers/addresses");
        b.route(r -> token(b.store, r), "/oauth2/token");
        b.route(r -> obj("resCode", 404, "resMessage", "公有云会议室不在此服务中"), "/api/meetingrooms",
                "/api/meetingrooms/create");
        b.route(r -> myself(b.store, r), "/api/users/myself");
        b.route(r -> createRoom(b.store, r), "/security/roomservice/create");
        b.route(r -> invite(b.store, r), "/security/room/invite/*");
        b.route(r -> roomInfo(r.s("roomId")), "/open/rooms/getroominfo");
    }

    /** Starts the relay once per process (port: property backend.signalPort, default any free one). */
    private static synchronized void startRelay() {
        if (relay != null) {
            return;
        }
        SignalServer s = new SignalServer(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.signalPort", 0)));
        Thread t = new Thread(s, "call relay");
        t.setDaemon(true);
        t.start();
        try {
            if (s.awaitStarted(10, TimeUnit.SECONDS)) {
                relay = s;
                Backend.log("call relay listening on " + s.url());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object addresses(Req r) {
        String cloud = "https://" + r.host;
        JSONArray result = new JSONArray();
        result.add(address("OAUTH_GET_TOKEN", cloud + "/oauth2/token"));
        result.add(address("ONLINE_CALL_SERVER", relay == null ? "" : relay.url()));
        result.add(address("INTERFACE_QUERY_ALLMEETINGROOM", cloud + "/api/meetingrooms"));
        result.add(address("INTERFACE_CREATE_MEETINGROOM", cloud + "/api/meetingrooms/create"));
        return obj("code", 0, "message", "ok", "result", result);
    }

    private static JSONObject address(String type, String url) {
        JSONArray addresses = new JSONArray();
        addresses.add(obj("url", url));
        return obj("type", type, "addresses", addresses);
    }

    /** OAuth's password grant: a token for the account, which the relay shows by its nickname. */
    private static Object token(Store st, Req r) {
        JSONObject u = UserApi.findAccount(st, r.s("username"));
        if (!"password".equals(r.s("grant_type")) || u == null || !eq(u.get("pwd"), r.s("password"))) {
            r.status = 400;
            return obj("error", "invalid_grant", "error_description", "用户名或密码错误");
        }
        String token = UserApi.newToken();
        st.insert("cloudTokens", null, obj("token", token, "uid", u.get("uid")));
        if (relay != null) {
            relay.setDisplayName(token, u.getString("nickerName"));
        }
        // The answer gives expires_in as 7200 seconds, but nothing here ever checks a token's age:
        // user() accepts any token still in cloudTokens, however old.
        return obj("access_token", token, "token_type", "bearer", "expires_in", 7200, "scope", "all");
    }

    /** The account of the bearer token the request carries, else a refusal (401). */
    private static JSONObject user(Store st, Req r) {
        String auth = r.authorization == null ? "" : r.authorization.trim();
        JSONObject t = auth.regionMatches(true, 0, "bearer ", 0, 7)
                ? st.find("cloudTokens", "token", auth.substring(7).trim()) : null;
        JSONObject u = t == null ? null : st.find("users", "uid", t.get("uid"));
        if (u == null) {
            r.status = 401;
            throw new Backend.Fail(obj("error", "invalid_token", "error_description", "未登录"));
        }
        return u;
    }

    private static Object myself(Store st, Req r) {
        JSONObject u = user(st, r);
        return obj("resCode", 1, "userInfo",
                obj("userId", u.getString("uid"), "userName", u.getString("user")));
    }

    /** A temporary room for a call (no room password), made on the meeting server. */
    private static Object createRoom(Store st, Req r) {
        user(st, r);
        return roomInfo(String.valueOf(MeetingCore.getInstance().createRoom(r.s("roomName"), "").roomID));
    }

    /** The room's invite code for attendees (userRight 2): the number that enters it, its room number. */
    private static Object invite(Store st, Req r) {
        user(st, r);
        String roomId = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject room = roomInfo(roomId);
        if (room.getIntValue("resCode") != 1) {
            return room;
        }
        JSONArray items = new JSONArray();
        items.add(obj("userRight", 2, "inviteCode", roomId));
        return obj("resCode", 1, "items", items);
    }

    /** A room of the meeting server by its number, or 20401 when there is none. */
    private static JSONObject roomInfo(String roomId) {
        for (RoomInfo room : MeetingCore.getInstance().listRooms()) {
            if (String.valueOf(room.roomID).equals(roomId)) {
                return obj("resCode", 1, "roomInfo", obj("roomId", room.roomID, "roomName", room.roomName));
            }
        }
        return obj("resCode", 20401, "resMessage", "会议室不存在");
    }
}
