/*
 * Stand-in for the Gensee SDK (not served): plays a recording, by its id or from a downloaded
 * folder, and renders nothing. play reports onInit and onVideoStart, then the position about once
 * a second while playing; pause/resume/stop/seekTo change its state and are reported, all on the
 * main thread. A recording's length is not known here, so onInit reports 0 and it plays until
 * stopped. A local path that does not exist fails with onError(1).
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.io.File;
import java.util.ArrayList;

public class VODPlayer extends GSOLPlayer {
    private static final int ERR_PLAY = 1;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private boolean playing;
    private boolean stopped = true;
    private long position;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing && listener != null) {
                listener.onPosition((int) currentPosition());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    /** Starts the recording vodIdOrLocalPath (a local path begins with "/") from its start. */
    public boolean play(final String vodIdOrLocalPath, OnOLPlayListener l, String password) {
        listener = l;
        final boolean ok = vodIdOrLocalPath != null && !vodIdOrLocalPath.isEmpty()
                && (!vodIdOrLocalPath.startsWith("/") || new File(vodIdOrLocalPath).exists());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ok) {
                    listener.onError(ERR_PLAY);
                    return;
                }
                stopped = false;
                position = 0;
                listener.onInit(0, true, 0, new ArrayList<DocInfo>());
                listener.onVideoStart();
                startTicking();
            }
        });
        return ok;
    }

    public void pause() {
        if (playing) {
            position = currentPosition();
            playing = false;
            handler.removeCallbacks(tick);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayPause();
                }
            });
        }
    }

    public void resume() {
        if (!playing && !stopped) {
            startTicking();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayResume();
                }
            });
        }
    }

    public void seekTo(final int pos) {
        if (stopped) {
            return;
        }
        position = Math.max(0, pos);
        startedAt = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSeek(pos);
            }
        });
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            playing = false;
            position = 0;
            handler.removeCallbacks(tick);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayStop();
                }
            });
        }
    }

    public void release() {
        stopped = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        listener = null;
        videoView = null;
        docView = null;
    }

    private void startTicking() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private long currentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    r.run();
                }
            }
        });
    }
}
