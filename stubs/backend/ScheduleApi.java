// Stand-in for the app's backend (not available here): calendars and bookings. A talent opens days
// in the calendar; others book one of them; the talent accepts or rejects; after it the booker
// evaluates. Every list is read back from these records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.Req;
import static backend.Backend.eq;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.okMsg;
import static backend.Backend.page;
import static backend.UserApi.str;

/**
 * Serves the booking routes from two kinds of Store rows. A talent's open days are scheduleSets
 * rows, keyed by uid and day. Each booking points at one of those days by scheduleId, and its
 * event_status moves from WAITING to ACCEPTED, REJECTED or CANCELLED. Every list is rebuilt on
 * each call from these rows, and bookingState turns the status into the calendar's 1 to 4 scale.
 * Changes made here reach the booker or the talent only as SocialApi notices.
 */
final class ScheduleApi {

    /** Booking states (event_status): waiting, accepted, rejected, cancelled. */
    static final int WAITING = 0, ACCEPTED = 1, REJECTED = 2, CANCELLED = 3;

    private ScheduleApi() {
    }

    static void register(Backend b) {
        Store st = b.store;
        b.route(r -> ownCalendar(st, r), "/api/app/v4.5/irScheduleList");
        b.route(r -> addDays(st, r), "/api/app/v4.5/batchAddScheduleSet");
        b.route(r -> cancelDays(st, r), "/api/app/v4.5/cancelSchedule");
        b.route(r -> bookingList(st, r), "/api/app/v4.5/bookingList");
        b.route(r -> answer(st, r, ACCEPTED), "/api/app/v4.5/bookingOk");
        b.route(r -> answer(st, r, REJECTED), "/api/app/v4.5/bookingReject");
        b.route(r -> forBooking(st, r), "/api/app/v4.5/irScheduleForBooking");
        b.route(r -> submitBooking(st, r), "/api/app/v4.5/submitBooking");
        b.route(r -> cancelBooking(st, r), "/api/app/v4.5/cancelBooking");
        b.route(r -> evaluationList(st, r), "/api/app/v4.5/bookEvaluationList");
        b.route(r -> evaluate(st, r, true), "/api/app/v4.5/doEvaluation");
        b.route(r -> evaluate(st, r, false), "/api/app/v4.5/cancelEvaluation");
    }

    private static boolean inMonth(JSONObject s, String month) {
        return month.isEmpty() || str(s, "day").startsWith(month);
    }

    private static Object ownCalendar(Store st, Req r) {
        JSONObject u = r.need();
        JSONArray days = new JSONArray();
        String phone = str(u, "mobile");
        String addr = "";
        for (JSONObject s : st.matchAll("scheduleSets", "uid", u.get("uid"))) {
            if (inMonth(s, r.s("month"))) {
                // the calendar asks for one month and reads each entry as a day of that month
                days.add(s.getString("day").substring(8));
            }
            phone = str(s, "phone");
            addr = str(s, "addr");
        }
        return ok(obj("phone", phone, "addr", addr, "date", days));
    }

    private static Object addDays(Store st, Req r) {
        JSONObject u = r.need();
        int n = 0;
        for (String day : r.s("date").split(",")) {
            day = day.trim();
            if (day.isEmpty()) {
                continue;
            }
            JSONObject s = st.match("scheduleSets", "uid", u.get("uid"), "day", day);
            if (s == null) {
                s = st.insert("scheduleSets", "scheduleId", obj("uid", u.get("uid"), "day", day));
                n++;
            }
            s.put("phone", r.s("phone"));
            s.put("addr", r.s("addr"));
        }
        st.touch();
        return okMsg("设置成功", obj("count", n));
    }

    private static Object cancelDays(Store st, Req r) {
        JSONObject u = r.need();
        int n = 0;
        for (String day : r.s("date").split(",")) {
            JSONObject s = st.match("scheduleSets", "uid", u.get("uid"), "day", day.trim());
            if (s != null) {
                for (JSONObject bk : st.matchAll("bookings", "scheduleId", s.get("scheduleId"))) {
                    if (bk.getIntValue("event_status") <= ACCEPTED) {
                        bk.put("event_status", CANCELLED);
                        SocialApi.notice(st, bk.get("fromUid"), 5, str(u, "nickerName") + " 取消了 " + day + " 的日程", s.get("scheduleId"));
                    }
                }
                n += st.deleteMatch("scheduleSets", "scheduleId", s.get("scheduleId"));
            }
        }
        return n > 0 ? okMsg("已取消", obj()) : fail("该日期没有日程");
    }

