/*
 * Keeps one process-wide instance holding the registered media-share state listeners and a flag
 * that says a media share is showing. Listeners sit in a copy-on-write list, so adding or removing
 * one while the list is being walked does not disturb the walk.
 */
package com.drabefen.manager.share;

import com.drabefen.manager.model.BaseUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 媒体共享（音视频文件）
 */
public class MediaShareModel {

    private static final MediaShareModel INSTANCE = new MediaShareModel();

    private final List<MediaStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean showing;

    private MediaShareModel() {
    }

    public static MediaShareModel getInstance() {
        return INSTANCE;
    }

    public void addMediaStateChangeListener(MediaStateChangeListener listener) {
        // The contains check, which uses equals, keeps one entry per listener, so adding the same
        // listener again does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMediaStateChangeListener(MediaStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setMediaShareShowing() {
        showing = true;
    }

    public boolean isMediaShareShowing() {
        return showing;
    }

    public interface MediaStateChangeListener {
        void mediaShareStateChange(BaseUser user, byte type, byte mediaState);
    }
}
