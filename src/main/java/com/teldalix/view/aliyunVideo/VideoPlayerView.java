/*
 * Wraps a video-on-demand player in a RelativeLayout that stacks four full-size layers from bottom
 * to top: the video surface, a gesture layer, a tips layer and a control layer. Player callbacks
 * drive those layers and are then passed on to listeners set by the host screen. Flags shared
 * between callbacks and public methods keep the layers in step with the player: inSeek,
 * isCompleted, isSwitchSharpness, beforeProgress, hasLoadEnd, mPlayerState and isSetStop. A host
 * calls setSharpnessMsg, then setLocalSource, and forwards its onResume, onStop and onDestroy to
 * this view. Network-change and audio-focus events pause or resume playback through the same
 * start, pause and rePlay paths the buttons use.
 */
package com.teldalix.view.aliyunVideo;

import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Paused;
import static com.teldalix.view.aliyunVideo.AliyunScreenMode.Full;
import static com.teldalix.view.aliyunVideo.AliyunScreenMode.Small;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.aliPlayer.NetWatchdog;
import com.teldalix.view.MultiplePlayPopupWindow;
import com.teldalix.view.SharpnessPopupWindow;
import com.teldalix.view.aliyunVideo.control.VideoControlView;
import com.teldalix.view.aliyunVideo.gesture.GestureDialogManager;
import com.teldalix.view.aliyunVideo.gesture.GestureView;
import com.teldalix.view.aliyunVideo.interfaces.ViewAction.HideType;
import com.teldalix.view.aliyunVideo.tipsview.TipsView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 播放器控制的view,可以添加到任意的layout中.
 */
public class VideoPlayerView extends RelativeLayout implements CustomAdapt {
    // 屏幕模式
    private AliyunScreenMode mCurrentScreenMode = Small;
    // 视图内容
    private SurfaceView mSurfaceView;//surfaceView
    /**
     * Added last by initVideoView, so it is drawn above the surface, gesture and tips layers; the
     * progress timer writes the position and buffer position into it once a second.
     */
    private VideoControlView mControlView;//控制层
    /**
     * Created in initAliVcPlayer and set to null in onDestroy, which is why most methods check it
     * for null before use.
     */
    private AliyunVodPlayer mAliyunVodPlayer;//播放器
    /**
     * Kept so that onContinuePlay, reTry and on4GToWifi can prepare the same source again without
     * the host passing it a second time; setLocalSource replaces it.
     */
    private AliyunLocalSource mAliyunLocalSource; // 本地资源
    /**
     * Turns horizontal drags into seeks, left and right vertical drags into brightness and volume
     * changes, and taps into control-layer toggling or play/pause.
     */
    private GestureView mGestureView;//手势
    /**
     * Only built when the context is an Activity (see initGestureDialogManager), so each use is
     * guarded by a null check.
     */
    private GestureDialogManager mGestureDialogManager;
    private TipsView mTipsView;
    /**
     * Filled in by the prepared callback; onLoadEnd also uses it as the key it writes into
     * hasLoadEnd.
     */
    private AliyunMediaInfo mAliyunMediaInfo;
    /**
     * A new window is built on every sharpness click; changeScreenMode dismisses it when switching
     * to the small screen.
     */
    private SharpnessPopupWindow sharpnessPopupWindow;//清晰度弹框
    /**
     * Rebuilt on every speed click with the current multiple, and dismissed by changeScreenMode
     * when the view returns to the small screen.
     */
    private MultiplePlayPopupWindow multiplePlayPopupWindow;//倍速弹框
    // 当前网络状态
    private int currentNetStatus;
    // 操作前网络状态
    private int beforeNetStatus;
    /**
     * Watching starts in onResume and stops in onStop (once a load has ended) and in onDestroy.
     */
    private NetWatchdog mNetWatchdog;
    // 是否是直播,来界定是否隐藏进度条,底部和顶部播放的时间
    private boolean isLive = false;
    // 内部手动使用,不作为对外接口
    private boolean inSeek = false;
    // 是否播放完成
    private boolean isCompleted = false;
    // 保存播放器前的播放状态
    private IAliyunVodPlayer.PlayerState mPlayerState = IAliyunVodPlayer.PlayerState.Idle;
    // 保存当前缓冲进度.
    private int mCurrentBufferPercentage = 0;
    /**
     * 是否加载完成
     */
    private Map<AliyunMediaInfo, Boolean> hasLoadEnd = new HashMap<>();
    /**
     * Called last in the prepared callback, after the control and gesture layers are shown and the
     * buffer tip is hidden.
     */
    private IAliyunVodPlayer.OnPreparedListener mOutPreparedListener = null;
    private IAliyunVodPlayer.OnCompletionListener mOutCompletionListener = null;
    private IAliyunVodPlayer.OnFirstFrameStartListener mOutFirstFrameStartListener = null;
    private IAliyunVodPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;
    private IAliyunVodPlayer.OnRePlayListener mOutRePlayListener = null;
    /**
     * Posts message 0 to itself roughly once a second while playback runs; stopProgressUpdateTimer
     * removes the pending message to end the loop.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    /**
     * Receives message 0 from onStop and message 1 from onLoadEnd, so that a pause requested
     * before any load ended is applied once the load ends.
     */
    private VodPlayerLoadEndHandler vodPlayerLoadEndHandler = new VodPlayerLoadEndHandler(this);

    /***提供activity/fragment改变屏幕的接口**/
    private ChangeScreenModeListener changeScreenModeListener;
    /***音频管理***/
    private AudioManager mAudioMgr;
    /**
     * Built once in initAudioFocusChangeListener; the same instance is passed to requestAudioFocus
     * and abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    /**
     * Set when playback is paused by losing audio focus or by onStop; onResume resumes only when
     * this is true and the player is Paused, then clears it.
     */
    private boolean isSetStop = false;
    /**
     * 视频码率
     */
    private Map<String, String> streamMap;
    /**
     * 当前清晰度
     */
    private String currentSharpness;
    /**
     * 清晰分享切换监听器
     */
    private OnSharpnessSwitchListener onSharpnessSwitchListener;
    /**
     * Receives start, pause, resume and exit notices; isRecord decides whether a first frame
     * counts as a new start.
     */
    private OnPlayerBehaviorListener onPlayerBehaviorListener;
    /**
     * Called when the user retries an error tip of type 1.
     */
    private OnRefreshRoadshowListener onRefreshRoadshowListener;
    /**
     * 是否上报开始播放
     */
    private boolean isRecord = true;

    /**
     * 播放倍速
     */
    private float multiple = 1.0f;

    /**
     * 选择清晰度之前的播放进度
     */
    private long beforeProgress = -1;
    /**
     * 是否在切换清晰度
     */
    private boolean isSwitchSharpness = false;
    /**
     * 是否手动隐藏推荐清晰度
     */
    private boolean isHideRecommendSharpness = false;

    /**
     * 会议结束提示
     */
    private String endHintMsg = "";

    /**
     * Each constructor finishes with initVideoView, so the player and all layers exist as soon as
     * construction returns.
     */
    public VideoPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    /**
     * Used when the view is inflated from XML; the attributes are passed only to the
     * RelativeLayout superclass.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    /**
     * Same set-up as the other constructors; the style attribute only reaches the superclass.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * True from switchSharpness until the first frame of the new stream or a player error.
     */
    public boolean isSwitchSharpness() {
        return isSwitchSharpness;
    }