    private static JSONObject bookingJson(Store st, JSONObject bk, boolean forTalent) {
        JSONObject s = st.find("scheduleSets", "scheduleId", bk.get("scheduleId"));
        JSONObject other = st.find("users", "uid", forTalent ? bk.get("fromUid") : bk.get("hisUid"));
        return obj("id", bk.getIntValue("id"), "scheduleId", bk.getIntValue("scheduleId"), "day", s == null ? str(bk, "day") : str(s, "day"),
                "timeString", s == null ? str(bk, "day") : str(s, "day"), "fromUid", str(bk, "fromUid"),
                "hisUid", str(bk, "hisUid"), "userName", other == null ? "" : str(other, "nickerName"),
                "avatar", other == null ? "" : str(other, "avatar"), "auditStatus", other == null ? "" : str(other, "auditStatus"),
                "orgName", other == null ? "" : str(other, "orgName"),
                "jobTitle", other == null ? "" : str(other, "positionName"), "type", bk.getIntValue("type"),
                "event_status", bk.getIntValue("event_status"), "body", str(bk, "body"), "tel", str(bk, "tel"),
                "secret", str(bk, "secret"), "addr", str(bk, "addr"),
                "applicantPhone", other == null ? "" : str(other, "mobile"), "desc", str(bk, "desc"));
    }

