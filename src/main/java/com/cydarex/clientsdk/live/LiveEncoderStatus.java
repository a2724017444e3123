/*
 * Runs one streaming session on its own thread. It connects once, then loops until quit: each pass
 * takes at most one frame, encodes it into PacketQueue and sends every queued packet. Any exit
 * after a successful connect closes the connection.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.message.MessageDispatcher;
import com.cydarex.clientsdk.util.SwitchPicBuffer;
import com.cydarex.clientsdk.util.TimeUtil;

/**
 * The sender of a live session: connects to the RTMP server, encodes the queued camera frames (or
 * the still picture while the picture switch is on) and sends the packets. Reports the connection
 * as ClientSdk.MSG_RTMP_CONNECT_SUCC / MSG_RTMP_CONNECT_FAILED; when the native side refuses for
 * want of an accepted AppKey, nothing is sent, reported as MSG_LICENSE_FAILED.
 */
public class LiveEncoderStatus extends Thread {
    private final String url;
    private final MediaInfo mediaInfo;
    private final int sendMode;
    private volatile boolean quit;
    /**
     * Volatile because the app toggles it while run reads it on every pass.
     */
    private volatile boolean switchPicEnabled;

    public LiveEncoderStatus(String url, MediaInfo mediaInfo, int sendMode) {
        super("LiveEncoderStatus");
        this.url = url;
        this.mediaInfo = mediaInfo;
        this.sendMode = sendMode;
    }

    public void setSwitchPicEnabled(boolean enabled) {
        switchPicEnabled = enabled;
    }

    public void quit() {
        quit = true;
        // The interrupt cuts short a wait inside the loop; the InterruptedException it raises ends
        // run through the empty catch.
        interrupt();
    }

    @Override
    public void run() {
        int ret = CydarexLiveJni.rtmpConnect(url, sendMode);
        if (ret < 0) {
            // A failed connect returns before the try, so rtmpClose is not called; ERR_LICENSE is
            // told apart from other failures.
            MessageDispatcher.sendMessage(ret == CydarexLiveJni.ERR_LICENSE
                    ? ClientSdk.MSG_LICENSE_FAILED : ClientSdk.MSG_RTMP_CONNECT_FAILED);
            return;
        }
        MessageDispatcher.sendMessage(ClientSdk.MSG_RTMP_CONNECT_SUCC);
        PacketQueue packets = PacketQueue.getInstance();
        try {
            while (!quit) {
                byte[] frame = FrameQueue.getInstance().poll(100);
                byte[] picture = SwitchPicBuffer.yuvFrame;
                // The still picture replaces a camera frame only when one arrived, so it goes out
                // at the camera's pace and never without camera frames.
                if (frame != null && switchPicEnabled && picture != null) {
                    frame = picture;
                }
                if (frame != null) {
                    // Timestamps count from the SDK's timebase: now 5000 with timebase 2000 gives
                    // 3000.
                    byte[] packet = CydarexLiveJni.encodeVideo(frame, mediaInfo.frameWidth(),
                            mediaInfo.frameHeight(), TimeUtil.now() - mediaInfo.timebase);
                    if (packet != null) {
                        packets.put(packet);
                    }
                }
                byte[] packet;
                // A packet is only peeked and is removed after rtmpSend succeeds, so a failed send
                // leaves it at the queue's head.
                while (!quit && (packet = packets.peek()) != null) {
                    int sent = CydarexLiveJni.rtmpSend(packet);
                    if (sent < 0) {
                        MessageDispatcher.sendMessage(ClientSdk.MSG_RTMP_CONNECT_FAILED);
                        return;
                    }
                    packets.remove();
                    ClientSdk.addTotalDataSendSize(sent);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            CydarexLiveJni.rtmpClose();
        }
    }
}
