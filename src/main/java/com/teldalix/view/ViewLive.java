/*
 * Holds the state of one video slot: the stream ID, the publish and play role flags, and the
 * recorded view mode, together with its overlay views. Whether the slot is free depends only on
 * the stream ID, and setFree resets every field and overlay together. The only work it starts
 * itself is the hang-up tap, which stops playing the stream in the room passed to setZegoLiveRoom
 * and then frees the slot. Setting a stream, a role or the visibility again is up to the caller.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * One video slot of a co-hosted live: a TextureView the room draws a stream into, the guest's
 * name, and a hang-up control. A slot is free while it shows no stream; it then is either the
 * local publish view or a remote play view. Hanging up (anchor only, see showHangup) stops
 * playing this slot's stream and frees the slot.
 */
public class ViewLive extends RelativeLayout {

    private Activity activityHost;
    private ZegoLiveRoom zegoLiveRoom;
    private final TextureView textureView;
    private final TextView guestNameTv;
    private final TextView hangupTv;
    private String streamID;
    private boolean publishView;
    private boolean playView;
    private boolean zegoVideoViewMode;
    private int viewMode;

    public ViewLive(Context context) {
        this(context, null);
    }

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        // The video surface is added first, so the name label and the hang-up control are drawn
        // above it.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        guestNameTv = new TextView(context);
        guestNameTv.setTextColor(Color.WHITE);
        guestNameTv.setVisibility(GONE);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(ALIGN_PARENT_BOTTOM);
        nameParams.addRule(ALIGN_PARENT_LEFT);
        addView(guestNameTv, nameParams);

        hangupTv = new TextView(context);
        hangupTv.setText("挂断");
        hangupTv.setTextColor(Color.WHITE);
        hangupTv.setBackgroundColor(0xffe64340);
        hangupTv.setGravity(Gravity.CENTER);
        hangupTv.setVisibility(GONE);
        LayoutParams hangupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hangupParams.addRule(ALIGN_PARENT_TOP);
        hangupParams.addRule(ALIGN_PARENT_RIGHT);
        addView(hangupTv, hangupParams);
        hangupTv.setOnClickListener(v -> hangup());
    }

    private void hangup() {
        // The room call is skipped when no room was set or no stream is recorded. setFree still
        // runs either way, so a tap always clears the slot.
        if (zegoLiveRoom != null && !TextUtils.isEmpty(streamID)) {
            zegoLiveRoom.stopPlayingStream(streamID);
        }
        setFree();
    }

    public void setActivityHost(Activity activityHost) {
        this.activityHost = activityHost;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public boolean isPublishView() {
        return publishView;
    }

    public void setPublishView(boolean publishView) {
        this.publishView = publishView;
    }

    public boolean isPlayView() {
        return playView;
    }

    public void setPlayView(boolean playView) {
        this.playView = playView;
    }

    /** Free: no stream is shown here. */
    public boolean isFree() {
        // A null or empty ID both count as free, so setStreamID("") also frees the slot for this
        // check.
        return TextUtils.isEmpty(streamID);
    }

    /** Clears the slot: no stream, no role, no name or hang-up, hidden. */
    public void setFree() {
        // The roles are cleared together with the stream, so a freed slot never still reports
        // itself as a publish or play view.
        streamID = null;
        publishView = false;
        playView = false;
        zegoVideoViewMode = false;
        guestNameTv.setVisibility(GONE);
        hangupTv.setVisibility(GONE);
        // INVISIBLE keeps the slot's space in the parent's layout, unlike GONE. No method of this
        // class makes the slot visible again.
        setVisibility(INVISIBLE);
    }

    /** Shows the guest name; in portrait rooms at the bottom left, in landscape at the top left. */
    public void setGuestNameTv(String name, String orientation) {
        guestNameTv.setText(name);
        LayoutParams params = (LayoutParams) guestNameTv.getLayoutParams();
        // Only the exact string "landscape" moves the name to the top; null or any other value
        // puts it at the bottom.
        if ("landscape".equals(orientation)) {
            // The opposite rule is removed first. With both rules set, the label would be
            // stretched between the top and bottom edges.
            params.removeRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_TOP);
        } else {
            params.removeRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        // Setting the params again applies the changed rules at the next layout.
        guestNameTv.setLayoutParams(params);
        // A null or empty name hides the label but still stores the text.
        guestNameTv.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    public void showHangup(boolean show) {
        hangupTv.setVisibility(show ? VISIBLE : GONE);
    }

    /** Records the view mode the room was told to use for this slot's stream. */
    public void setZegoVideoViewMode(boolean zegoVideoViewMode, int viewMode) {
        // Both values are only stored here; setFree clears the flag but leaves viewMode as it was.
        this.zegoVideoViewMode = zegoVideoViewMode;
        this.viewMode = viewMode;
    }
}
