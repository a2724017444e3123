// Stand-in for the app's backend (not available here): people. Follows and fans, user search, phone
// contacts, comments and replies with likes and reports, comment notifications, private messages
// and notices, and the pushes these cause (kept per alias until the push stand-in collects them).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.Req;
import static backend.Backend.contains;
import static backend.Backend.eq;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okMsg;
import static backend.Backend.page;
import static backend.UserApi.str;

final class SocialApi {

    private SocialApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> fans(st, r, null), "/Mobile/App3/fansList");
        b.route(r -> fans(st, r, r.s("mid")), "/api/app/v4.3/fansList");
        b.route(r -> {
            JSONObject u = r.need();
            return ok(obj("myAList", page(people(st, u, st.matchAll("follows", "uid", u.get("uid")), "contactUid"), r)));
        }, "/Mobile/App3/attentionUserList");
        b.route(r -> searchUsers(st, r, true), "/Mobile/App3/searchFollowAndFans");
        b.route(r -> searchUsers(st, r, false), "/Mobile/App3/rscUserQuery");
        b.route(r -> hisInfo(st, r), "/Mobile/App3/getHisInfo");
        b.route(r -> friends(st, r), "/Mobile/App3/friendsListForInvite");
        b.route(r -> inviteToRoom(st, r), "/Mobile/App3/inviteFriendsForRoom");
        b.route(r -> searchFromPhone(st, r), "/Mobile/app3/searchFromPhone");
        b.route(r -> inviteBySms(st, r), "/Mobile/app3/inviteRegisterSendSms");
        // comments
        b.route(r -> commentList(st, r), "/Mobile/app3/fetchObjCommentList");
        b.route(r -> replyList(st, r), "/Mobile/app3/fetchObjReplyList");
        b.route(r -> submitComment(st, r), "/Mobile/app3/submitComment");
        b.route(r -> reply(st, r), "/Mobile/app3/commentReply");
        b.route(r -> deleteComment(st, r), "/Mobile/app3/commentDelete");
        b.route(r -> tipOff(st, r, "comment"), "/Mobile/app3/commentTipOff");
        b.route(r -> tipOff(st, r, "living"), "/Mobile/App4/livingTipOff");
        b.route(r -> agree(st, r), "/Mobile/app3/agreeOppose");
        b.route(r -> bbsMsgList(st, r), "/Mobile/App3/getBbsMsgList");
        b.route(r -> bbsDetailedList(st, r), "/Mobile/App3/getBbsDetailedList");
        // messages and notices (for the message biz)
        b.route(r -> notices(st, r), "/Mobile/App3/getNewMeetNotice");
        b.route(r -> {
            JSONObject u = r.need();
            int n = st.deleteMatch("notices", "id", r.i("noticeId", -1), "uid", u.get("uid"));
            if (n == 0 && st.match("notices", "id", r.i("noticeId", -1), "uid", 0) != null) {
                // a notice to everyone leaves only this user's list
                st.insert("noticesHidden", "id", obj("uid", u.get("uid"), "noticeId", r.i("noticeId", -1)));
                n = 1;
            }
            return n > 0 ? ok() : fail("通知不存在");
        }, "/Mobile/App3/delSystemMsg");
        b.route(r -> sendMessage(st, r), "/Mobile/App3/sendPrivateMsg");
        b.route(r -> messageHistory(st, r), "/Mobile/App3/privateMsgHistory");
        b.route(r -> messageList(st, r), "/Mobile/App3/privateMsgList");
        b.route(r -> {
            JSONObject u = r.need();
            return ok(obj("unreadCount", st.count("messages", "toUid", u.get("uid"), "read", false),
                    "noticeUnreadCount", st.count("notices", "uid", u.get("uid"), "read", false)));
        }, "/Mobile/App3/privateMsgUnread");
        b.route(r -> markRead(st, r), "/Mobile/App3/updateMsgStatus");
        // the push server's part: the pushes kept for an alias, handed over once
        b.route(r -> {
            JSONArray payloads = new JSONArray();
            for (JSONObject p : st.matchAll("pushes", "alias", r.s("alias"))) {
                payloads.add(p.getString("payload"));
            }
            st.deleteMatch("pushes", "alias", r.s("alias"));
            return ok(payloads);
        }, "/collect");
    }

    /** Keeps a push for the user's device, addressed by the alias the app binds (the user's account). */
    static void push(Store st, Object uid, int cmd, JSONObject data) {
        JSONObject u = st.find("users", "uid", uid);
        if (u != null) {
            st.insert("pushes", "id", obj("alias", str(u, "user"), "payload", obj("cmd", cmd, "data", data).toJSONString()));
        }
    }

    // ---------------------------------------------------------------- follows

    static void follow(Store st, JSONObject u, String contactUid, boolean on) {
        if (st.find("users", "uid", contactUid) == null) {
            throw new Backend.Fail("用户不存在");
        }
        if (eq(u.get("uid"), contactUid)) {
            throw new Backend.Fail("不能关注自己");
        }
        boolean had = st.match("follows", "uid", u.get("uid"), "contactUid", contactUid) != null;
        st.deleteMatch("follows", "uid", u.get("uid"), "contactUid", contactUid);
        if (on) {
            st.insert("follows", "id", obj("uid", u.get("uid"), "contactUid", Integer.parseInt(contactUid), "time", Store.now()));
            if (!had) {
                notice(st, contactUid, 3, str(u, "nickerName") + " 关注了你", u.getString("uid"));
            }
        }
    }

    /** Cards of the users a list of rows points at (by the key). */
    static List<JSONObject> people(Store st, JSONObject viewer, List<JSONObject> rows, String key) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject u = st.find("users", "uid", row.get(key));
            if (u != null) {
                l.add(UserApi.card(st, u, viewer));
            }
        }
        Collections.reverse(l);
        return l;
    }

    /**
     * The caller's fans; for the invite list of a live (mid), each marked as invited or named as its
     * co-host (addLianmaiPersons), with the counts of both.
     */
    private static Object fans(Store st, Req r, String mid) {
        JSONObject me = r.need();
        List<JSONObject> fans = people(st, me, st.matchAll("follows", "contactUid", me.get("uid")), "uid");
        JSONObject d = obj("shareUrl", "{base}/page/invite");
        d.put("myAttentionCnt", String.valueOf(st.count("follows", "uid", me.get("uid"))));
        d.put("myFansCnt", String.valueOf(fans.size()));
        if (mid != null) {
            int invited = 0;
            int guests = 0;
            for (JSONObject f : fans) {
                boolean guest = st.match("streams", "mid", mid, "uid", f.get("uid")) != null;
                boolean in = guest || st.match("invites", "mid", mid, "uid", f.get("uid")) != null;
                f.put("isGuest", guest);
                f.put("isInvited", in);
                invited += in ? 1 : 0;
                guests += guest ? 1 : 0;
            }
            d.put("invitedCnt", invited);
            d.put("guestCnt", guests);
        }
        d.put("fans", page(fans, r));
        return ok(d);
    }

    private static Object searchUsers(Store st, Req r, boolean mine) {
        JSONObject u = r.need();
        String q = r.s("name");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : st.all("users")) {
            if (eq(x.get("uid"), u.get("uid"))) {
                continue;
            }
            boolean related = st.match("follows", "uid", u.get("uid"), "contactUid", x.get("uid")) != null
                    || st.match("follows", "uid", x.get("uid"), "contactUid", u.get("uid")) != null;
            if ((!mine || related) && (contains(x.get("nickerName"), q) || contains(x.get("orgName"), q)
                    || eq(x.get("mobile"), q))) {
                rows.add(UserApi.card(st, x, u));
            }
        }
        return ok(obj("users", page(rows, r)));
    }

    private static Object hisInfo(Store st, Req r) {
        JSONObject viewer = r.user();
        JSONObject u = st.find("users", "uid", r.s("hisUid"));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject card = UserApi.card(st, u, viewer);
        card.put("mobile", viewer != null && "1".equals(card.getString("hasAttentionMe"))
                && "1".equals(card.getString("hasAttention2ThisFan")) ? str(u, "mobile") : "");
        return ok(obj("baseInfo", card));
    }

    /** Friends (users who follow each other) for an invitation; isInvited for the room given. */
    private static Object friends(Store st, Req r) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : st.matchAll("follows", "uid", u.get("uid"))) {
            JSONObject x = st.find("users", "uid", f.get("contactUid"));
            if (x != null && st.match("follows", "uid", x.get("uid"), "contactUid", u.get("uid")) != null) {
                JSONObject c = UserApi.card(st, x, u);
                c.put("isInvited", r.has("snsRoomId")
                        && st.match("roomMembers", "snsRoomId", r.s("snsRoomId"), "uid", x.get("uid")) != null);
                l.add(c);
            }
        }
        return ok(obj("friends", page(l, r)));
    }

    private static Object inviteToRoom(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject room = st.find("rooms", "snsRoomId", r.s("snsRoomId"));
        if (room == null) {
            return fail("直播间不存在");
        }
        for (String uid : r.s("inviteeUid").split(",")) {
            uid = uid.trim();
            if (!uid.isEmpty() && st.match("roomMembers", "snsRoomId", room.get("snsRoomId"), "uid", uid) == null) {
                st.insert("roomMembers", "id", obj("snsRoomId", room.get("snsRoomId"), "uid", uid, "invitedBy", u.get("uid")));
                notice(st, uid, 4, str(u, "nickerName") + " 邀请你加入直播间 " + str(room, "snsRoomName"),
                        room.getString("snsRoomId"));
            }
        }
        return okMsg("邀请成功", obj());
    }

    private static Object searchFromPhone(Store st, Req r) {
        JSONObject me = r.need();
        JSONArray users = new JSONArray();
        int i = 0;
        // "contactId,number;contactId,number" (a plain number list is accepted too)
        String phones = r.s("phones");
        for (String phone : phones.contains(";") || phones.matches("\\d+,[^,]+") ? phones.split(";") : phones.split(",")) {
            String[] parts = phone.split("[,:]");
            String number = parts[parts.length - 1].replaceAll("[^0-9+]", "");
            JSONObject u = UserApi.findAccount(st, number);
            if (u != null && !eq(u.get("uid"), me.get("uid"))) {
                JSONObject c = UserApi.card(st, u, me);
                c.put("oldId", parts.length > 1 ? parseInt(parts[0], i) : i);
                c.put("oldPhone", number);
                c.put("hasAttention2ThisFan", "1".equals(c.getString("hasAttention2ThisFan")) ? 1 : 0);
                c.put("isTalent", u.getBooleanValue("isTalent") ? 1 : 0);
                users.add(c);
            }
            i++;
        }
        return ok(obj("users", users));
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Object inviteBySms(Store st, Req r) {
        JSONObject u = r.need();
        int n = 0;
        for (String phone : r.s("phones").split(",")) {
            phone = phone.replaceAll("[^0-9+]", "");
            if (!phone.isEmpty()) {
                st.insert("smsInvites", "id", obj("uid", u.get("uid"), "mobile", phone, "snsRoomId", r.s("snsRoomId"),
                        "snsRoomName", r.s("snsRoomName"), "time", Store.now()));
                // This stub only stores each invitation and writes a log line, so no SMS is
                // actually sent, while the count in the reply still includes every number that was
                // recorded.
                Backend.log("SMS invitation to " + phone + " from " + u.get("uid") + " (not sent: stand-in)");
                n++;
            }
        }
        return okMsg("已发送" + n + "条邀请", obj("count", n));
    }

    // ---------------------------------------------------------------- comments

    private static JSONObject commentJson(Store st, JSONObject c, JSONObject viewer) {
        JSONObject u = st.find("users", "uid", c.get("uid"));
        boolean anon = c.getBooleanValue("isAnonymous");
        String me = viewer == null ? "" : viewer.getString("uid");
        JSONObject o = obj("bbsId", c.getString("bbsId"), "isAnonymous", anon, "uid", c.getString("uid"),
                "avatar", anon || u == null ? "{base}/static/avatar.png" : str(u, "avatar"),
                "nickerName", anon || u == null ? "匿名用户" : str(u, "nickerName"),
                "bbsContent", c.getBooleanValue("beenDeleted") ? "该评论已删除" : str(c, "content"),
                "bbsTime", str(c, "time"), "agreeCount", st.count("agrees", "bbsId", c.get("bbsId"), "replyId", ""),
                "canAgree", viewer != null && st.match("agrees", "bbsId", c.get("bbsId"), "replyId", "", "uid", me) == null,
                "beenDeleted", c.getBooleanValue("beenDeleted"), "isMy", eq(c.get("uid"), me),
                "replyCount", st.count("replies", "bbsId", c.get("bbsId")));
        return o;
    }

    private static JSONObject replyJson(Store st, JSONObject rp, JSONObject viewer) {
        JSONObject u = st.find("users", "uid", rp.get("uid"));
        boolean anon = rp.getBooleanValue("isAnonymous");
        String me = viewer == null ? "" : viewer.getString("uid");
        JSONObject o = obj("replyId", rp.getString("replyId"), "isAnonymous", anon, "uid", rp.getIntValue("uid"),
                "avatar", anon || u == null ? "{base}/static/avatar.png" : str(u, "avatar"),
                "nickerName", anon || u == null ? "匿名用户" : str(u, "nickerName"),
                "replyContent", rp.getBooleanValue("beenDeleted") ? "该回复已删除" : str(rp, "content"),
                "agreeCount", st.count("agrees", "bbsId", rp.get("bbsId"), "replyId", rp.getString("replyId")),
                "canAgree", viewer != null && st.match("agrees", "replyId", rp.getString("replyId"), "uid", me) == null,
                "replyTime", str(rp, "time"), "beenDeleted", rp.getBooleanValue("beenDeleted"),
                "isMy", eq(rp.get("uid"), me));
        JSONObject quote = st.find("replies", "replyId", rp.get("quoteReplyId"));
        if (quote != null) {
            JSONObject qu = st.find("users", "uid", quote.get("uid"));
            o.put("quoteUid", quote.getString("uid"));
            o.put("quoteNickName", qu == null ? "" : str(qu, "nickerName"));
            o.put("quoteAvatar", qu == null ? "" : str(qu, "avatar"));
            o.put("quoteContent", str(quote, "content"));
            o.put("quoteBeenDeleted", quote.getBooleanValue("beenDeleted"));
        }
        return o;
    }

    /** Items after startId (newest first, startId 0 = from the newest). */
    private static List<JSONObject> after(List<JSONObject> rows, String idKey, int startId, int limit) {
        List<JSONObject> l = new ArrayList<>(rows);
        Collections.reverse(l);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : l) {
            if ((startId <= 0 || x.getIntValue(idKey) < startId) && out.size() < limit) {
                out.add(x);
            }
        }
        return out;
    }

    private static Object commentList(Store st, Req r) {
        JSONObject viewer = r.user();
        List<JSONObject> rows = st.matchAll("comments", "objectType", r.s("objectType"), "objectId", r.s("objectId"));
        JSONArray topics = new JSONArray();
        for (JSONObject c : after(rows, "bbsId", r.i("startId", 0), r.i("limit", 10))) {
            JSONObject o = commentJson(st, c, viewer);
            JSONArray replies = new JSONArray();
            for (JSONObject rp : after(st.matchAll("replies", "bbsId", c.get("bbsId")), "replyId", 0, 3)) {
                replies.add(replyJson(st, rp, viewer));
            }
            o.put("reply", replies);
            topics.add(o);
        }
        return ok(obj("total", rows.size(), "topics", topics));
    }

    private static Object replyList(Store st, Req r) {
        JSONObject viewer = r.user();
        JSONObject c = st.find("comments", "bbsId", r.s("bbsId"));
        if (c == null) {
            return fail("评论不存在");
        }
        JSONArray topics = new JSONArray();
        for (JSONObject rp : after(st.matchAll("replies", "bbsId", c.get("bbsId")), "replyId", r.i("startId", 0), r.i("limit", 10))) {
            topics.add(replyJson(st, rp, viewer));
        }
        return ok(obj("main", commentJson(st, c, viewer), "topics", topics));
    }

    private static Object submitComment(Store st, Req r) {
        JSONObject u = r.need();
        String content = r.s("content").isEmpty() ? r.s("bbsContent") : r.s("content");
        if (content.isEmpty()) {
            return fail("请输入评论内容");
        }
        JSONObject c = st.insert("comments", "bbsId", obj("objectType", r.s("objectType"), "objectId", r.s("objectId"),
                "uid", u.get("uid"), "content", content, "isAnonymous", Boolean.parseBoolean(r.s("isAnonymous")),
                "time", Store.now()));
        JSONObject m = "1".equals(r.s("objectType")) || st.find("meets", "mid", r.s("objectId")) != null
                ? st.find("meets", "mid", r.s("objectId")) : null;
        if (m != null && m.get("ownerUid") != null) {
            bbsMsg(st, obj("uid", m.get("ownerUid"), "mid", m.get("mid"), "bbsId", c.get("bbsId"),
                    "read", false, "time", Store.now()));
        }
        return okMsg("评论成功", obj("bbsId", c.getString("bbsId"), "uid", u.getString("uid"), "content", content));
    }

    private static Object reply(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject c = st.find("comments", "bbsId", r.s("bbsId"));
        if (c == null) {
            return fail("评论不存在");
        }
        if (r.s("replyContent").isEmpty()) {
            return fail("请输入回复内容");
        }
        JSONObject rp = st.insert("replies", "replyId", obj("bbsId", c.get("bbsId"), "uid", u.get("uid"),
                "content", r.s("replyContent"), "quoteReplyId", r.s("replyId"),
                "isAnonymous", Boolean.parseBoolean(r.s("isAnonymous")), "time", Store.now()));
        if (!eq(c.get("uid"), u.get("uid"))) {
            bbsMsg(st, obj("uid", c.get("uid"), "mid", c.get("objectId"), "bbsId", c.get("bbsId"),
                    "replyId", rp.get("replyId"), "read", false, "time", Store.now()));
        }
        return okMsg("回复成功", obj("replyId", rp.getString("replyId"), "uid", u.getIntValue("uid")));
    }

    private static Object deleteComment(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject target = r.has("replyId") && !"0".equals(r.s("replyId"))
                ? st.find("replies", "replyId", r.s("replyId")) : st.find("comments", "bbsId", r.s("bbsId"));
        if (target == null) {
            return fail("评论不存在");
        }
        if (!eq(target.get("uid"), u.get("uid"))) {
            return fail("只能删除自己的评论");
        }
        target.put("beenDeleted", true);
        st.touch();
        return okMsg("删除成功", obj());
    }

    private static Object tipOff(Store st, Req r, String kind) {
        JSONObject u = r.need();
        st.insert("tipOffs", "id", obj("uid", u.get("uid"), "kind", kind, "bbsId", r.s("bbsId"),
                "replyId", r.s("replyId"), "mid", r.s("mid"), "snsRoomId", r.s("snsRoomId"),
                "tipOffType", r.s("tipOffType"), "time", Store.now()));
        return okMsg("举报成功", obj());
    }

    private static Object agree(Store st, Req r) {
        JSONObject u = r.need();
        String replyId = r.has("replyId") && !"0".equals(r.s("replyId")) ? r.s("replyId") : "";
        if (st.match("agrees", "bbsId", r.s("bbsId"), "replyId", replyId, "uid", u.get("uid")) != null) {
            st.deleteMatch("agrees", "bbsId", r.s("bbsId"), "replyId", replyId, "uid", u.get("uid"));
        } else {
            st.insert("agrees", "id", obj("bbsId", r.s("bbsId"), "replyId", replyId, "uid", u.get("uid")));
        }
        return ok(obj("agreeCount", st.count("agrees", "bbsId", r.s("bbsId"), "replyId", replyId)));
    }

    private static Object bbsMsgList(Store st, Req r) {
        JSONObject u = r.need();
        JSONArray items = new JSONArray();
        List<String> seen = new ArrayList<>();
        List<JSONObject> mine = st.matchAll("bbsMsgs", "uid", u.get("uid"));
        Collections.reverse(mine);
        for (JSONObject msg : mine) {
            String mid = msg.getString("mid");
            if (seen.contains(mid)) {
                continue;
            }
            seen.add(mid);
            items.add(bbsMsgJson(st, msg));
        }
        return ok(obj("commentUnReadCnt", st.count("bbsMsgs", "uid", u.get("uid"), "read", false), "bbsMsg", items));
    }

    /** A roadshow's row of the user's comment notifications, for the newest of them. */
    private static JSONObject bbsMsgJson(Store st, JSONObject msg) {
        JSONObject m = st.find("meets", "mid", msg.get("mid"));
        JSONObject c = st.find("comments", "bbsId", msg.get("bbsId"));
        return obj("mid", msg.getString("mid"), "meetTitle", m == null ? "" : str(m, "meetTitle"),
                "coverUrl", m == null ? "" : str(m, "coverUrl"),
                "meetCommentUnReadCnt", st.count("bbsMsgs", "uid", msg.get("uid"), "mid", msg.get("mid"), "read", false),
                "commentContent", c == null ? "" : str(c, "content"), "commentTime", str(msg, "time"));
    }

    /** Adds a comment notification for a user and pushes it with the user's unread count. */
    private static void bbsMsg(Store st, JSONObject row) {
        JSONObject msg = st.insert("bbsMsgs", "id", row);
        JSONObject data = bbsMsgJson(st, msg);
        data.put("commentUnReadCnt", st.count("bbsMsgs", "uid", msg.get("uid"), "read", false));
        push(st, msg.get("uid"), 6, data);
    }

    private static Object bbsDetailedList(Store st, Req r) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject msg : st.matchAll("bbsMsgs", "uid", u.get("uid"), "mid", r.s("mid"))) {
            JSONObject c = st.find("comments", "bbsId", msg.get("bbsId"));
            JSONObject rp = st.find("replies", "replyId", msg.get("replyId"));
            JSONObject from = st.find("users", "uid", rp != null ? rp.get("uid") : c == null ? null : c.get("uid"));
            JSONObject m = st.find("meets", "mid", msg.get("mid"));
            l.add(obj("commentNickerName", from == null ? "" : str(from, "nickerName"),
                    "meetTitle", m == null ? "" : str(m, "meetTitle"),
                    "commentUserAvatar", from == null ? "" : str(from, "avatar"),
                    "commentUid", from == null ? "" : from.getString("uid"), "mid", msg.getString("mid"),
                    "commentContent", rp != null ? str(rp, "content") : c == null ? "" : str(c, "content"),
                    "quoteContent", rp != null && c != null ? str(c, "content") : "", "commentTime", str(msg, "time"),
                    "commentUserOrg", from == null ? "" : str(from, "orgName"),
                    "isDeleted", c != null && c.getBooleanValue("beenDeleted"),
                    "isAnonymous", rp != null ? rp.getBooleanValue("isAnonymous") : c != null && c.getBooleanValue("isAnonymous")));
            msg.put("read", true);
        }
        st.touch();
        Collections.reverse(l);
        return ok(obj("commentUnReadCnt", st.count("bbsMsgs", "uid", u.get("uid"), "read", false),
                "bbsDetailedMsg", page(l, r)));
    }

    // ---------------------------------------------------------------- notices and messages

    /** Adds a notice for a user (type: 1 roadshow, 2 system, 3 follower, 4 invitation, 5 booking). */
    static void notice(Store st, Object uid, int type, String content, Object ref) {
        JSONObject n = st.insert("notices", "id", obj("uid", uid, "type", type, "content", content, "ref", ref == null ? "" : ref,
                "read", false, "time", Store.now()));
        JSONObject data = noticeJson(st, n);
        data.put("msgCount", st.count("notices", "uid", uid, "read", false));
        push(st, uid, 2, data);
    }

    /**
     * The user's notices, newest first: after date, with id above noticeId (the app's newest id as
     * cursor) and of the list type (1 system, 2 audit = booking notices, which carry a scheduleId).
     */
    private static Object notices(Store st, Req r) {
        JSONObject u = r.need();
        String date = r.s("date");
        int after = r.i("noticeId", 0);
        int type = r.i("type", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : st.where("notices", x -> eq(x.get("uid"), u.get("uid")) || (eq(x.get("uid"), 0)
                && st.match("noticesHidden", "uid", u.get("uid"), "noticeId", x.get("id")) == null))) {
            boolean audit = n.getIntValue("type") == 5;
            if ((date.isEmpty() || str(n, "time").compareTo(date) > 0) && n.getIntValue("id") > after
                    && (type == 0 || (type == 2) == audit)) {
                l.add(noticeJson(st, n));
            }
        }
        Collections.reverse(l);
        return ok(obj("list", page(l, r)));
    }

    /**
     * A notice as the app reads it: roadshow notices open the roadshow, booking ones the calendar day;
     * each carries its kind's title (sendType: the list's type label and its push notification's title).
     */
    private static JSONObject noticeJson(Store st, JSONObject n) {
        JSONObject o = (JSONObject) n.clone();
        o.put("sendTime", str(n, "time"));
        if (n.getIntValue("type") == 1) {
            o.put("msgClass", 301);
            o.put("meetId", str(n, "ref"));
        } else if (n.getIntValue("type") == 5) {
            JSONObject s = st.find("scheduleSets", "scheduleId", n.get("ref"));
            o.put("msgClass", 2001);
            o.put("scheduleId", n.getIntValue("ref"));
            o.put("bookDate", s == null ? "" : str(s, "day"));
        }
        o.put("sendType", new String[] {"", "路演通知", "系统通知", "关注通知", "邀请通知", "预约通知"}[n.getIntValue("type")]);
        return o;
    }

    private static JSONObject messageJson(Store st, JSONObject m) {
        JSONObject from = st.find("users", "uid", m.get("fromUid"));
        JSONObject o = (JSONObject) m.clone();
        o.put("fromNickerName", from == null ? "" : str(from, "nickerName"));
        o.put("fromAvatar", from == null ? "" : str(from, "avatar"));
        return o;
    }

    private static Object sendMessage(Store st, Req r) {
        JSONObject u = r.need();
        String to = r.s("toUid").isEmpty() ? r.s("toUserId") : r.s("toUid");
        if (st.find("users", "uid", to) == null) {
            return fail("用户不存在");
        }
        if (r.s("content").isEmpty()) {
            return fail("请输入内容");
        }
        JSONObject m = st.insert("messages", "msgId", obj("fromUid", u.get("uid"), "toUid", Integer.parseInt(to),
                "content", r.s("content"), "read", false, "time", Store.now()));
        push(st, to, 3, obj("senderUid", u.getString("uid"), "avatar", str(u, "avatar"), "nickerName", str(u, "nickerName"),
                "sendTime", str(m, "time"), "content", str(m, "content")));
        return okMsg("发送成功", messageJson(st, m));
    }

    private static Object messageHistory(Store st, Req r) {
        JSONObject u = r.need();
        String other = r.s("toUid").isEmpty() ? r.s("toUserId") : r.s("toUid");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : st.where("messages", x -> (eq(x.get("fromUid"), u.get("uid")) && eq(x.get("toUid"), other))
                || (eq(x.get("fromUid"), other) && eq(x.get("toUid"), u.get("uid"))))) {
            l.add(messageJson(st, m));
        }
        Collections.reverse(l);
        return ok(obj("list", page(l, r)));
    }

    private static Object messageList(Store st, Req r) {
        JSONObject u = r.need();
        String status = r.s("status");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : st.matchAll("messages", "toUid", u.get("uid"))) {
            if (status.isEmpty() || ("0".equals(status) != m.getBooleanValue("read"))) {
                l.add(messageJson(st, m));
            }
        }
        Collections.reverse(l);
        return ok(obj("list", page(l, r)));
    }

    private static Object markRead(Store st, Req r) {
        JSONObject u = r.need();
        boolean read = r.i("readStatus", 1) == 1;
        int n = 0;
        for (JSONObject m : st.matchAll("messages", "toUid", u.get("uid"))) {
            // every message when neither a message nor a notice is named
            if ((r.s("msgId").isEmpty() && r.s("noticeId").isEmpty()) || eq(m.get("msgId"), r.s("msgId"))) {
                m.put("read", read);
                n++;
            }
        }
        for (JSONObject m : st.matchAll("notices", "uid", u.get("uid"))) {
            if (eq(m.get("id"), r.s("noticeId"))) {
                m.put("read", read);
                n++;
            }
        }
        st.touch();
        return ok(obj("count", n));
    }
}
