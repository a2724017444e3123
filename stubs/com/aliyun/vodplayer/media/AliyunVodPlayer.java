/*
 * Stand-in for the Aliyun VOD player (not served): renders nothing. It keeps a real player's state:
 * prepareAsync opens the source (a local file must exist; a network stream is always accepted)
 * and reports onPrepared, or onError, on the main thread; with auto-play it then starts
 * (onAutoPlayStarted, loading start/end, onFirstFrameStart). The position runs while started, at
 * the play speed; pause holds it; seekTo moves it (onSeekComplete). The duration is what the
 * platform's MediaMetadataRetriever reads from the source; 0 means a live stream, which never
 * completes; a source with a duration reports onCompletion at its end.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.HashMap;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    /** onError code for a source that cannot be opened. */
    public static final int ERROR_DATA_SOURCE = 4001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private AliyunLocalSource source;
    private AliyunMediaInfo mediaInfo;
    private boolean preparing;
    private boolean autoPlay;
    private boolean replaying;
    private boolean firstFrameShown;
    private long pendingSeek = -1;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private int volume = 100;
    private int brightness;
    private int generation;
    private SurfaceHolder holder;
    private OnPreparedListener onPrepared;
    private OnAutoPlayListener onAutoPlay;
    private OnFirstFrameStartListener onFirstFrame;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnLoadingListener onLoading;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnRePlayListener onRePlay;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerState.Started) {
                position = mediaInfo.getDuration();
                state = PlayerState.Completed;
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    /**
     * Empty here; the Aliyun player turns off its native log output.
     */
    public void disableNativeLog() {
    }

    public void prepareAsync(AliyunLocalSource src) {
        handler.removeCallbacks(completion);
        source = src;
        state = PlayerState.Idle;
        preparing = true;
        firstFrameShown = false;
        pendingSeek = -1;
        final int gen = ++generation;
        final String path = src == null ? null : src.getSource();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = probe(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && preparing) {
                            prepared(duration);
                        }
                    }
                });
            }
        }, "AliyunVodPlayer-prepare").start();
    }

    private void prepared(long duration) {
        preparing = false;
        if (duration < 0) {
            state = PlayerState.Error;
            replaying = false;
            if (onError != null) {
                onError.onError(ERROR_DATA_SOURCE, 0, "cannot open " + source.getSource());
            }
            return;
        }
        mediaInfo = new AliyunMediaInfo();
        mediaInfo.setDuration((int) duration);
        position = pendingSeek >= 0 ? clamp(pendingSeek) : 0;
        pendingSeek = -1;
        state = PlayerState.Prepared;
        if (onPrepared != null) {
            onPrepared.onPrepared();
        }
        if (replaying) {
            replaying = false;
            start();
            if (onRePlay != null) {
                onRePlay.onReplaySuccess();
            }
        } else if (autoPlay && state == PlayerState.Prepared) {
            start();
            if (onAutoPlay != null) {
                onAutoPlay.onAutoPlayStarted();
            }
        }
    }

    /** Duration in ms of the source; 0 when unknown (a stream), -1 when it cannot be opened. */
    private static long probe(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        boolean local = scheme == null || "file".equals(scheme);
        String file = local ? (scheme == null ? path : uri.getPath()) : null;
        if (local && (file == null || !new File(file).isFile())) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) {
                retriever.setDataSource(file);
            } else {
                retriever.setDataSource(path, new HashMap<String, String>());
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return local ? -1 : 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state == PlayerState.Completed) {
            position = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            final int gen = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen != generation || state != PlayerState.Started) {
                        return;
                    }
                    if (onLoading != null) {
                        onLoading.onLoadStart();
                        onLoading.onLoadEnd();
                    }
                    if (onBufferingUpdate != null) {
                        onBufferingUpdate.onBufferingUpdate(100);
                    }
                    if (onFirstFrame != null) {
                        onFirstFrame.onFirstFrameStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            position = getCurrentPosition();
            state = PlayerState.Paused;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        preparing = false;
        generation++;
        handler.removeCallbacks(completion);
        position = 0;
        state = PlayerState.Stopped;
    }

    /** Prepares the last source again and plays it from the start (onReplaySuccess). */
    public void replay() {
        if (source == null) {
            return;
        }
        stop();
        replaying = true;
        prepareAsync(source);
    }

    public void release() {
        stop();
        state = PlayerState.Idle;
        handler.removeCallbacksAndMessages(null);
        holder = null;
        onPrepared = null;
        onAutoPlay = null;
        onFirstFrame = null;
        onCompletion = null;
        onError = null;
        onLoading = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onRePlay = null;
    }

    /** Moves the position; while preparing, it is applied once the source is prepared. */
    public void seekTo(int msec) {
        if (preparing) {
            pendingSeek = Math.max(0, msec);
            return;
        }
        if (state != PlayerState.Prepared && state != PlayerState.Started
                && state != PlayerState.Paused && state != PlayerState.Completed) {
            return;
        }
        position = clamp(msec);
        if (state == PlayerState.Completed) {
            state = PlayerState.Paused;
        }
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete();
                }
            }
        });
    }

    private long clamp(long msec) {
        long d = mediaInfo == null ? 0 : mediaInfo.getDuration();
        return Math.max(0, d > 0 ? Math.min(msec, d) : msec);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        long d = mediaInfo == null ? 0 : mediaInfo.getDuration();
        if (d > 0) {
            handler.postDelayed(completion, (long) Math.max(0, (d - position) / speed));
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** null until a source is prepared. */
    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getDuration();
    }

    public long getCurrentPosition() {
        if (state != PlayerState.Started) {
            return position;
        }
        long p = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        long d = getDuration();
        return d > 0 ? Math.min(p, d) : p;
    }

    /** The stand-in has the whole source at once: buffered up to its end (a stream: to now). */
    public int getBufferingPosition() {
        long d = getDuration();
        return (int) (d > 0 ? d : getCurrentPosition());
    }

    /** A URL source has one quality: the URL itself. */
    public String getCurrentQuality() {
        return source == null ? null : source.getSource();
    }

    /**
     * The holder is only kept; the Aliyun player draws the video onto its surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    /**
     * Empty here; the Aliyun player adapts its rendering to the changed surface.
     */
    public void surfaceChanged() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlaySpeed(float playSpeed) {
        if (playSpeed <= 0) {
            return;
        }
        if (state == PlayerState.Started) {
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        speed = playSpeed;
        if (state == PlayerState.Started) {
            scheduleCompletion();
        }
    }

    /**
     * Empty here; the Aliyun player caches played media in dir, within maxDuration and maxSizeMb.
     */
    public void setPlayingCache(boolean enable, String dir, int maxDuration, long maxSizeMb) {
    }

    public void setScreenBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * The level is only stored; the Aliyun player applies it to the playback volume.
     */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnAutoPlayListener(OnAutoPlayListener l) {
        onAutoPlay = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        onFirstFrame = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        onLoading = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnRePlayListener(OnRePlayListener l) {
        onRePlay = l;
    }
}