    /** The talent's month: booking requests on their days. */
    private static Object bookingList(Store st, Req r) {
        JSONObject u = r.need();
        JSONArray list = new JSONArray();
        String last = "";
        String phone = str(u, "mobile");
        String addr = "";
        for (JSONObject s : st.matchAll("scheduleSets", "uid", u.get("uid"))) {
            if (s.getString("day").compareTo(last) > 0) {
                last = s.getString("day");
            }
            phone = str(s, "phone");
            addr = str(s, "addr");
            if (inMonth(s, r.s("month"))) {
                for (JSONObject bk : st.matchAll("bookings", "scheduleId", s.get("scheduleId"))) {
                    if (bk.getIntValue("event_status") != CANCELLED) {
                        // day of the month asked for, state as the calendar reads it
                        JSONObject j = bookingJson(st, bk, true);
                        j.put("day", s.getString("day").substring(8));
                        j.put("event_status", bookingState(bk));
                        list.add(j);
                    }
                }
            }
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, 3);
        return ok(obj("maxiumDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                "lastScheduleDate", last, "phone", phone, "addr", addr, "list", list));
    }

    private static Object answer(Store st, Req r, int status) {
        JSONObject u = r.need();
        JSONObject bk = st.match("bookings", "scheduleId", r.i("scheduleId", -1), "fromUid", r.s("fromUid"), "hisUid", u.get("uid"));
        if (bk == null) {
            return fail("预约不存在");
        }
        bk.put("event_status", status);
        if (status == ACCEPTED) {
            bk.put("tel", r.s("tel"));
            bk.put("secret", r.s("secret"));
            bk.put("addr", r.s("addr"));
            bk.put("time", r.s("time"));
        }
        st.touch();
        SocialApi.notice(st, bk.get("fromUid"), 5, str(u, "nickerName") + (status == ACCEPTED ? " 接受了你的预约" : " 拒绝了你的预约"),
                bk.get("scheduleId"));
        return okMsg(status == ACCEPTED ? "已接受" : "已拒绝", bookingJson(st, bk, true));
    }

    /** Another user's open days for booking, with my own booking state on each. */
    private static Object forBooking(Store st, Req r) {
        JSONObject u = r.need();
        JSONArray list = new JSONArray();
        String last = "";
        for (JSONObject s : st.matchAll("scheduleSets", "uid", r.s("hisUid"))) {
            if (s.getString("day").compareTo(last) > 0) {
                last = s.getString("day");
            }
            if (!inMonth(s, r.s("month"))) {
                continue;
            }
            JSONObject mine = st.match("bookings", "scheduleId", s.get("scheduleId"), "fromUid", u.get("uid"));
            // the booking calendar asks for one month and reads "day" as the day of that month
            list.add(obj("scheduleId", s.getIntValue("scheduleId"), "day", s.getString("day").substring(8),
                    "timeString", s.getString("day"), "tel", mine == null ? "" : str(mine, "tel"),
                    "secret", mine == null ? "" : str(mine, "secret"), "type", mine == null ? 0 : mine.getIntValue("type"),
                    "event_status", bookingState(mine),
                    "body", mine == null ? "" : str(mine, "body")));
        }
        return ok(obj("lastScheduleDate", last, "list", list));
    }

    /**
     * A day's state as the booking calendar reads it: 1 open to book, 2 applied, 3 booked,
     * 4 refused (a cancelled booking leaves the day open again).
     */
    private static int bookingState(JSONObject mine) {
        int s = mine == null ? CANCELLED : mine.getIntValue("event_status");
        return s == WAITING ? 2 : s == ACCEPTED ? 3 : s == REJECTED ? 4 : 1;
    }

    private static Object submitBooking(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject s = st.match("scheduleSets", "scheduleId", r.i("scheduleId", -1), "uid", r.s("hisUid"));
        if (s == null) {
            return fail("该日程不可预约");
        }
        if (eq(r.s("hisUid"), u.get("uid"))) {
            return fail("不能预约自己");
        }
        JSONObject bk = st.match("bookings", "scheduleId", s.get("scheduleId"), "fromUid", u.get("uid"));
        if (bk != null && bk.getIntValue("event_status") <= ACCEPTED) {
            return fail("已预约");
        }
        st.deleteMatch("bookings", "scheduleId", s.get("scheduleId"), "fromUid", u.get("uid"));
        bk = st.insert("bookings", "id", obj("scheduleId", s.get("scheduleId"), "hisUid", s.get("uid"),
                "fromUid", u.get("uid"), "type", r.i("type", 1), "event_status", WAITING, "day", s.get("day"),
                "body", str(u, "nickerName") + " 预约了 " + s.getString("day"), "created", Store.now()));
        SocialApi.notice(st, s.get("uid"), 5, str(u, "nickerName") + " 预约了你 " + s.getString("day") + " 的日程", s.get("scheduleId"));
        return okMsg("预约成功", bookingJson(st, bk, false));
    }

    private static Object cancelBooking(Store st, Req r) {
        JSONObject u = r.need();
        JSONObject bk = st.match("bookings", "scheduleId", r.i("scheduleId", -1), "fromUid", u.get("uid"), "hisUid", r.s("hisUid"));
        if (bk == null) {
            return fail("预约不存在");
        }
        bk.put("event_status", CANCELLED);
        st.touch();
        SocialApi.notice(st, bk.get("hisUid"), 5, str(u, "nickerName") + " 取消了预约", bk.get("scheduleId"));
        return okMsg("已取消", obj());
    }

    /** Accepted bookings whose day has passed: the booker can rate them. */
    private static Object evaluationList(Store st, Req r) {
        JSONObject u = r.need();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JSONArray list = new JSONArray();
        for (JSONObject bk : st.matchAll("bookings", "fromUid", u.get("uid"), "event_status", ACCEPTED)) {
            if (str(bk, "day").compareTo(today) <= 0 && !bk.containsKey("specialtyScore")) {
                JSONObject j = bookingJson(st, bk, false);
                j.put("scheduleId", String.valueOf(bk.get("scheduleId")));
                list.add(j);
            }
        }
        return ok(obj("list", list));
    }

    private static Object evaluate(Store st, Req r, boolean rate) {
        JSONObject u = r.need();
        JSONObject bk = st.match("bookings", "scheduleId", r.i("scheduleId", -1), "fromUid", u.get("uid"));
        if (bk == null) {
            return fail("预约不存在");
        }
        if (rate) {
            bk.put("specialtyScore", r.i("specialtyScore", 0));
            bk.put("attitudeScore", r.i("attitudeScore", 0));
        } else {
            bk.put("specialtyScore", -1);
        }
        st.touch();
        return okMsg(rate ? "评价成功" : "已忽略", obj());
    }

    /** My bookings (as booker), newest first. */
    static Object myAppointment(Store st, Req r) {
        JSONObject u = r.need();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject bk : st.matchAll("bookings", "fromUid", u.get("uid"))) {
            if (bk.getIntValue("event_status") != CANCELLED) {
                // the row reads the booked user (name, uid), the day and the calendar's state scale
                JSONObject j = bookingJson(st, bk, false);
                j.put("scheduleDate", j.get("day"));
                j.put("name", j.get("userName"));
                j.put("uid", str(bk, "hisUid"));
                j.put("event_status", bookingState(bk));
                l.add(0, j);
            }
        }
        return ok(obj("list", page(l, r)));
    }
}
