// Stand-in for the app's backend (not available here): an organisation's workbench. Its contact
// pool (sources) with groups, subscribers, the roadshows it runs with their whitelists and
// enrolments, and its roadshow requests. Only members of the organisation (orgMembers) may use it.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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

final class WorkbenchApi {

    private WorkbenchApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        String p = "/Mobile/api/app/v4.9.3/desk/";
        b.route(r -> index(st, r), p + "source/index");
        b.route(r -> contacts(st, r), p + "source/contacts");
        b.route(r -> orgSource(st, r), "/Mobile/api/app/v4.7/desk/orgSource");
        b.route(r -> groups(st, r), p + "source/group");
        b.route(r -> addSource(st, r), p + "source/add");
        b.route(r -> updateSource(st, r), p + "source/update");
        b.route(r -> addSourceSimple(st, r), "/Mobile/api/app/v4.7/desk/addToSource");
        b.route(r -> addCards(st, r), "/Mobile/api/app/v4.7.1/desk/addToSource");
        b.route(r -> {
            desk(st, r);
            return st.deleteMatch("sources", "oid", r.s("oid"), "id", r.i("id", -1)) > 0 ? ok() : fail("联系人不存在");
        }, "/Mobile/api/app/v4.8/desk/source/delUser");
        b.route(r -> {
            desk(st, r);
            JSONObject s = source(st, r, r.s("id"));
            s.put("auditFree", r.i("auditFree", 0));
            st.touch();
            return ok();
        }, "/Mobile/api/app/v4.8.3/desk/source/updateUserPrivilege");
        b.route(r -> {
            desk(st, r);
            JSONObject s = source(st, r, r.s("contactId"));
            return ok(obj("cardInfo", sourceJson(st, s, r), "auditFree", s.getIntValue("auditFree")));
        }, "/Mobile/api/app/v4.8/desk/source/userInfo");
        b.route(r -> subscribers(st, r), "/Mobile/api/app/v4.8/desk/source/subscribers");
        b.route(r -> companies(st, r), "/Mobile/api/app/v4.8/desk/source/companies");
        b.route(r -> recommend(st, r), p + "source/recommend");
        b.route(r -> pool(st, r), p + "source/joinMeetPool");
        b.route(r -> ok(st.config.getJSONArray("meetClass")), "/Mobile/api/app/v4.8/desk/dict/meetClass");
        b.route(r -> wantRoadshow(st, r), "/Mobile/api/app/v4.8/desk/wantRoadshow");
        b.route(r -> {
            desk(st, r);
            return st.deleteMatch("demands", "oid", r.s("oid"), "pmid", r.i("pmid", -1)) > 0 ? ok() : fail("需求不存在");
        }, p + "demand/del");
        b.route(r -> {
            desk(st, r);
            return ok(obj("unRead", String.valueOf(st.count("deskMsgs", "oid", r.s("oid"), "read", false))));
        }, p + "newMsgCnt");
        b.route(r -> {
            desk(st, r);
            return ok(obj("list", page(MeetApi.meets(st, r, m -> eq(m.get("oid"), r.s("oid"))), r)));
        }, p + "meets");
        b.route(r -> meetInfo(st, r), p + "meet/info");
        b.route(r -> joinUsers(st, r), p + "meet/joinUser");
        b.route(r -> {
            desk(st, r);
            JSONArray a = new JSONArray();
            for (JSONObject g : st.matchAll("sourceGroups", "oid", r.s("oid"))) {
                a.add(obj("gId", g.getString("groupId"), "title", g.getString("groupName")));
            }
            return ok(a);
        }, p + "meet/joinUserGroup");
        b.route(r -> applyUsers(st, r), p + "meet/applyUser");
        b.route(r -> whitelist(st, r), p + "meet/inviteUser");
        b.route(r -> addWhitelist(st, r), p + "meet/invite");
        b.route(r -> {
            desk(st, r);
            return st.deleteMatch("invites", "mid", r.s("mid"), "id", r.i("id", -1)) > 0 ? ok() : fail("白名单用户不存在");
        }, p + "meet/delInvite");
        b.route(r -> applyAuth(st, r), p + "meet/applyAuth");
    }

    /** The user, who must be a member of the organisation named by oid. */
    private static JSONObject desk(Store st, Req r) {
        JSONObject u = r.need();
        if (st.match("orgMembers", "uid", u.get("uid"), "oid", r.s("oid")) == null) {
            JSONObject f = fail("没有该机构工作台的权限");
            f.put("statusCode", 268439561);
            throw new Backend.Fail(f);
        }
        return u;
    }

    private static JSONObject source(Store st, Req r, String id) {
        JSONObject s = st.match("sources", "oid", r.s("oid"), "id", id);
        if (s == null) {
            throw new Backend.Fail("联系人不存在");
        }
        return s;
    }

    private static JSONObject sourceJson(Store st, JSONObject s, Req r) {
        JSONObject u = s.get("contactUid") == null ? null : st.find("users", "uid", s.get("contactUid"));
        return obj("id", s.getIntValue("id"), "contactId", s.getIntValue("id"), "contactUid", str(s, "contactUid"),
                "nickName", str(s, "name"), "companyName", str(s, "orgName"), "position", str(s, "positionName"),
                "mobile", str(s, "mobile"), "email", str(s, "email"), "groupIds", str(s, "groupIds"),
                "remark", str(s, "remark"), "inSource", 1, "source", str(s, "source"),
                "isAttention", u != null && st.match("orgFollows", "uid", u.get("uid"), "oid", s.get("oid")) != null,
                "isTalent", u != null && u.getBooleanValue("isTalent") ? 1 : 0,
                "headPortrait", u == null ? "{base}/static/avatar.png" : str(u, "avatar"), "sysValid", 1,
                "applyStatus", 0, "oid", s.getIntValue("oid"), "isNew", false, "certificate", u != null,
                "joinCnt", String.valueOf(u == null ? 0 : st.count("enrolls", "uid", u.get("uid"), "status", 1)),
                "auditStatus", u == null ? "0" : str(u, "auditStatus"), "auditFree", s.getIntValue("auditFree"));
    }

    private static List<JSONObject> sources(Store st, Req r, String query, int groupId) {
        List<JSONObject> l = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(groupId));
        for (JSONObject sg : st.matchAll("sourceGroups", "oid", r.s("oid"), "parentId", groupId)) {
            ids.add(sg.getString("groupId"));
        }
        for (JSONObject s : st.matchAll("sources", "oid", r.s("oid"))) {
            boolean inGroup = groupId <= 0;
            for (String id : ids) {
                inGroup |= ("," + str(s, "groupIds") + ",").contains("," + id + ",");
            }
            boolean hit = query.isEmpty() || contains(s.get("name"), query) || contains(s.get("orgName"), query)
                    || contains(s.get("mobile"), query);
            if (inGroup && hit) {
                l.add(sourceJson(st, s, r));
            }
        }
        return l;
    }

    /** The resource centre: pool counts ("source") and the industry tags recommendations are grouped by. */
    private static Object index(Store st, Req r) {
        desk(st, r);
        JSONObject org = st.find("orgs", "oid", r.s("oid"));
        List<String> orgNames = new ArrayList<>();
        for (JSONObject s : st.matchAll("sources", "oid", r.s("oid"))) {
            if (!str(s, "orgName").isEmpty() && !orgNames.contains(str(s, "orgName"))) {
                orgNames.add(str(s, "orgName"));
            }
        }
        int joined = 0;
        for (JSONObject m : st.matchAll("meets", "oid", r.s("oid"))) {
            joined += st.count("enrolls", "mid", m.get("mid"), "status", 1);
        }
        JSONArray tags = new JSONArray();
        for (Object o : st.config.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if ("industry".equals(t.getString("kind"))) {
                tags.add(obj("id", t.getIntValue("tagId"), "name", t.getString("tagVal")));
            }
        }
        return ok(obj("org", org == null ? obj() : OrgApi.orgJson(st, org, r),
                "source", obj("contactCnt", st.count("sources", "oid", r.s("oid")), "orgCnt", orgNames.size(),
                        "joinAuthCnt", joined, "subscribeCnt", st.count("orgFollows", "oid", r.s("oid"))),
                "tag", tags, "unRead", st.count("deskMsgs", "oid", r.s("oid"), "read", false)));
    }

    /** The organisation's numbers in the pool, one page: {items: {mobile: name}, totalPages}. */
    private static Object orgSource(Store st, Req r) {
        desk(st, r);
        List<JSONObject> l = st.matchAll("sources", "oid", r.s("oid"));
        JSONObject p = page(l, r.i("page", 1), r.i("limit", 50));
        JSONObject numbers = new JSONObject(true);
        for (Object o : p.getJSONArray("items")) {
            JSONObject s = (JSONObject) o;
            if (!str(s, "mobile").isEmpty()) {
                numbers.put(str(s, "mobile"), str(s, "name"));
            }
        }
        p.put("items", numbers);
        return ok(obj("list", p));
    }

    private static Object contacts(Store st, Req r) {
        desk(st, r);
        return ok(obj("list", page(sources(st, r, r.s("query"), r.i("groupId", 0)), r.i("page", 1), r.i("limit", 50))));
    }

    /** The organisation's groups, each with its subgroups (contacts are filed under subgroups). */
    private static Object groups(Store st, Req r) {
        desk(st, r);
        JSONArray a = new JSONArray();
        for (JSONObject g : st.matchAll("sourceGroups", "oid", r.s("oid"), "parentId", 0)) {
            JSONArray subgroups = new JSONArray();
            for (JSONObject sg : st.matchAll("sourceGroups", "oid", r.s("oid"), "parentId", g.get("groupId"))) {
                subgroups.add(obj("groupId", sg.getIntValue("groupId"), "groupName", sg.getString("groupName"),
                        "userCnt", String.valueOf(sources(st, r, "", sg.getIntValue("groupId")).size()), "select", false));
            }
            a.add(obj("groupId", g.getIntValue("groupId"), "groupName", g.getString("groupName"),
                    "userCnt", String.valueOf(sources(st, r, "", g.getIntValue("groupId")).size()), "select", false,
                    "subgroup", subgroups));
        }
        return ok(obj("group", a));
    }

    private static Object addSource(Store st, Req r) {
        desk(st, r);
        JSONObject account = r.has("sourceUid") ? st.find("users", "uid", r.s("sourceUid")) : null;
        if (account != null && r.s("mobile").isEmpty() && r.s("email").isEmpty()) {
            // a platform user (recommended, subscriber, attendee) is reached on the account's number
            r.p.put("mobile", str(account, "mobile"));
            r.p.put("email", str(account, "email"));
        }
        if (r.s("name").isEmpty() || (r.s("mobile").isEmpty() && r.s("email").isEmpty())) {
            return fail("请填写姓名和手机或邮箱");
        }
        if (!r.s("mobile").isEmpty() && st.match("sources", "oid", r.s("oid"), "mobile", r.s("mobile")) != null) {
            JSONObject f = fail("该联系人已存在");
            f.put("statusCode", 1);
            return f;
        }
        JSONObject u = UserApi.findAccount(st, r.s("mobile"));
        JSONObject s = st.insert("sources", "id", obj("oid", r.i("oid", 0), "name", r.s("name"), "orgName", r.s("orgName"),
                "positionName", r.s("positionName"), "mobile", r.s("mobile"), "email", r.s("email"),
                "groupIds", r.s("groupIds"), "remark", r.s("remark"), "source", r.s("sourceId"),
                "contactUid", u == null ? (r.has("sourceUid") ? r.s("sourceUid") : null) : u.getString("uid"), "auditFree", 0));
        // the group picker's suggestion: the first group that the record names ("" when none)
        JSONObject g = st.match("sourceGroups", "oid", r.s("oid"), "groupId", r.s("groupIds").split(",")[0]);
        JSONObject added = sourceJson(st, s, r);
        added.put("groupId", g == null ? "" : g.getString("groupId"));
        added.put("groupName", g == null ? "" : g.getString("groupName"));
        return okMsg("添加成功", added);
    }

    private static Object updateSource(Store st, Req r) {
        desk(st, r);
        JSONObject s = source(st, r, r.s("id"));
        String[][] map = {{"name", "name"}, {"orgName", "orgName"}, {"positionName", "positionName"},
                {"mobile", "mobile"}, {"email", "email"}, {"groupIds", "groupIds"}, {"remark", "remark"}, {"source", "source"}};
        for (String[] m : map) {
            if (r.p.containsKey(m[0])) {
                s.put(m[1], r.s(m[0]));
            }
        }
        st.touch();
        return okMsg("修改成功", sourceJson(st, s, r));
    }

    private static Object addSourceSimple(Store st, Req r) {
        desk(st, r);
        if (st.match("sources", "oid", r.s("oid"), "mobile", r.s("mobile")) != null) {
            return fail("该联系人已存在");
        }
        st.insert("sources", "id", obj("oid", r.i("oid", 0), "name", r.s("name"), "mobile", r.s("mobile"), "auditFree", 0));
        return okMsg("添加成功", obj());
    }

    /**
     * Cards from the card camera: the app posts {"oid":..,"source":[card...]} as a plain-text body
     * (read here from the JSON or from the one "parameter" such a body becomes); fields name0... or
     * a JSON list in "cards" are taken too.
     */
    private static Object addCards(Store st, Req r) {
        JSONObject body = r.json;
        for (String k : new ArrayList<>(r.p.keySet())) {
            if (body == null && k.startsWith("{")) {
                body = JSONObject.parseObject(k);
            }
        }
        if (body != null) {
            for (String k : new String[]{"oid", "token"}) {
                if (!r.has(k) && body.containsKey(k)) {
                    r.p.put(k, body.getString(k));
                }
            }
            if (!r.has("cards") && body.containsKey("source")) {
                r.p.put("cards", body.getJSONArray("source").toJSONString());
            }
        }
        desk(st, r);
        JSONArray cards = r.has("cards") ? JSONArray.parseArray(r.s("cards")) : new JSONArray();
        for (int i = 0; r.p.containsKey("name" + i) || r.p.containsKey("cards[" + i + "][name]"); i++) {
            cards.add(obj("name", r.s("name" + i), "orgName", r.s("orgName" + i), "mobile", r.s("mobile" + i)));
        }
        int n = 0;
        for (int i = 0; i < cards.size(); i++) {
            JSONObject c = cards.getJSONObject(i);
            st.insert("sources", "id", obj("oid", r.i("oid", 0), "name", str(c, "name"), "orgName", str(c, "orgName"),
                    "positionName", str(c, "positionName"), "mobile", str(c, "mobile"), "email", str(c, "email"),
                    "cardUrl", str(c, "cardUrl"), "auditFree", 0));
            n++;
        }
        for (String f : new ArrayList<>(r.files.keySet())) {
            UserApi.saveFile(st, r, f);
        }
        return okMsg("已加入" + n + "人", obj("count", n));
    }

    private static Object subscribers(Store st, Req r) {
        JSONObject me = desk(st, r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : st.matchAll("orgFollows", "oid", r.s("oid"))) {
            JSONObject u = st.find("users", "uid", f.get("uid"));
            if (u != null) {
                JSONObject s = st.match("sources", "oid", r.s("oid"), "contactUid", u.get("uid"));
                l.add(obj("id", s == null ? 0 : s.getIntValue("id"), "contactUid", u.getString("uid"),
                        "nickName", str(u, "nickerName"), "companyName", str(u, "orgName"), "position", str(u, "positionName"),
                        "headPortrait", str(u, "avatar"), "inSource", s == null ? 0 : 1, "isAttention", true,
                        "isTalent", u.getBooleanValue("isTalent") ? 1 : 0, "auditStatus", str(u, "auditStatus"), "sysValid", 1,
                        "certificate", "3".equals(str(u, "auditStatus")), "currentUid", me.getString("uid"), "mobile", "", "email", "", "groupIds", "", "remark", ""));
            }
        }
        return ok(obj("subscribe", page(l, r)));
    }

    private static Object companies(Store st, Req r) {
        desk(st, r);
        List<JSONObject> l = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JSONObject s : st.matchAll("sources", "oid", r.s("oid"))) {
            String name = str(s, "orgName");
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
                JSONObject org = st.find("orgs", "orgName", name);
                l.add(obj("oid", org == null ? "" : org.getString("oid"), "orgName", name,
                        "logo", org == null ? "" : str(org, "logo")));
            }
        }
        return ok(obj("list", page(l, r)));
    }

    /** Users on the platform who are not yet in the pool, of the industry tag asked for (tagId). */
    private static Object recommend(Store st, Req r) {
        desk(st, r);
        String industry = null;
        for (Object o : st.config.getJSONArray("tags")) {
            if (eq(((JSONObject) o).get("tagId"), r.s("tagId"))) {
                industry = ((JSONObject) o).getString("tagVal");
            }
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : st.all("users")) {
            if ((industry == null || industry.equals(u.getString("industry")))
                    && st.match("sources", "oid", r.s("oid"), "contactUid", u.get("uid")) == null
                    && st.match("orgMembers", "oid", r.s("oid"), "uid", u.get("uid")) == null) {
                l.add(obj("contactUid", u.getString("uid"), "nickName", str(u, "nickerName"),
                        "companyName", str(u, "orgName"), "position", str(u, "positionName"), "headPortrait", str(u, "avatar"),
                        "inSource", 0, "isTalent", u.getBooleanValue("isTalent") ? 1 : 0, "auditStatus", str(u, "auditStatus"), "sysValid", 1,
                        "certificate", "3".equals(str(u, "auditStatus")), "mobile", "", "email", "", "groupIds", "", "remark", ""));
            }
        }
        return ok(obj("list", page(l, r)));
    }

    /**
     * The attendee pool: people admitted to any of the organisation's roadshows (each once, the
     * organisation's own members left out), with their company for grouping and whether they are
     * in the contact pool; filtered by name or company (query) and by contact group (groupId).
     */
    private static Object pool(Store st, Req r) {
        desk(st, r);
        String q = r.s("query");
        List<String> seen = new ArrayList<>();
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject m : st.matchAll("meets", "oid", r.s("oid"))) {
            for (JSONObject e : st.matchAll("enrolls", "mid", m.get("mid"), "status", 1)) {
                JSONObject u = st.find("users", "uid", e.get("uid"));
                if (u == null || seen.contains(u.getString("uid"))
                        || st.match("orgMembers", "oid", r.s("oid"), "uid", u.get("uid")) != null) {
                    continue;
                }
                JSONObject src = st.match("sources", "oid", r.s("oid"), "contactUid", u.getString("uid"));
                boolean inGroup = r.s("groupId").isEmpty();
                for (String g : r.s("groupId").split(",")) {
                    inGroup |= src != null && !g.isEmpty() && ("," + str(src, "groupIds") + ",").contains("," + g + ",");
                }
                if (inGroup && (q.isEmpty() || contains(u.get("nickerName"), q) || contains(u.get("orgName"), q))) {
                    seen.add(u.getString("uid"));
                    JSONObject a = userAudience(st, u, e, r);
                    JSONObject org = st.find("orgs", "orgName", str(u, "orgName"));
                    a.put("oid", org == null ? 0 : org.getIntValue("oid"));
                    a.put("logo", org == null ? "" : str(org, "logo"));
                    a.put("joinCnt", String.valueOf(st.count("enrolls", "uid", u.get("uid"), "status", 1)));
                    users.add(a);
                }
            }
        }
        JSONObject d = obj("users", page(users, r));
        if (!q.isEmpty()) {
            List<JSONObject> orgs = new ArrayList<>();
            for (JSONObject o : st.where("orgs", x -> contains(x.get("orgName"), q))) {
                orgs.add(obj("oid", o.getString("oid"), "orgName", str(o, "orgName"), "logo", str(o, "logo")));
            }
            d.put("companys", page(orgs, 1, 20));
        }
        return ok(d);
    }

    private static Object wantRoadshow(Store st, Req r) {
        JSONObject u = desk(st, r);
        JSONObject d = st.insert("demands", "pmid", obj("oid", r.i("oid", 0), "uid", u.get("uid"),
                "meetClass", r.s("orgName"), "demand", r.s("demand"), "time", Store.now()));
        st.insert("deskMsgs", "id", obj("oid", r.i("oid", 0), "read", false, "content", "新的路演需求: " + r.s("demand")));
        return okMsg("提交成功", obj("pmid", d.getIntValue("pmid")));
    }

    private static JSONObject ownMeet(Store st, Req r) {
        desk(st, r);
        JSONObject m = MeetApi.meet(st, r.s("mid"));
        if (m == null || !eq(m.get("oid"), r.s("oid"))) {
            throw new Backend.Fail("路演不存在");
        }
        return m;
    }

    private static Object meetInfo(Store st, Req r) {
        JSONObject m = ownMeet(st, r);
        JSONObject d = MeetApi.meetJson(st, m, r);
        String media = str(m, "mediaUrl");
        d.put("live", obj("origin", media));
        d.put("vod", obj("origin", media));
        int ps = d.getIntValue("playStatus");
        d.put("videoTip", ps == MeetApi.UPCOMING ? "视频路演未开始" : ps == MeetApi.LIVE ? "视频路演直播中" : "视频路演已结束，可看回放");
        d.put("attachs", m.getJSONArray("attachs") == null ? new JSONArray() : m.getJSONArray("attachs"));
        d.put("function", st.config.getJSONObject("functions"));
        d.put("enrollCnt", st.count("enrolls", "mid", m.get("mid")));
        d.put("inviteCnt", st.count("invites", "mid", m.get("mid")));
        return ok(d);
    }

    /** An enrolment's state as the workbench shows it: 1 waiting, 2 admitted, 3 refused. */
    private static int applyStatus(JSONObject enrol) {
        return enrol.getIntValue("status") + 1;
    }

    private static JSONObject userAudience(Store st, JSONObject u, JSONObject e, Req r) {
        return obj("id", e.getIntValue("id"), "contactUid", u.getString("uid"), "nickName", str(u, "nickerName"),
                "companyName", str(u, "orgName"), "position", str(u, "positionName"), "mobile", str(u, "mobile"),
                "email", str(u, "email"), "headPortrait", str(u, "avatar"), "applyStatus", applyStatus(e),
                "isTalent", u.getBooleanValue("isTalent") ? 1 : 0, "auditStatus", str(u, "auditStatus"), "sysValid", 1, "groupIds", "", "remark", "",
                "certificate", "3".equals(str(u, "auditStatus")), "inSource", st.match("sources", "oid", r.s("oid"), "contactUid", u.get("uid")) == null ? 0 : 1);
    }

    private static Object joinUsers(Store st, Req r) {
        JSONObject m = ownMeet(st, r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : st.matchAll("enrolls", "mid", m.get("mid"), "status", 1)) {
            JSONObject u = st.find("users", "uid", e.get("uid"));
            if (u != null && (r.s("query").isEmpty() || contains(u.get("nickerName"), r.s("query")))) {
                l.add(userAudience(st, u, e, r));
            }
        }
        return ok(obj("users", page(l, r)));
    }

    private static Object applyUsers(Store st, Req r) {
        JSONObject m = ownMeet(st, r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : st.matchAll("enrolls", "mid", m.get("mid"))) {
            JSONObject u = st.find("users", "uid", e.get("uid"));
            boolean status = r.s("applyStatus").isEmpty() || eq(applyStatus(e), r.s("applyStatus"));
            if (u != null && status && (r.s("query").isEmpty() || contains(u.get("nickerName"), r.s("query")))) {
                l.add(userAudience(st, u, e, r));
            }
        }
        return ok(obj("users", page(l, r)));
    }

    private static Object whitelist(Store st, Req r) {
        JSONObject m = ownMeet(st, r);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject inv : st.matchAll("invites", "mid", m.get("mid"))) {
            JSONObject u = inv.get("uid") == null ? null : st.find("users", "uid", inv.get("uid"));
            String name = u == null ? str(inv, "name") : str(u, "nickerName");
            if (!r.s("query").isEmpty() && !contains(name, r.s("query"))) {
                continue;
            }
            if (!r.s("inviteStatus").isEmpty() && !eq(inv.getIntValue("status"), r.s("inviteStatus"))) {
                continue;
            }
            l.add(obj("id", inv.getIntValue("id"), "contactUid", u == null ? "" : u.getString("uid"), "nickName", name,
                    "companyName", u == null ? str(inv, "orgName") : str(u, "orgName"),
                    "position", u == null ? str(inv, "positionName") : str(u, "positionName"),
                    "mobile", u == null ? str(inv, "mobile") : str(u, "mobile"), "email", str(inv, "email"),
                    "headPortrait", u == null ? "{base}/static/avatar.png" : str(u, "avatar"),
                    "applyStatus", inv.getIntValue("status"), "sms", inv.getIntValue("sms"), "mail", inv.getIntValue("mail"),
                    "inviteStatus", obj("sms", inv.getIntValue("sms"), "email", inv.getIntValue("mail"))));
        }
        return ok(obj("users", page(l, r)));
    }

    private static Object addWhitelist(Store st, Req r) {
        ownMeet(st, r);
        if (r.s("mobile").isEmpty() && r.s("email").isEmpty()) {
            return fail("请填写手机或邮箱");
        }
        JSONObject u = UserApi.findAccount(st, r.s("mobile").isEmpty() ? r.s("email") : r.s("mobile"));
        if (st.match("invites", "mid", r.s("mid"), "mobile", r.s("mobile"), "email", r.s("email")) != null) {
            return fail("已在白名单中");
        }
        st.insert("invites", "id", obj("mid", r.s("mid"), "uid", u == null ? null : u.getString("uid"),
                "name", r.s("name"), "orgName", r.s("orgName"), "positionName", r.s("positionName"),
                "mobile", r.s("mobile"), "email", r.s("email"), "status", 0, "sms", r.s("mobile").isEmpty() ? 0 : 1,
                "mail", r.s("email").isEmpty() ? 0 : 1));
        if (u != null) {
            SocialApi.notice(st, u.get("uid"), 4, "你被邀请参加路演", r.s("mid"));
        }
        return okMsg("添加成功", obj());
    }

    private static Object applyAuth(Store st, Req r) {
        JSONObject m = ownMeet(st, r);
        JSONObject e = st.match("enrolls", "mid", m.get("mid"), "uid", r.s("applyUid"));
        if (e == null) {
            return fail("报名不存在");
        }
        boolean pass = "accept".equals(r.s("op")) || "pass".equals(r.s("op")) || "agree".equals(r.s("op")) || "1".equals(r.s("op"));
        e.put("status", pass ? 1 : 2);
        st.touch();
        SocialApi.notice(st, e.get("uid"), 1, (pass ? "报名已通过: " : "报名未通过: ") + str(m, "meetTitle"), m.get("mid"));
        return okMsg(pass ? "已通过" : "已拒绝", obj("applyStatus", applyStatus(e)));
    }
}
