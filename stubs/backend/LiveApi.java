// Stand-in for the app's backend (not available here): live rooms. Rooms, their activities (live
// sessions), members and invitation groups, entering and leaving, pushing state, co-hosts, and
// the live cloud's comment/statistics calls (cloud.quklive.com) answered from the same store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static backend.Backend.Req;
import static backend.Backend.contains;
import static backend.Backend.eq;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okMsg;
import static backend.Backend.page;
import static backend.UserApi.str;

final class LiveApi {

    private LiveApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> ok(obj("rooms", page(rooms(st, r, x -> contains(x.get("snsRoomName"), r.s("query"))
                || r.s("query").isEmpty()), r))), "/Mobile/App3/livingRooms");
        b.route(r -> businessCard(st, r), "/Mobile/App3/roomBusinessCard");
        b.route(r -> ok(obj("tags", st.config.getJSONArray("roomTags"))), "/Mobile/App3/roomDefaultTags");
        b.route(r -> {
            JSONObject u = r.need();
            if (st.match("roomApplications", "uid", u.get("uid")) == null) {
                st.insert("roomApplications", "id", obj("uid", u.get("uid"), "status", 0, "time", Store.now()));
            }
            return okMsg("申请已提交", obj());
        }, "/Mobile/app3/applyLivingRoom");
        b.route(r -> createRoom(st, r), "/Mobile/app3/createRoom");
        b.route(r -> {
            String url = UserApi.saveFile(st, r, "img");
            return ok(obj("submitUrl", url, "showUrl", url));
        }, "/Mobile/app3/uploadImg");
        b.route(r -> roomInfo(st, r), "/Mobile/app3/roomInfo");
        b.route(r -> editRoom(st, r), "/Mobile/app3/editRoom");
        b.route(r -> activity(st, r), "/Mobile/app4/activityResource", "/Mobile/App3/activityInfo");
        b.route(r -> groups(st, r), "/Mobile/app3/myGroup");
        b.route(r -> createGroup(st, r), "/Mobile/app3/createGroup");
        b.route(r -> addToGroup(st, r), "/Mobile/app3/addUserToGroup");
        b.route(r -> groupMembers(st, r), "/Mobile/app3/groupMembers");
        b.route(r -> {
            JSONObject u = r.need();
            return st.deleteMatch("groups", "groupId", r.i("groupId", -1), "uid", u.get("uid")) > 0 ? ok() : fail("分组不存在");
        }, "/Mobile/app3/deleteGroup");
        b.route(r -> {
            myGroup(st, r);
            st.deleteMatch("groupMembers", "groupId", r.i("groupId", -1), "uid", r.s("memberUid"));
            return ok();
        }, "/Mobile/app3/deleteUserFromGroup");
        b.route(r -> {
            JSONObject g = myGroup(st, r);
            g.put("groupName", r.s("newGroupName"));
            st.touch();
            return ok();
        }, "/Mobile/app3/renameGroupName");
        b.route(r -> {
            MeetApi.ask(st, r.user(), r.s("mid"), r.s("askContent"), null, null);
            return okMsg("提问成功", obj());
        }, "/Mobile/app3/snsMeetAskCreate");
        b.route(r -> presence(st, r, true), "/Mobile/app3/enterLive");
        b.route(r -> presence(st, r, false), "/Mobile/app3/leaveLive");
        b.route(r -> invite(st, r, r.s("memberUids").split(",")), "/Mobile/app3/inviteUser2Meet");
        b.route(r -> {
            List<String> uids = new ArrayList<>();
            for (JSONObject m : st.matchAll("groupMembers", "groupId", r.i("groupId", -1))) {
                uids.add(m.getString("uid"));
            }
            return invite(st, r, uids.toArray(new String[0]));
        }, "/Mobile/app3/inviteUser2MeetByGroup");
        b.route(r -> liveListForManage(st, r), "/Mobile/App3/liveListForManage");
        b.route(r -> createLive(st, r, false), "/Mobile/App3/createLive");
        b.route(r -> createLive(st, r, true), "/Mobile/App3/editLive");
        b.route(r -> {
            JSONObject m = ownLive(st, r);
            m.put("deleted", true);
            st.touch();
            return ok();
        }, "/Mobile/App3/delActivity");
        b.route(r -> {
            JSONObject m = ownLive(st, r);
            m.put("living", true);
            m.put("liveStartTime", Store.now());
            st.touch();
            return ok(obj("meet", liveJson(st, m, r)));
        }, "/Mobile/App3/startLivingPush");
        b.route(r -> {
            JSONObject m = ownLive(st, r);
            m.put("living", false);
            m.put("liveEndTime", Store.now());
            st.touch();
            return ok(obj("meet", liveJson(st, m, r)));
        }, "/Mobile/App3/stopLivingPush");
        b.route(r -> moderatedLive(st, r), "/Mobile/App3/moderatedLive");
        b.route(r -> {
            String me = r.need().getString("uid");
            return ok(page(lives(st, r, m -> st.match("invites", "mid", m.get("mid"), "uid", me, "status", 0) != null), r));
        }, "/Mobile/App3/inviteLivingList");
        b.route(r -> {
            JSONObject room = room(st, r);
            return ok(page(lives(st, r, m -> eq(m.get("snsRoomId"), room.get("snsRoomId"))), r));
        }, "/Mobile/App3/roomMeets");
        b.route(r -> {
            JSONObject inv = st.match("invites", "mid", r.s("mid"), "uid", r.need().get("uid"));
            if (inv == null) {
                return fail("邀请不存在");
            }
            inv.put("status", 2);
            st.touch();
            return ok();
        }, "/Mobile/App3/ignoreMeetInvite");
        b.route(r -> {
            JSONObject u = r.need();
            if (MeetApi.meet(st, r.s("mid")) == null) {
                return fail("直播不存在");
            }
            if (st.match("liveLikes", "mid", r.s("mid"), "uid", u.get("uid")) == null) {
                st.insert("liveLikes", null, obj("mid", r.s("mid"), "uid", u.get("uid"), "time", Store.now()));
            }
            return ok();
        }, "/Mobile/App3/agreeLiving");
        b.route(r -> coHosts(st, r), "/api/app/v4.3/addLianmaiPersons");
        b.route(r -> pushCode(st, r), "/api/app/v4.7.4/meet/getOutMeetMap");
        // the live cloud (JSON bodies, answers {code, msg, value})
        b.route(r -> cloudIsLive(st, r), "/cloud/services/activity/isLive");
        b.route(r -> cloud(st.count("presence", "qukliveId", r.s("id"), "in", true)),
                "/cloud/open/statistics/concurrence/now");
        b.route(r -> cloudInfo(st, r), "/cloud/services/activity/info");
        b.route(r -> cloudAddComment(st, r), "/cloud/services/comment/addOne");
        b.route(r -> cloud(cloudComments(st, r, 0)), "/cloud/services/comment/getNewComments");
        b.route(r -> cloud(cloudComments(st, r, 1)), "/cloud/services/comment/getCommentsAfter");
        b.route(r -> cloud(cloudComments(st, r, -1)), "/cloud/services/comment/getCommentsBefore");
    }

    // ---------------------------------------------------------------- rooms

    static JSONObject roomJson(Store st, JSONObject room, Req r) {
        Object id = room.get("snsRoomId");
        JSONObject owner = st.find("users", "uid", room.get("uid"));
        List<JSONObject> acts = st.where("meets", m -> eq(m.get("snsRoomId"), id) && !m.getBooleanValue("deleted"));
        JSONObject newest = acts.isEmpty() ? null : acts.get(acts.size() - 1);
        String me = r == null ? "" : r.uid();
        String role = eq(room.get("uid"), me) ? "1" : st.match("roomMembers", "snsRoomId", id, "uid", me) != null ? "2" : "0";
        return obj("snsRoomId", room.getString("snsRoomId"), "snsRoomName", str(room, "snsRoomName"),
                "summary", str(room, "summary"), "logoUrl", str(room, "logoUrl"), "uid", room.getString("uid"),
                "maxMemberCnt", room.getIntValue("maxMemberCnt"), "memberCnt", st.count("roomMembers", "snsRoomId", id),
                "roomAuditStatus", room.getString("roomAuditStatus"), "roomLevel", room.getIntValue("roomLevel"),
                "roomPriority", room.getIntValue("roomPriority"), "keyword", str(room, "keyword"),
                "newestMeetTitle", newest == null ? "" : newest.getString("meetTitle"),
                "guestNames", owner == null ? "" : str(owner, "nickerName"),
                "creatorName", owner == null ? "" : str(owner, "nickerName"),
                "qrCodeUrl", "{base}/static/qrcode.png", "meetDetail", "", "activityCnt", String.valueOf(acts.size()),
                "roleId", role, "liveRoomShareUrl", "{base}/page/room?snsRoomId=" + room.getString("snsRoomId"),
                "noticeContent", str(room, "noticeContent"));
    }

    static List<JSONObject> rooms(Store st, Req r, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject room : st.where("rooms", x -> "1".equals(x.getString("roomAuditStatus")) && p.test(x))) {
            l.add(roomJson(st, room, r));
        }
        return l;
    }

    private static JSONObject room(Store st, Req r) {
        JSONObject room = st.find("rooms", "snsRoomId", r.s("snsRoomId"));
        if (room == null) {
            throw new Backend.Fail("直播间不存在");
        }
        return room;
    }

    private static Object businessCard(Store st, Req r) {
        JSONObject room = room(st, r);
        JSONObject owner = st.find("users", "uid", room.get("uid"));
        JSONObject card = roomJson(st, room, r);
        if (owner != null) {
            card.put("owner", UserApi.card(st, owner, r.user()));
        }
        card.put("activities", page(lives(st, r, m -> eq(m.get("snsRoomId"), room.get("snsRoomId"))), 1, 20));
        return ok(obj("card", card));
    }

    private static Object createRoom(Store st, Req r) {
        JSONObject u = r.need();
        if (st.find("rooms", "uid", u.get("uid")) != null) {
            return fail("您已有直播间");
        }
        if (r.s("snsRoomName").isEmpty()) {
            return fail("请填写直播间名称");
        }
        JSONObject room = st.insert("rooms", "snsRoomId", obj("uid", u.get("uid"), "snsRoomName", r.s("snsRoomName"),
                "logoUrl", r.s("logoUrl"), "applyReason", r.s("applyReason"), "summary", "", "roomAuditStatus", "1",
                "roomLevel", 1, "roomPriority", 1, "maxMemberCnt", 500, "time", Store.now()));
        u.put("snsRoomId", room.getString("snsRoomId"));
        st.touch();
        return okMsg("创建成功", obj("snsRoomId", room.getString("snsRoomId"),
                "liveRoomShareUrl", "{base}/page/room?snsRoomId=" + room.getString("snsRoomId"), "logoUrl", r.s("logoUrl")));
    }

    private static Object roomInfo(Store st, Req r) {
        return ok(obj("room", roomJson(st, room(st, r), r)));
    }

    private static Object editRoom(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject room = room(st, r);
        if (!eq(room.get("uid"), u.get("uid"))) {
            return fail("只有创建者可以修改");
        }
        for (String k : new String[]{"snsRoomName", "logoUrl", "summary", "keyword", "noticeContent", "roomPriority"}) {
            if (r.p.containsKey(k)) {
                room.put(k, r.s(k));
            }
        }
        st.touch();
        return ok(obj("logoUrl", str(room, "logoUrl")));
    }

    // ---------------------------------------------------------------- activities (live sessions)

    static JSONObject liveJson(Store st, JSONObject m, Req r) {
        JSONObject room = st.find("rooms", "snsRoomId", m.get("snsRoomId"));
        JSONObject owner = st.find("users", "uid", m.get("ownerUid"));
        String me = r == null ? "" : r.uid();
        String media = str(m, "mediaUrl").isEmpty() ? str(m, "pushUrl") : str(m, "mediaUrl"); // viewers play the pushed stream
        boolean living = m.getBooleanValue("living"); // a push is running (startLivingPush … stopLivingPush)
        JSONArray streams = new JSONArray(); // every live has its anchor's stream, type "1"; co-hosts' are "2"
        streams.add(obj("mid", m.get("mid"), "uid", str(m, "ownerUid"), "streamType", "1", "streamId", "a" + m.getString("mid")));
        for (JSONObject s : st.matchAll("streams", "mid", m.get("mid"))) {
            streams.add(s);
        }
        return MeetApi.document(st, m, obj("mid", m.getString("mid"), "meetTitle", str(m, "meetTitle"), "snsRoomId", str(m, "snsRoomId"),
                "isInvite", m.getIntValue("meetPriority") != 4 || eq(m.get("ownerUid"), me)
                        || st.match("invites", "mid", m.get("mid"), "uid", me) != null ? 1 : 0,
                "isLiving", living, "liveStartTime", str(m, "startTime"), "liveEndTime", str(m, "endTime"),
                "vodStartTime", str(m, "startTime"), "qukliveId", m.getString("mid"), "brief", str(m, "detail"),
                "summary", str(m, "detail"), "orientation", str(m, "orientation"), "rtmpUrl", str(m, "pushUrl"),
                "pushUrl", eq(m.get("ownerUid"), me) ? str(m, "pushUrl") : "", // the anchor's push address
                "recordUrl", media, "iframeUrl", "", "playUrl", media, "hdlUrl", media, "hlsUrl", media, "mixUrl", media,
                "noticeContent", room == null ? "" : str(room, "noticeContent"),
                "snsRoomName", room == null ? "" : str(room, "snsRoomName"),
                "roomLogoUrl", room == null ? "" : str(room, "logoUrl"), "coverUrl", str(m, "coverUrl"),
                "meetCoverUrl", str(m, "coverUrl"), "uid", str(m, "ownerUid"),
                "playStatus", String.valueOf(MeetApi.playStatus(m)), "meetPriority", m.getIntValue("meetPriority"),
                "audienceNum", st.count("presence", "mid", m.get("mid"), "in", true),
                "viewCnt", m.getIntValue("pv"), "questionCnt", st.count("asks", "mid", m.get("mid")),
                "meetShareUrl", "{base}/page/meet?mid=" + m.getString("mid"), "token", UserApi.md5(me + m.getString("mid")),
                "avatar", owner == null ? "" : str(owner, "avatar"), "isVod", m.getBooleanValue("isVod"),
                "mediaType", m.getIntValue("mediaType"),
                "chatCnt", st.count("cloudComments", "liveId", m.get("mid")),
                "nickerName", owner == null ? "" : str(owner, "nickerName"), "livingMode", m.getIntValue("livingMode"),
                // livingMode 2: with co-hosts, pushed through the interactive room (provider 6)
                "provider", m.getIntValue("livingMode") == 2 ? 6 : m.getIntValue("liveProvider"),
                "streams", streams, "livingType", m.getIntValue("livingType")));
    }

    static List<JSONObject> lives(Store st, Req r, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : st.where("meets", x -> x.get("snsRoomId") != null && !x.getBooleanValue("deleted") && p.test(x))) {
            l.add(liveJson(st, m, r));
        }
        Collections.reverse(l);
        return l;
    }

    private static Object activity(Store st, Req r) {
        JSONObject m = MeetApi.meet(st, r.s("mid"));
        if (m == null || m.getBooleanValue("deleted")) {
            return fail("直播不存在");
        }
        if ("1".equals(r.s("enterLive")) && r.user() != null) {
            enter(st, m, r.user(), true);
        }
        return ok(obj("activityInfo", liveJson(st, m, r)));
    }

    private static void enter(Store st, JSONObject m, JSONObject u, boolean in) {
        JSONObject p = st.match("presence", "mid", m.get("mid"), "uid", u.get("uid"));
        if (p == null) {
            p = st.insert("presence", null, obj("mid", m.get("mid"), "uid", u.get("uid"), "qukliveId", m.get("mid")));
        }
        p.put("in", in);
        p.put("time", Store.now());
        st.touch();
    }

    private static Object presence(Store st, Req r, boolean in) {
        JSONObject u = r.need();
        JSONObject m = MeetApi.meet(st, r.s("mid"));
        if (m == null) {
            return fail("直播不存在");
        }
        enter(st, m, u, in);
        return ok(obj("audienceNum", st.count("presence", "mid", m.get("mid"), "in", true)));
    }

    private static JSONObject ownLive(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject m = MeetApi.meet(st, r.s("mid"));
        if (m == null || !eq(m.get("ownerUid"), u.get("uid"))) {
            throw new Backend.Fail("直播不存在");
        }
        return m;
    }

    /** Public lives (with a query, matching titles), the user's open invitations (page 1) and matching rooms. */
    private static Object moderatedLive(Store st, Req r) {
        String q = r.s("query");
        String me = r.uid();
        JSONObject pub = page(lives(st, r, m -> m.getIntValue("meetPriority") != 4
                && (q.isEmpty() || contains(m.get("meetTitle"), q))), r);
        JSONObject d = obj("publicMeets", pub.get("items"), "hasMore", pub.get("isMore"),
                "rooms", q.isEmpty() ? new JSONArray() : rooms(st, r, x -> contains(x.get("snsRoomName"), q)));
        if (r.i("page", 1) == 1) {
            d.put("inviteMeets", me.isEmpty() ? new JSONArray()
                    : lives(st, r, m -> st.match("invites", "mid", m.get("mid"), "uid", me, "status", 0) != null));
        }
        return ok(d);
    }

    private static Object liveListForManage(Store st, Req r) {
        JSONObject room = room(st, r);
        return ok(obj("roomAuditStatus", room.getString("roomAuditStatus"),
                "activities", page(lives(st, r, m -> eq(m.get("snsRoomId"), room.get("snsRoomId"))), r)));
    }

    private static Object createLive(Store st, Req r, boolean edit) {
        JSONObject u = r.need();
        JSONObject m;
        if (edit) {
            m = ownLive(st, r);
        } else {
            JSONObject room = room(st, r);
            if (!eq(room.get("uid"), u.get("uid")) && st.match("roomMembers", "snsRoomId", room.get("snsRoomId"), "uid", u.get("uid")) == null) {
                return fail("没有该直播间的权限");
            }
            m = st.insert("meets", "mid", obj("snsRoomId", room.get("snsRoomId"), "ownerUid", u.get("uid"),
                    "oid", r.s("oid"), "meetPriority", 1, "pv", 0, "liveProvider", 1, "living", false,
                    "pushUrl", "rtmp://127.0.0.1/live/" + UserApi.newToken().substring(0, 8)));
            m.put("mid", m.getString("mid"));
        }
        for (String k : new String[]{"meetTitle", "coverUrl", "orientation"}) {
            if (r.p.containsKey(k)) {
                m.put(k, r.s(k));
            }
        }
        if (r.p.containsKey("brief")) {
            m.put("detail", r.s("brief"));
        }
        if (r.has("liveStartTime")) {
            String start = r.s("liveStartTime");
            if (start.length() == 16) {
                start += ":00";
            }
            long t = Store.parse(start);
            if (t > 0) {
                m.put("startTime", Store.fmt(t));
                m.put("endTime", Store.fmt(t + 2 * 3600_000L));
                m.put("startTimestamp", (int) (t / 1000));
            }
        } else if (!m.containsKey("startTime")) {
            long t = System.currentTimeMillis();
            m.put("startTime", Store.fmt(t));
            m.put("endTime", Store.fmt(t + 2 * 3600_000L));
            m.put("startTimestamp", (int) (t / 1000));
        }
        if (r.p.containsKey("isPublic")) {
            m.put("meetPriority", r.i("isPublic", 1));
        }
        for (String k : new String[]{"livingType", "mediaType", "livingMode"}) {
            if (r.p.containsKey(k)) {
                m.put(k, r.i(k, 0));
            }
        }
        if (r.p.containsKey("isVod")) {
            m.put("isVod", Boolean.parseBoolean(r.s("isVod")));
        }
        st.touch();
        return okMsg(edit ? "修改成功" : "创建成功", obj("meet", liveJson(st, m, r),
                "meetShareUrl", "{base}/page/meet?mid=" + m.getString("mid"), "meetCoverUrl", str(m, "coverUrl")));
    }

    private static Object coHosts(Store st, Req r) {
        JSONObject m = ownLive(st, r);
        JSONArray streams = new JSONArray();
        int i = 0;
        for (String uid : r.s("uids").split(",")) {
            if (!uid.trim().isEmpty()) {
                streams.add(addStream(st, m, uid.trim(), "", i++));
            }
        }
        for (String mobile : r.s("mobiles").split(",")) {
            if (!mobile.trim().isEmpty()) {
                JSONObject u = UserApi.findAccount(st, mobile.trim());
                streams.add(addStream(st, m, u == null ? "" : u.getString("uid"), mobile.trim(), i++));
            }
        }
        return ok(obj("streams", streams));
    }

    private static JSONObject addStream(Store st, JSONObject m, String uid, String mobile, int i) {
        st.deleteMatch("streams", "mid", m.get("mid"), "uid", uid, "mobile", mobile);
        return st.insert("streams", null, obj("mid", m.get("mid"), "uid", uid, "mobile", mobile,
                "streamType", "2", "streamId", "s" + m.getString("mid") + "_" + (uid.isEmpty() ? mobile : uid)));
    }

    /** An assistant's authorisation code gives the push address of a live session. */
    private static Object pushCode(Store st, Req r) {
        for (JSONObject m : st.all("meets")) {
            if (m.get("pushUrl") != null && m.getString("mid") != null
                    && r.s("authCode").equals(UserApi.md5(m.getString("pushUrl")).substring(0, 6))) {
                return ok(obj("info", obj("pushUrl", m.getString("pushUrl"), "mid", m.getString("mid"),
                        "meetTitle", str(m, "meetTitle"), "orientation", str(m, "orientation"))));
            }
        }
        return fail("授权码无效");
    }

    // ---------------------------------------------------------------- groups for invitations

    private static JSONObject myGroup(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject g = st.match("groups", "groupId", r.i("groupId", -1), "uid", u.get("uid"));
        if (g == null) {
            throw new Backend.Fail("分组不存在");
        }
        return g;
    }

    private static Object groups(Store st, Req r) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : st.matchAll("groups", "uid", u.get("uid"))) {
            l.add(obj("groupId", g.getIntValue("groupId"), "groupName", g.getString("groupName"),
                    "avatar", "{base}/static/group.png", "memberCnt", st.count("groupMembers", "groupId", g.get("groupId"))));
        }
        return ok(obj("groups", page(l, r)));
    }

    private static Object createGroup(Store st, Req r) {
        JSONObject u = r.need();
        if (r.s("groupName").isEmpty()) {
            return fail("请输入分组名");
        }
        JSONObject g = st.insert("groups", "groupId", obj("uid", u.get("uid"), "groupName", r.s("groupName")));
        for (String m : r.s("memberUids").split(",")) {
            if (!m.trim().isEmpty()) {
                st.insert("groupMembers", null, obj("groupId", g.get("groupId"), "uid", m.trim()));
            }
        }
        return okMsg("创建成功", obj("groupId", g.getIntValue("groupId")));
    }

    private static Object addToGroup(Store st, Req r) {
        JSONObject g = myGroup(st, r);
        for (String m : r.s("memberUids").split(",")) {
            m = m.trim();
            if (!m.isEmpty() && st.match("groupMembers", "groupId", g.get("groupId"), "uid", m) == null) {
                st.insert("groupMembers", null, obj("groupId", g.get("groupId"), "uid", m));
            }
        }
        return ok();
    }

    private static Object groupMembers(Store st, Req r) {
        JSONObject g = myGroup(st, r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : st.matchAll("groupMembers", "groupId", g.get("groupId"))) {
            JSONObject u = st.find("users", "uid", m.get("uid"));
            if (u != null) {
                JSONObject c = UserApi.card(st, u, r.user());
                c.put("group_id", g.getIntValue("groupId"));
                c.put("auditStatus", Integer.parseInt("0" + str(u, "auditStatus")));
                l.add(c);
            }
        }
        return ok(obj("members", page(l, r)));
    }

    private static Object invite(Store st, Req r, String[] uids) {
        JSONObject u = r.need();
        JSONObject m = MeetApi.meet(st, r.s("mid"));
        if (m == null) {
            return fail("直播不存在");
        }
        int n = 0;
        for (String uid : uids) {
            uid = uid.trim();
            if (!uid.isEmpty() && st.match("invites", "mid", m.get("mid"), "uid", uid) == null) {
                st.insert("invites", "id", obj("mid", m.get("mid"), "uid", uid, "status", 0, "from", u.get("uid")));
                SocialApi.notice(st, uid, 4, str(u, "nickerName") + " 邀请你观看 " + str(m, "meetTitle"), m.get("mid"));
                n++;
            }
        }
        return okMsg("已邀请" + n + "人", obj("count", n));
    }

    // ---------------------------------------------------------------- the live cloud

    static JSONObject cloud(Object value) {
        return obj("code", "0", "msg", "ok", "value", value);
    }

    private static Object cloudIsLive(Store st, Req r) {
        JSONObject v = new JSONObject();
        String id = r.s("id").isEmpty() ? r.s("ids") : r.s("id");
        for (String one : id.split(",")) {
            JSONObject m = MeetApi.meet(st, one.trim());
            v.put(one.trim(), m != null && MeetApi.playStatus(m) == MeetApi.LIVE);
        }
        return cloud(v);
    }

    private static Object cloudInfo(Store st, Req r) {
        JSONObject m = MeetApi.meet(st, r.s("id"));
        if (m == null) {
            return obj("code", "1", "msg", "活动不存在");
        }
        JSONObject v = liveJson(st, m, r);
        v.put("endTime", Store.parse(str(m, "endTime")));
        return cloud(v);
    }

    private static Object cloudAddComment(Store st, Req r) {
        String live = r.s("liveId").isEmpty() ? r.s("activityId") : r.s("liveId");
        if (live.isEmpty() || r.s("msg").isEmpty()) {
            return obj("code", "1", "msg", "参数错误");
        }
        JSONObject c = st.insert("cloudComments", "id", obj("liveId", live, "userId", r.s("userId"),
                "userName", r.s("userName"), "userLogo", r.s("userLogo"), "msg", r.s("msg"),
                "createTimeStr", Store.now()));
        return cloud(c);
    }

    /** Comments of a live: dir 0 the newest, 1 after commentId, -1 before it. */
    private static JSONArray cloudComments(Store st, Req r, int dir) {
        String live = r.s("liveId").isEmpty() ? r.s("activityId") : r.s("liveId");
        int from = r.i("commentId", 0);
        int count = r.i("count", 20);
        List<JSONObject> all = st.matchAll("cloudComments", "liveId", live);
        List<JSONObject> sel = new ArrayList<>();
        for (JSONObject c : all) {
            int id = c.getIntValue("id");
            if (dir == 0 || (dir > 0 && id > from) || (dir < 0 && id < from)) {
                sel.add(c);
            }
        }
        if (sel.size() > count) {
            sel = dir > 0 ? sel.subList(0, count) : sel.subList(sel.size() - count, sel.size());
        }
        return new JSONArray(new ArrayList<Object>(sel));
    }
}
