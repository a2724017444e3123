/*
 * Stand-in for the live SDK's native player (not served): renders nothing. It keeps a real player's
 * state: prepareAsync opens the source (a local file must exist; a network stream is always
 * accepted) and reports onPrepared, or onError, on the main thread; the position runs while
 * playing, pause holds it, seekTo moves it. The duration is what the platform's
 * MediaMetadataRetriever reads from the source; 0 means a live stream, which never completes. A
 * source with a duration reports onCompletion when played to its end.
 */
package com.cydarex.playsdk;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    /** onError what/extra for a source that cannot be opened. */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, STOPPED = 6, COMPLETED = 7, ERROR = 8, END = 9;

    private static volatile int logLevel;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> playerOptions = new HashMap<>();
    private int state = IDLE;
    private String path;
    private long duration;
    private long position;
    private long startedAt;
    private int generation;
    private SurfaceHolder holder;
    private Surface surface;
    private float volume = 1f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state == STARTED) {
                position = duration;
                state = COMPLETED;
                if (onCompletion != null) {
                    onCompletion.onCompletion(QkMediaPlayer.this);
                }
            }
        }
    };

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("no data source");
        }
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.path = path;
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setVolume(float left, float right) {
        volume = Math.max(left, right);
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int gen = ++generation;
        final String source = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long probed = probe(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || state != PREPARING) {
                            return;
                        }
                        if (probed < 0) {
                            state = ERROR;
                            if (onError == null || !onError.onError(QkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                                if (onCompletion != null) {
                                    onCompletion.onCompletion(QkMediaPlayer.this);
                                }
                            }
                            return;
                        }
                        duration = probed;
                        position = 0;
                        state = PREPARED;
                        if (onPrepared != null) {
                            onPrepared.onPrepared(QkMediaPlayer.this);
                        }
                        Long autoStart = playerOptions.get("start-on-prepared");
                        if (state == PREPARED && (autoStart == null || autoStart != 0)) {
                            start();
                        }
                    }
                });
            }
        }, "QkMediaPlayer-prepare").start();
    }

    /** Duration in ms of the source; 0 when unknown (a stream), -1 when a local file is missing. */
    private static long probe(String source) {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        boolean local = scheme == null || "file".equals(scheme);
        String file = local ? (scheme == null ? source : uri.getPath()) : null;
        if (local && (file == null || !new File(file).isFile())) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) {
                retriever.setDataSource(file);
            } else {
                retriever.setDataSource(source, new HashMap<String, String>());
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

    @Override
    public void start() {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED && state != STARTED) {
            return;
        }
        if (state != STARTED) {
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        if (state == STARTED || state == PAUSED || state == PREPARED || state == COMPLETED
                || state == PREPARING) {
            position = 0;
            state = STOPPED;
            generation++;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        long to = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        position = to;
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        state = IDLE;
        path = null;
        duration = 0;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        state = END;
        holder = null;
        surface = null;
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onVideoSizeChanged = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long p = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(p, duration) : p;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