    /**
     * 初始化各个视图和播放器.
     */
    private void initVideoView() {
        // Seeds beforeNetStatus, so the first network-change callback has a value to compare
        // against.
        initNetStatus();
        // The surface is added first, making it the bottom child; the player created next is given
        // its holder at the end of initAliVcPlayer.
        initSurfaceView();
        // The listeners set here refer to mTipsView, mControlView and mGestureView, which the
        // following steps create; they only fire once playback starts.
        initAliVcPlayer();
        initGestureView();
        initTipsView();
        // The control layer is added after the surface, gesture and tips layers, so it sits on
        // top.
        initControlView();
        initNetWatchdog();
        initGestureDialogManager();
        // Audio focus is requested here, at construction, not when playback starts.
        initAudioFocusChangeListener();
    }

    // 网络状态: 0 无网络, 1 wifi, 2 4G
    private void initNetStatus() {
        // Status codes are 0 for no network, 1 for a connection that is not 4G, and 2 for 4G;
        // getCurrentNetStatus uses the same codes for currentNetStatus.
        if (NetUtil.isNetworkAvailable(getContext())) {
            if (NetWatchdog.is4GConnected(getContext())) {
                beforeNetStatus = 2;
            } else {
                beforeNetStatus = 1;
            }
        } else {
            beforeNetStatus = 0;
        }
    }

    /**
     * 初始化SurfaceView
     */
    private void initSurfaceView() {
        // The surface view is built from the application context, not the activity context the
        // other layers use.
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(mSurfaceView);
        SurfaceHolder holder = mSurfaceView.getHolder();
        // The media-overlay z-order and a transparent pixel format are set before the callback is
        // registered, so the first surfaceCreated sees them.
        mSurfaceView.setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each time the surface is created again, its holder is passed back to the player
                // so decoding renders onto the new surface.
                mAliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // A size or format change only tells the player to refresh; the new width and
                // height are not passed on.
                mAliyunVodPlayer.surfaceChanged();
            }

