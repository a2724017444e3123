// Stand-in for Zego's room server (the live room SDK's cloud, not available here): the rooms of the
// Zego SDK stand-in (com.zego.zegoliveroom.ZegoLiveRoom), so phones in different processes share
// members and streams. A member logs in to a room (/zego/login: room, uid, name) and gets its
// session and the room's streams; it publishes (/zego/publish: stream) and stops (/zego/unpublish),
// lists the streams (/zego/streams), invites another member of the room to publish too
// (/zego/invite: uid, req) and answers an invitation (/zego/respond: seq, result). What others do
// is queued for each member and collected with /zego/events: streams added (2001) and removed
// (2002), invitations (seq, the inviter's uid and name) and the answers to its own (req, result,
// the invitee's uid and name). A member that has asked nothing for 10 s (a phone gone without
// logging out) leaves its room. No media passes here; the rooms live in memory.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.Req;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class ZegoRooms {

    /** A member of a room, by its session. */
    private static final class Member {
        String room;
        String uid;
        String name;
        String stream;
        long seen = System.currentTimeMillis();
        JSONArray events = new JSONArray();
        /** The invitations it has not answered: seq → the inviter's session and request. */
        final Map<Integer, String[]> invitations = new HashMap<>();
    }

    private final Map<String, Member> members = new HashMap<>();
    private int seq;

    static void register(Backend b) {
        ZegoRooms z = new ZegoRooms();
        b.route(z::login, "/zego/login");
        b.route(r -> z.with(r, m -> z.logout(r.s("sid"), m)), "/zego/logout");
        b.route(r -> z.with(r, m -> z.publish(m, r.s("stream"))), "/zego/publish");
        b.route(r -> z.with(r, m -> z.publish(m, null)), "/zego/unpublish");
        b.route(r -> z.with(r, m -> ok(z.streams(m.room))), "/zego/streams");
        b.route(r -> z.with(r, m -> z.invite(r, m)), "/zego/invite");
        b.route(r -> z.with(r, m -> z.respond(r, m)), "/zego/respond");
        b.route(r -> z.with(r, m -> {
            JSONArray e = m.events;
            m.events = new JSONArray();
            return ok(e);
        }), "/zego/events");
    }

    private interface Op {
        Object on(Member m);
    }

    /** Runs the operation for the member of the session "sid"; an unknown session is refused. */
    private Object with(Req r, Op op) {
        long now = System.currentTimeMillis();
        for (String sid : new ArrayList<>(members.keySet())) {
            if (now - members.get(sid).seen > 10_000) {
                logout(sid, members.get(sid));
            }
        }
        Member m = members.get(r.s("sid"));
        if (m == null) {
            return fail("not logged in");
        }
        m.seen = now;
        return op.on(m);
    }

    private Object login(Req r) {
        if (!r.has("room") || !r.has("uid")) {
            return fail("no room or user");
        }
        Member m = new Member();
        m.room = r.s("room");
        m.uid = r.s("uid");
        m.name = r.s("name");
        String sid = UUID.randomUUID().toString();
        members.put(sid, m);
        return ok(obj("sid", sid, "streams", streams(m.room)));
    }

    private Object logout(String sid, Member m) {
        publish(m, null);
        members.remove(sid);
        return ok();
    }

    /** Publishes the member's stream (null: stops it); the others in the room are told. */
    private Object publish(Member m, String stream) {
        if (m.stream != null) {
            tell(m, obj("type", "stream", "code", 2002, "stream", info(m)));
        }
        m.stream = stream;
        if (stream != null) {
            tell(m, obj("type", "stream", "code", 2001, "stream", info(m)));
        }
        return ok();
    }

    private Object invite(Req r, Member from) {
        for (Member m : members.values()) {
            if (m != from && m.room.equals(from.room) && m.uid.equals(r.s("uid"))) {
                m.invitations.put(++seq, new String[]{r.s("sid"), r.s("req")});
                m.events.add(obj("type", "invite", "seq", seq, "uid", from.uid, "name", from.name, "room", m.room));
                return ok();
            }
        }
        return fail("user not in room");
    }

    private Object respond(Req r, Member m) {
        String[] inviter = m.invitations.remove(r.i("seq", 0));
        if (inviter == null) {
            return fail("no such invitation");
        }
        Member to = members.get(inviter[0]);
        if (to != null) {
            to.events.add(obj("type", "answer", "req", inviter[1], "result", r.i("result", -1), "uid", m.uid, "name", m.name));
        }
        return ok();
    }

    private List<JSONObject> streams(String room) {
        List<JSONObject> l = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.room.equals(room) && m.stream != null) {
                l.add(info(m));
            }
        }
        return l;
    }

    private static JSONObject info(Member m) {
        return obj("streamID", m.stream, "userID", m.uid, "userName", m.name);
    }

    /** Queues the event for the other members of the member's room. */
    private void tell(Member from, JSONObject event) {
        for (Member m : members.values()) {
            if (m != from && m.room.equals(from.room)) {
                m.events.add(event);
            }
        }
    }
}
