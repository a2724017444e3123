/*
 * Stand-in for the Zego live room SDK (not served): the room server is in this process, so a room
 * holds only the streams published here; no media is captured, sent or shown. Login, publishing
 * and playing report their results on the main thread like the SDK: login lists the room's
 * streams; a published stream is announced to the other members (2001, and 2002 when it stops);
 * playing a stream the room does not have fails (state ERR_STREAM_NOT_FOUND). setUser must come
 * before loginRoom. No other user is ever in a stand-in room, so an invitation is answered
 * ERR_USER_NOT_IN_ROOM and no invitation arrives here.
 */
package com.zego.zegoliveroom;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {
    public static final int ERR_NO_USER = 1;
    public static final int ERR_NOT_IN_ROOM = 2;
    public static final int ERR_STREAM_NOT_FOUND = 3;
    public static final int ERR_USER_NOT_IN_ROOM = 4;
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_REMOVED = 2002;

    /** The stand-in server's rooms, by room id. */
    private static final Map<String, Room> rooms = new HashMap<>();
    private static String userId;
    private static String userName;
    private static String waterMarkImagePath;
    private static Rect previewWaterMarkRect;
    private static Rect publishWaterMarkRect;

    private static class Room {
        final List<ZegoLiveRoom> members = new ArrayList<>();
        final Map<String, ZegoStreamInfo> streams = new LinkedHashMap<>();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;
    private String publishingStreamId;
    private final Set<String> playing = new HashSet<>();
    private final Map<String, View> playViews = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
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
        waterMarkImagePath = path;
    }

    public static void setPreviewWaterMarkRect(Rect rect) {
        previewWaterMarkRect = rect;
    }

    public static void setPublishWaterMarkRect(Rect rect) {
        publishWaterMarkRect = rect;
    }

    public void loginRoom(final String room, int role, final IZegoLoginCompletionCallback callback) {
        final int error;
        final ZegoStreamInfo[] streams;
        synchronized (ZegoLiveRoom.class) {
            if (userId == null || room == null || room.isEmpty()) {
                error = ERR_NO_USER;
                streams = null;
            } else {
                logoutRoom();
                Room r = rooms.get(room);
                if (r == null) {
                    r = new Room();
                    rooms.put(room, r);
                }
                r.members.add(this);
                roomId = room;
                error = 0;
                streams = r.streams.values().toArray(new ZegoStreamInfo[0]);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(error, streams);
                }
            }
        });
    }

    public void logoutRoom() {
        synchronized (ZegoLiveRoom.class) {
            if (roomId == null) {
                return;
            }
            stopPublishing();
            playing.clear();
            Room r = rooms.get(roomId);
            if (r != null) {
                r.members.remove(this);
                if (r.members.isEmpty() && r.streams.isEmpty()) {
                    rooms.remove(roomId);
                }
            }
            roomId = null;
        }
    }

    public void setAppOrientation(int rotation) {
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
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void startPublishing(final String streamId, String title, int flag) {
        final int state;
        synchronized (ZegoLiveRoom.class) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (r == null) {
                state = ERR_NOT_IN_ROOM;
            } else {
                stopPublishing();
                ZegoStreamInfo info = new ZegoStreamInfo();
                info.streamID = streamId;
                info.userID = userId;
                info.userName = userName;
                r.streams.put(streamId, info);
                publishingStreamId = streamId;
                announce(r, STREAM_ADDED, info);
                state = 0;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null) {
                    publisherCallback.onPublishStateUpdate(state, streamId, new HashMap<String, Object>());
                }
            }
        });
    }

    public void stopPublishing() {
        synchronized (ZegoLiveRoom.class) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (r != null && publishingStreamId != null) {
                ZegoStreamInfo info = r.streams.remove(publishingStreamId);
                if (info != null) {
                    announce(r, STREAM_REMOVED, info);
                }
            }
            publishingStreamId = null;
        }
    }

    /** Tells the other members of the room that a stream was added or removed. */
    private void announce(Room r, final int type, ZegoStreamInfo info) {
        final ZegoStreamInfo[] list = {info};
        final String room = roomId;
        for (final ZegoLiveRoom member : r.members) {
            if (member != this) {
                member.post(new Runnable() {
                    @Override
                    public void run() {
                        if (member.roomCallback != null) {
                            member.roomCallback.onStreamUpdated(type, list, room);
                        }
                    }
                });
            }
        }
    }

    public void startPlayingStream(final String streamId, View view) {
        final boolean found;
        synchronized (ZegoLiveRoom.class) {
            Room r = roomId == null ? null : rooms.get(roomId);
            found = r != null && r.streams.containsKey(streamId);
            if (found) {
                playing.add(streamId);
                playViews.put(streamId, view);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null) {
                    playerCallback.onPlayStateUpdate(found ? 0 : ERR_STREAM_NOT_FOUND, streamId);
                }
            }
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
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(ERR_USER_NOT_IN_ROOM, toUserId, "");
                }
            }
        });
    }

    /** Answers an invitation this user received; false when there is none with that seq. */
    public boolean respondInviteJoinLiveReq(int seq, int result) {
        return false;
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

    private void post(Runnable r) {
        handler.post(r);
    }
}