            // Nothing happens when the surface is destroyed; the player keeps its reference until
            // surfaceCreated hands it the next holder.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

    }

    /**
     * 初始化播放器
     */
    private void initAliVcPlayer() {
        // 实例化播放器
        mAliyunVodPlayer = new AliyunVodPlayer(getContext());
        mAliyunVodPlayer.disableNativeLog();
        // Runs when prepareAsync finishes: restores a saved position, copies the duration into the
        // media info, shows the layers and then calls the outer listener.
        mAliyunVodPlayer.setOnPreparedListener(() -> {
            if (null == mAliyunVodPlayer) {
                return;
            }
            mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
            if (null == mAliyunMediaInfo) {
                return;
            }

            //如果不是直播，从之前的播放点开始播放
            if (!isLive) {
                // -1 means no saved position. For example, after setBeforeProgress(65000L) the
                // next prepare of a non-live source seeks to 65000 ms and resets the value to -1,
                // so later prepares start from the beginning.
                if (beforeProgress != -1) {
                    mAliyunVodPlayer.seekTo((int) beforeProgress);
                    beforeProgress = -1;
                }
            }

            // The duration is written into the media info before it goes to the control view,
            // which sizes its seek bar from it.
            mAliyunMediaInfo.setDuration((int) mAliyunVodPlayer.getDuration());
            mControlView.setMediaInfo(mAliyunMediaInfo, mAliyunVodPlayer.getCurrentQuality());
            mControlView.setHideType(HideType.Normal);
            mControlView.show();
            mGestureView.setHideType(HideType.Normal);
            mGestureView.show();
            // 缓冲加载隐藏
            if (mTipsView != null) {
                mTipsView.hideBufferLoadingTipView();
            }
            if (mOutPreparedListener != null) {
                mOutPreparedListener.onPrepared();
            }
        });
        // Stops the progress loop and clears the tips, then takes one of two paths: a non-empty
        // endHintMsg ends playback as if it had completed, and otherwise an error tip of type 0 is
        // shown.
        mAliyunVodPlayer.setOnErrorListener((errCode, errEvent, errMsg) -> {
            stopProgressUpdateTimer();
            hideRecommendSharpnessSwitchView();
            if (mTipsView != null) {
                mTipsView.hideAll();//显示错误的时候也是这样
            }

            // The hint depends on whether any network is present when the error arrives: with
            // none, the user is asked to check the network; otherwise to refresh.
            String hint = !NetWatchdog.hasNet(getContext()) ? "网络异常，请检查您的网络" : "网络不稳定，请尝试刷新";
            // A failed sharpness switch clears the flag and puts the previous currentSharpness
            // back on the control button.
            if (isSwitchSharpness) {
                isSwitchSharpness = false;
                UIUtils.toastMessage(getContext(), "切换失败");
                if (mControlView != null) {
                    mControlView.showControlButton(currentSharpness);
                }
            }

            // endHintMsg is set through setEndMeet; while it is non-empty, any player error stops
            // playback, shows that message and calls the completion listener in place of the error
            // tip.
            if (!StringUtils.isEmpty(endHintMsg)) {
                Log.i("meetEnd", "播放器出错");
                UIUtils.toastMessage(getContext(), endHintMsg);
                stop();
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
                return;

            }

            // Type 0 matches the first branch of onRetryPlay, which retries with rePlay for live
            // sources and reTry otherwise.
            showErrorTipView(0, hint);
        });
        // isLoading belongs to this listener object and is shared by its three callbacks and by
        // the delayed task in onLoadStart.
        mAliyunVodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            /**
             * 是否正在加载
             */
            boolean isLoading = false;

            @Override
            public void onLoadStart() {
                // The flag stays true until onLoadEnd, which the delayed check reads five seconds
                // later.
                isLoading = true;
                if (mTipsView != null) {
                    mTipsView.showBufferLoadingTipView();
                }
                //如果在5秒内没有手动隐藏推荐清晰度或者正在选择清晰度
                isHideRecommendSharpness = false;
                //不显示相同流弹框
                if (!"origin".equals(currentSharpness) && streamMap.size() > 1) {
                    //如果不是当前播放流，也不是选择流
                    if (!"lld".equals(currentSharpness) && streamMap.containsKey("lld")) {
                        // With currentSharpness neither "origin" nor "lld", more than one stream,
                        // and an "lld" key in streamMap, this check runs 5000 ms later. If loading
                        // is still going on, it shows the recommend view, unless the user hid it
                        // or a switch is in progress. The recommend button then calls
                        // switchSharpness("lld"). setSharpnessMsg must have set streamMap before
                        // loading starts.
                        new Handler().postDelayed(() -> {
                            //如果五秒以后还在加载
                            if (isLoading) {
                                // Either flag means the user already chose, so the recommend view
                                // is hidden rather than shown.
                                if (isHideRecommendSharpness || isSwitchSharpness) {
                                    hideRecommendSharpnessSwitchView();
                                } else {
                                    if (mTipsView != null) {
                                        mTipsView.showRecommendSharpnessSwitchView();
                                    }
                                }
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public void onLoadEnd() {
                // Clearing the flag cancels the pending five-second recommendation, because the
                // delayed task checks it first.
                isLoading = false;
                if (mTipsView != null) {
                    mTipsView.hideBufferLoadingTipView();
                }

                // The error tip and the recommend view are cleared only when the player reports
                // that it is playing; a load that ends while paused leaves them shown.
                if (mAliyunVodPlayer.isPlaying()) {
                    mTipsView.hideErrorTipView();

                    //推荐清晰度的界面隐藏
                    hideRecommendSharpnessSwitchView();
                }

                //背景播放
                hasLoadEnd.put(mAliyunMediaInfo, true);
                // hasLoadEnd is written before message 1 is sent, so stop() can now call the
                // player's stop for this media; message 1 makes VodPlayerLoadEndHandler save state
                // and pause if onStop ran before any load had ended.
                vodPlayerLoadEndHandler.sendEmptyMessage(1);
            }

            @Override
            public void onLoadProgress(int i) {
                // On every progress tick the network is checked again; with none, playback pauses
                // and an error tip of type 2 appears, which onRetryPlay only clears once the
                // network returns.
                if (mTipsView != null) {
                    mTipsView.hideNetChangeTipView();
                    mTipsView.hideSharpnessSwitchHintView("");
                    if (!NetWatchdog.hasNet(getContext())) {
                        pause();
                        mTipsView.showErrorTipView(2, "网络异常，请检查您的网络");
                        mTipsView.hideBufferLoadingTipView();
                        hideRecommendSharpnessSwitchView();
                    } else {
                        mTipsView.updateLoadingPercent(i);
                    }
                }
            }
        });
        // Completion clears inSeek, marks isCompleted so a later seek-bar drag does not seek,
        // stops the progress loop, and tells both the outer completion listener and the behaviour
        // listener.
        mAliyunVodPlayer.setOnCompletionListener(() -> {
            inSeek = false;
            isCompleted = true;
            stopProgressUpdateTimer();
            if (mOutCompletionListener != null) {
                mOutCompletionListener.onCompletion();
            }
            if (onPlayerBehaviorListener != null) {
                onPlayerBehaviorListener.exitPlay();
            }
        });
        // Stores the latest buffering percentage in mCurrentBufferPercentage.
        mAliyunVodPlayer.setOnBufferingUpdateListener(i -> mCurrentBufferPercentage = i);
        // Runs after a successful replay: restores the layers and the control's media info, marks
        // the control as Playing and restarts the progress loop before calling the outer listener.
        mAliyunVodPlayer.setOnRePlayListener(() -> {
            // 在播放失败的时候重新播放
            mTipsView.hideAll();
            mGestureView.show();
            mControlView.show();
            mControlView.setMediaInfo(mAliyunMediaInfo, mAliyunVodPlayer.getCurrentQuality());
            if (mControlView != null) {
                mControlView.setPlayState(VideoControlView.PlayState.Playing);
            }
            startProgressUpdateTimer();
            if (mOutRePlayListener != null) {
                mOutRePlayListener.onReplaySuccess();
            }
        });
        // With auto-play on, the player starts without start() being called, so the control's
        // state is set to Playing here.
        mAliyunVodPlayer.setOnAutoPlayListener(() -> {
            // 自动播放
            if (mControlView != null) {
                mControlView.setPlayState(VideoControlView.PlayState.Playing);
            }
        });
        // Clearing inSeek lets handleProgressUpdateMessage write positions into the seek bar
        // again.
        mAliyunVodPlayer.setOnSeekCompleteListener(() -> {
            // 当视频seek完成的时候会回调该函数.
            inSeek = false;
            if (mOuterSeekCompleteListener != null) {
                mOuterSeekCompleteListener.onSeekComplete();
            }
        });
        // The first frame ends a sharpness switch, so the flag is cleared and the new sharpness is
        // shown. The progress loop starts here, not on prepare.
        mAliyunVodPlayer.setOnFirstFrameStartListener(() -> {
            //切换清晰度关闭流弹框
            isSwitchSharpness = false;

            //当第一帧start的时候，展示清晰度
            if (mControlView != null) {
                mControlView.showControlButton(currentSharpness);
            }

            //启动进度条更新
            startProgressUpdateTimer();
            if (mOutFirstFrameStartListener != null) {
                mOutFirstFrameStartListener.onFirstFrameStart();
            }
            if (mTipsView != null) {
                //隐藏TipView中首次缓冲界面
                mTipsView.hideInitialView();

                //隐藏流弹框
                mTipsView.hideSharpnessSwitchHintView(currentSharpness);

            }

            // isRecord is false only after on4GToWifi restarts a live stream that was playing;
            // that restart's first frame is not reported as a new start, and the flag goes back to
            // true for the next one.
            if (onPlayerBehaviorListener != null && isRecord) {
                onPlayerBehaviorListener.startPlay();

            } else {
                isRecord = true;
            }
        });

        // Set Surface holder for play
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }

    /**
     * 隐藏推荐清晰度弹框
     */
    private void hideRecommendSharpnessSwitchView() {

        // The flag is set only when the tips view exists; the five-second check in onLoadStart
        // reads it to skip the recommendation.
        if (mTipsView != null) {
            isHideRecommendSharpness = true;
            mTipsView.hideRecommendSharpnessSwitchView();
        }
    }

    /**
     * 初始化手势视图
     */
    private void initGestureView() {
        // Added after the surface, so it receives touches above the video.
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);//添加子视图进去
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onHorizontalDistance(float beginX, float distanceX) {
                //进度
                if (isLive) {
                    // Live sources cannot be sought, so horizontal drags are ignored.
                    return;
                }

                // Drags while paused or buffering do not open the seek dialog.
                if (!mAliyunVodPlayer.isPlaying()) {
                    return;
                }
                final long duration = mAliyunVodPlayer.getDuration();//得到播放的时间
                final long position = mAliyunVodPlayer.getCurrentPosition();

                // The offset stays 0 unless the player is Prepared, Paused or Started; in any
                // other state the dialog opens with no change.
                long realDistance = 0;
                if (mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared
                        || mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused
                        || mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    realDistance = (long) (distanceX - beginX);
                }
                // The drag is scaled by duration over view width, multiplying first in long
                // arithmetic. For example, a 108 px drag on a 1080 px-wide view with a 600000 ms
                // video gives 108 * 600000 / 1080 = 60000 ms.
                long pos = realDistance * duration / getWidth();//距离占屏幕的百分比乘视频的时长，最终显示在界面上的是视频时长*这个百分比
                if (mGestureDialogManager != null) {
                    // The dialog is given the start position and duration; onGestureEnd later
                    // reads the final target back from dismissSeekDialog.
                    mGestureDialogManager.showSeekDialog(VideoPlayerView.this, (int) position, (int) duration);
                    mGestureDialogManager.updateSeekDialog(duration, position, pos);

                }
            }

            @Override
            public void onLeftVerticalDistance(float beginY, float distanceY) {
                //亮度调节
                float realDistance = distanceY - beginY;
                // The vertical drag becomes a percentage of view height, truncated to int; for
                // example, 150 px on a 600 px-high view gives 25.
                int percent = (int) (realDistance * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showBrightnessDialog(VideoPlayerView.this);
                    // The dialog turns the percentage into a brightness value, which is then
                    // applied through the player.
                    int brightness = mGestureDialogManager.updateBrightnessDialog(percent);
                    mAliyunVodPlayer.setScreenBrightness(brightness);
                }
            }

            @Override
            public void onRightVerticalDistance(float beginY, float distanceY) {
                //声音调节
                float realDistance = distanceY - beginY;
                int percent = (int) (realDistance * 100 / getHeight());
                // The current volume is the dialog's starting point; the dialog returns the target
                // that is then set on the player.
                int volume = mAliyunVodPlayer.getVolume();

                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(VideoPlayerView.this, volume);
                    int targetVol = mGestureDialogManager.updateVolumeDialog(percent);
                    mAliyunVodPlayer.setVolume(targetVol);
                }
            }

            @Override
            public void onGestureEnd() {
                // 触摸结束之后
                if (mGestureDialogManager != null) {
                    // All three dialogs are dismissed on every gesture end, whichever gesture was
                    // made; only the seek dialog returns a value that is used.
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                    int targetPosition = mGestureDialogManager.dismissSeekDialog();
                    // A target at or past the end is pulled back one second; for a 600000 ms
                    // video, a target of 600000 becomes 599000.
                    if (targetPosition >= mAliyunVodPlayer.getDuration()) {
                        targetPosition = (int) (mAliyunVodPlayer.getDuration() - 1000);
                    }
                    // Only targets of 0 or more lead to a seek.
                    if (targetPosition >= 0) {
                        // 跳转完成之后,需要设置inSeek为false;
                        seekTo(targetPosition);
                        // seekTo already sets inSeek; the seek-complete callback clears it.
                        inSeek = true;
                    }

                }
            }

            @Override
            public void onSingleTap() {
                // A tap toggles the control layer by its current visibility.
                if (mControlView != null) {
                    if (mControlView.getVisibility() != VISIBLE) {
                        mControlView.show();
                    } else {
                        mControlView.hide(HideType.Normal);
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                // Double tap toggles play/pause only for non-live sources; the play button below
                // has no live check.
                if (isLive) {
                    return;
                }
                switchPlayerState();
            }
        });
    }


    /**
     * 初始化控制层
     */
    private void initControlView() {

        // Built with the activity context, unlike the surface view.
        mControlView = new VideoControlView(getContext());
        addSubView(mControlView);
        mControlView.setOnVideoControlClickListener(new VideoControlView.OnVideoControlClickListener() {
            @Override
            public void onPlayStateClick() {
                // Uses the same toggle as double tap, but is not blocked for live sources.
                switchPlayerState();
            }

            @Override
            public void onFullClick() {
                // Toggles between Small and Full; false lets the host decide whether the screen
                // needs to rotate.
                AliyunScreenMode targetMode = mCurrentScreenMode == Small ? Full : Small;
                changeScreenMode(targetMode, false);
            }

            @Override
            public void onMultiplePlayClick() {
                // The popup is built with the current multiple, so it can mark the speed already
                // in use.
                multiplePlayPopupWindow = null;
                multiplePlayPopupWindow = new MultiplePlayPopupWindow(getContext(), multiple);
                multiplePlayPopupWindow.showAtLocation(getRootView(), Gravity.RIGHT, 0, 500);
                // A choice dismisses the popup, stores the speed in multiple, applies it to the
                // player and updates the control button. The toast reads "正常" for a speed of 1
                // and, for example, "1.5倍" for 1.5.
                multiplePlayPopupWindow.setOnMultiplePlayListener(i -> {
                    multiplePlayPopupWindow.dismiss();
                    if (mControlView != null) {
                        multiple = i;
                        //播放器倍速播放
                        setPlaySpeed(i);
                        mControlView.updateMultiple(i);
                        String speed = i == 1 ? "正常" : (i + "倍");
                        UIUtils.toastMessage(MyApplication.getInstance(), "正在以" + speed + "速度播放");

                    }
                });
            }

            @Override
            public void onSharpnessClick(String sharpness) {
                // The popup receives isLive, streamMap and the button's current sharpness to build
                // its choices.
                sharpnessPopupWindow = null;
                sharpnessPopupWindow = new SharpnessPopupWindow(getContext(), isLive, streamMap, sharpness);
                sharpnessPopupWindow.showAtLocation(getRootView(), Gravity.RIGHT, 0, 500);
                sharpnessPopupWindow.setOnSharpnessSwitchListener(selectedSharpness -> {
                    sharpnessPopupWindow.dismiss();

                    // Without a network the choice is dropped: the popup closes and nothing else
                    // happens.
                    if (NetWatchdog.hasNet(getContext())) {
                        switchSharpness(selectedSharpness);
                    }
                });

            }

            @Override
            public void onSeekEnd(int position) {
                if (mControlView != null) {
                    mControlView.setVideoPosition(position);
                }
                if (isCompleted) {
                    inSeek = false;
                } else {
                    seekTo(position);
                    inSeek = true;
                    if (mGestureDialogManager != null) {
                        mGestureDialogManager.dismissSeekDialog();
                    }
                }
            }

            @Override
            public void onSeekStart() {
                // While inSeek is true the progress loop leaves the bar alone, so the dragged
                // thumb is not snapped back.
                inSeek = true;
            }

            // Dragging the bar reuses the gesture seek dialog, showing the bar's position against
            // the player's duration.
            @Override
            public void onSeekChanged(int seekBarPosition) {
                //拖动进度条，展示浮动页
                if (mGestureDialogManager != null) {
                    long duration = mAliyunVodPlayer.getDuration();
                    long currentPosition = mAliyunVodPlayer.getCurrentPosition();
                    mGestureDialogManager.showSeekDialog(VideoPlayerView.this, (int) currentPosition, (int) duration);
                    mGestureDialogManager.updatePosition(seekBarPosition, (int) duration);
                }
            }
        });

    }

    /**
     * 设置播放器播放速度
     *
     * @param playSpeed
     */
    public void setPlaySpeed(float playSpeed) {
        // Only changes the player's rate; the multiple field and the control button are updated by
        // the popup callback, not here.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setPlaySpeed(playSpeed);
        }
    }

    /**
     * 切换流
     *
     * @param sharpness 流的类型
     */
    private void switchSharpness(String sharpness) {
        // Nothing happens without a listener. The method never changes the player's stream; it
        // records the choice and passes it to the listener. isSwitchSharpness then stays true
        // until the first frame or an error.
        if (onSharpnessSwitchListener != null) {
            isSwitchSharpness = true;
            currentSharpness = sharpness;
            onSharpnessSwitchListener.onSharpnessSwitchListener(sharpness);
            if (mTipsView != null) {
                //未选择清晰度之前，可能弹出推荐清晰度
                hideRecommendSharpnessSwitchView();
                //弹框
                mTipsView.showSharpnessSwitchHintView(sharpness);
            }
        }
    }

    /**
     * 初始化 TipView
     */
    private void initTipsView() {
        // Its callbacks call start, stop, reTry and rePlay on this view, so it must exist before
        // playback produces any tip.
        mTipsView = new TipsView(getContext());
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            /**
             * 继续播放 按钮的点击事件
             */
            @Override
            public void onContinuePlay() {
                // When the player is Idle or Stopped, the saved source is prepared again; this is
                // the path after setLocalSource waits at the mobile-network prompt without
                // preparing.
                mTipsView.hideAll();
                if (mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Idle
                        || mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Stopped) {
                    prepareLocalSource(mAliyunLocalSource);
                } else {
                    if (isLive) {
                        rePlay();
                    } else {
                        start();
                    }
                }
            }

            @Override
            public void onStopPlay() {
                // 停止播放
                mTipsView.hideAll();
                // Stops playback and then finishes the host Activity, if the context is one.
                stop();
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onRetryPlay(int errorType) {
                // Error types come from this class: 0 from the player error listener, 2 from
                // onLoadProgress finding no network. Type 1 only hides the tips and asks the host
                // to refresh.
                if (0 == errorType) {//播放错误
                    if (isLive) {
                        rePlay();
                    } else {
                        reTry();
                    }
                } else if (1 == errorType) {
                    if (mTipsView != null) {
                        mTipsView.hideAll();
                    }
                    if (onRefreshRoadshowListener != null) {
                        onRefreshRoadshowListener.onRefresh();
                    }
                } else if (2 == errorType) {
                    //如果还是没有网就不要接触
                    if (NetWatchdog.hasNet(getContext())) {
                        // With the network back, the error tip is cleared and the stream is loaded
                        // again; without it the tip stays.
                        mTipsView.hideErrorTipView();
                        // 卡顿异常
                        if (isLive) {
                            rePlay();
                        } else {
                            reTry();
                        }
                    }
                }
            }

            @Override
            public void onReplay() {
                // 重播
                rePlay();
            }
        });
        // 清晰度切换监听器，用于推荐切换按钮点击
        mTipsView.setOnRecommendSharpnessSwitchListener(() -> {
            // The recommend button always switches to "lld", the stream onLoadStart checked for.
            switchSharpness("lld");
        });
        // Added after the gesture layer and before the control layer, so tips sit between them.
        addSubView(mTipsView);
        // Sets up the tips view's error tip.
        mTipsView.initErrorTipView();
    }

    private void initNetWatchdog() {
        //注册网络监听器
        Context context = getContext();
        // Built with the view's own context; watching only begins when onResume calls startWatch.
        mNetWatchdog = new NetWatchdog(context);
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    /**
     * Holds the view through a weak reference, so a listener kept by the watchdog does not keep
     * the view alive.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<VideoPlayerView> viewWeakReference;

        public MyNetChangeListener(VideoPlayerView reference) {
            viewWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void onWifiTo4G() {
            // Recomputes currentNetStatus and acts only when it differs from beforeNetStatus. For
            // example, with before 1 and current 2, before becomes 2 and onWifiTo4G runs; a
            // repeated callback with current still 2 is ignored.
            VideoPlayerView alivcVideoView = viewWeakReference.get();
            if (alivcVideoView != null) {
                alivcVideoView.getCurrentNetStatus();
                if (alivcVideoView.beforeNetStatus != alivcVideoView.currentNetStatus) {
                    alivcVideoView.beforeNetStatus = alivcVideoView.currentNetStatus;
                    alivcVideoView.onWifiTo4G();
                }
            }
        }

        @Override
        public void on4GToWifi() {
            // Same guard as onWifiTo4G: for example, before 2 and current 1 updates before to 1
            // and runs on4GToWifi once.
            VideoPlayerView alivcVideoView = viewWeakReference.get();
            if (alivcVideoView != null) {
                alivcVideoView.getCurrentNetStatus();
                if (alivcVideoView.beforeNetStatus != alivcVideoView.currentNetStatus) {
                    alivcVideoView.beforeNetStatus = alivcVideoView.currentNetStatus;
                    alivcVideoView.on4GToWifi();
                }
            }
        }

        @Override
        public void onNetDisconnected() {
            VideoPlayerView alivcVideoView = viewWeakReference.get();
            if (alivcVideoView != null) {
                // Calls onNetDisconnected, whose body is empty.
                alivcVideoView.onNetDisconnected();
            }
        }
    }

    /**
     * 断网之后的操作
     */
    private void onNetDisconnected() {
    }

    /**
     * 初始化手势和音量调节的视图
     */
    private void initGestureDialogManager() {
        Context context = getContext();
        if (context instanceof Activity) {
            // Without an Activity context the manager stays null, and gestures still run but show
            // no dialogs.
            mGestureDialogManager = new GestureDialogManager((Activity) context);
        }
    }

    /**
     * 音频焦点改变监听器
     */
    private void initAudioFocusChangeListener() {
        if (mAudioFocusChangeListener == null) {
            // Gain resumes only a Paused player when no page jump is under way. Loss saves the
            // state and pauses, and marks isSetStop unless jumping, so onResume can resume later.
            // Transient loss saves and pauses without marking.
            mAudioFocusChangeListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Live sources are restarted with rePlay; others continue from where they
                        // paused with start.
                        if (Paused == getPlayStatus() && !Config.isJumpActivity) {
                            // 当前状态是暂停，并且不处于跳转页面的状态
                            if (isLive) {
                                rePlay();
                            } else {
                                start();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isPlaying()) {
                            if (!Config.isJumpActivity) {
                                // 不跳转页面时，恢复前台后继续播放
                                isSetStop = true;
                            }
                            savePlayerState();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (isPlaying()) {
                            savePlayerState();
                        }
                        break;
                }
            };
        }
        // Runs even when the listener already exists.
        requestAudioFocus();
    }

    /**
     * 音频焦点请求
     */
    private void requestAudioFocus() {
        if (null == mAudioMgr) {
            mAudioMgr = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (null != mAudioMgr) {
            // From Android O a focus request object carries the media attributes and the listener,
            // and accepts delayed gain; older versions pass the listener and music stream
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                        .build();
                mAudioMgr.requestAudioFocus(audioFocusRequest);
            } else {
                mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * 释放音频管理以及焦点
     */
    private void abandonAudioFocus() {
        if (mAudioMgr != null) {
            // The listener overload is used on every API level; mAudioMgr is then set to null, so
            // a later request looks the service up again.
            mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioMgr = null;
        }
    }


    /**
     * 添加铺满的子视图
     *
     * @param view
     */
    private void addSubView(View view) {
        // Every layer fills the whole view; stacking order is decided by the order of addSubView
        // calls.
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
    }

    /***********************************************************对外方法****************************************************************/
    /**
     * 设置播放缓存
     *
     * @param enable   是否启用
     * @param dir      目录
     * @param duration 缓存的最大时长
     * @param size     缓存的最大大小
     */
    public void setPlayingCache(boolean enable, String dir, int duration, long size) {
        // Passed straight to the player; nothing happens after onDestroy.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setPlayingCache(enable, dir, duration, size);
        }
    }

    /**
     * 显示错误的tip
     *
     * @param errorType
     */
    public void showErrorTipView(int errorType, String hint) {
        // Pauses and then stops before marking the control as not playing and showing the tip.
        pause();
        stop();

        if (mControlView != null) {
            mControlView.setPlayState(VideoControlView.PlayState.NotPlaying);
        }
        if (mTipsView != null) {
            // The gesture layer is locked while the error tip shows, and only when the tips view
            // exists.
            mGestureView.setScreenLockStatus(true);
            mTipsView.showErrorTipView(errorType, hint);
        }
    }

    /***********************************************************播放方法****************************************************************/
    /**
     * 设置本地的资源的地址,并且做出是否直播的区分
     *
     * @param source
     * @param isLive
     * @param flag
     */
    public void setLocalSource(AliyunLocalSource source, boolean isLive, boolean flag) {
        // Returns without effect after onDestroy. flag true skips both the initial tip and the
        // mobile-network prompt.
        if (mAliyunVodPlayer == null) {
            return;
        }
        mAliyunLocalSource = null;
        reset();
        mAliyunLocalSource = source;
        this.isLive = isLive;
        if (mTipsView != null && !flag) {
            mTipsView.showInitialView();
        }
        // Tells the control layer whether the source is live.
        if (mControlView != null) {
            mControlView.isLive(isLive);
        }
        // 移动网络下先提示
        if (NetWatchdog.is4GConnected(getContext()) && !flag) {
            // On 4G with flag false, preparation waits for the prompt's continue button
            // (onContinuePlay); otherwise the source is prepared at once.
            if (mTipsView != null) {
                mTipsView.showNetChangeTipView();
            }
        } else {
            prepareLocalSource(source);
        }
    }

    /**
     * Clears seek and completion flags and all three layers, then stops the player last;
     * setLocalSource relies on this before setting a new source.
     */
    public void reset() {
        isCompleted = false;
        inSeek = false;
        if (mTipsView != null) {
            mTipsView.hideAll();//将所有的面板都隐藏掉。
        }
        if (mControlView != null) {
            mControlView.reset();//控制层面板的状态
        }
        if (mGestureView != null) {
            mGestureView.reset();//手势
        }
        stop();
    }

    /**
     * 准备本地的资源,当第一次或者播放完成或者错误的时候使用,其他时候使用reTry()
     *
     * @param source
     */
    private void prepareLocalSource(AliyunLocalSource source) {
        // A null source is ignored, so retries before any setLocalSource do nothing.
        if (source == null) {
            return;
        }
        // Preparation is asynchronous; the prepared and first-frame listeners finish the set-up.
        mAliyunVodPlayer.prepareAsync(source);
    }

    /***********************************************************播放器控制****************************************************************/

    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * 切换播放器的暂停和播放
     */
    private void switchPlayerState() {
        // Started pauses; Paused or Prepared starts; any other state, such as buffering or
        // stopped, is left alone.
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Paused
                || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
            start();
        }
    }

    /**
     * 开始
     */
    private void start() {
        // The control and gesture layers are updated even when the player has been released.
        if (mControlView != null) {
            mControlView.setPlayState(VideoControlView.PlayState.Playing);
        }
        mGestureView.show();
        mControlView.show();
        if (mAliyunVodPlayer == null) {
            return;
        }
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        // The player starts only from Paused or Prepared or while already playing; resumePlay is
        // reported in each of those cases.
        if (playerState == IAliyunVodPlayer.PlayerState.Paused //暂停
                || playerState == IAliyunVodPlayer.PlayerState.Prepared //准备完成
                || mAliyunVodPlayer.isPlaying()) {
            mAliyunVodPlayer.start();
            if (onPlayerBehaviorListener != null) {
                onPlayerBehaviorListener.resumePlay();
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        // The control is marked as not playing whatever the player's state; the player is paused
        // only when Started or playing.
        if (mControlView != null) {
            mControlView.setPlayState(VideoControlView.PlayState.NotPlaying);
        }
        if (mAliyunVodPlayer == null) {
            return;
        }
        if (mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started || mAliyunVodPlayer.isPlaying()) {
            mAliyunVodPlayer.pause();
            if (onPlayerBehaviorListener != null) {
                onPlayerBehaviorListener.pausePlay();
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // This local shadows the field of the same name, so the field is untouched here.
        AliyunMediaInfo mAliyunMediaInfo = null;
        Boolean isLoadEnd = null;
        if (mAliyunVodPlayer != null && hasLoadEnd != null) {
            mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
            isLoadEnd = hasLoadEnd.get(mAliyunMediaInfo);
        }


        // The player is stopped only when hasLoadEnd has an entry for its current media info,
        // which means onLoadEnd ran for it. For example, stopping before any load ended skips both
        // the player's stop and exitPlay.
        if (mAliyunVodPlayer != null && isLoadEnd != null) {
            mAliyunVodPlayer.stop();
            if (onPlayerBehaviorListener != null) {
                onPlayerBehaviorListener.exitPlay();
            }
        }

        if (mControlView != null) {
            mControlView.setPlayState(VideoControlView.PlayState.NotPlaying);
        }
        // The entry for this media is removed, so a second stop() does not stop the player again
        // until another onLoadEnd.
        if (hasLoadEnd != null) {
            hasLoadEnd.remove(mAliyunMediaInfo);
        }
    }

    /**
     * 再看一次,重新尝试加载
     */
    public void reTry() {
        // Reloads the saved source and jumps back to the position the seek bar last showed.
        isCompleted = false;
        inSeek = false;
        // The position is read before mControlView.reset() so it can be put back onto the bar
        // after the reset.
        int position = mControlView.getVideoPosition();
        if (mTipsView != null) {
            mTipsView.hideAll();//隐藏所有的提示框
        }
        if (mControlView != null) {
            mControlView.reset();
            mControlView.setVideoPosition(position);
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        if (mAliyunVodPlayer != null) {
            if (mTipsView != null) {
                // A position of 0 shows the initial tip, any other position the buffer tip.
                if (position == 0) {
                    // 如果在拖动进度条之后播放失败,则需要做出判断.显示重新播放或缓冲
                    mTipsView.showInitialView();
                } else {
                    mTipsView.showBufferLoadingTipView();
                }
            }
            // 重新准备资源并跳转到原来的位置
            mAliyunVodPlayer.prepareAsync(mAliyunLocalSource);
            // The seek is issued right after prepareAsync, in the same call, to resume at the old
            // position.
            mAliyunVodPlayer.seekTo(position);
        }
    }

    /**
     * 直播的时候使用,重新获取流
     */
    public void rePlay() {
        // For live sources: clears the flags and layers and asks the player to replay; the replay
        // listener restores the layers once it succeeds.
        isCompleted = false;
        inSeek = false;
        if (mTipsView != null) {
            mTipsView.hideAll();//隐藏所有的提示信息
        }
        if (mControlView != null) {
            mControlView.reset();
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        if (mAliyunVodPlayer != null) {
            if (mTipsView != null) {
                mTipsView.showBufferLoadingTipView();
            }
            // The buffer tip shows until the replay or load-end callbacks hide it.
            mAliyunVodPlayer.replay();
        }
    }

    /**
     * 拖动播放
     *
     * @param position
     */
    public void seekTo(int position) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        // inSeek stays true until the seek-complete callback, so the progress loop does not
        // overwrite the bar meanwhile.
        inSeek = true;
        // 拖动到指定的毫秒数，如果该时间没有关键帧就会定位到关键帧的时间上
        mAliyunVodPlayer.seekTo(position);
        // Each seek also starts playback and marks the control as Playing, even if the player was
        // paused.
        mAliyunVodPlayer.start();
        if (mControlView != null) {
            mControlView.setPlayState(VideoControlView.PlayState.Playing);
        }
    }

    /**
     * 获取是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        // Returns false once the player has been released.
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.isPlaying();
        }
        return false;
    }

    /**
     * After onDestroy this returns the last state stored by savePlayerState, or Idle if it never
     * ran.
     */
    public IAliyunVodPlayer.PlayerState getPlayStatus() {
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.getPlayerState();
        }
        return mPlayerState;
    }

    /**
     * 改变屏幕模式
     * isForce是否是强制，当不强制的时候会根据情况判断是否需要旋转
     *
     * @param currentScreenMode
     */
    public void changeScreenMode(AliyunScreenMode currentScreenMode, boolean isForce) {
        // The listener and control layer are told even when the mode does not change.
        if (currentScreenMode != mCurrentScreenMode) {
            mCurrentScreenMode = currentScreenMode;
        }

        if (changeScreenModeListener != null) {
            changeScreenModeListener.changeScreenMode(currentScreenMode, isForce);
        }

        if (mControlView != null) {
            mControlView.setScreenModeStatus(currentScreenMode);
        }

        //窗口浮动方式
        if (currentScreenMode == Small) {
            //切换到小屏的时候需要隐藏倍数popUp
            if (multiplePlayPopupWindow != null && multiplePlayPopupWindow.isShowing()) {
                // Both popups are anchored to the root view, so they are closed when the player
                // shrinks.
                multiplePlayPopupWindow.dismiss();
            }

            //切换到小屏的时候需要隐藏清晰度popUp;
            if (sharpnessPopupWindow != null && sharpnessPopupWindow.isShowing()) {
                sharpnessPopupWindow.dismiss();
            }
        }
    }

    /**
     * 设置当前的视频进度
     *
     * @param progress
     */
    public void setPlayProgress(long progress) {
        // Unlike seekTo, this neither starts playback nor sets inSeek.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.seekTo((int) progress);
        }
    }

    public long getCurrentProgress() {
        // Returns 0 after the player has been released.
        return mAliyunVodPlayer != null ? mAliyunVodPlayer.getCurrentPosition() : 0;
    }

    /**
     * 播放结束的时候显示相应的列表
     */
    public void showEndTipView() {
        // Shows the replay tip, whose button calls rePlay.
        if (mTipsView != null) {
            mTipsView.showReplayTipView();
        }
    }

    /**
     * 隐藏控制类
     */
    public void hideControlView() {
        if (mControlView != null) {
            // HideType.End is used here, while taps and prepare use Normal.
            mControlView.hide(HideType.End);
        }
    }

    /**
     * 隐藏掉重播控件
     */
    public void isHideReplay(boolean bool) {
        // true hides the replay tip and false shows it.
        if (mTipsView == null) {
            return;
        }
        if (bool) {
            mTipsView.hideReplayTipView();
        } else {
            mTipsView.showReplayTipView();
        }

    }

    /**
     * 隐藏手势界面
     */
    public void hideGestureView() {
        // Hides the gesture layer with HideType.End.
        if (mGestureView != null) {
            mGestureView.hide(HideType.End);
        }
    }

    /**
     * 选择清晰度之前的播放进度
     */
    public void setBeforeProgress(Long time) {
        // Read by the next prepared callback for non-live sources and then reset to -1.
        this.beforeProgress = time;
    }

    /*********************************************************对外接口**********************************************************/

    /**
     * 设置清晰度信息
     *
     * @param streamMap
     * @param currentSharpness
     */
    public void setSharpnessMsg(Map<String, String> streamMap, String currentSharpness) {
        //保存当前的播放流
        this.streamMap = streamMap;
        // streamMap is read by onLoadStart and the sharpness popup; currentSharpness is shown on
        // the control and read by the load and error callbacks.
        this.currentSharpness = currentSharpness;

        if (mControlView != null) {
            mControlView.showControlButton(currentSharpness);
        }
    }

    /**
     * 更新清晰度信息
     *
     * @param currentSharpness 主要针对mqtt的播放流更新
     */
    public void setMqttSharpness(String currentSharpness) {
        // Only the field changes; the control button is updated at the next first frame or failed
        // switch.
        this.currentSharpness = currentSharpness;
    }

    /**
     * 设置工作台预览播放器
     *
     * @param isWorkbench
     */
    public void setIsWorkbench(boolean isWorkbench) {
        // Only true is passed on; false leaves the control view as it is.
        if (mControlView != null && isWorkbench) {
            mControlView.setIsWorkbench(isWorkbench);
        }
    }

    /**
     * 设置会议结束提示
     */
    public void setEndMeet(String endHintMsg) {
        // A non-empty message changes how the next player error is handled; see the error
        // listener.
        this.endHintMsg = endHintMsg;
    }

    /**
     * 设置更新路演信息监听器
     *
     * @param onRefreshRoadshowListener
     */
    public void setOnRefreshRoadshowListener(OnRefreshRoadshowListener onRefreshRoadshowListener) {
        // Used only by the type-1 branch of onRetryPlay.
        this.onRefreshRoadshowListener = onRefreshRoadshowListener;
    }

    /**
     * 设置屏幕模式的监听器
     *
     * @param changeScreenModeListener
     */
    public void setChangeScreenModeListener(ChangeScreenModeListener changeScreenModeListener) {
        // Called on every changeScreenMode, including the full-screen button.
        this.changeScreenModeListener = changeScreenModeListener;
    }

    /**
     * @return 返回当前屏幕模式
     */
    public AliyunScreenMode getmCurrentScreenMode() {
        // Returns the mode most recently passed to changeScreenMode, or Small.
        return mCurrentScreenMode;
    }

    /***********************************************************内部方法****************************************************************/

    private void handleProgressUpdateMessage(Message msg) {
        // Writes position and buffer position only when no seek is in progress, but always
        // schedules the next tick, so the loop runs until stopProgressUpdateTimer.
        if (mAliyunVodPlayer != null && !inSeek) {
            // can not inSeek , otherwise bacuse inSeek , it will back
            mControlView.setVideoBufferPosition(mAliyunVodPlayer.getBufferingPosition());//视频的缓存
            mControlView.setVideoPosition((int) mAliyunVodPlayer.getCurrentPosition());
        }
        startProgressUpdateTimer();
    }

    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Removing pending messages first keeps at most one tick queued, even when several
            // callbacks start the timer.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // After onDestroy the timer is null, so both methods do nothing.
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    /**
     * 视频第一帧开始播放的监听
     *
     * @param listener
     */
    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        // Called from the first-frame callback after the sharpness button is shown and the
        // progress loop has started.
        this.mOutFirstFrameStartListener = listener;
    }

    /**
     * 设置视频播放完成的监听
     *
     * @param listener
     */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        // Called on normal completion and also when a player error arrives while endHintMsg is
        // set.
        this.mOutCompletionListener = listener;
    }

    /**
     * 视频seek完成的监听,在拖动进度条是使用
     *
     * @param listener
     */
    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        // Called after inSeek is cleared in the seek-complete callback.
        this.mOuterSeekCompleteListener = listener;
    }

    /**
     * 重新播放成功的回调
     *
     * @param listener
     */
    public void setOnRePlayListener(IAliyunVodPlayer.OnRePlayListener listener) {
        // Called at the end of the replay success callback.
        this.mOutRePlayListener = listener;
    }

    public void setOnPlayerBehaviorListener(OnPlayerBehaviorListener listener) {
        // Reports start on the first frame, pause from pause(), resume from start(), and exit from
        // completion and stop().
        this.onPlayerBehaviorListener = listener;
    }

    public void setOnGestureListener(PlayerGestureListener gestureListener) {
        if (mControlView != null) {
            // Forwards the control's top-view visibility changes to the given listener; nothing is
            // registered when the control view is null.
            mControlView.setTopViewIsShowListener(visibility -> gestureListener.onSingleTap(visibility));
        }
    }

    /**
     * 当前网络状态
     */
    private void getCurrentNetStatus() {
        // Uses the same 0, 1, 2 codes as initNetStatus.
        if (NetUtil.isNetworkAvailable(getContext())) {
            if (NetWatchdog.is4GConnected(getContext())) {
                currentNetStatus = 2;
            } else {
                currentNetStatus = 1;
            }
        } else {
            currentNetStatus = 0;
        }
    }

    private void onWifiTo4G() {
        // Nothing happens while an error tip is showing; otherwise playback pauses, the layers
        // hide and the mobile-network tip appears.
        if (mTipsView.isErrorShow()) {
            return;
        }
        pause();
        mGestureView.hide(HideType.Normal);
        mControlView.hide(HideType.Normal);
        if (mTipsView != null) {
            mTipsView.showNetChangeTipView();
        }
    }

    private void on4GToWifi() {

        // Also returns early while an error tip is showing, leaving the error in place.
        if (mTipsView.isErrorShow()) {
            return;
        }
        if (mTipsView != null) {
            mTipsView.hideNetErrorTipView();
            mTipsView.hideNetChangeTipView();
        }
        // Started live streams are restarted with isRecord false; Paused sources resume with
        // rePlay for live and start for others; an Idle player prepares the saved source; other
        // states are left alone.
        IAliyunVodPlayer.PlayerState playerState = getPlayStatus();
        if (IAliyunVodPlayer.PlayerState.Started == playerState && isLive) {
            isRecord = false;
            rePlay();
        } else if (IAliyunVodPlayer.PlayerState.Paused == playerState) {
            //直播重新获取流，否则继续播放
            if (isLive) {
                rePlay();
            } else {
                start();
            }
        } else if (IAliyunVodPlayer.PlayerState.Idle == playerState) {
            prepareLocalSource(mAliyunLocalSource);
        }

    }


    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener onPreparedListener) {
        mOutPreparedListener = onPreparedListener;
    }

    /**
     * 回到前台时恢复监听和播放状态
     */
    public void onResume() {
        // Starts network watching and shows the control layer; playback resumes only when it was
        // paused through isSetStop.
        if (mNetWatchdog != null) {
            mNetWatchdog.startWatch();
        }
        if (mControlView != null) {
            mControlView.show();
        }
        // isSetStop is cleared after resuming, so a later manual pause is not undone.
        if (isSetStop && IAliyunVodPlayer.PlayerState.Paused == getPlayStatus()) {
            resumePlayerState();
            isSetStop = false;
        }
    }

    /**
     * 停止就代表切断前后台,并不代表真正要停止播放.
     */
    public void onStop() {

        // Before any load has ended, message 0 arms the load-end handler so the first onLoadEnd
        // pauses. Otherwise watching stops, and playback pauses if background play is switched off
        // or a page jump is under way.
        if (hasLoadEnd == null || hasLoadEnd.size() <= 0) {
            vodPlayerLoadEndHandler.sendEmptyMessage(0);
        } else {
            if (mNetWatchdog != null) {
                mNetWatchdog.stopWatch();
            }
            //未开启后台播放或正在跳转页面时，暂停并记录状态
            if ((!PreferencesUtils.getBoolean(getContext().getApplicationContext(), "backstagePlaySwitch", true) || Config.isJumpActivity)
                    && IAliyunVodPlayer.PlayerState.Started == getPlayStatus()) {
                // Saving the state and setting isSetStop lets onResume restart this playback.
                savePlayerState();
                isSetStop = true;
            }
        }
    }

    /**
     * 背景播放之前的状态
     */
    private void resumePlayerState() {
        // Paused stays paused. Started resumes, with reTry for live sources and start for the
        // rest. Any other saved state does nothing.
        if (null == mAliyunVodPlayer) {
            return;
        }
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            if (isLive) {
                reTry();
            } else {
                start();
            }
        }
    }

    /**
     * 保存当前的状态
     */
    private void savePlayerState() {
        // The state is read before pause(), so mPlayerState records Started rather than Paused for
        // a playing video.
        if (null == mAliyunVodPlayer) {
            return;
        }
        mPlayerState = mAliyunVodPlayer.getPlayerState();
        pause();
    }

    /**
     * 销毁播放器
     */
    public void onDestroy() {
        // 停止播放
        stop();
        // 回收播放器
        if (mAliyunVodPlayer != null) {
            // stop() runs before release, so the behaviour listener still gets exitPlay while the
            // player exists.
            mAliyunVodPlayer.release();
        }
        stopProgressUpdateTimer();
        // With the timer null, later calls to startProgressUpdateTimer and stopProgressUpdateTimer
        // do nothing.
        mProgressUpdateTimer = null;
        mSurfaceView = null;
        mGestureView = null;
        mControlView = null;
        mAliyunVodPlayer = null;
        mGestureDialogManager = null;
        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
        mNetWatchdog = null;
        mTipsView = null;
        mAliyunMediaInfo = null;
        if (hasLoadEnd != null) {
            hasLoadEnd.clear();
        }
        // Focus is given up last, after the player and watchdog are gone.
        abandonAudioFocus();
    }


    /**
     * 清晰度切换监听器
     */
    public interface OnSharpnessSwitchListener {
        /**
         * 清晰度切换
         *
         * @param sharpness 当前清晰度
         */
        void onSharpnessSwitchListener(String sharpness);
    }

    /**
     * 设置清晰切换监听器
     */
    public void setOnSharpnessSwitchListener(OnSharpnessSwitchListener onSharpnessSwitchListener) {
        // Without a listener, switchSharpness does nothing, so the popup and recommend buttons
        // have no effect.
        this.onSharpnessSwitchListener = onSharpnessSwitchListener;
    }

    /**
     * 手势监听器
     */
    public interface PlayerGestureListener {
        /**
         * Receives the control layer's top-view visibility value.
         */
        void onSingleTap(int visible);
    }

    /**
     * 播放行为监听
     */
    public interface OnPlayerBehaviorListener {

        /**
         * Called on the first frame of a playback, unless isRecord marks it as a 4G-to-Wi-Fi
         * restart.
         */
        void startPlay();

        /**
         * Called only when pause() actually pauses a Started or playing player.
         */
        void pausePlay();

        /**
         * Called whenever start() calls the player's start.
         */
        void resumePlay();

        /**
         * Called on completion and whenever stop() actually stops the player.
         */
        void exitPlay();
    }


    /**
     * 刷新路演信息的监听器
     */
    public interface OnRefreshRoadshowListener {
        /**
         * Called from the retry action of an error tip of type 1.
         */
        void onRefresh();
    }

    /**
     * 屏幕模式转换的监听器
     */
    public interface ChangeScreenModeListener {
        /**
         * Receives the requested mode and whether the change is forced.
         */
        void changeScreenMode(AliyunScreenMode screenMode, boolean isForce);
    }

    /**
     * 更新进度条
     */
    private static class ProgressUpdateTimer extends Handler {

        /**
         * A weak reference, so a queued tick does not keep the view alive.
         */
        private WeakReference<VideoPlayerView> viewWeakReference;

        /**
         * Bound to the looper of the thread that builds the view.
         */
        ProgressUpdateTimer(VideoPlayerView reference) {
            viewWeakReference = new WeakReference<>(reference);
        }

        /**
         * Each tick calls handleProgressUpdateMessage, which schedules the next one; a cleared
         * reference ends the loop.
         */
        @Override
        public void handleMessage(Message msg) {
            VideoPlayerView alivcVideoView = viewWeakReference.get();
            if (alivcVideoView != null) {
                alivcVideoView.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 网络连接状态监听
     */
    private class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * Non-static inner class: onReNetConnected uses the outer instance directly,
         * onNetUnConnected goes through this reference.
         */
        private WeakReference<VideoPlayerView> viewWeakReference;

        public MyNetConnectedListener(VideoPlayerView reference) {
            viewWeakReference = new WeakReference<>(reference);
        }

        /**
         * On reconnection only the error tip is hidden; playback is not restarted here.
         */
        @Override
        public void onReNetConnected(boolean isReconnect) {
            // 网络重连
            if (isReconnect) {
                if (VideoPlayerView.this.mTipsView != null) {
                    VideoPlayerView.this.mTipsView.hideErrorTipView();
                }
            }
        }

        /**
         * Losing the connection records the current status as beforeNetStatus, so the next Wi-Fi
         * or 4G change is compared with the no-network state.
         */
        @Override
        public void onNetUnConnected() {
            VideoPlayerView alivcVideoView = viewWeakReference.get();
            alivcVideoView.getCurrentNetStatus();
            alivcVideoView.beforeNetStatus = alivcVideoView.currentNetStatus;
        }
    }

    /**
     * static handler  内部类，降低发生内存泄漏的几率
     */
    private static class VodPlayerLoadEndHandler extends Handler {

        /**
         * Set by message 0 from onStop and cleared after message 1 from onLoadEnd has saved the
         * state and paused.
         */
        private boolean intentPause;
        private WeakReference<VideoPlayerView> weakReference;

        public VodPlayerLoadEndHandler(VideoPlayerView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 only arms the flag; the pause waits for a load to end.
            if (msg.what == 0) {
                intentPause = true;
            }

            // Message 1 pauses only when armed; each onLoadEnd sends it, so without an earlier
            // onStop it does nothing.
            if (msg.what == 1) {
                VideoPlayerView view = weakReference.get();
                if (view != null && intentPause) {
                    view.savePlayerState();
                    intentPause = false;
                }
            }

        }
    }


    @Override
    public float getSizeInDp() {
        // AutoSize design size: layouts in this view are scaled as if the screen were 360 dp wide.
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        // The design size above is measured against screen width.
        return true;
    }
}
