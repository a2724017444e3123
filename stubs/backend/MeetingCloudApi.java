// Stand-in for the meeting module's public cloud (not available here). Its config centre, which the
// meeting engine's entrance config names, answers the address table (type -> address): the token
// endpoint, which logs in this backend's accounts (mobile, e-mail or user name, and password); the
// online-call relay (com.drabefen.signalserver.SignalServer), started once per process with the
// backend like the message server; and the cloud's room interfaces, which refuse: the meeting rooms
// live in the meeting engine's stand-in, not here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
        if (relay != null) {
            relay.setDisplayName(token, u.getString("nickerName"));
        }
        return obj("access_token", token, "token_type", "bearer", "expires_in", 7200, "scope", "all");
    }
}
