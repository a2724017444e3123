/*
 * Turns touch gestures on a video view into volume, brightness and seek changes, each with an
 * on-screen hint. The caller passes each MotionEvent to onTouch. A down event records the starting
 * point, volume and seek bar progress. Move events measure travel from that point: mostly vertical
 * travel changes volume on the right half or brightness on the left half, and mostly horizontal
 * travel seeks. The first action that takes effect is locked in for the rest of the gesture. An up
 * event starts a one-second timer that hides the hint, and it returns the seek target when the
 * gesture was a seek.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 类描述:视频播放界面滑动 实现声音调节 亮度调节 展示进度调节
 */

public class TouchUtil {

    /**
     * Action chosen for the current gesture; TOUCH_NONE until a move first changes something.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;

    //音频管理器
    private AudioManager mAudioManager;
    //系统最大音量
    private int mAudioMax;
    //按下事件屏幕y坐标
    private float mTouchY;
    //按下事件屏幕x坐标
    private float mTouchX;
    //当前按下的事件正在调度的动作类型
    private int mTouchAction;
    //滑动前音量
    private float mVol;
    //亮度
    private boolean mIsFirstBrightnessGesture = true;
    //渲染在y轴的范围
    private int mSurfaceYDisplayRange = 0;
    //原时间 最大时间
    private int current, max;
    //当前设置的时间
    private int currentSet;

    private Context context = null;

    /**
     * Hides the hint when it finishes; it is cancelled on each new down event so the hint stays up
     * during a gesture.
     */
    private MyCountDownTimer myCountDownTimer = null;

