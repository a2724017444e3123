/*
 * Control bar for a video player: it shows play/pause, a seek bar with current and total time, a
 * full-screen button and, in full-screen mode, speed and quality buttons, and passes each tap or
 * drag to an OnVideoControlClickListener. The player pushes state in through setters such as
 * setMediaInfo, setVideoPosition, setPlayState and setScreenModeStatus, and each one repaints the
 * affected views from the stored fields. Whenever the bar becomes visible, a HideHandler message
 * hides it again after DELAY_TIME ms unless the seek bar is being dragged. A TopViewIsShowListener
 * can follow each show or hide.
 */
package com.teldalix.view.aliyunVideo.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.teldalix.app.R;
import com.teldalix.utils.TimeUtils;
import com.teldalix.view.aliyunVideo.AliyunScreenMode;
import com.teldalix.view.aliyunVideo.interfaces.ViewAction;

import java.lang.ref.WeakReference;

/**
 * 阿里云视频播放控制栏类
 */

public class VideoControlView extends RelativeLayout implements ViewAction {

    /**
     * The only message code sent to HideHandler; removeMessages with it cancels a pending
     * auto-hide.
     */
    private static final int WHAT_HIDE = 0;
    /**
     * Auto-hide delay in milliseconds.
     */
    private static final int DELAY_TIME = 5000;
    private OnVideoControlClickListener onVideoCotrolClickListener;
    private TopViewIsShowListener topViewIsShowListener;
    private AliyunMediaInfo mAliyunMediaInfo;
    /**
     * Playback position in the seek bar's units; updateSmallInfoBar treats 0 as no position and
     * leaves the bar's progress untouched.
     */
    private int mVideoPosition = 0;
    private int mVideoBufferPosition;
    /**
     * True while the user drags the seek bar; it blocks the auto-hide and stops incoming positions
     * from moving the thumb.
     */
    private boolean isSeekbarTouching = false;
    private AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;
    /**
     * Raw quality code from showControlButton, passed back unchanged in onSharpnessClick.
     */
    private String currentSharpness;
    /**
     * Once true, showControlButton and updateScreenModeBtn no longer make the speed button
     * visible.
     */
    private boolean isLive = false;

    /**
     * 播放状态枚举
     */
    public enum PlayState {
        Playing,
        NotPlaying
    }

    /**
     * 当前播放状态
     */
    private PlayState mPlayState = PlayState.NotPlaying;
    /**
     * 控制栏隐藏
     */
    private ViewAction.HideType mHideType = null;
    /**
     * Decides whether updateAllControlBar shows mControlBar or leaves it invisible.
     */
    private boolean mControlBarCanShow = true;


    @BindView(R.id.play_seekbar)
    SeekBar seekBar;
    @BindView(R.id.play_current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.play_length_time_tv)
    TextView totalTimeTv;
    @BindView(R.id.play_control_Iv)
    ImageView playImg;
    @BindView(R.id.play_all_screen_Iv)
    ImageView screenImg;
    @BindView(R.id.multiple_play_tv)
    TextView multiplePlayTv;
    @BindView(R.id.sharpness_tv)
    TextView sharpnessTv;

    @BindView(R.id.widget_layout)
    RelativeLayout mControlBar;
    @BindView(R.id.seek_layout)
    RelativeLayout seekLayout;

    /**
     * 隐藏控制栏延时器
     */
    private HideHandler mHideHandler = new HideHandler(this);

    // 静态内部类，避免内存泄漏
    private static class HideHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the view alive; once the view has been
         * collected, the message is dropped.
         */
        private WeakReference<VideoControlView> controlViewWeakReference;

