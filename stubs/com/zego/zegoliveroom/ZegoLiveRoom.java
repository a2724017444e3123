/*
 * Stand-in for the Zego live room SDK (not served). Its rooms are kept by Zego's room server, whose
 * stand-in is on the backend replacement (stubs/backend/ZegoRooms.java, reached through the host
 * setting com.teldalix.common.HostMap), so phones in different processes share members and streams;
 * no media is captured, sent or shown. The requests go out one after another on a thread of their
 * own; results and what other members do are reported on the main thread like the SDK: login lists
 * the room's streams; a published stream is announced to the other members (2001, and 2002 when it
 * stops or its member leaves); playing a stream the room does not have fails (state
 * ERR_STREAM_NOT_FOUND); an invitation to publish (inviteJoinLive) reaches the invited member's
 * onInviteJoinLiveRequest (ERR_USER_NOT_IN_ROOM when no such member is in the room) and its answer
 * (respondInviteJoinLiveReq) the inviter's callback. While in a room it collects its events every
 * 200 ms. setUser must come before loginRoom; a login is made as the user set then.
 */
package com.zego.zegoliveroom;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.common.HostMap;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZegoLiveRoom {
    public static final int ERR_NO_USER = 1;
    public static final int ERR_NOT_IN_ROOM = 2;
    public static final int ERR_STREAM_NOT_FOUND = 3;
    public static final int ERR_USER_NOT_IN_ROOM = 4;
    public static final int ERR_NO_SERVER = 5;

    /** Zego's room server; the host setting points it at the backend replacement. */
    private static final String SERVER = "https://liveroom.zego.example/zego/";
    private static String userId;
    private static String userName;
    private static String waterMarkImagePath;
    private static Rect previewWaterMarkRect;
    private static Rect publishWaterMarkRect;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "zego-room");
        t.setDaemon(true);
        return t;
    });
    /** The session of the room login; null out of a room. */
    private volatile String session;
    private final Set<String> playing = new HashSet<>();
    private final Map<String, View> playViews = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    /** The invitations received and not answered yet. */
    private final Set<Integer> invitations = new HashSet<>();
    /** The callbacks of the invitations sent, by request number. */
    private final Map<String, IZegoResponseCallback> answers = new ConcurrentHashMap<>();
    private int inviteNumber;
    private View previewView;
    private boolean previewing;
    private boolean frontCam = true;
    private boolean torch;
    private int appOrientation;
    private int previewViewMode;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoRoomCallback roomCallback;

    public static synchronized void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void setWaterMarkImagePath(String path) {
        // The path is kept and never read; the SDK stamps this image onto the preview and the
        // published video.
        waterMarkImagePath = path;
    }

    public static void setPreviewWaterMarkRect(Rect rect) {
        previewWaterMarkRect = rect;
    }

    public static void setPublishWaterMarkRect(Rect rect) {
        publishWaterMarkRect = rect;
    }

    public void loginRoom(final String room, int role, final IZegoLoginCompletionCallback callback) {
        final String uid;
        final String name;
        synchronized (ZegoLiveRoom.class) {
            uid = userId;
            name = userName == null ? "" : userName;
        }
        logoutRoom();
        requests.execute(() -> {
            int error = ERR_NO_USER;
            ZegoStreamInfo[] streams = null;
            if (uid != null && room != null && !room.isEmpty()) {
                JSONObject a = call("login", "room", room, "uid", uid, "name", name);
                error = ERR_NO_SERVER;
                if (ok(a)) {
                    String sid = a.getJSONObject("data").getString("sid");
                    session = sid;
                    streams = infos(a.getJSONObject("data").getJSONArray("streams"));
                    error = 0;
                    Thread events = new Thread(() -> collect(sid, room), "zego-events");
                    events.setDaemon(true);
                    events.start();
                }
            }
            int e = error;
            ZegoStreamInfo[] s = streams;
            post(() -> {
                if (callback != null) {
                    callback.onLoginCompletion(e, s);
                }
            });
        });
    }

    /** Leaves the room; the server ends this member's stream. */
    public void logoutRoom() {
        playing.clear();
        invitations.clear();
        requests.execute(() -> {
            String sid = session;
            session = null;
            if (sid != null) {
                call("logout", "sid", sid);
            }
        });
    }

    public void setAppOrientation(int rotation) {
        // The rotation is stored only; the SDK turns the captured video by it.
        appOrientation = rotation;
    }

    public void setFrontCam(boolean front) {
        frontCam = front;
        if (front) {
            torch = false;
        }
    }

    /** The torch; only the back camera has one. */
    public void enableTorch(boolean on) {
        torch = on && !frontCam;
    }

    public void setPreviewView(View view) {
        previewView = view;
    }

    public void setPreviewViewMode(int mode) {
        previewViewMode = mode;
    }

    public void startPreview() {
        // Only a flag is set; the SDK opens the camera and draws its picture into the preview
        // view.
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void startPublishing(final String streamId, String title, int flag) {
        requests.execute(() -> {
            String sid = session;
            int state = sid != null && ok(call("publish", "sid", sid, "stream", streamId)) ? 0 : ERR_NOT_IN_ROOM;
            post(() -> {
                if (publisherCallback != null) {
                    publisherCallback.onPublishStateUpdate(state, streamId, new HashMap<String, Object>());
                }
            });
        });
    }

    public void stopPublishing() {
        requests.execute(() -> {
            String sid = session;
            if (sid != null) {
                call("unpublish", "sid", sid);
            }
        });
    }

    public void startPlayingStream(final String streamId, final View view) {
        requests.execute(() -> {
            String sid = session;
            JSONObject a = sid == null ? null : call("streams", "sid", sid);
            boolean found = false;
            for (ZegoStreamInfo info : ok(a) ? infos(a.getJSONArray("data")) : new ZegoStreamInfo[0]) {
                found |= streamId.equals(info.streamID);
            }
            boolean f = found;
            post(() -> {
                if (f) {
                    playing.add(streamId);
                    // The view is only recorded, and nothing is drawn into it, whereas the SDK
                    // renders the played stream there.
                    playViews.put(streamId, view);
                }
                if (playerCallback != null) {
                    playerCallback.onPlayStateUpdate(f ? 0 : ERR_STREAM_NOT_FOUND, streamId);
                }
            });
        });
    }

    public void stopPlayingStream(String streamId) {
        playing.remove(streamId);
        playViews.remove(streamId);
    }

    public void updatePlayView(String streamId, View view) {
        if (playing.contains(streamId)) {
            playViews.put(streamId, view);
        }
    }

    public void setViewMode(int mode, String streamId) {
        viewModes.put(streamId, mode);
    }

    /** Invites a user of the room to publish too; the answer arrives through the callback. */
    public void inviteJoinLive(final String toUserId, final IZegoResponseCallback callback) {
        String req = String.valueOf(++inviteNumber);
        if (callback != null) {
            answers.put(req, callback);
        }
        requests.execute(() -> {
            String sid = session;
            if (sid == null || !ok(call("invite", "sid", sid, "uid", toUserId, "req", req))) {
                IZegoResponseCallback c = answers.remove(req);
                post(() -> {
                    if (c != null) {
                        c.onResponse(ERR_USER_NOT_IN_ROOM, toUserId, "");
                    }
                });
            }
        });
    }

    /** Answers an invitation this user received; false when there is none with that seq. */
    public boolean respondInviteJoinLiveReq(final int seq, final int result) {
        if (!invitations.remove(seq)) {
            return false;
        }
        requests.execute(() -> {
            String sid = session;
            if (sid != null) {
                call("respond", "sid", sid, "seq", String.valueOf(seq), "result", String.valueOf(result));
            }
        });
        return true;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    /** Collects this login's events while it lasts and reports each on the main thread. */
    private void collect(String sid, String room) {
        while (sid.equals(session)) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            JSONObject a = call("events", "sid", sid);
            if (!ok(a)) {
                return; // the server no longer knows this login, or can't be reached
            }
            for (int i = 0; i < a.getJSONArray("data").size(); i++) {
                JSONObject e = a.getJSONArray("data").getJSONObject(i);
                post(() -> deliver(e, room));
            }
        }
    }

    private void deliver(JSONObject e, String room) {
        String type = e.getString("type");
        if ("stream".equals(type)) {
            if (roomCallback != null) {
                roomCallback.onStreamUpdated(e.getIntValue("code"), new ZegoStreamInfo[]{info(e.getJSONObject("stream"))}, room);
            }
        } else if ("invite".equals(type)) {
            invitations.add(e.getInteger("seq"));
            if (playerCallback != null) {
                playerCallback.onInviteJoinLiveRequest(e.getIntValue("seq"), e.getString("uid"), e.getString("name"), room);
            }
        } else if ("answer".equals(type)) {
            IZegoResponseCallback c = answers.remove(e.getString("req"));
            if (c != null) {
                c.onResponse(e.getIntValue("result"), e.getString("uid"), e.getString("name"));
            }
        }
    }

    private static ZegoStreamInfo[] infos(JSONArray list) {
        ZegoStreamInfo[] infos = new ZegoStreamInfo[list.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = info(list.getJSONObject(i));
        }
        return infos;
    }

    private static ZegoStreamInfo info(JSONObject o) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = o.getString("streamID");
        info.userID = o.getString("userID");
        info.userName = o.getString("userName");
        return info;
    }

    private static boolean ok(JSONObject answer) {
        return answer != null && answer.getBooleanValue("success");
    }

    /** A request to the room server; its answer, or null when the server can't be reached. */
    private static JSONObject call(String op, String... params) {
        try {
            StringBuilder url = new StringBuilder(SERVER).append(op);
            for (int i = 0; i < params.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(HostMap.map(url.toString())).openStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
