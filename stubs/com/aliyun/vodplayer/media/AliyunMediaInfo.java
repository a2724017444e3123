/*
 * Stand-in for the Aliyun VOD player (not served): what the player knows of the prepared media.
 */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {
    private int duration;

    /** Duration in ms; 0 for a live stream. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
