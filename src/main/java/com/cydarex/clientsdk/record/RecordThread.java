/*
 * Runs one recording per thread: it checks the target, opens the file once, then loops taking a
 * raw frame from RecordFrameQueue, encoding it natively into RecordPacketQueue and writing every
 * waiting packet. quit() sets the volatile flag and also interrupts, so a blocked poll wakes at
 * once.
 */
package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.message.MessageDispatcher;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a live session into recordPath/recordName: encodes the frames queued for recording and
 * writes the packets. A file that cannot be written is reported as
 * ClientSdk.MSG_SDCARD_STATUS_ERROR.
 */
public class RecordThread extends Thread {
    private final MediaInfo mediaInfo;
    private final String recordPath;
    private final String recordName;
    private volatile boolean quit;

    public RecordThread(MediaInfo mediaInfo, String recordPath, String recordName) {
        super("RecordThread");
        this.mediaInfo = mediaInfo;
        this.recordPath = recordPath;
        this.recordName = recordName;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        File dir = new File(recordPath == null ? "" : recordPath);
        // A null path becomes an empty relative path; a missing name or a directory that neither
        // exists nor can be created ends the thread before any file is opened.
        if (recordName == null || recordName.isEmpty() || (!dir.isDirectory() && !dir.mkdirs())) {
            MessageDispatcher.sendMessage(ClientSdk.MSG_SDCARD_STATUS_ERROR);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, recordName))) {
            RecordPacketQueue packets = RecordPacketQueue.getInstance();
            while (!quit) {
                byte[] frame;
                try {
                    // Waits at most 100 ms, so the quit flag is rechecked about ten times a second
                    // even when no frames arrive.
                    frame = RecordFrameQueue.getInstance().poll(100);
                } catch (InterruptedException e) {
                    break;
                }
                if (frame != null) {
                    // The timestamp is the time since mediaInfo.timebase on the TimeUtil clock,
                    // taken at encoding rather than at capture; a null packet is skipped.
                    byte[] packet = CydarexLiveJni.encodeVideo(frame, mediaInfo.frameWidth(),
                            mediaInfo.frameHeight(), TimeUtil.now() - mediaInfo.timebase);
                    if (packet != null) {
                        packets.put(packet);
                    }
                }
                byte[] packet;
                while (true) {
                    try {
                        packet = packets.poll(0);
                    } catch (InterruptedException e) {
                        // After quit(), the interrupt makes poll throw and clears the flag, so the
                        // retry drains what is left; an interrupt without quit ends the recording
                        // with the error message.
                        if (!quit) {
                            throw e;
                        }
                        continue;
                    }
                    if (packet == null) {
                        break;
                    }
                    out.write(packet);
                }
            }
        } catch (IOException | InterruptedException e) {
            Logger.error(e);
            MessageDispatcher.sendMessage(ClientSdk.MSG_SDCARD_STATUS_ERROR);
        }
    }
}
