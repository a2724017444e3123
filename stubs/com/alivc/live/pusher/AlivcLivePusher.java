/*
 * Stand-in for the Aliyun live pusher (not served): no camera, no encoder, no connection. It keeps
 * the pusher's state (IDLE, INITIALIZED after init, PREVIEWED after startPreview, PUSHED after a
 * push to an rtmp:// URL, ERROR after a refused push) and reports each change to its listeners on
 * the main thread. Its camera has no zoom (getMaxZoom 0) and zoom calls need a preview.
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlivcLivePushStats status = AlivcLivePushStats.IDLE;
    private AlivcLivePushConfig config;
    private AlivcLivePushCameraTypeEnum camera = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
    private SurfaceView previewView;
    private String pushUrl;
    private boolean flash;
    private int zoom;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    /**
     * Kept but never called in this stub, while the Aliyun pusher reports poor network, reconnects
     * and lost connections through it.
     */
    private AlivcLivePushNetworkListener networkListener;

    private interface Event {
        void fire(AlivcLivePushInfoListener l);
    }

    public void init(Context context, AlivcLivePushConfig config) {
        if (status != AlivcLivePushStats.IDLE) {
            throw new IllegalStateException("init in state " + status);
        }
        this.config = config;
        camera = config.getCameraType();
        status = AlivcLivePushStats.INITIALIZED;
    }

    public void startPreview(SurfaceView view) {
        if (status != AlivcLivePushStats.INITIALIZED) {
            throw new IllegalStateException("startPreview in state " + status);
        }
        // Only kept; the Aliyun pusher renders the camera preview into this view.
        previewView = view;
        status = AlivcLivePushStats.PREVIEWED;
        info(new Event() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                l.onPreviewStarted(AlivcLivePusher.this);
                l.onFirstFramePreviewed(AlivcLivePusher.this);
            }
        });
    }

    public void stopPreview() {
        if (status == AlivcLivePushStats.PUSHED) {
            stopPush();
        }
        if (status == AlivcLivePushStats.PREVIEWED || status == AlivcLivePushStats.ERROR) {
            previewView = null;
            status = AlivcLivePushStats.INITIALIZED;
            info(new Event() {
                @Override
                public void fire(AlivcLivePushInfoListener l) {
                    l.onPreviewStoped(AlivcLivePusher.this);
                }
            });
        }
    }

    public void startPush(String url) {
        if (status != AlivcLivePushStats.PREVIEWED && status != AlivcLivePushStats.ERROR) {
            throw new IllegalStateException("startPush in state " + status);
        }
        pushUrl = url;
        push(false);
    }

    public void startPushAysnc(final String url) {
        if (status != AlivcLivePushStats.PREVIEWED && status != AlivcLivePushStats.ERROR) {
            throw new IllegalStateException("startPushAysnc in state " + status);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                pushUrl = url;
                push(false);
            }
        });
    }

    /** Pushes again to the last URL (after an error). */
    public void restartPushAync() {
        if (pushUrl == null || (status != AlivcLivePushStats.ERROR && status != AlivcLivePushStats.PUSHED)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                push(true);
            }
        });
    }

    private void push(final boolean restart) {
        if (pushUrl == null || !pushUrl.startsWith("rtmp://")) {
            status = AlivcLivePushStats.ERROR;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onSDKError(AlivcLivePusher.this, AlivcLivePushError.INVALID_URL);
                    }
                }
            });
            return;
        }
        status = AlivcLivePushStats.PUSHED;
        final int bitrate = config.getInitialVideoBitrate();
        final int target = config.getTargetVideoBitrate();
        info(new Event() {
            @Override
            public void fire(AlivcLivePushInfoListener l) {
                if (restart) {
                    l.onPushRestarted(AlivcLivePusher.this);
                } else {
                    l.onPushStarted(AlivcLivePusher.this);
                }
                l.onFirstAVFramePushed(AlivcLivePusher.this);
                l.onAdjustBitRate(AlivcLivePusher.this, bitrate, target);
            }
        });
    }

    public void stopPush() {
        if (status == AlivcLivePushStats.PUSHED || status == AlivcLivePushStats.ERROR) {
            status = AlivcLivePushStats.PREVIEWED;
            info(new Event() {
                @Override
                public void fire(AlivcLivePushInfoListener l) {
                    l.onPushStoped(AlivcLivePusher.this);
                }
            });
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        status = AlivcLivePushStats.IDLE;
        previewView = null;
        pushUrl = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
    }

    public boolean isPushing() {
        return status == AlivcLivePushStats.PUSHED;
    }

    /** Whether the connection to the server is up. */
    public boolean isNetworkPushing() {
        return status == AlivcLivePushStats.PUSHED;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return status;
    }

    public int getMaxZoom() {
        checkPreview();
        return 0;
    }

    public void setZoom(int zoom) {
        checkPreview();
        this.zoom = Math.max(0, Math.min(zoom, getMaxZoom()));
    }

    /** The torch; only the back camera has one. */
    public void setFlash(boolean on) {
        // Only records the flag; the Aliyun pusher switches the camera's torch on or off.
        flash = on && camera == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
    }

    public void switchCamera() {
        checkPreview();
        camera = camera == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK;
        flash = false;
        zoom = 0;
    }

    private void checkPreview() {
        if (status != AlivcLivePushStats.PREVIEWED && status != AlivcLivePushStats.PUSHED) {
            throw new IllegalStateException("no preview (state " + status + ")");
        }
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener l) {
        infoListener = l;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener l) {
        errorListener = l;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener l) {
        networkListener = l;
    }

    private void info(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    event.fire(infoListener);
                }
            }
        });
    }
}
