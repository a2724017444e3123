// Stand-in for the app's backend (not available here): accounts. SMS/e-mail codes, login (password,
// code, third-party), sessions, profile, passwords, bindings, uploads, verification, app settings.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.Req;
import static backend.Backend.eq;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okMsg;

final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** A code stays valid this long. */
    private static final long CODE_MS = 10 * 60 * 1000L;

    private UserApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> sendSms(st, r), "/Mobile/app/sendSms");
        b.route(r -> {
            checkCode(st, r.s("mobile"), r.s("verification"));
            return ok();
        }, "/Mobile/app/verifyMobileCode");
        b.route(r -> login(st, r), "/Mobile/app/login");
        b.route(r -> registerAccount(st, r), "/Mobile/app/register");
        b.route(r -> ok(userInfo(st, r.need(), r.token())), "/Mobile/app/getUserInfo",
                "/Mobile/app/getUserRealInfo");
        b.route(r -> {
            st.deleteMatch("sessions", "token", r.token());
            return ok();
        }, "/Mobile/app/loginOut");
        b.route(r -> modifyUserInfo(st, r), "/Mobile/app/modifyUserInfo");
        b.route(r -> changePassword(st, r), "/Mobile/app/modifyUserPwd", "/Mobile/app/password",
                "/Mobile/api/app/v4.8.2/user/modifyPassword");
        b.route(r -> rebind(st, r, true), "/Mobile/app/rebindMobile");
        b.route(r -> rebind(st, r, false), "/Mobile/app/rebindEmail");
        b.route(r -> upload(st, r), "/Mobile/app/uploadAvatar", "/Mobile/app/uploadCard");
        b.route(r -> submitAuthentication(st, r), "/Mobile/api/app/v4.7.1/user/submitAuthentication");
        b.route(r -> distinguish(st, r), "/Mobile/api/app/v4.7.1/card/distinguish");
        b.route(r -> bindInfo(st, r), "/Mobile/app/get3AccountBindInfo");
        b.route(r -> updateBind(st, r), "/Mobile/app/update3AccountBindInfo");
        b.route(r -> bindRscAccount(st, r), "/Mobile/app/bindRscAccount");
        b.route(r -> {
            JSONObject u = r.need();
            st.deleteMatch("binds", "uid", u.get("uid"), "type", r.s("type"));
            return ok();
        }, "/Mobile/app/unbind3Account");
        b.route(r -> {
            JSONObject u = r.need();
            return ok(obj("userType", st.count("binds", "uid", u.get("uid")) > 0 && !has(u, "mobile") ? "third" : "rsc",
                    "hasMobile", has(u, "mobile"), "hasEmail", has(u, "email"), "hasPwd", has(u, "pwd"),
                    "mobile", str(u, "mobile"), "email", str(u, "email")));
        }, "/Mobile/app/userBindType");
        b.route(r -> pushSwitches(st, r.need()), "/Mobile/App2/getPushSwitch");
        b.route(r -> {
            JSONObject u = r.need();
            JSONObject row = st.match("pushSwitch", "uid", u.get("uid"), "templateId", r.s("templateId"));
            if (row == null) {
                row = st.insert("pushSwitch", null, obj("uid", u.get("uid"), "templateId", r.i("templateId", 0)));
            }
            row.put("switchFlag", Boolean.parseBoolean(r.s("switchFlag")));
            st.touch();
            return ok();
        }, "/Mobile/App2/setPushSwitch");
        b.route(r -> ok(st.config.getJSONObject("version")), "/api/app/v1.0/update");
        b.route(r -> ok(obj("status", 1, "instruction", "", "socket", socket())), "/api/app/v1.0/serviceStatus");
        b.route(r -> mqttConfig(r), "/api/app/v4.7.3/msg/config");
        b.route(r -> ok(st.config.getJSONObject("webPages")), "/Mobile/app3/getWebPageForApp");
        b.route(r -> sms(st, r), "/_backend/sms");
    }

    // ---------------------------------------------------------------- codes

    private static Object sendSms(Store st, Req r) {
        String mobile = r.s("mobile");
        int type = r.i("type", 1);
        if (mobile.isEmpty()) {
            return fail("请输入手机号或邮箱");
        }
        if (type == 7) {
            // the login screen signs the request: key = md5(mobile + md5(mobile + timestamp)[0..random])
            String temp = md5(mobile + r.s("timestamp"));
            int random = r.i("random", -1);
            if (random < 0 || random > temp.length()
                    || !md5(mobile + temp.substring(0, random)).equals(r.s("key"))) {
                return fail("请求校验失败");
            }
        }
        JSONObject existing = findAccount(st, mobile);
        if (type == 2 && existing == null) {
            return fail("该账号未注册");
        }
        if (type == 3 && existing != null) {
            return fail("该账号已被使用");
        }
        // 4 digits: the login screen's code field takes at most 4 characters
        String code = String.format("%04d", RANDOM.nextInt(10000));
        st.insert("sms", "id", obj("mobile", mobile, "code", code, "type", type, "time", System.currentTimeMillis()));
        Backend.log("SMS code for " + mobile + " (type " + type + "): " + code);
        // only the binding screens (types 4 and 6) ask whether the number has an account yet
        return okMsg("验证码已发送", type == 4 || type == 6 ? obj("isNew", existing == null) : obj());
    }

    /** The code issued last to a mobile or address, for whoever tests by hand. */
    private static Object sms(Store st, Req r) {
        JSONObject row = st.last("sms", "mobile", r.s("mobile"));
        if (row == null) {
            return fail("no code issued to " + r.s("mobile"));
        }
        return ok(obj("mobile", row.get("mobile"), "code", row.get("code"), "type", row.get("type")));
    }

    static void checkCode(Store st, String mobile, String code) {
        JSONObject row = st.last("sms", "mobile", mobile);
        if (row == null || code.isEmpty() || !code.equals(row.getString("code"))) {
            throw new Fail("验证码错误");
        }
        if (System.currentTimeMillis() - row.getLongValue("time") > CODE_MS) {
            throw new Fail("验证码已过期");
        }
    }

    // ---------------------------------------------------------------- login and sessions

    static JSONObject findAccount(Store st, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JSONObject u : st.all("users")) {
            if (eq(u.get("mobile"), name) || eq(u.get("email"), name) || eq(u.get("user"), name)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject newUser(Store st, String mobile) {
        int uid = st.nextId("users", "uid");
        String tail = mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
        JSONObject u = obj("uid", uid, "user", "rsc" + uid, "nickerName", "用户" + tail,
                "avatar", "{base}/static/avatar.png", "gender", "0", "auditStatus", "2", "cardStatus", "",
                "userClass", "1", "signature", "", "province", "", "city", "", "district", "",
                "orgName", "", "positionName", "", "firstName", "", "snsRoomId", "0", "regTime", Store.now());
        if (mobile.contains("@")) {
            u.put("email", mobile);
        } else {
            u.put("mobile", mobile);
        }
        return st.insert("users", "uid", u);
    }

    private static Object login(Store st, Req r) {
        String name = r.s("userName");
        JSONObject u;
        if (r.has("openId")) {
            JSONObject bind = st.match("binds", "type", r.s("type"), "openId", r.s("openId"));
            if (bind != null) {
                u = st.find("users", "uid", bind.get("uid"));
            } else if (r.has("mobile") && r.has("verification")) {
                checkCode(st, r.s("mobile"), r.s("verification"));
                u = findAccount(st, r.s("mobile"));
                if (u == null) {
                    u = newUser(st, r.s("mobile"));
                    if (r.has("nickerName")) {
                        u.put("nickerName", r.s("nickerName"));
                    }
                }
                st.insert("binds", "id", obj("uid", u.get("uid"), "type", r.s("type"), "openId", r.s("openId"),
                        "unionId", r.s("unionId"), "nickerName", r.s("nickerName"), "avatar", r.s("avatar")));
            } else {
                JSONObject f = fail("请绑定手机号");
                f.put("data", obj("action", "bindMobile"));
                return f;
            }
        } else if (r.has("verification")) {
            checkCode(st, name, r.s("verification"));
            u = findAccount(st, name);
            if (u == null) {
                u = newUser(st, name);
            }
        } else {
            u = findAccount(st, name);
            if (u == null || !has(u, "pwd") || !eq(u.get("pwd"), r.s("pwd"))) {
                return fail("用户名或密码错误");
            }
        }
        if (u == null) {
            return fail("用户不存在");
        }
        String token = newToken();
        st.insert("sessions", null, obj("token", token, "uid", u.get("uid"), "time", Store.now()));
        r.setCookie = token;
        return ok(obj("uid", u.getString("uid"), "userClass", str(u, "userClass"), "avatar", str(u, "avatar"),
                "nickerName", str(u, "nickerName"), "user", str(u, "user"), "token", token,
                "tipAuth", !"3".equals(u.getString("auditStatus"))));
    }

    /** Registration by mobile or e-mail with the code sent to it and a password. */
    private static Object registerAccount(Store st, Req r) {
        String name = r.s("userName");
        if (name.isEmpty()) {
            return fail("请输入手机号码/邮箱地址");
        }
        if (r.s("pwd").length() < 6) {
            return fail("密码至少6位");
        }
        checkCode(st, name, r.s("code"));
        if (findAccount(st, name) != null) {
            return fail("该账号已注册");
        }
        JSONObject u = newUser(st, name);
        u.put("pwd", r.s("pwd"));
        if (r.has("nickerName")) {
            u.put("nickerName", r.s("nickerName"));
        }
        if (r.has("inviteCode")) {
            u.put("inviteCode", r.s("inviteCode"));
        }
        st.touch();
        return okMsg("注册成功", obj("uid", u.getString("uid"), "user", str(u, "user")));
    }

    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The user-info answer: profile, counts, rooms, workbench, and the login fields. */
    static JSONObject userInfo(Store st, JSONObject u, String token) {
        Object uid = u.get("uid");
        JSONObject d = obj("uid", u.getString("uid"), "account", str(u, "user"), "mobile", str(u, "mobile"),
                "email", str(u, "email"), "nickerName", str(u, "nickerName"), "avatar", str(u, "avatar"),
                "signature", str(u, "signature"), "auditStatus", str(u, "auditStatus"),
                "cardStatus", str(u, "cardStatus"), "province", str(u, "province"), "city", str(u, "city"),
                "district", str(u, "district"), "gender", str(u, "gender"), "cardImageUrl", str(u, "cardImageUrl"),
                "cardBackUrl", str(u, "cardBackUrl"), "showBind", false,
                "followCnt", String.valueOf(st.count("follows", "uid", uid)),
                "fansCnt", String.valueOf(st.count("follows", "contactUid", uid)),
                "firstName", str(u, "firstName"), "userAuditTxt", auditText(u), "socket", socket());
        JSONObject room = st.find("rooms", "uid", uid);
        d.put("snsRoomId", room == null ? "0" : room.getString("snsRoomId"));
        d.put("roomAuditStatus", room == null ? 0 : room.getIntValue("roomAuditStatus"));
        JSONArray orgRooms = new JSONArray();
        for (JSONObject m : st.matchAll("orgMembers", "uid", uid)) {
            JSONObject org = st.find("orgs", "oid", m.get("oid"));
            if (org != null) {
                orgRooms.add(obj("oid", org.getString("oid"), "logo", org.getString("logo"),
                        "orgName", org.getString("orgName"), "snsRoomLivePriority", org.getIntValue("snsRoomLivePriority")));
            }
        }
        d.put("snsRoom", orgRooms);
        d.put("hasCalendar", st.count("scheduleSets", "uid", uid) > 0 || u.getBooleanValue("isTalent"));
        d.put("hasSchedule", st.count("scheduleSets", "uid", uid) > 0);
        d.put("hasBookingUpdate", !st.where("bookings", x -> eq(x.get("hisUid"), uid) && x.getIntValue("event_status") == 0).isEmpty());
        d.put("canAppoint", u.getBooleanValue("isTalent"));
        JSONObject desk = orgRooms.isEmpty() ? null : orgRooms.getJSONObject(0);
        d.put("workDeskUrl", desk == null ? "" : "{base}/page/workbench?oid=" + desk.getString("oid"));
        d.put("workDeskMsg", desk == null ? 0 : st.count("deskMsgs", "oid", desk.get("oid"), "read", false));
        d.put("workDeskOid", desk == null ? 0 : desk.getIntValue("oid"));
        d.put("positionName", str(u, "positionName"));
        d.put("orgName", str(u, "orgName"));
        d.put("login", obj("userClass", str(u, "userClass"), "user", str(u, "user"), "token", token));
        return d;
    }

    static String auditText(JSONObject u) {
        if ("3".equals(u.getString("auditStatus"))) {
            return "已认证";
        }
        switch (str(u, "cardStatus")) {
            case "1":
                return "审核中";
            case "2":
                return "审核未通过";
            default:
                return "未认证";
        }
    }

    static JSONObject socket() {
        // the message server of this process (MessageServer), over TCP and over websocket
        return obj("msgServer", MessageServer.address(), "wsServer", MessageServer.wsAddress());
    }

    // ---------------------------------------------------------------- profile

    private static Object modifyUserInfo(Store st, Req r) {
        JSONObject u = r.need();
        for (String k : new String[]{"province", "city", "district", "nickerName", "signature", "positionName",
                "orgName", "firstName", "email"}) {
            if (r.p.containsKey(k)) {
                u.put(k, r.s(k));
            }
        }
        if (r.p.containsKey("gender")) {
            u.put("gender", r.s("gender"));
        }
        st.touch();
        return okMsg("修改成功", userInfo(st, u, r.token()));
    }

    private static Object changePassword(Store st, Req r) {
        String newPwd = r.s("newPwd").isEmpty() ? r.s("pwd") : r.s("newPwd");
        if (newPwd.length() < 6) {
            return fail("密码至少6位");
        }
        JSONObject u;
        if (r.path.toLowerCase().endsWith("/password")) {
            // forgotten password: mobile (or e-mail), the code sent to it, the new password
            checkCode(st, r.s("mobile"), r.s("verification"));
            u = findAccount(st, r.s("mobile"));
            if (u == null) {
                return fail("该账号未注册");
            }
        } else {
            // logged in: modifyUserPwd checks the old password; v4.8.2 (after the screen checked a code) sets a new one
            u = r.need();
            if (r.p.containsKey("oldPwd") && has(u, "pwd") && !eq(u.get("pwd"), r.s("oldPwd"))) {
                return fail("原密码错误");
            }
        }
        u.put("pwd", newPwd);
        st.touch();
        return okMsg("修改成功", obj());
    }

    private static Object rebind(Store st, Req r, boolean mobile) {
        JSONObject u = r.need();
        String value = mobile ? r.s("newMobile") : r.s("newEmail");
        checkCode(st, value, r.s("verification"));
        JSONObject other = findAccount(st, value);
        if (other != null && !eq(other.get("uid"), u.get("uid"))) {
            return fail("该账号已被使用");
        }
        u.put(mobile ? "mobile" : "email", value);
        st.touch();
        return okMsg("绑定成功", obj(mobile ? "mobile" : "email", value));
    }

    /** Stores an uploaded file and answers its address on this machine. */
    static String saveFile(Store st, Req r, String field) {
        byte[] data = r.files.get(field);
        if (data == null && !r.files.isEmpty()) {
            data = r.files.values().iterator().next();
        }
        if (data == null) {
            throw new Fail("没有上传文件");
        }
        int id = st.nextId("files", "id");
        st.insert("files", "id", obj("id", id, "name", r.fileNames.getOrDefault(field, "file"),
                "data", java.util.Base64.getEncoder().encodeToString(data)));
        return "{base}/files/" + id;
    }

    private static Object upload(Store st, Req r) {
        JSONObject u = r.need();
        boolean avatar = r.path.toLowerCase().endsWith("/uploadavatar");
        String url = saveFile(st, r, avatar ? "avatar" : "card");
        if (avatar) {
            u.put("avatar", url);
        } else {
            u.put("cardImageUrl", url);
            u.put("cardStatus", "1");
        }
        st.touch();
        JSONObject o = ok(url);
        o.put("userAuditTxt", auditText(u));
        return o;
    }

    private static Object submitAuthentication(Store st, Req r) {
        JSONObject u = r.need();
        if (r.s("name").isEmpty() || r.s("orgName").isEmpty()) {
            return fail("请填写姓名和公司");
        }
        u.put("firstName", r.s("name"));
        u.put("orgName", r.s("orgName"));
        u.put("positionName", r.s("positionName"));
        u.put("departmentName", r.s("departmentName"));
        if (r.has("cardUrl")) {
            u.put("cardImageUrl", r.s("cardUrl"));
        }
        if (r.has("email")) {
            u.put("email", r.s("email"));
        }
        u.put("cardStatus", "1");
        st.insert("authentications", "id", obj("uid", u.get("uid"), "name", r.s("name"), "orgName", r.s("orgName"),
                "positionName", r.s("positionName"), "mobile", r.s("mobile"), "email", r.s("email"),
                "cardUrl", r.s("cardUrl"), "mid", r.s("mid"), "type", r.s("type"), "time", Store.now()));
        if (r.has("mid")) {
            MeetApi.enrol(st, u, r.s("mid"), 0);
        }
        JSONObject o = ok(obj("cardStatus", "1"));
        o.put("userAuditTxt", auditText(u));
        return o;
    }

    /**
     * Card recognition: there is no recognition engine here, so each uploaded card is kept and
     * recognizes nothing (empty fields); the user fills them in.
     */
    private static Object distinguish(Store st, Req r) {
        r.user(); // a signed-in request starts the session cookie, as the app's server does
        JSONArray cards = new JSONArray();
        for (String field : r.files.keySet()) {
            String url = saveFile(st, r, field);
            cards.add(obj("name", "", "orgName", "", "departmentName", "", "positionName", "", "mobile", "", "email", "",
                    "cardUrl", url, "isPerfect", false));
        }
        if (cards.isEmpty()) {
            return fail("识别失败");
        }
        return ok(cards);
    }

    private static Object bindInfo(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject info = new JSONObject(true);
        for (String t : new String[]{"weixin", "qq", "sina"}) {
            JSONObject b = st.match("binds", "uid", u.get("uid"), "type", t);
            info.put(t, obj("hasBind", b != null, "nickerName", b == null ? "" : b.getString("nickerName")));
        }
        return ok(obj("bindInfo", info));
    }

    private static Object updateBind(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject other = st.match("binds", "type", r.s("type"), "openId", r.s("openId"));
        if (other != null && !eq(other.get("uid"), u.get("uid"))) {
            return fail("该第三方账号已绑定其他账号");
        }
        st.deleteMatch("binds", "uid", u.get("uid"), "type", r.s("type"));
        st.insert("binds", "id", obj("uid", u.get("uid"), "type", r.s("type"), "openId", r.s("openId"),
                "unionId", r.s("unionid"), "nickerName", r.s("nickerName"), "avatar", r.s("avatar")));
        return okMsg("绑定成功", obj());
    }

    /** Binds a third-party login (by its session) to an account given by mobile and code. */
    private static Object bindRscAccount(Store st, Req r) {
        String account = r.s("account");
        checkCode(st, account, r.s("verification"));
        JSONObject third = r.user();
        JSONObject u = findAccount(st, account);
        if (u == null) {
            u = third != null && !has(third, "mobile") ? third : newUser(st, account);
            u.put(account.contains("@") ? "email" : "mobile", account);
        }
        if (r.has("pwd")) {
            u.put("pwd", r.s("pwd"));
        }
        if (r.has("nickerName")) {
            u.put("nickerName", r.s("nickerName"));
        }
        if (third != null && !eq(third.get("uid"), u.get("uid"))) {
            for (JSONObject b : st.matchAll("binds", "uid", third.get("uid"))) {
                b.put("uid", u.get("uid"));
            }
        }
        String token = newToken();
        st.insert("sessions", null, obj("token", token, "uid", u.get("uid"), "time", Store.now()));
        st.touch();
        return ok(obj("uid", u.getString("uid"), "userClass", str(u, "userClass"), "avatar", str(u, "avatar"),
                "nickerName", str(u, "nickerName"), "user", str(u, "user"), "token", token));
    }

    /** The push switches the settings screen shows: card audit, meeting audit, roadshow invitations. */
    private static final JSONObject[] PUSH_TEMPLATES = {obj("templateId", 201, "title", "认证审核"),
            obj("templateId", 301, "title", "见面交易审核"), obj("templateId", 303, "title", "路演邀请通知")};

    private static Object pushSwitches(Store st, JSONObject u) {
        JSONArray list = new JSONArray();
        for (JSONObject t : PUSH_TEMPLATES) {
            JSONObject row = st.match("pushSwitch", "uid", u.get("uid"), "templateId", t.get("templateId"));
            list.add(obj("templateId", t.getIntValue("templateId"), "title", t.getString("title"),
                    "switchFlag", row == null || row.getBooleanValue("switchFlag")));
        }
        return ok(obj("ctrlUserPushSwitchList", list));
    }

    /** MQTT settings for the live and replay rooms: the broker on this machine. */
    private static Object mqttConfig(Req r) {
        String host = System.getProperty("backend.mqttHost", "127.0.0.1");
        int port = Integer.getInteger("backend.mqttPort", 1883);
        String cid = "app-" + (r.uid().isEmpty() ? "guest" : r.uid()) + "-" + newToken().substring(0, 6);
        JSONObject live = obj("host", host, "port", port, "tlsPort", 8883, "topic", "rsc/live", "useTLS", false,
                "accessKey", "app", "password1", "app", "password2", "app", "cleanSession", true,
                "groupId", "GID_live", "clientId1", cid + "-1", "clientId2", cid + "-2");
        JSONObject vod = (JSONObject) live.clone();
        vod.put("topic", "rsc/vod");
        vod.put("groupId", "GID_vod");
        return ok(obj("live", live, "vod", vod));
    }

    // ---------------------------------------------------------------- helpers

    static boolean has(JSONObject o, String k) {
        return o.getString(k) != null && !o.getString(k).isEmpty();
    }

    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Public card of a user as lists show it. */
    static JSONObject card(Store st, JSONObject u, JSONObject viewer) {
        Object uid = u.get("uid");
        String me = viewer == null ? "" : viewer.getString("uid");
        boolean iFollow = viewer != null && st.match("follows", "uid", me, "contactUid", uid) != null;
        boolean followsMe = viewer != null && st.match("follows", "uid", uid, "contactUid", me) != null;
        return obj("uid", u.getString("uid"), "hisUid", u.getString("uid"), "myUid", me,
                "nickerName", str(u, "nickerName"), "name", str(u, "nickerName"), "displayName", str(u, "nickerName"),
                "avatar", str(u, "avatar"), "orgName", str(u, "orgName"), "positionName", str(u, "positionName"),
                "jobTitle", str(u, "positionName"), "firstName", str(u, "firstName"), "gender", str(u, "gender"),
                "signature", str(u, "signature"), "addr", (str(u, "province") + " " + str(u, "city")).trim(),
                "auditStatus", str(u, "auditStatus"), "industry", str(u, "industry"),
                "fansCnt", String.valueOf(st.count("follows", "contactUid", uid)),
                "followCnt", String.valueOf(st.count("follows", "uid", uid)),
                "hasAttention2ThisFan", iFollow ? "1" : "0", "hasAttentionMe", followsMe ? "1" : "0",
                "isAttention", iFollow, "isFollow", iFollow, "isTalent", u.getBooleanValue("isTalent"),
                "isGuest", u.getBooleanValue("isGuest"), "introduction", str(u, "introduction"));
    }

    static List<JSONObject> users(Store st) {
        return st.all("users");
    }
}
