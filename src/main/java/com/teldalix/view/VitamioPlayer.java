/*
 * Wraps an Android VideoView with a loading spinner and an auto-hiding control bar (play/pause,
 * fullscreen, seek bar, time labels), and remembers how far each user got in each video.
 * setPlayPath stores the path, starts a background loop and simulates a play-button press, which
 * loads the source; onPrepared then starts playback and seeks to the position PlayDao saved for
 * the current user and path. While running, the loop posts two handler messages every second: one
 * refreshes the seek bar and labels, the other checks for stalls and toggles the spinner. The host
 * must call onPause, onResume and onDestory or onlocalDestroy; the destroy methods set isback,
 * which ends the loop.
 */
package com.teldalix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.PlayDao;
import com.teldalix.dao.impl.PlayDaoImpl;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.TouchUtil;
import com.teldalix.utils.UIUtils;

/**
 * 播放类
 *
 */
@TargetApi(17)
public class VitamioPlayer extends RelativeLayout implements
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener,  android.media.MediaPlayer.OnInfoListener {
    //播放视图
    private VideoView playView = null;
    //加载进度条
    private ProgressBar progressbar = null;
    //控制布局
    private RelativeLayout widget_layout = null;
    //播放时间
    private TextView play_current_time_tv = null;
    //视频时间
    private TextView play_length_time_tv = null;
    //控制播放/停止
    private ImageView play_control_Iv = null;
    //控制全屏
    private ImageView play_all_screen_Iv = null;
    //进度条
    private SeekBar play_seekbar = null;
    //播放路径
    private String path = "";
    //判断是否停止
    private boolean isStop = true;

    //控制隐藏
    private Animation fadeOutAnimation = null;
    //是否可以点击
    private boolean canTouch = false;
    //播放器结束
    private boolean isFinish = false;
    //数据库操作类
    private PlayDao playDao = null;
    //播放状态
    private static final int DEFINE_STATUE = 100;
    /**
     * Turns touch gestures on this view into a seek target in milliseconds; the touch listener
     * treats a return of -1 as no seek.
     */
    private TouchUtil touchUtil = null;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the view, normally
     * the UI thread; this lets the background refresh loop update widgets through messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_POSITION:// 改变进度
                    // Skips updates while paused or stopped, and also after a destroy method has
                    // set playView to null while the loop still posts.
                    if (playView == null || !playView.isPlaying()) {
                        break;
                    }
                    long currentLength = playView.getCurrentPosition();
                    long length = playView.getDuration();// 获取视频长度
                    // Seek bar max and progress are both in milliseconds; the labels divide by
                    // 1000, e.g. 125000 ms becomes 125 s and then "00:02:05".
                    play_seekbar.setMax((int) length);
                    play_seekbar.setProgress((int) currentLength);
                    play_current_time_tv.setText(getTime((int) currentLength / 1000));
                    play_length_time_tv.setText(getTime((int) length / 1000));
                    break;
                case HIDE_PLAY_WIDGET:
                    setWidgetLayoutVisibility();
                    break;
                case DEFINE_STATUE:
                    define_play_state();
                    break;
                default:
                    break;
            }
        }

    };

    //设置是否全屏监听
    private AllScreenListener listener = null;

    private int allScreenNum = 0;

    /**
     * Playback position in milliseconds, either saved in onPause or restored in onPrepared.
     */
    long myCurrent = 0;//记录继续播放位置

    private static final int CHANGE_POSITION = 0x01;
    private static final int HIDE_PLAY_WIDGET = 0x02;
    /**
     * Seek bar progress seen on the previous define_play_state tick; an unchanged value while
     * playing is treated as a stall.
     */
    private int pre_progress = 0;
    /**
     * Set while the user drags the seek bar, so onStopTrackingTouch seeks only once, on release.
     */
    private boolean isFromUser = false;
    /**
     * Loop condition for the refresh thread started by onRefrsh; set only by the destroy methods.
     */
    private boolean isback = false;


    /**
     *获取时间 小时:分钟:秒
     * @param time
     * @return
     */
    private String getTime(int time) {
        // Splits a count of seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives
        // "01:02:05"; hours do not wrap, and %02d only sets a minimum width, so 360000 gives
        // "100:00:00".
        return String.format("%02d", time / 3600) + ":"// 小时
                + String.format("%02d", time % 3600 / 60) + ":"// 分钟
                + String.format("%02d", time % 3600 % 60);// 秒
    }

    public VitamioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewInit();
    }

    public VitamioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }

    public VitamioPlayer(Context context) {
        super(context);
        viewInit();
    }


    /**
     * Inflates the player layout, wires every child view to this object's listeners and adds the
     * layout to fill this view; all constructors call it.
     */
    private void viewInit() {

        playDao = new PlayDaoImpl(getContext());

        fadeOutAnimation =  AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_out);
        // Overrides the default fade-out duration so hiding the control bar takes one second.
        fadeOutAnimation.setDuration(1000); //设置动画执行时间
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.vitamio_play_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        progressbar = (ProgressBar) relativeLayout
                .findViewById(R.id.progressbar);
        widget_layout = (RelativeLayout) relativeLayout
                .findViewById(R.id.widget_layout);
        // Controls stay hidden until the video is prepared or the user touches the view.
        widget_layout.setVisibility(GONE);

        playView = (VideoView) relativeLayout
                .findViewById(R.id.playView);
        playView.setOnPreparedListener(this);
        playView.setOnCompletionListener(this);
        playView.setOnErrorListener(this);

        play_current_time_tv = (TextView) relativeLayout
                .findViewById(R.id.play_current_time_tv);
        // Both labels show 00:00:00 until the first refresh tick with a playing video.
        play_current_time_tv.setText(getTime(0));


        play_length_time_tv = (TextView) relativeLayout
                .findViewById(R.id.play_length_time_tv);
        play_length_time_tv.setText(getTime(0));

        play_seekbar = (SeekBar) relativeLayout
                .findViewById(R.id.play_seekbar);
        play_seekbar.setOnSeekBarChangeListener(this);
        play_control_Iv = (ImageView) relativeLayout
                .findViewById(R.id.play_control_Iv);
        play_control_Iv.setOnClickListener(this);
        play_all_screen_Iv = (ImageView) relativeLayout.findViewById(R.id.play_all_screen_Iv);
        play_all_screen_Iv.setOnClickListener(this);

        addView(relativeLayout, params);

        touchUtil = new TouchUtil(getContext());

        // Touches do nothing before the first onPrepared sets canTouch; afterwards each touch
        // shows the controls, and a seek happens only if the seek bar is enabled, which
        // onCompletion turns off. Returning true consumes every touch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (canTouch) {
                    int currentSet = touchUtil.onTouch(view,event,play_seekbar);
                    //控制器布局展示和隐藏
                    controlScreen();
                    if (currentSet != -1 && play_seekbar.isEnabled()) {
                        playView.seekTo(currentSet);
                        // For network paths the spinner stays up until define_play_state sees the
                        // progress move again.
                        setProgressBar(true);
                    }
                }
                return true;
            }
        });
    }



    /**
     * 隐藏全屏按键
     */
    public void setAllScreenView(boolean isShow){
            play_all_screen_Iv.setVisibility(GONE);
    }




    /**
     * 控制展示控制器
     */
    private void controlScreen() {
        //移除"隐藏播放控制"消息
        if (handler.hasMessages(HIDE_PLAY_WIDGET)) {
            // Removing the pending hide means each touch restarts the 3-second timer, e.g. touches
            // at 0 s and 2 s hide the bar at 5 s, not 3 s.
            handler.removeMessages(HIDE_PLAY_WIDGET);
        }
        widget_layout.setVisibility(VISIBLE);

        // 3000毫秒后隐藏(控制器)
        Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
        handler.sendMessageDelayed(msg, 3000);
    }


    /**
     * 隱藏播放控制
     */
    private void setWidgetLayoutVisibility() {
        // Runs when the delayed hide message from controlScreen reaches the handler.
        widget_layout.startAnimation(fadeOutAnimation);
        widget_layout.setVisibility(GONE);
    }

    /**
     * 设置播放路径
     *
     * @param path
     */
    public void setPlayPath(String path) {
        // The path must be set first because goPlaybtn and setProgressBar read it; performClick
        // goes through onClick, and since isStop starts true, goPlaybtn loads the source.
        this.path = path;
        onRefrsh();
        play_control_Iv.performClick();

    }


    /**
     * 设置全屏监听
     *
     * @param listener
     */
    public void setListener(AllScreenListener listener) {
        this.listener = listener;
    }

    /**
     * 控制进度条是否显示
     *
     * @param isShow
     */
    private void setProgressBar(boolean isShow) {
        // Any path without "http" (which includes "https") is treated as local, and the spinner is
        // never shown for it.
        if (!path.contains("http")) {//不是网络地址
            progressbar.setVisibility(GONE);
        } else {
            if(isShow){
                progressbar.setVisibility(VISIBLE);
            }else{
                progressbar.setVisibility(GONE);
            }
        }
    }


    /**
     * 操作播放按钮
     */
    private void goPlaybtn() {
        // When isStop is true (initially, or after completion, error or info codes 1 and 901) the
        // source is reloaded and playback starts later in onPrepared; otherwise the button toggles
        // pause and play.
        isFinish = false;
        if (isStop) {
            widget_layout.setVisibility(GONE);
            playView.setVideoPath(path);
            playView.requestFocus();
            setProgressBar(true);
            // The pause icon is set before playback starts; onPrepared sets it again.
            play_control_Iv.setBackgroundResource(R.drawable.pause);
        } else {
            if (playView.isPlaying()) {//正在播放
                playView.pause();
                setProgressBar(false);
                play_control_Iv.setBackgroundResource(R.drawable.play);
            } else {
                playView.start();
                play_control_Iv.setBackgroundResource(R.drawable.pause);
            }
        }
    }

    /**
     * 模拟点击
     */
    public void setAllScreenClick() {
        play_all_screen_Iv.performClick();
    }

    @Override
    public void onClick(View view) {
        // controlScreen removes the hide message just queued, so in effect the bar stays visible
        // and its 3-second timer restarts.
        if (canTouch) {
            //立即隐藏播放控制
            Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
            handler.sendMessage(msg);
            controlScreen();
        }

        switch (view.getId()) {
            case R.id.play_control_Iv:
                goPlaybtn();
                break;
            case R.id.play_all_screen_Iv:
                if(listener!=null){
                    // Fullscreen switching is left to the host through the listener; with no
                    // listener the click only shows the controls.
                    listener.AllScreenClickListener();
                }
                break;
        }
    }

    /**
     * 控制播放器重新播放
     */
    public void onResume(){
        // A finished video is not restarted here; the spinner shows only while nothing has
        // buffered yet.
        if(playView!=null && !isFinish){
            if (!playView.isPlaying()) {
                playView.start();
                if(playView.getBufferPercentage() > 0){
                    setProgressBar(false);
                }else{
                    setProgressBar(true);
                }
            }
        }
    }

    /**
     * 控制播放器暂停
     */
    public void onPause(){
        if(playView!=null){
            if(playView.isPlaying()){
                playView.pause();
            }

            // The position is read after pausing; it is stored under the user property and path
            // only if playback has not finished and the position is nonzero.
            myCurrent = playView.getCurrentPosition();
            UIUtils.sysTemOut("onPause myCurrent:" + myCurrent);
            if(!isFinish && myCurrent!=0){
                //保存播放位置
                String user = ((MyApplication) getContext().getApplicationContext()).getProperty("user");
                playDao.setCurrentPosition(user, path, myCurrent);
                playView.pause();
            }
        }
    }

    /**
     * 销毁播放器
     */
    public void onlocalDestroy(){
        // Unlike onDestory this does not call onPause first, so the current position is not saved.
        if (playView != null) {
            playView.stopPlayback();
            playView = null;
        }

        // After a completed video the "playType" preference and the saved position are removed, so
        // the next play starts from zero.
        if(isFinish){
            PreferencesUtils.deleteKey(getContext().getApplicationContext(),"playType");
            String user = ((MyApplication) getContext().getApplicationContext()).getProperty("user");

            if(playDao == null){
                playDao = new PlayDaoImpl(getContext());
            }
            playDao.delete(user,path);
        }

        // The refresh loop checks this after its one-second sleep, so it may post one more pair of
        // messages; both handler paths check playView for null.
        isback = true;
    }



    /**
     * 销毁播放器
     */
    public void onDestory(){
        if (playView != null) {
            // Saves the position before releasing the player, since onPause reads it from
            // playView.
            onPause();
            playView.stopPlayback();
            playView = null;
        }

        if(isFinish){
            PreferencesUtils.deleteKey(getContext().getApplicationContext(),"playType");
            String user = ((MyApplication) getContext().getApplicationContext()).getProperty("user");

            if(playDao == null){
                playDao = new PlayDaoImpl(getContext());
            }
            playDao.delete(user,path);
        }

        isback = true;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // isStop makes the next play press reload the path; the disabled seek bar blocks touch
        // seeks; deleting the record makes the next prepare start at zero.
        isStop = true;
        setProgressBar(false);
        play_control_Iv.setBackgroundResource(R.drawable.play);
        play_seekbar.setEnabled(false);
        isFinish = true;

        String user = ((MyApplication) getContext().getApplicationContext()).getProperty("user");
        if(playDao == null){
            playDao = new PlayDaoImpl(
                    getContext());
        }
        playDao.delete(user, path);
    }


    /**
     * 定时监听播放状态
     */
    private void define_play_state() {
        // Runs once per second from the loop. When not playing, the spinner shows only if nothing
        // is buffered. When playing, unchanged progress since the last tick shows the spinner,
        // e.g. 5000 then 5000.
        if (playView != null) {
            if (!playView.isPlaying()) {
                if(playView.getBufferPercentage() > 0){
                    setProgressBar(false);
                }else{
                    setProgressBar(true);
                }
                playView.pause();
                play_control_Iv.setBackgroundResource(R.drawable.play);
            } else {
                play_control_Iv.setBackgroundResource(R.drawable.pause);

                int current = play_seekbar.getProgress();
                if (current != pre_progress) {
                    setProgressBar(false);
                } else {
                    setProgressBar(true);
                }
                pre_progress = current;

            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning true marks every info event handled. Buffering start pauses and shows the play
        // icon; buffering end restarts and hides the spinner.
        switch (what) {
            case 1:
                if (playView != null) {
                    setProgressBar(false);
                    isStop = true;
                }
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playView != null) {
                    setProgressBar(true);
                    if(playView.isPlaying()){
                        playView.pause();
                        play_control_Iv.setBackgroundResource(R.drawable.play);
                    }

                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playView != null) {
                    playView.start();
                    play_control_Iv.setBackgroundResource(R.drawable.pause);
                    setProgressBar(false);
                }
                break;

            case 901:
                if (playView != null) {
                    setProgressBar(false);
                    isStop = true;
                }
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (playView != null) {
            // Touches and clicks start showing the controls only from here on.
            canTouch = true;
            controlScreen();
            play_seekbar.setEnabled(true);
            widget_layout.setVisibility(VISIBLE);
            isStop = false;
            setProgressBar(false);
            play_control_Iv.setBackgroundResource(R.drawable.pause);
            // Playback starts first and then seeks to the saved position; a stored value of 0 or
            // less leaves it at the beginning.
            mediaPlayer.start();

            String user = ((MyApplication) getContext().getApplicationContext()).getProperty("user");

            myCurrent = playDao.getCurrentPosition(user,path);
            UIUtils.sysTemOut("myCurrent:" + myCurrent);
            if(myCurrent>0){
                mediaPlayer.seekTo((int)myCurrent);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // isStop makes the next play press reload the path; returning true marks the error
        // handled, so MediaPlayer does not go on to call onCompletion.
        isStop = true;
        setProgressBar(false);
        play_control_Iv.setBackgroundResource(R.drawable.play);
        UIUtils.ToastMessage(getContext(), "播放错误");
        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only drags react; the handler's own setProgress calls arrive with fromUser false.
        if(fromUser){
            isFromUser = true;
            Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
            handler.sendMessage(msg);
            controlScreen();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(isFromUser){
            // Progress divided by max gives a fraction of the duration, e.g. 30000 of 120000 is
            // 0.25, times a 120000 ms duration gives a seek to 30000 ms.
            float current = seekBar.getProgress();
            current = current / seekBar.getMax();
            playView.seekTo((int) (playView.getDuration() * current));
            isFromUser = false;
        }
    }

    private void onRefrsh() {
        // Posts a position refresh and a state check every second until isback is set; the handler
        // runs both on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isback) {
                    Message msg = handler.obtainMessage(CHANGE_POSITION);
                    handler.sendMessage(msg);
                    Message msg2 = handler.obtainMessage(DEFINE_STATUE);
                    handler.sendMessage(msg2);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
