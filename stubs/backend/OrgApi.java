// Stand-in for the app's backend (not available here): organisations, listed companies, interest
// tags, talents (people who present roadshows) and the rankings of guests and organisations, with
// the follows and subscriptions users make.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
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

final class OrgApi {

    private OrgApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> institution(st, r), "/Mobile/App4/institution");
        b.route(r -> ok(obj("orgList", page(orgs(st, r, o -> eq(o.get("orgClass"), r.s("orgClass"))), r))),
                "/api/app/v4.3/orgRecommendByClass");
        b.route(r -> subscribeOrg(st, r), "/Mobile/App4/subscribeOrg");
        b.route(r -> mySubscription(st, r), "/Mobile/App4/mySubscription");
        b.route(r -> ok(obj("orgList", page(orgs(st, r, o -> followsOrg(st, r, o)), r))), "/api/app/v4.3/userFavoriteOrg");
        b.route(r -> listedCompany(st, r), "/api/app/v4.3/listedCompany");
        b.route(r -> ok(obj("orgList", page(orgs(st, r, o -> o.getBooleanValue("listed")
                && eq(o.get("industry"), r.s("industryId"))), r))), "/api/app/v4.3/listedCompanyByIndustry");
        b.route(r -> orgRecommend(st, r), "/api/app/v4.3/orgRecommend");
        b.route(r -> gatherList(st, r), "/api/app/v4.5.1/gatherList");
        b.route(r -> claimFlagShip(st, r), "/api/app/v4.7/claimFlagShip");
        // interest tags and followed organisations
        b.route(r -> allTags(st, r), "/Mobile/app/getAllTags");
        b.route(r -> tagsByType(st, r), "/Mobile/app/getTagByType");
        b.route(r -> favoriteTags(st, r), "/Mobile/app/favoriteTagOp");
        b.route(r -> {
            JSONObject u = r.need();
            for (String oid : r.s("oids").split(",")) {
                if (!oid.trim().isEmpty()) {
                    follow(st, u, oid.trim(), true);
                }
            }
            return ok();
        }, "/Mobile/app/addFavoriteOrgs");
        b.route(r -> {
            JSONObject u = r.need();
            st.deleteMatch("tagFavorites", "uid", u.get("uid"), "tagId", r.i("tagId", 0));
            return ok();
        }, "/Mobile/app/deleteFavoriteTag");
        b.route(r -> favoriteOrgOp(st, r), "/Mobile/app/favoriteOrgOp", "/Mobile/App3/favoriteOrgOp");
        b.route(r -> ok(obj("orgs", page(orgs(st, r, o -> contains(o.get("orgName"), r.s("query"))), 1, r.i("limit", 20)))),
                "/Mobile/app/orgSearch");
        b.route(r -> {
            List<JSONObject> l = orgs(st, r, o -> true);
            l.sort(Comparator.comparing((JSONObject o) -> -o.getIntValue("subCount")));
            return ok(obj("orgs", page(l, 1, 50)));
        }, "/Mobile/app/OrgByInterestRank");
        // talents
        b.route(r -> talentList(st, r), "/Mobile/App4/talentList");
        b.route(r -> talentInfo(st, r), "/Mobile/App4/getUserInfo");
        b.route(r -> ok(obj("list", page(MeetApi.items(st, r, m -> isGuest(m, r.s("hisUid"))), r))),
                "/Mobile/App4/talentRoadShow");
        b.route(r -> ok(obj("tabs", st.config.getJSONArray("talentTabs"))), "/Mobile/api/app/v4.5.4/talentTabs");
        b.route(r -> talentBookTab(st, r), "/Mobile/api/app/v4.5.4/talentBookTab");
        b.route(r -> ScheduleApi.myAppointment(st, r), "/Mobile/api/app/v4.5.4/myAppointment");
        // rankings (stars)
        b.route(r -> userAndOrgStar(st, r), "/Mobile/App3/userAndOrgStar");
        b.route(r -> ok(obj("stars", page(stars(st, r), r))), "/Mobile/App3/roadShowStar");
        b.route(r -> ok(obj("orgs", page(orgStars(st, r), r))), "/Mobile/App3/orgStar");
        b.route(r -> userFollow(st, r), "/Mobile/App3/userFollow");
        b.route(r -> guestFollow(st, r), "/Mobile/App3/guestFollow");
        b.route(r -> starInfo(st, r, true), "/Mobile/App3/roadShowStarInfo");
        b.route(r -> starInfo(st, r, false), "/Mobile/App3/orgShowInfo");
    }

    // ---------------------------------------------------------------- organisations

    static boolean followsOrg(Store st, Req r, JSONObject o) {
        String uid = r.uid();
        return !uid.isEmpty() && st.match("orgFollows", "uid", uid, "oid", o.get("oid")) != null;
    }

    static JSONObject orgJson(Store st, JSONObject o, Req r) {
        Object oid = o.get("oid");
        List<JSONObject> meets = st.matchAll("meets", "oid", oid);
        meets.sort(Comparator.comparing((JSONObject m) -> -m.getIntValue("startTimestamp")));
        JSONObject newest = meets.isEmpty() ? null : meets.get(0);
        int fans = st.count("orgFollows", "oid", oid);
        return obj("oid", o.getString("oid"), "orgName", str(o, "orgName"), "cnName", str(o, "orgName"),
                "logo", str(o, "logo"), "orgClass", o.getIntValue("orgClass"), "stockCode", str(o, "stockCode"),
                "tags", str(o, "tags"), "orgUrl", "{base}/page/org?oid=" + o.getString("oid"),
                "subCount", fans, "fansCnt", String.valueOf(fans), "favoriteCount", String.valueOf(fans),
                "subscribeCount", String.valueOf(fans), "isFavorite", r != null && followsOrg(st, r, o),
                "haveNewMsg", false, "introduction", str(o, "introduction"), "timestamp", str(o, "since"),
                "meetCnt", String.valueOf(meets.size()), "releaseCount", String.valueOf(meets.size()),
                "mid", newest == null ? "" : newest.getString("mid"),
                "meetTitle", newest == null ? "" : newest.getString("meetTitle"),
                "newestTime", newest == null ? "" : newest.getString("startTime"),
                "shareUrl", "{base}/page/org?oid=" + o.getString("oid"));
    }

    static List<JSONObject> orgs(Store st, Req r, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : st.where("orgs", p)) {
            l.add(orgJson(st, o, r));
        }
        return l;
    }

    private static Object institution(Store st, Req r) {
        JSONArray out = new JSONArray();
        for (Object c : st.config.getJSONArray("orgClasses")) {
            JSONObject cl = (JSONObject) c;
            List<JSONObject> l = orgs(st, r, o -> eq(o.get("orgClass"), cl.get("orgClass")));
            out.add(obj("orgClass", cl.getIntValue("orgClass"), "section", cl.getString("section"),
                    "desc", cl.getString("desc"), "list", new JSONArray(new ArrayList<Object>(l))));
        }
        return ok(out);
    }

    static void follow(Store st, JSONObject u, String oid, boolean on) {
        st.deleteMatch("orgFollows", "uid", u.get("uid"), "oid", oid);
        if (on) {
            st.insert("orgFollows", "id", obj("uid", u.get("uid"), "oid", oid, "time", Store.now()));
        }
    }

    private static Object subscribeOrg(Store st, Req r) {
        JSONObject u = r.need();
        String oid = r.s("orgId").isEmpty() ? r.s("oid") : r.s("orgId");
        if (st.find("orgs", "oid", oid) == null) {
            return fail("机构不存在");
        }
        boolean on = followOn(r.s("op"));
        follow(st, u, oid, on);
        return okMsg(on ? "订阅成功" : "已取消订阅", obj("isFavorite", on));
    }

    /** My subscriptions: organisations (type 1) and people I follow (type 2), newest first. */
    private static Object mySubscription(Store st, Req r) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        int sub = r.i("subType", 0);
        if (sub != 2) {
            for (JSONObject f : st.matchAll("orgFollows", "uid", u.get("uid"))) {
                JSONObject o = st.find("orgs", "oid", f.get("oid"));
                if (o != null) {
                    l.add(obj("type", 1, "image", str(o, "logo"), "desc", str(o, "introduction"),
                            "orgName", str(o, "orgName"), "oidOrUid", o.getString("oid"),
                            "orgUrl", "{base}/page/org?oid=" + o.getString("oid")));
                }
            }
        }
        if (sub != 1) {
            for (JSONObject f : st.matchAll("guestFollows", "uid", u.get("uid"))) {
                JSONObject g = st.find("users", "uid", f.get("guestId"));
                if (g != null) {
                    l.add(obj("type", 2, "image", str(g, "avatar"), "desc", str(g, "positionName"),
                            "orgName", str(g, "nickerName"), "oidOrUid", g.getString("uid"), "orgUrl", ""));
                }
            }
        }
        return ok(obj("list", page(l, r.i("orgIndex", 1), 20)));
    }

    private static Object listedCompany(Store st, Req r) {
        JSONArray out = new JSONArray();
        for (Object c : st.config.getJSONArray("industries")) {
            JSONObject ind = (JSONObject) c;
            List<JSONObject> l = orgs(st, r, o -> o.getBooleanValue("listed") && eq(o.get("industry"), ind.get("industryId")));
            if (!l.isEmpty()) {
                out.add(obj("industryName", ind.getString("industryName"), "industryId", ind.getString("industryId"),
                        "orgCount", String.valueOf(l.size()), "orgList", new JSONArray(new ArrayList<Object>(l))));
            }
        }
        return ok(obj("companyIndustryList", out));
    }

    private static Object orgRecommend(Store st, Req r) {
        JSONArray out = new JSONArray();
        for (Object c : st.config.getJSONArray("orgClasses")) {
            JSONObject cl = (JSONObject) c;
            List<JSONObject> l = orgs(st, r, o -> o.getBooleanValue("recommend") && eq(o.get("orgClass"), cl.get("orgClass")));
            if (!l.isEmpty()) {
                out.add(obj("section", cl.getString("section"), "orgClass", cl.getString("orgClass"),
                        "desc", cl.getString("desc"), "list", new JSONArray(new ArrayList<Object>(l))));
            }
        }
        return ok(out);
    }

    private static Object gatherList(Store st, Req r) {
        JSONArray gathers = st.config.getJSONArray("gathers");
        JSONObject g = null;
        for (int i = 0; gathers != null && i < gathers.size(); i++) {
            if (eq(gathers.getJSONObject(i).get("gid"), r.s("gid"))) {
                g = gathers.getJSONObject(i);
            }
        }
        if (g == null) {
            return fail("专题不存在");
        }
        String oids = "," + g.getString("oids") + ",";
        JSONObject d = obj("orgList", page(orgs(st, r, o -> oids.contains("," + o.getString("oid") + ",")), r),
                "type", "1", "shareTitle", g.getString("title"), "shareImgUrl", g.getString("coverUrl"),
                "shareDesc", g.getString("title"), "shareLink", "{base}/page/gather?gid=" + g.getString("gid"));
        return ok(d);
    }

    private static Object claimFlagShip(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject o = st.find("orgs", "oid", r.s("orgId").isEmpty() ? r.s("oid") : r.s("orgId"));
        if (o == null) {
            return fail("机构不存在");
        }
        if (st.match("claims", "oid", o.get("oid"), "uid", u.get("uid")) != null) {
            return fail("已提交认领申请");
        }
        st.insert("claims", "id", obj("oid", o.get("oid"), "uid", u.get("uid"), "status", 0, "time", Store.now()));
        return okMsg("认领申请已提交", obj());
    }

    private static Object favoriteOrgOp(Store st, Req r) {
        JSONObject u = r.need();
        String oid = r.s("oid");
        if (st.find("orgs", "oid", oid) == null) {
            return fail("机构不存在");
        }
        // api.service's op-less call removes a followed organisation; showhub's carries op
        boolean on = r.has("op") && followOn(r.s("op"));
        follow(st, u, oid, on);
        return ok(obj("myAttentionCnt", String.valueOf(st.count("orgFollows", "uid", u.get("uid"))), "isFavorite", on));
    }

    /**
     * The op of a follow call: "do" (or "0", the current state "not following") follows; "cancel"
     * (or "1", "following") unfollows.
     */
    static boolean followOn(String op) {
        return !("cancel".equals(op) || "1".equals(op) || "del".equals(op) || "undo".equals(op));
    }

    // ---------------------------------------------------------------- tags

    private static JSONArray tagList(Store st, Req r, String kind) {
        JSONArray out = new JSONArray();
        String uid = r.uid();
        for (Object o : st.config.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if (kind == null || kind.equals(t.getString("kind"))) {
                JSONObject c = (JSONObject) t.clone();
                c.put("isFavorite", !uid.isEmpty() && st.match("tagFavorites", "uid", uid, "tagId", t.get("tagId")) != null);
                out.add(c);
            }
        }
        return out;
    }

    private static Object allTags(Store st, Req r) {
        JSONArray company = new JSONArray();
        for (JSONObject o : orgs(st, r, x -> followsOrg(st, r, x))) {
            company.add(obj("oid", o.getIntValue("oid"), "cnName", o.getString("orgName"), "isFavorite", true));
        }
        return ok(obj("industryTags", tagList(st, r, "industry"), "meetTags", tagList(st, r, "meet"), "company", company));
    }

    private static Object tagsByType(Store st, Req r) {
        String type = r.s("type");
        return ok(obj("meet".equals(type) ? "meetTags" : "industryTags", tagList(st, r, type)));
    }

    private static Object favoriteTags(Store st, Req r) {
        JSONObject u = r.need();
        String kind = r.s("favoriteType").startsWith("meet") ? "meet" : "industry";
        for (Object o : st.config.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if (kind.equals(t.getString("kind"))) {
                st.deleteMatch("tagFavorites", "uid", u.get("uid"), "tagId", t.get("tagId"));
            }
        }
        for (String id : r.s("tags").split(",")) {
            if (!id.trim().isEmpty()) {
                st.insert("tagFavorites", "id", obj("uid", u.get("uid"), "tagId", Integer.parseInt(id.trim())));
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- talents

    static boolean isGuest(JSONObject m, String uid) {
        return ("," + m.getString("guestUids") + ",").contains("," + uid + ",");
    }

    static JSONObject talentJson(Store st, JSONObject u, Req r) {
        JSONObject c = UserApi.card(st, u, r == null ? null : r.user());
        c.put("likeCnt", st.count("guestFollows", "guestId", u.get("uid")));
        c.put("isHot", u.getBooleanValue("isHot"));
        c.put("shareTitle", str(u, "nickerName"));
        c.put("shareDesc", str(u, "introduction"));
        c.put("shareImgUrl", str(u, "avatar"));
        c.put("shareLink", "{base}/page/user?uid=" + u.getString("uid"));
        c.put("hasCalendar", st.count("scheduleSets", "uid", u.get("uid")) > 0);
        c.put("fansCnt", st.count("follows", "contactUid", u.get("uid")));
        c.put("followCnt", st.count("follows", "uid", u.get("uid")));
        return c;
    }

    private static Object talentList(Store st, Req r) {
        int pos = r.i("positionId", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : st.where("users", x -> x.getBooleanValue("isTalent")
                && (pos == 0 || x.getIntValue("positionId") == pos))) {
            JSONObject t = talentJson(st, u, r);
            for (JSONObject m : st.all("meets")) {
                if (isGuest(m, u.getString("uid"))) {
                    t.put("relatedMeet", obj("title", m.getString("meetTitle"), "mid", m.getString("mid"),
                            "p_status", MeetApi.playStatus(m), "orientation", str(m, "orientation"),
                            "startTime", m.getString("startTime"), "endTime", m.getString("endTime")));
                }
            }
            l.add(t);
        }
        return ok(obj("list", page(l, r)));
    }

    private static Object talentInfo(Store st, Req r) {
        JSONObject u = st.find("users", "uid", r.s("hisUid"));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject t = talentJson(st, u, r);
        t.put("roadshow", page(MeetApi.items(st, r, m -> isGuest(m, u.getString("uid"))), 1, 10));
        return ok(t);
    }

    private static Object talentBookTab(Store st, Req r) {
        int tab = r.i("tabId", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : st.where("users", x -> x.getBooleanValue("isTalent")
                && (tab == 0 || x.getIntValue("positionId") == tab))) {
            List<JSONObject> free = st.where("scheduleSets", s -> eq(s.get("uid"), u.get("uid")));
            JSONObject first = free.isEmpty() ? null : free.get(0);
            l.add(obj("uid", u.getIntValue("uid"), "avatar", str(u, "avatar"), "name", str(u, "nickerName"),
                    "jobTitle", str(u, "positionName"), "orgName", str(u, "orgName"), "stockCode", str(u, "stockCode"),
                    "appointCount", st.count("bookings", "hisUid", u.get("uid")),
                    "scheduleId", first == null ? 0 : first.getIntValue("scheduleId"),
                    "timeString", first == null ? "" : first.getString("day"),
                    "addr", first == null ? "" : str(first, "addr"), "type", 1, "event_status", 0));
        }
        return ok(obj("list", page(l, r)));
    }

    // ---------------------------------------------------------------- rankings

    static JSONObject starJson(Store st, JSONObject u, Req r) {
        String uid = r.uid();
        int fans = st.count("guestFollows", "guestId", u.get("uid"));
        return obj("uid", u.getString("uid"), "guestId", u.getString("uid"), "guest_id", u.getString("uid"),
                "guestName", str(u, "nickerName"), "nickerName", str(u, "nickerName"), "title", str(u, "positionName"),
                "positionName", str(u, "positionName"), "orgName", str(u, "orgName"), "avatar", str(u, "avatar"),
                "fansCnt", String.valueOf(fans), "phoneNo", "",
                "isFavorite", !uid.isEmpty() && st.match("guestFollows", "uid", uid, "guestId", u.get("uid")) != null ? "1" : "0",
                "shareUrl", "{base}/page/user?uid=" + u.getString("uid"), "introduction", str(u, "introduction"));
    }

    private static List<JSONObject> stars(Store st, Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : st.where("users", x -> x.getBooleanValue("isGuest") || x.getBooleanValue("isTalent"))) {
            l.add(starJson(st, u, r));
        }
        l.sort(Comparator.comparing((JSONObject x) -> -Integer.parseInt(x.getString("fansCnt"))));
        return l;
    }

    private static List<JSONObject> orgStars(Store st, Req r) {
        List<JSONObject> l = orgs(st, r, o -> true);
        for (JSONObject o : l) {
            o.put("isFavorite", o.getBooleanValue("isFavorite") ? "1" : "0");
        }
        l.sort(Comparator.comparing((JSONObject x) -> -x.getIntValue("subCount")));
        return l;
    }

    private static Object userAndOrgStar(Store st, Req r) {
        List<JSONObject> s = stars(st, r);
        List<JSONObject> o = orgStars(st, r);
        List<JSONObject> rooms = LiveApi.rooms(st, r, x -> true);
        return ok(obj("stars", s.subList(0, Math.min(4, s.size())), "starsMore", s.size() > 4,
                "orgs", o.subList(0, Math.min(4, o.size())), "orgsMore", o.size() > 4,
                "rooms", rooms.subList(0, Math.min(4, rooms.size())), "roomsMore", rooms.size() > 4));
    }

    private static Object userFollow(Store st, Req r) {
        JSONObject u = r.need();
        SocialApi.follow(st, u, r.s("contactUid"), followOn(r.s("op")));
        return ok(obj("myAttentionCnt", String.valueOf(st.count("follows", "uid", u.get("uid")))));
    }

    private static Object guestFollow(Store st, Req r) {
        JSONObject u = r.need();
        String gid = r.s("guestId");
        if (st.find("users", "uid", gid) == null) {
            return fail("嘉宾不存在");
        }
        st.deleteMatch("guestFollows", "uid", u.get("uid"), "guestId", gid);
        if (followOn(r.s("op"))) {
            st.insert("guestFollows", "id", obj("uid", u.get("uid"), "guestId", gid, "time", Store.now()));
        }
        return ok(obj("myAttentionCnt", String.valueOf(st.count("guestFollows", "uid", u.get("uid")))));
    }

    private static Object starInfo(Store st, Req r, boolean guest) {
        if (guest) {
            JSONObject g = st.find("users", "uid", r.s("guestId"));
            if (g == null) {
                return fail("嘉宾不存在");
            }
            return ok(obj("gDetail", starJson(st, g, r),
                    "meets", page(MeetApi.meets(st, r, m -> isGuest(m, g.getString("uid"))), r)));
        }
        JSONObject o = st.find("orgs", "oid", r.s("oid"));
        if (o == null) {
            return fail("机构不存在");
        }
        JSONObject oj = orgJson(st, o, r);
        oj.put("isFavorite", oj.getBooleanValue("isFavorite") ? "1" : "0");
        return ok(obj("orgInfo", oj, "meets", page(MeetApi.meets(st, r, m -> eq(m.get("oid"), o.get("oid"))), r)));
    }
}