    public TouchUtil(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume steps of the music stream; the volume gesture scales to this range.
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    /** onTouch without a hint layout of the caller's (the floating hint is inflated). */
    public int onTouch(View view, MotionEvent event, SeekBar seekBar) {
        return onTouch(view, event, seekBar, null);
    }

    /**
     * Returns the chosen seek position, in seek bar units, on the up event of a seek gesture, and
     * -1 in every other case.
     */
    public int onTouch(View view, MotionEvent event, SeekBar seekBar, LinearLayout transform) {
        Activity activity = (Activity) context;
        if (activity == null)
            return -1;
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        // Set once from the first event's view, using the view's shorter side; later calls reuse
        // it even if the view is resized.
        if (mSurfaceYDisplayRange == 0)
            mSurfaceYDisplayRange = Math.min(view.getWidth(), view.getHeight());

        // 相对按下位置的位移
        float y_changed = event.getRawY() - mTouchY;
        // Travel is measured from the down point, so each move sets an absolute change rather than
        // adding a step.
        float x_changed = event.getRawX() - mTouchX;
        // Ratio of vertical to horizontal travel; zero horizontal travel gives infinity, which
        // counts as vertical. For example, 100 px down and 20 px across gives 5.
        float coef = Math.abs(y_changed / x_changed);
        // Horizontal travel in centimetres: pixels over dots per inch times 2.54. For example, 640
        // px at 320 dpi is 5.08 cm.
        float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (seekBar != null) {
                    // Seek jumps are added to the progress at touch-down, and clamped to this max.
                    current = seekBar.getProgress();
                    max = seekBar.getMax();
                }
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                myCountDownTimer = null;
                // Volume at touch-down; the volume gesture adds its change to this.
                mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mTouchAction = TOUCH_NONE;
                // 记录触摸的坐标
                mTouchY = event.getRawY();
                mTouchX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                // Vertical travel must be more than twice the horizontal travel. The screen half
                // is chosen by the down X position, so a gesture keeps its side even if the finger
                // crosses the middle.
                if (coef > 2) {//滑动
                    // Volume (Up or Down - Right side)
                    if ((int) mTouchX >= (view.getWidth() / 2))
                        doVolumeTouch(y_changed, view, transform);
                    // Brightness (Up or Down - Left side)
                    if ((int) mTouchX < (view.getWidth() / 2))
                        doBrightnessTouch(y_changed, view, transform);
                }
                // Seek (Right or Left move)
                if (seekBar != null)
                    doSeekTouch(coef, xgesturesize, view, transform);
                break;
            case MotionEvent.ACTION_UP:
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer = null;
                }
                // The hint stays up one more second after the finger lifts, then onFinish hides
                // it.
                myCountDownTimer = new MyCountDownTimer(1000, 200);
                myCountDownTimer.start();
                // A vertical gesture returns -1, so the caller seeks only after a horizontal
                // swipe.
                if (mTouchAction == TOUCH_SEEK && seekBar != null) {
                    return currentSet;
                }
                break;
        }
        return -1;
    }

    private void doVolumeTouch(float y_changed, View view, LinearLayout transform) {

        // Does nothing once another action owns this gesture.
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME)
            return;
        // Upward travel is negative, so it is negated to raise the volume. With a 1000 px range,
        // 500 px up and a max of 15, the change is 7.
        int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
        // A change too small to reach one volume step does not claim the gesture, so it can still
        // become a seek.
        if (delta != 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            mTouchAction = TOUCH_VOLUME;
            // Fraction of the maximum volume, shown in the hint.
            float per = (float) (vol + 0.0) / (float) mAudioMax;
            UIUtils.showPlayToast(context, 3, per, view,"",transform);
        }
    }

    /**
     * 方法描述:调节屏幕亮度
     *
     * @param y_changed
     */
    private void doBrightnessTouch(float y_changed, View view, LinearLayout transform) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
            return;
        // Seeds the window brightness from the system setting on the first brightness swipe. If
        // that setting can't be read, the flag stays true and the next swipe tries again.
        if (mIsFirstBrightnessGesture)
            initBrightnessTouch();
        mTouchAction = TOUCH_BRIGHTNESS;

        // Brightness change proportional to the vertical swipe
        float delta = -y_changed / mSurfaceYDisplayRange * 0.07f;
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Kept between 0.01 and 1, so the screen never goes fully dark. A window still on the
        // system default of -1 jumps straight to 0.01.
        lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
        activity.getWindow().setAttributes(lp);

        UIUtils.showPlayToast(context, 1, lp.screenBrightness / 1.0f, view, "",transform);
    }

    private void initBrightnessTouch() {
        int old_brightness = 0;
        try {
            old_brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return;
        }
        // Scales the system's 0 to 255 setting to the window's 0 to 1 range; for example, 128
        // becomes about 0.5.
        float f = old_brightness / 255.0f;
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = f;
        activity.getWindow().setAttributes(lp);
        mIsFirstBrightnessGesture = false;
    }

    private void doSeekTouch(float coef, float gesturesize, View view, LinearLayout transform) {
        // Seeks only when horizontal travel is at least twice the vertical travel and at least 1
        // cm.
        if (coef > 0.5 || Math.abs(gesturesize) < 1)
            return;

        // A max of 0 means no seek bar values were recorded at touch-down.
        if (max <= 0)
            return;
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK)
            return;

        mTouchAction = TOUCH_SEEK;
        // Size of the jump grows with the fourth power of the gesture length (in cm)
        int jump = (int) (Math.signum(gesturesize) * ((600000 * Math.pow((gesturesize / 8), 4)) + 3000));
        // Counted from the progress at touch-down and then clamped to 0 through max.
        currentSet = current + jump;
        // Sanitize
        if (currentSet < 0)
            currentSet = 0;
        if (currentSet > max)
            currentSet = max;
        // Values are divided by 1000 before formatting, so progress is treated as milliseconds.
        String set = FormatUtil.getTime(currentSet / 1000) + "/" + FormatUtil.getTime(max / 1000);
        UIUtils.showPlayToast(context, 2, 0, view, set,transform);
    }


    /**
     * Runs 1000 ms with 200 ms ticks; only onFinish does anything, hiding the hint.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                            <p>
         *                            例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                            <p>
         *                            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //倒计时结束
            UIUtils.hidePlayToast(context);
        }
    }
}