        public HideHandler(VideoControlView viewWeakReference) {
            controlViewWeakReference = new WeakReference<>(viewWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {

            VideoControlView controlView = controlViewWeakReference.get();

            if (controlView != null) {
                // A drag in progress skips the hide without scheduling another;
                // onStopTrackingTouch posts a new delayed hide.
                if (!controlView.isSeekbarTouching) {
                    controlView.hide(HideType.Normal);
                }
            }
            super.handleMessage(msg);
        }
    }

    public VideoControlView(Context context) {
        super(context);
        initView();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read only by updateScreenModeBtn; because initView has already run, setting it takes effect
     * on the next show or setScreenModeStatus call.
     */
    private boolean isWorkbench = false;

    public void setIsWorkbench(boolean isWorkbench) {
        this.isWorkbench = isWorkbench;
    }

    private void initView() {

        // attachToRoot is true, so the layout is added under this RelativeLayout and the returned
        // view is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_control_view, this, true);
        ButterKnife.bind(this, view);

        // The listeners and the first repaint need the fields that ButterKnife.bind just filled,
        // so this order is required.
        setViewListener();
        updateAllViews();

    }

    /**
     * 设置控件监听
     */
    private void setViewListener() {

        screenImg.setOnClickListener(v -> {

            if (onVideoCotrolClickListener != null) {

                onVideoCotrolClickListener.onFullClick();
            }
        });

        playImg.setOnClickListener(v -> {

            if (onVideoCotrolClickListener != null) {

                onVideoCotrolClickListener.onPlayStateClick();
            }
        });

        multiplePlayTv.setOnClickListener(v -> {

            if (onVideoCotrolClickListener != null) {

                onVideoCotrolClickListener.onMultiplePlayClick();
            }
        });

        sharpnessTv.setOnClickListener(v -> {

            if (onVideoCotrolClickListener != null) {

                onVideoCotrolClickListener.onSharpnessClick(currentSharpness);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user report a position; setProgress calls from
                // updateSmallInfoBar also reach here but are filtered out.
                if (fromUser) {

                    // The label follows the thumb during the drag; for example, progress 65000 is
                    // passed to getTime as 65.
                    currentTimeTv.setText(TimeUtils.getTime(progress / 1000));

                    if (onVideoCotrolClickListener != null) {

                        onVideoCotrolClickListener.onSeekChanged(progress);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                isSeekbarTouching = true;
                // Cancels any pending hide so the bar stays up for the whole drag.
                mHideHandler.removeMessages(WHAT_HIDE);

                if (onVideoCotrolClickListener != null) {

                    onVideoCotrolClickListener.onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (onVideoCotrolClickListener != null) {

                    // The final position is reported before the flag clears, and then a fresh 5 s
                    // hide timer starts.
                    onVideoCotrolClickListener.onSeekEnd(seekBar.getProgress());
                }

                isSeekbarTouching = false;
                mHideHandler.removeMessages(WHAT_HIDE);
                mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
            }
        });
    }

    /**
     * Stores the raw code, then replaces the four known codes with display labels; any other
     * string is shown as given. Speed and quality buttons are made visible here only in Full mode
     * (speed only when not live), and this method never hides them.
     */
    public void showControlButton(String quality) {

        currentSharpness = quality;

        if ("origin".equals(quality)) {

            quality = "\u539f\u753b";

        } else if ("lld".equals(quality)) {

            quality = "\u6d41\u7545";
        } else if ("lsd".equals(quality)) {

            quality = "\u6807\u6e05";
        } else if ("lhd".equals(quality)) {

            quality = "\u9ad8\u6e05";
        }

        sharpnessTv.setText(quality);

        if (mAliyunScreenMode == AliyunScreenMode.Full) {

            sharpnessTv.setVisibility(VISIBLE);

            if (!isLive) {

                multiplePlayTv.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Exact float matches against five rates; any other value leaves the current label unchanged,
     * and 1f shows a label instead of a rate.
     */
    public void updateMultiple(float multiple) {

        if (multiple == 0.75f) {

            multiplePlayTv.setText("0.75X");
        } else if (multiple == 1f) {

            multiplePlayTv.setText("倍速");
        } else if (multiple == 1.25f) {

            multiplePlayTv.setText("1.25X");
        } else if (multiple == 1.5f) {

            multiplePlayTv.setText("1.5X");
        } else if (multiple == 2f) {

            multiplePlayTv.setText("2X");
        }
    }

    /**
     * 更新所有View的状态
     */
    private void updateAllViews() {

        // Covers the play button, the control bar and the screen-mode buttons; the seek bar is
        // left to updateSmallInfoBar.
        updatePlayStateBtn();
        updateAllControlBar();
        updateScreenModeBtn();
    }

    private void updatePlayStateBtn() {

        if (mPlayState == PlayState.NotPlaying) {

            playImg.setImageResource(R.drawable.play);
        } else if (mPlayState == PlayState.Playing) {

            playImg.setImageResource(R.drawable.pause);
        }
    }

    /**
     * 更新所有控制Bar
     */
    private void updateAllControlBar() {

        if (mControlBar != null) {

            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            mControlBar.setVisibility(mControlBarCanShow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 根据屏幕模式更新全屏按钮、倍速和清晰度的显示
     */
    private void updateScreenModeBtn() {

        // INVISIBLE keeps the button's space; returning early also leaves the speed and quality
        // buttons at their current visibility.
        if (isWorkbench) {
            screenImg.setVisibility(INVISIBLE);
            return;
        }

        if (mAliyunScreenMode == AliyunScreenMode.Full) {

            screenImg.setVisibility(GONE);
        } else {

            screenImg.setVisibility(VISIBLE);
        }

        // For live streams the speed button keeps whatever visibility it already has.
        if (!isLive) {

            multiplePlayTv.setVisibility(mAliyunScreenMode == AliyunScreenMode.Full ? VISIBLE : GONE);
        }

        sharpnessTv.setVisibility(mAliyunScreenMode == AliyunScreenMode.Full ? VISIBLE : GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This runs only when the visibility of this view or an ancestor actually changes, so each
        // new appearance restarts the 5 s countdown.
        if (visibility == VISIBLE) {

            hideDelayed();
        }
    }

    private void hideDelayed() {

        // Removing first ensures that at most one hide is pending.
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }


    /**
     * 设置视频信息
     *
     * @param info
     * @param vidOrUrl
     */
    public void setMediaInfo(AliyunMediaInfo info, String vidOrUrl) {

        // The duration from info sets the seek bar's maximum and the total-time label in
        // updateSmallInfoBar.
        this.mAliyunMediaInfo = info;
        updateSmallInfoBar();
    }

    /**
     * 设置控制栏状态
     *
     * @param canShow
     */
    public void setControlBarCanShow(boolean canShow) {

        mControlBarCanShow = canShow;
        updateAllControlBar();
    }

    /**
     * 当前播放位置
     *
     * @param position 当前播放位置
     */
    public void setVideoPosition(int position) {

        this.mVideoPosition = position;
        updateSmallInfoBar();
    }

    /**
     * 缓冲进度
     *
     * @param bufferPosition
     */
    public void setVideoBufferPosition(int bufferPosition) {

        this.mVideoBufferPosition = bufferPosition;
        updateSmallInfoBar();
    }

    /**
     * 更新底部录播View信息
     */
    private void updateSmallInfoBar() {

        // Without media info the maximum is 0, so any progress set below is clamped to 0.
        if (mAliyunMediaInfo != null) {

            totalTimeTv.setText(TimeUtils.getTime(mAliyunMediaInfo.getDuration() / 1000));
            seekBar.setMax(mAliyunMediaInfo.getDuration());
        } else {

            totalTimeTv.setText(TimeUtils.formatMs(0L));
            seekBar.setMax(0);
        }

        // While the user drags, buffer and playback updates are ignored so they do not fight the
        // user's thumb.
        if (!isSeekbarTouching) {

            seekBar.setSecondaryProgress(mVideoBufferPosition);

            // A position of 0, as after reset, leaves the previous progress and current-time label
            // in place.
            if (mVideoPosition != 0) {

                seekBar.setProgress(mVideoPosition);
                currentTimeTv.setText(TimeUtils.getTime(mVideoPosition / 1000));
            }
        }
        seekBar.setVisibility(View.VISIBLE);
    }

    public int getVideoPosition() {
        return mVideoPosition;
    }

    /**
     * Resets state only; the views keep their look until show or a setter repaints them, and a
     * pending hide message is not cancelled.
     */
    @Override
    public void reset() {

        mHideType = null;
        mVideoPosition = 0;
        mPlayState = PlayState.NotPlaying;
        isSeekbarTouching = false;
    }

    @Override
    public void show() {

        // End is a final hide: show keeps this bar and the top view gone until setHideType or
        // reset clears it.
        if (mHideType == HideType.End) {

            setVisibility(GONE);
            if (topViewIsShowListener != null) {

                topViewIsShowListener.setVisibility(GONE);
            }
        } else {

            // Repaints before showing; if the bar was hidden, becoming visible starts the
            // auto-hide timer through onVisibilityChanged.
            updateAllViews();
            setVisibility(VISIBLE);
            if (topViewIsShowListener != null) {

                topViewIsShowListener.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void hide(ViewAction.HideType hideType) {

        // End sticks: after hide(End), a later hide(Normal) leaves mHideType at End, so show still
        // keeps the bar hidden.
        if (mHideType != ViewAction.HideType.End) {

            mHideType = hideType;
        }

        setVisibility(GONE);
        if (topViewIsShowListener != null) {

            topViewIsShowListener.setVisibility(GONE);
        }
    }

    public void setTopViewIsShowListener(TopViewIsShowListener topViewIsShowListener) {
        this.topViewIsShowListener = topViewIsShowListener;
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode screenMode) {

        // The mode affects both the info bar and the full-screen, speed and quality buttons.
        mAliyunScreenMode = screenMode;
        updateSmallInfoBar();
        updateScreenModeBtn();
    }

    /**
     * 设置ControlView隐藏类型，详见{@link HideType}
     *
     * @param type 隐藏类型
     */
    public void setHideType(HideType type) {
        // Besides reset, this is the only way to replace an End hide type.
        mHideType = type;
    }

    /**
     * 设置当前播放状态。
     *
     * @param playState
     */
    public void setPlayState(PlayState playState) {

        mPlayState = playState;
        updatePlayStateBtn();
    }

    /**
     * 设置是否为直播
     *
     * @param islive
     */
    public void isLive(boolean islive) {
        isLive = islive;
        // Only true changes views; passing false after true does not restore the play button or
        // the seek layout.
        if (islive) {
            playImg.setVisibility(INVISIBLE);
            seekLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 控制栏点击回调
     */
    public interface OnVideoControlClickListener {

        void onPlayStateClick();//播放状态

        void onFullClick();//全屏

        void onSeekStart();//拖动开始

        void onSeekChanged(int position);//位置改变

        void onSeekEnd(int position);//定位结束

        void onMultiplePlayClick();//倍速播放

        void onSharpnessClick(String quality);
    }

    public void setOnVideoControlClickListener(OnVideoControlClickListener onVideoCotrolClickListener) {

        this.onVideoCotrolClickListener = onVideoCotrolClickListener;
    }

    /**
     * Receives the same visibility as each show and hide, so a separate top bar can follow this
     * one.
     */
    public interface TopViewIsShowListener {

        void setVisibility(int flag);
    }
}
