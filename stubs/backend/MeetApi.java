// Stand-in for the app's backend (not available here): roadshows (meetings). Home navigation and
// lists, filters, search, details, enrolment and tickets, favourites, audiences, text live, Q&A,
// evaluation and activities, all answered from the store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

final class MeetApi {

    /** Play states as the lists give them (p_status / playStatus). */
    static final int UPCOMING = 1, LIVE = 2, REPLAY = 3;

    private MeetApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        // ---- home
        b.route(r -> nav(st, r), "/api/app/v4.9/index/nav");
        b.route(r -> opData(st, r), "/api/app/v4.6/index/opData");
        b.route(r -> ok(obj("advList", sites(st, r.s("site").isEmpty() ? "banner" : r.s("site"), r))),
                "/api/app/v4.5.1/advSiteInfo");
        b.route(r -> ok(obj("ad", st.config.getJSONArray("banners"))), "/Mobile/app/getBanner");
        b.route(r -> ok(obj("list", page(items(st, r, m -> isMine(st, r, m)), r))), "/Mobile/App4/aboutMe");
        b.route(r -> ok(obj("list", page(items(st, r, m -> m.getBooleanValue("recommend")), r))),
                "/Mobile/api/app/v4.5.1/todayRecommend");
        b.route(r -> ok(obj("list", page(items(st, r, m -> playStatus(m) != REPLAY), r))), "/Mobile/App4/suggested");
        b.route(r -> meetList(st, r), "/Mobile/api/app/v4.6/meet/list");
        b.route(r -> filterOptions(st), "/Mobile/api/app/v4.9/meet/filterOptions");
        b.route(r -> ok(st.config.getJSONArray("meetClass")), "/Mobile/App2/getMeetClass");
        b.route(r -> topIn24h(st, r), "/Mobile/app/topMeetIn24hour");
        b.route(r -> ok(obj("meets", page(meets(st, r, m -> playStatus(m) == UPCOMING), r))), "/Mobile/app/rscNotStartMeets");
        b.route(r -> todayMeet(st, r), "/Mobile/App2/todayMeet");
        b.route(r -> ok(obj("boutiqueMeet", page(meets(st, r, m -> m.getBooleanValue("boutique")), r).get("items"))),
                "/Mobile/App2/boutiqueMeet");
        b.route(r -> ok(obj("todayMeets", dayItems(st, r, 0), "tomorrowMeets", dayItems(st, r, 1),
                "afterTomorrowMeets", dayItems(st, r, 2))), "/Mobile/App4/threeDayMeet");
        b.route(r -> ok(obj("list", page(items(st, r, m -> dayOf(m) > 2 && inClass(m, r)), r))), "/Mobile/App4/afterMeet");
        b.route(r -> ok(obj("todayMeet", dayItems(st, r, 0, REPLAY), "yesterdayMeet", dayItems(st, r, -1, REPLAY),
                "beforYesterdayMeet", dayItems(st, r, -2, REPLAY))), "/Mobile/App4/beforeThreeDayMeet");
        b.route(r -> ok(obj("list", page(items(st, r, m -> dayOf(m) < -2 && inClass(m, r)), r))), "/Mobile/App4/earlierMeet");
        b.route(r -> ok(obj("meets", page(followed(st, r), r))), "/Mobile/app/dynamic");
        b.route(r -> ok(obj("meets", page(meets(st, r, m -> isFavorite(st, r, m)), r))), "/Mobile/app/favorite2");
        b.route(r -> ok(obj("meets", page(meets(st, r, m -> eq(m.get("topic"), r.s("type"))), r))),
                "/Mobile/app/specialTopic");
        b.route(r -> ok(obj("meets", page(rank(meets(st, r, m -> matches(m, r.s("query"))), r.s("rankType")), r))),
                "/Mobile/app/meetSearch");
        b.route(r -> ok(obj("topics", page(topSearch(st), 1, 10))), "/Mobile/App/meetTopSearch");
        b.route(r -> ok(st.config.getJSONObject("specialTopicMap")), "/Mobile/app/specialTopicMap");
        b.route(r -> ok(obj("meets", page(meets(st, r, m -> isMine(st, r, m)), r))), "/Mobile/App/myselfMeetList");
        b.route(r -> search(st, r), "/Mobile/App4/search");
        // roadshows the user is invited to and has not answered yet (my footprints: invitations)
        b.route(r -> {
            String uid = r.need().getString("uid");
            return ok(page(items(st, r, m -> st.match("invites", "uid", uid, "mid", m.get("mid"), "status", 0) != null), r));
        }, "/Mobile/App/invitedMeetList");
        // ---- one roadshow
        b.route(r -> meetInfo(st, r), "/Mobile/api/app/v4.9.2/meetInfo", "/Mobile/app/meetInfo");
        b.route(r -> apply(st, r), "/Mobile/app/meetingApply");
        b.route(r -> inviteAction(st, r), "/Mobile/app/inviteAction");
        b.route(r -> source(st, r), "/Mobile/api/app/v4.8.8/meet/source");
        b.route(r -> collect(st, r), "/Mobile/app/meetingCollect");
        b.route(r -> {
            st.insert("shares", "id", obj("uid", r.uid(), "shareUrl", r.s("shareUrl"), "shareTo", r.s("shareTo"),
                    "time", Store.now()));
            return ok();
        }, "/api/app/v4.5/shareCallback");
        b.route(r -> {
            JSONObject m = meet(st, r.s("mid"));
            st.insert("downloads", "id", obj("uid", r.uid(), "mid", r.s("mid"), "time", Store.now()));
            return ok(obj("mobileDownloadUrl", m == null ? "" : str(m, "mediaUrl")));
        }, "/Mobile/app/meetDownCallback");
        b.route(r -> audience(st, r), "/Mobile/app2/meetMember");
        b.route(r -> {
            JSONObject m = meet(st, r.s("mid"));
            if (m == null) {
                return fail("路演不存在");
            }
            m.put("pv", m.getIntValue("pv") + 1);
            st.insert("views", "id", obj("uid", r.uid(), "mid", r.s("mid"), "time", Store.now()));
            return ok(obj("pv", m.getIntValue("pv")));
        }, "/Mobile/app2/addMeetView");
        b.route(r -> relateMeets(st, r), "/Mobile/api/app/v4.6.2/meet/relateMeets");
        b.route(r -> checkPhoneInvited(st, r), "/Mobile/api/app/v4.5.5/checkPhoneInvited");
        b.route(r -> offlineStatus(st, r), "/Mobile/api/app/v4.6.2/meet/offlineStatus");
        b.route(r -> applyOffline(st, r), "/Mobile/api/app/v4.6.2/meet/applyOfflineJoin",
                "/Mobile/api/app/v4.7.1/meet/applyOfflineJoin");
        b.route(r -> ok(obj("results", page(textLive(st, r, "liveContents"), 1, 1000))),
                "/Mobile/api/app/v4.7.2/textLive/liveContent", "/Mobile/api/app/v4.8/desk/meet/liveContent");
        b.route(r -> qaContent(st, r), "/Mobile/api/app/v4.7.2/textLive/qaContent", "/Mobile/api/app/v4.8/desk/meet/qaContent");
        b.route(r -> ok(obj("notice", page(st.matchAll("meetNotices", "mid", r.s("mid")), 1, 50))),
                "/Mobile/api/app/v4.8/textLive/getNotice");
        b.route(r -> activityList(st, r), "/Mobile/api/app/v4.9.2/meet/activityList");
        b.route(r -> evaluate(st, r), "/Mobile/api/app/v4.9.2/meet/evaluate");
        b.route(r -> submitEvaluate(st, r), "/Mobile/api/app/v4.9.2/meet/submitEvaluate");
        b.route(r -> submitAsk(st, r), "/Mobile/api/app/v4.9.2/meet/submitAsk");
        b.route(r -> joinUserInfo(st, r), "/Mobile/api/app/v4.9.3/meet/joinUserInfo");
        b.route(r -> {
            // the questions this user asked (the list shows them as the user's own)
            List<JSONObject> l = textLive(st, r, "chats");
            l.removeIf(x -> !eq(x.get("uid"), r.uid()));
            return ok(obj("history", page(l, 1, 200)));
        }, "/api/app/v4.5/liveChatList");
    }

    // ---------------------------------------------------------------- meets and their JSON

    static JSONObject meet(Store st, String mid) {
        return st.find("meets", "mid", mid);
    }

    /**
     * Puts the roadshow's converted document into the answer d: the file of files.json that its
     * "document" names, at an address that ends in the file's name (the app takes the name from it),
     * and its length in bytes; "" and 0 for a roadshow without one.
     */
    static JSONObject document(Store st, JSONObject m, JSONObject d) {
        JSONObject f = st.find("files", "id", m.get("document"));
        d.put("convertFile", f == null ? "" : "{base}/files/" + f.getString("id") + "/" + str(f, "name"));
        d.put("convertSize", f == null ? 0 : Base64.getDecoder().decode(f.getString("data")).length);
        return d;
    }

    static int playStatus(JSONObject m) {
        if (m.containsKey("living")) { // a live its anchor made: its push decides (startLivingPush … stopLivingPush)
            return m.getBooleanValue("living") ? LIVE : m.containsKey("liveEndTime") ? REPLAY : UPCOMING;
        }
        long now = System.currentTimeMillis();
        long start = Store.parse(m.getString("startTime"));
        long end = Store.parse(m.getString("endTime"));
        if (now < start) {
            return UPCOMING;
        }
        return now <= end ? LIVE : REPLAY;
    }

    /** Days between today and the meet's start (0 today, -1 yesterday, 1 tomorrow). */
    static int dayOf(JSONObject m) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(Store.parse(m.getString("startTime")));
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    static boolean isFavorite(Store st, Req r, JSONObject m) {
        String uid = r.uid();
        return !uid.isEmpty() && st.match("favorites", "uid", uid, "mid", m.get("mid")) != null;
    }

    static boolean isEnrolled(Store st, String uid, Object mid) {
        JSONObject e = st.match("enrolls", "uid", uid, "mid", mid);
        return e != null && e.getIntValue("status") == 1;
    }

    /** Roadshows the user enrolled in, favourited or was invited to. */
    static boolean isMine(Store st, Req r, JSONObject m) {
        String uid = r.uid();
        return !uid.isEmpty() && (st.match("enrolls", "uid", uid, "mid", m.get("mid")) != null
                || st.match("favorites", "uid", uid, "mid", m.get("mid")) != null
                || st.match("invites", "uid", uid, "mid", m.get("mid")) != null);
    }

    /** The roadshows of what the user follows, each with the follow that brings it as commandSource. */
    private static List<JSONObject> followed(Store st, Req r) {
        Map<String, String> sources = new HashMap<>();
        List<JSONObject> l = meets(st, r, m -> {
            String source = followSource(st, r.uid(), m);
            sources.put(m.getString("mid"), source);
            return !source.isEmpty();
        });
        l.forEach(m -> m.put("commandSource", sources.get(m.getString("mid"))));
        return l;
    }

    /**
     * What of the user's follows brings this roadshow: its organisation, one of its guests (a person
     * followed or a guest followed), or a tag of 我的关注 among its tags or its industry; "" for none.
     */
    private static String followSource(Store st, String uid, JSONObject m) {
        JSONObject org = st.find("orgs", "oid", m.get("oid"));
        if (org != null && st.match("orgFollows", "uid", uid, "oid", m.get("oid")) != null) {
            return "关注的机构 " + org.getString("orgName");
        }
        for (String g : str(m, "guestUids").split(",")) {
            JSONObject u = st.find("users", "uid", g);
            if (u != null && (st.match("follows", "uid", uid, "contactUid", g) != null
                    || st.match("guestFollows", "uid", uid, "guestId", g) != null)) {
                return "关注的人 " + str(u, "nickerName");
            }
        }
        for (Object o : st.config.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if (st.match("tagFavorites", "uid", uid, "tagId", t.get("tagId")) != null
                    && (("," + str(m, "tags") + ",").contains("," + t.getString("tagVal") + ",")
                    || eq(m.get("industryName"), t.get("tagVal")))) {
                return "关注的标签 " + t.getString("tagVal");
            }
        }
        return "";
    }

    static boolean matches(JSONObject m, String q) {
        return q.isEmpty() || contains(m.get("meetTitle"), q) || contains(m.get("sponsor"), q)
                || contains(m.get("tags"), q) || contains(m.get("guestSpeaker"), q) || contains(m.get("orgName"), q);
    }

    private static boolean inClass(JSONObject m, Req r) {
        String c = r.s("classId");
        return c.isEmpty() || c.equals("0") || eq(m.get("meetClass"), c);
    }

    /** The JSON of a roadshow in lists, with the keys of both list parsers the app has. */
    static JSONObject meetJson(Store st, JSONObject m, Req r) {
        JSONObject org = st.find("orgs", "oid", m.get("oid"));
        int ps = playStatus(m);
        String mid = m.getString("mid");
        JSONObject o = obj("type", 1, "mid", mid, "meetTitle", str(m, "meetTitle"), "title", str(m, "meetTitle"),
                "coverUrl", str(m, "coverUrl"), "startTime", str(m, "startTime"), "endTime", str(m, "endTime"),
                "startTimestamp", m.getIntValue("startTimestamp"), "sponsor", str(m, "sponsor"),
                "p_status", ps, "playStatus", ps, "liveProvider", m.getIntValue("liveProvider"),
                "isFavorite", r != null && isFavorite(st, r, m), "downloadEnable", m.getBooleanValue("downloadEnable"),
                "mobileDownloadUrl", m.getBooleanValue("downloadEnable") ? str(m, "mediaUrl") : "",
                "androidSize", "0", "androidTimespan", "0",
                "shareTitle", str(m, "meetTitle"), "shareDesc", str(m, "sponsor"),
                "shareLink", "{base}/page/meet?mid=" + mid, "shareImgUrl", str(m, "coverUrl"),
                "meetPriority", m.getIntValue("meetPriority"), "orgName", org == null ? "" : org.getString("orgName"),
                "logo", org == null ? "" : org.getString("logo"), "oid", str(m, "oid"),
                "guestSpeaker", str(m, "guestSpeaker"), "speaker", str(m, "guestSpeaker"),
                "totalJoin", st.count("enrolls", "mid", mid, "status", 1), "tags", str(m, "tags"),
                "orientation", str(m, "orientation"), "avatar", org == null ? "" : org.getString("logo"),
                "meetType", m.getIntValue("meetType"), "roadshowType", m.getIntValue("roadshowType"),
                "pv", String.valueOf(m.getIntValue("pv")), "commentCount",
                String.valueOf(st.count("comments", "objectId", mid)), "industry", str(m, "industryName"),
                "hotMeet", m.getBooleanValue("hot"), "commandSource", "", "url", "",
                "meetClass", str(m, "meetClass"), "snsRoomId", str(m, "snsRoomId"));
        return o;
    }

    static List<JSONObject> meets(Store st, Req r, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> src = new ArrayList<>(st.where("meets", x -> !x.getBooleanValue("deleted") && p.test(x)));
        src.sort(Comparator.comparing((JSONObject x) -> Math.abs(Store.parse(x.getString("startTime")) - System.currentTimeMillis())));
        for (JSONObject m : src) {
            l.add(meetJson(st, m, r));
        }
        return l;
    }

    /** Roadshow items for the lists that use "title" (the same JSON). */
    static List<JSONObject> items(Store st, Req r, Predicate<JSONObject> p) {
        return meets(st, r, p);
    }

    private static JSONObject dayItems(Store st, Req r, int day) {
        return page(items(st, r, m -> dayOf(m) == day && inClass(m, r)), 1, 50);
    }

    private static JSONObject dayItems(Store st, Req r, int day, int status) {
        return page(items(st, r, m -> dayOf(m) == day && playStatus(m) == status && inClass(m, r)), 1, 50);
    }

    private static List<JSONObject> rank(List<JSONObject> l, String rankType) {
        if ("hot".equals(rankType) || "pv".equals(rankType)) {
            l.sort(Comparator.comparing((JSONObject x) -> -Integer.parseInt(x.getString("pv"))));
        } else if ("new".equals(rankType) || "time".equals(rankType)) {
            l.sort(Comparator.comparing((JSONObject x) -> -x.getIntValue("startTimestamp")));
        }
        return l;
    }

    private static List<JSONObject> topSearch(Store st) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(st.all("meets"));
        all.sort(Comparator.comparing((JSONObject x) -> -x.getIntValue("pv")));
        for (JSONObject m : all) {
            l.add(obj("mid", m.getString("mid"), "meetTitle", str(m, "meetTitle")));
        }
        return l;
    }

    // ---------------------------------------------------------------- home

    private static Object nav(Store st, Req r) {
        JSONObject c = st.config;
        JSONArray hot = new JSONArray();
        for (JSONObject t : topSearch(st)) {
            if (hot.size() < 6) {
                hot.add(t.getString("meetTitle"));
            }
        }
        return ok(obj("nav", c.getJSONArray("nav"), "plate", c.getJSONArray("plate"),
                "trends", obj("index", "0", "hotSearch", hot)));
    }

    /** Site items (banners, hot roadshows and organisations) in the app's "site" format. */
    static JSONArray sites(Store st, String site, Req r) {
        JSONArray out = new JSONArray();
        JSONArray conf = st.config.getJSONObject("sites").getJSONArray(site);
        for (int i = 0; conf != null && i < conf.size(); i++) {
            JSONObject s = conf.getJSONObject(i);
            JSONObject o = (JSONObject) s.clone();
            if (s.getIntValue("type") == 1) {
                JSONObject m = meet(st, s.getString("mid"));
                if (m != null) {
                    o.putAll(meetJson(st, m, r));
                    o.put("type", 1);
                }
            } else if (s.getIntValue("type") == 2) {
                JSONObject org = st.find("orgs", "oid", s.get("oid"));
                if (org != null) {
                    o.put("orgName", org.getString("orgName"));
                    o.put("logo", org.getString("logo"));
                    o.put("orgUrl", "{base}/page/org?oid=" + org.getString("oid"));
                    o.put("subscribeCount", String.valueOf(st.count("orgFollows", "oid", org.get("oid"))));
                }
            }
            out.add(o);
        }
        return out;
    }

    private static Object opData(Store st, Req r) {
        JSONArray live = new JSONArray();
        for (JSONObject m : meets(st, r, x -> playStatus(x) == LIVE)) {
            live.add(obj("mid", Integer.parseInt(m.getString("mid")), "title", m.getString("title"),
                    "coverUrl", m.getString("coverUrl")));
        }
        return ok(obj("banner", sites(st, "banner", r), "live", live,
                "trailer", new JSONArray(new ArrayList<Object>(meets(st, r, x -> playStatus(x) == UPCOMING))),
                "select", new JSONArray(new ArrayList<Object>(meets(st, r, x -> x.getBooleanValue("recommend")))),
                "activity", sites(st, "activity", r)));
    }

    private static Object meetList(Store st, Req r) {
        String classes = "," + r.s("meetClassIds") + ",";
        String industries = "," + r.s("industryIds") + ",";
        String fid = r.s("fid");
        return ok(obj("meets", page(meets(st, r, m ->
                (r.s("meetClassIds").isEmpty() || classes.contains("," + m.getString("meetClass") + ","))
                        && (r.s("industryIds").isEmpty() || industries.contains("," + m.getString("industry") + ","))
                        && (fid.isEmpty() || fid.equals("0") || hotFilter(m, fid))), r)));
    }

    /** The "hot" filters of the filter options: 1 live now, 2 coming, 3 replays. */
    private static boolean hotFilter(JSONObject m, String fid) {
        switch (fid) {
            case "1":
                return playStatus(m) == LIVE;
            case "2":
                return playStatus(m) == UPCOMING;
            case "3":
                return playStatus(m) == REPLAY;
            default:
                return true;
        }
    }

    private static Object filterOptions(Store st) {
        JSONArray meetClass = new JSONArray();
        for (Object o : st.config.getJSONArray("meetClass")) {
            JSONObject c = (JSONObject) o;
            meetClass.add(obj("id", c.getIntValue("itemId"), "title", c.getString("itemValue")));
        }
        JSONArray industry = new JSONArray();
        for (Object o : st.config.getJSONArray("industries")) {
            JSONObject c = (JSONObject) o;
            industry.add(obj("id", c.getIntValue("industryId"), "title", c.getString("industryName")));
        }
        JSONArray hot = new JSONArray();
        hot.add(obj("id", 1, "title", "直播中"));
        hot.add(obj("id", 2, "title", "预告"));
        hot.add(obj("id", 3, "title", "回放"));
        return ok(obj("meetClass", meetClass, "industry", industry, "hot", hot));
    }

    private static Object topIn24h(Store st, Req r) {
        long now = System.currentTimeMillis();
        List<JSONObject> l = meets(st, r, m -> {
            long s = Store.parse(m.getString("startTime"));
            return s >= now - 3600_000L && s <= now + 24 * 3600_000L;
        });
        return ok(obj("meet", l.isEmpty() ? obj("mid", "-1") : l.get(0)));
    }

    private static Object todayMeet(Store st, Req r) {
        JSONArray about = new JSONArray(new ArrayList<Object>(meets(st, r, m -> dayOf(m) == 0 && isMine(st, r, m))));
        return ok(obj("aboutMe", about, "todayMeet", page(meets(st, r, m -> dayOf(m) == 0), 1, 50)));
    }

    private static Object search(Store st, Req r) {
        String q = r.s("query");
        int type = r.i("type", 0);
        int pg = r.i("page", 1);
        int limit = r.i("limit", 10);
        JSONObject d = new JSONObject(true);
        if (type == 0 || type == 1) {
            d.put("roadshow", page(items(st, r, m -> matches(m, q)), pg, limit));
        }
        if (type == 0 || type == 2) {
            List<JSONObject> talents = new ArrayList<>();
            for (JSONObject u : st.where("users", u -> u.getBooleanValue("isTalent")
                    && (contains(u.get("nickerName"), q) || contains(u.get("orgName"), q)))) {
                talents.add(OrgApi.talentJson(st, u, r));
            }
            d.put("talent", page(talents, pg, limit));
        }
        if (type == 0 || type == 3) {
            List<JSONObject> orgs = new ArrayList<>();
            for (JSONObject org : st.where("orgs", o -> contains(o.get("orgName"), q) || contains(o.get("tags"), q))) {
                orgs.add(OrgApi.orgJson(st, org, r));
            }
            d.put("org", page(orgs, pg, limit));
        }
        if (!q.isEmpty() && !r.uid().isEmpty()) {
            st.insert("searches", "id", obj("uid", r.uid(), "query", q, "time", Store.now()));
        }
        return ok(d);
    }

    // ---------------------------------------------------------------- one roadshow

    /**
     * The state of the action button for this user: meetStatus codes as the detail screen reads
     * them (209/308 log in, 202/302 apply, 204 waiting for approval, 206 enrolled and coming, 207
     * live, 306 replay, 220 invited).
     */
    static JSONObject button(Store st, JSONObject m, JSONObject u) {
        int ps = playStatus(m);
        boolean replay = ps == REPLAY;
        if (u == null) {
            return obj("meetStatus", replay ? 308 : 209, "type", "action", "action", "login", "text", "登录后参会", "tip", "");
        }
        JSONObject e = st.match("enrolls", "uid", u.get("uid"), "mid", m.get("mid"));
        if (e != null && e.getIntValue("status") == 1) {
            if (ps == UPCOMING) {
                return obj("meetStatus", 206, "type", "text", "action", "", "text", "已报名", "tip", "路演开始后可观看");
            }
            return obj("meetStatus", replay ? 306 : 207, "type", "action", "action", "link",
                    "text", replay ? "观看回放" : "进入直播", "tip", "");
        }
        if (e != null && e.getIntValue("status") == 0) {
            return obj("meetStatus", 204, "type", "text", "action", "", "text", "审核中", "tip", "报名待主办方审核");
        }
        if (e != null && e.getIntValue("status") == 2) {
            return obj("meetStatus", 205, "type", "text", "action", "", "text", "未通过", "tip", "报名未通过审核");
        }
        if (st.match("invites", "uid", u.get("uid"), "mid", m.get("mid"), "status", 0) != null) {
            return obj("meetStatus", 220, "type", "action", "action", "accept", "text", "接受邀请", "tip", "");
        }
        boolean needVerify = m.getIntValue("meetPriority") == 2 && !"3".equals(u.getString("auditStatus"));
        return obj("meetStatus", replay ? 302 : 202, "type", "action", "action", needVerify ? "verify" : "apply",
                "text", replay ? "申请观看" : "报名参会", "tip", needVerify ? "认证后可报名" : "");
    }

    private static Object meetInfo(Store st, Req r) {
        JSONObject m = meet(st, r.s("mid"));
        if (m == null || m.getBooleanValue("deleted")) {
            return fail("路演不存在");
        }
        JSONObject u = r.user();
        JSONObject d = meetJson(st, m, r);
        JSONObject org = st.find("orgs", "oid", m.get("oid"));
        int ps = playStatus(m);
        JSONObject btn = button(st, m, u);
        d.put("pstatus", ps == LIVE ? 1 : ps == UPCOMING ? 2 : 3);
        d.put("addr", str(m, "addr"));
        d.put("detail", str(m, "detail"));
        d.put("htmlDetail", "<p>" + str(m, "detail") + "</p>");
        d.put("meetStatus", btn.getIntValue("meetStatus"));
        d.put("btnType", btn.getString("type"));
        d.put("btnAction", btn.getString("action"));
        d.put("btnText", btn.getString("text"));
        d.put("btnTip", btn.getString("tip"));
        d.put("favorited", d.getBooleanValue("isFavorite"));
        d.put("orgLogo", org == null ? "" : org.getString("logo"));
        d.put("orgUrl", org == null ? "" : "{base}/page/org?oid=" + org.getString("oid"));
        d.put("isOrgFavorite", u != null && org != null && st.match("orgFollows", "uid", u.get("uid"), "oid", org.get("oid")) != null);
        d.put("sobUid", m.getIntValue("sobUid"));
        d.put("appointUrl", "");
        d.put("flagshipStoreIsShow", org != null && org.getBooleanValue("flagshipStoreIsShow"));
        d.put("flagshipStoreTip", org == null ? "" : str(org, "flagshipStoreTip"));
        d.put("isWhitelist", u != null && st.match("invites", "uid", u.get("uid"), "mid", m.get("mid")) != null);
        d.put("thirdAuthUrl", "");
        d.put("thirdAuthTip", "");
        d.put("isTextLive", m.getBooleanValue("textLive"));
        document(st, m, d);
        JSONObject off = u == null ? null : st.match("offlineEnrolls", "uid", u.get("uid"), "mid", m.get("mid"));
        if (m.getBooleanValue("offline")) {
            d.put("offlineEnroll", offlineJson(off));
        }
        d.put("attachs", m.getJSONArray("attachs") == null ? new JSONArray() : m.getJSONArray("attachs"));
        JSONObject fn = st.config.getJSONObject("functions");
        d.put("function", obj("1", fn, "2", fn, "3", fn, "4", fn));
        d.put("stocks", str(m, "stocks"));
        d.put("joinStatus", u != null && isEnrolled(st, u.getString("uid"), m.get("mid")));
        if (u != null) {
            st.insert("footprints", "id", obj("uid", u.get("uid"), "mid", m.get("mid"), "time", Store.now()));
        }
        return ok(d);
    }

    /** Enrols a user; status 1 admitted, 0 waiting for the organiser (private roadshows). */
    static JSONObject enrol(Store st, JSONObject u, String mid, int status) {
        JSONObject e = st.match("enrolls", "uid", u.get("uid"), "mid", mid);
        if (e == null) {
            e = st.insert("enrolls", "id", obj("uid", u.get("uid"), "mid", mid, "status", status, "time", Store.now()));
        } else if (e.getIntValue("status") != 1) {
            e.put("status", status);
            st.touch();
        }
        return e;
    }

    private static Object apply(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject m = meet(st, r.s("mid"));
        if (m == null) {
            return fail("路演不存在");
        }
        if (m.getIntValue("meetPriority") == 2 && !"3".equals(u.getString("auditStatus"))) {
            return fail("请先完成名片认证");
        }
        enrol(st, u, m.getString("mid"), m.getIntValue("meetPriority") == 3 ? 0 : 1);
        JSONObject btn = button(st, m, u);
        return okMsg(m.getIntValue("meetPriority") == 3 ? "报名成功，等待审核" : "报名成功", btn);
    }

    private static Object inviteAction(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject inv = st.match("invites", "uid", u.get("uid"), "mid", r.s("mid"));
        if (inv == null) {
            return fail("没有邀请");
        }
        boolean accept = "accept".equals(r.s("op"));
        inv.put("status", accept ? 1 : 2);
        if (accept) {
            enrol(st, u, r.s("mid"), 1);
        }
        st.touch();
        JSONObject m = meet(st, r.s("mid"));
        return ok(m == null ? obj() : button(st, m, u));
    }

    /** The play ticket and stream addresses for an enrolled user. */
    private static Object source(Store st, Req r) {
        JSONObject m = meet(st, r.s("mid"));
        if (m == null) {
            return fail("路演不存在");
        }
        JSONObject u = r.user();
        if (u == null && r.has("mobile")) {
            UserApi.checkCode(st, r.s("mobile"), r.s("smsCode"));
            u = UserApi.findAccount(st, r.s("mobile"));
        }
        if (u == null) {
            return fail("请先登录");
        }
        if (m.getIntValue("meetPriority") != 1 && !isEnrolled(st, u.getString("uid"), m.get("mid"))) {
            return fail("请先报名");
        }
        enrol(st, u, m.getString("mid"), 1);
        JSONObject ticket = st.match("tickets", "uid", u.get("uid"), "mid", m.get("mid"));
        if (ticket == null) {
            ticket = st.insert("tickets", "id", obj("uid", u.get("uid"), "mid", m.get("mid"),
                    "ticket", UserApi.newToken()));
        }
        JSONObject btn = button(st, m, u);
        String media = str(m, "mediaUrl");
        JSONObject stream = obj("origin", media, "hls_lld", media, "hls_lsd", media, "hls_lhd", media);
        return ok(document(st, m, obj("ticket", ticket.getString("ticket"),
                "meetStatus", btn.getIntValue("meetStatus"), "playStatus", playStatus(m),
                "joinUser", obj("name", str(u, "firstName").isEmpty() ? str(u, "nickerName") : str(u, "firstName"),
                        "nickerName", str(u, "nickerName"), "avatar", str(u, "avatar"), "uid", u.getString("uid"),
                        "token", ticket.getString("ticket")),
                "liveProvider", m.getIntValue("liveProvider"), "tip", btn.getString("tip"),
                "vodProvider", m.getIntValue("vodProvider"), "oqm", obj("recordUrl", media), // provider 3 plays oqm's recordUrl
                "live", stream, "vod", stream)));
    }

    private static Object collect(Store st, Req r) {
        JSONObject u = r.need();
        String mid = r.s("mid");
        if (meet(st, mid) == null) {
            return fail("路演不存在");
        }
        if ("cancel".equals(r.s("operation"))) {
            st.deleteMatch("favorites", "uid", u.get("uid"), "mid", mid);
            return okMsg("取消收藏", obj("isFavorite", false));
        }
        if (st.match("favorites", "uid", u.get("uid"), "mid", mid) == null) {
            st.insert("favorites", "id", obj("uid", u.get("uid"), "mid", mid, "time", Store.now()));
        }
        return okMsg("收藏成功", obj("isFavorite", true));
    }

    private static Object audience(Store st, Req r) {
        JSONObject viewer = r.user();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : st.matchAll("enrolls", "mid", r.s("mid"), "status", 1)) {
            JSONObject u = st.find("users", "uid", e.get("uid"));
            if (u != null) {
                l.add(UserApi.card(st, u, viewer));
            }
        }
        return ok(obj("users", page(l, r)));
    }

    private static Object relateMeets(Store st, Req r) {
        JSONObject m = meet(st, r.s("mid"));
        JSONArray a = new JSONArray();
        for (JSONObject x : meets(st, r, x -> !eq(x.get("mid"), r.s("mid")) && m != null
                && (eq(x.get("oid"), m.get("oid")) || eq(x.get("meetClass"), m.get("meetClass"))))) {
            a.add(x);
        }
        return ok(a);
    }

    private static Object checkPhoneInvited(Store st, Req r) {
        JSONObject u = UserApi.findAccount(st, r.s("mobile"));
        boolean invited = st.match("invites", "mid", r.s("mid"), "mobile", r.s("mobile")) != null
                || (u != null && st.match("invites", "mid", r.s("mid"), "uid", u.get("uid")) != null);
        return ok(obj("isInvited", invited, "isRegister", u != null));
    }

    /** Stored status 1 waiting, 2 admitted, 3 refused; the app reads 101 may apply, 102, 103, 104. */
    private static JSONObject offlineJson(JSONObject off) {
        if (off == null) {
            return obj("status", 101, "tipTxt", "线下参会需报名", "reason", "");
        }
        int s = off.getIntValue("status");
        return obj("status", 101 + s, "tipTxt", s == 1 ? "报名审核中" : s == 2 ? "报名成功" : "报名未通过",
                "reason", str(off, "reason"));
    }

    private static Object offlineStatus(Store st, Req r) {
        JSONObject u = r.need();
        return ok(offlineJson(st.match("offlineEnrolls", "uid", u.get("uid"), "mid", r.s("mid"))));
    }

    private static Object applyOffline(Store st, Req r) {
        JSONObject u = r.need();
        if (meet(st, r.s("mid")) == null) {
            return fail("路演不存在");
        }
        st.deleteMatch("offlineEnrolls", "uid", u.get("uid"), "mid", r.s("mid"));
        st.insert("offlineEnrolls", "id", obj("uid", u.get("uid"), "mid", r.s("mid"), "status", 1,
                "name", r.s("name"), "orgName", r.s("orgName"), "departmentName", r.s("departmentName"),
                "positionName", r.s("positionName"), "mobile", r.s("mobile"), "email", r.s("email"),
                "cardUrl", r.s("cardUrl"), "time", Store.now()));
        return okMsg("提交成功", obj("status", 102, "tipTxt", "报名审核中"));
    }

    /** Text-live posts and chat lines after lastId, oldest first. */
    private static List<JSONObject> textLive(Store st, Req r, String table) {
        int last = r.i("lastId", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : st.matchAll(table, "mid", r.s("mid"))) {
            if (x.getIntValue("id") > last) {
                l.add(x);
            }
        }
        return l;
    }

    private static Object qaContent(Store st, Req r) {
        int last = r.i("lastId", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.matchAll("asks", "mid", r.s("mid"))) {
            if (a.getIntValue("id") <= last) {
                continue;
            }
            JSONObject item = obj("ask", a);
            JSONObject ans = st.match("answers", "askId", a.get("id"));
            if (ans != null) {
                item.put("answer", ans);
            }
            l.add(item);
        }
        return ok(obj("results", page(l, 1, 1000)));
    }

    /** A question from a user: stored, and answered to the room over MQTT when the relay runs. */
    static JSONObject ask(Store st, JSONObject u, String mid, String content, String nick, String position) {
        JSONObject a = obj("mid", mid, "uid", u == null ? "" : u.getString("uid"),
                "nickerName", nick == null || nick.isEmpty() ? (u == null ? "游客" : str(u, "nickerName")) : nick,
                "positionName", position == null ? (u == null ? "" : str(u, "positionName")) : position,
                "avatar", u == null ? "" : str(u, "avatar"), "content", content, "isOfficial", false,
                "isSetTop", false, "sys_ctime", Store.now(), "sys_utime", (int) (System.currentTimeMillis() / 1000));
        st.insert("asks", "id", a);
        MqttRelay.announce(mid, a);
        return a;
    }

    private static Object submitAsk(Store st, Req r) {
        JSONObject u = r.user();
        if (r.s("content").isEmpty()) {
            return fail("请输入问题");
        }
        if (meet(st, r.s("mid")) == null) {
            return fail("路演不存在");
        }
        ask(st, u, r.s("mid"), r.s("content"), r.s("nickerName"), r.s("jobTitle"));
        return okMsg("提问成功", obj());
    }

    private static Object activityList(Store st, Req r) {
        JSONObject u = r.user();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.matchAll("activities", "mid", r.s("mid"))) {
            JSONObject o = (JSONObject) a.clone();
            o.put("enrollCnt", st.count("activityEnrolls", "activityId", a.get("id")));
            o.put("enrollStatus", u != null && st.match("activityEnrolls", "activityId", a.get("id"), "uid", u.get("uid")) != null ? 1 : 0);
            o.put("linkUrl", "{base}/page/activity?id=" + a.getString("id"));
            l.add(o);
        }
        return ok(obj("intentionUrl", "{base}/page/intention?mid=" + r.s("mid"), "list", page(l, r)));
    }

    private static Object evaluate(Store st, Req r) {
        JSONObject u = r.user();
        JSONObject mine = u == null ? null : st.match("evaluations", "uid", u.get("uid"), "mid", r.s("mid"));
        JSONArray opts = new JSONArray();
        JSONArray conf = st.config.getJSONArray("evaluateOptions");
        for (int i = 0; i < conf.size(); i++) {
            JSONObject o = (JSONObject) conf.getJSONObject(i).clone();
            o.put("count", st.count("evaluations", "mid", r.s("mid"), "assessId", o.get("assessId")));
            o.put("isSelect", mine != null && eq(mine.get("assessId"), o.get("assessId")));
            opts.add(o);
        }
        return ok(obj("isComment", mine != null, "evaluate", opts, "status", mine == null ? 0 : 1,
                "tipTxt", mine == null ? "" : "已评价"));
    }

    private static Object submitEvaluate(Store st, Req r) {
        JSONObject u = r.need();
        st.deleteMatch("evaluations", "uid", u.get("uid"), "mid", r.s("mid"));
        st.insert("evaluations", "id", obj("uid", u.get("uid"), "mid", r.s("mid"), "assessId", r.i("assessId", 0),
                "time", Store.now()));
        JSONObject o = ok(obj());
        o.put("msg", obj("text", "评价成功"));
        return o;
    }

    private static Object joinUserInfo(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject off = st.match("offlineEnrolls", "uid", u.get("uid"), "mid", r.s("mid"));
        return ok(obj("user", obj("name", off != null ? str(off, "name") : str(u, "firstName"),
                "orgName", off != null ? str(off, "orgName") : str(u, "orgName"),
                "positionName", off != null ? str(off, "positionName") : str(u, "positionName"),
                "mobile", str(u, "mobile"), "email", str(u, "email"), "nickerName", str(u, "nickerName"),
                "avatar", str(u, "avatar"), "uid", u.getString("uid"))));
    }
}
