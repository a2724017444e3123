/* Stand-in for the native meeting engine (not served): the room's reports of users' audio and video states. */
package com.drabefen.nativeapi.interfaces;

public interface MeetingRoomConfStateNotify {
    void onUserAudioState(long userId, byte mediaId, byte state);

    void onUserVideoState(long userId, byte mediaId, byte state);
}
