/*
 * Wraps a player SDK's media player in a frame layout that shows video on a SurfaceView, with a
 * fading control bar, a seek bar, a loading spinner and an end-of-play hint. A background thread
 * wakes about once a second while a video is loaded and posts messages to a main-thread Handler.
 * That handler refreshes the seek bar and time labels, matches the icon and spinner to the
 * player's real state, and reports the network type to a listener. The int current_state is shared
 * by that thread, the handler, the lifecycle methods and the player callbacks, and it decides what
 * each action does. The play button builds a new player from idle, error or completed, and
 * otherwise toggles pause. The host is expected to call onPause, onResume and onDestory from its
 * own lifecycle; onDestory stops the polling thread and saves or clears the position stored per
 * user and path, which onPrepared restores.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydarex.playsdk.IMediaPlayer;
import com.cydarex.playsdk.QkMediaPlayer;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.PlayDao;
import com.teldalix.dao.impl.PlayDaoImpl;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GetNetStateListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TouchUtil;

import java.io.IOException;

public class CydarexVodView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,SeekBar.OnSeekBarChangeListener,IMediaPlayer.OnBufferingUpdateListener,IMediaPlayer.OnCompletionListener,IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener{
	/** 移动进度 */
	private static final int CHANGE_POSITION = 1;
	/** 隐藏横屏的播放控件 */
	private static final int HIDE_PLAY_WIDGET = 2;
	/** 更新播放状态 */
	private static final int DEFINE_STATUE = 100;
	private SurfaceView qk_surfaceview = null;
	private ProgressBar qk_progress = null;
	/**
	 * Shows the end-of-play message; setProgress(true) hides it again on the next play.
	 */
	private TextView vodHintTv;
	/** 横屏状态下底部播放控件 */
	private RelativeLayout widget_layout = null;
	/** 播放按钮* */
	private ImageView play_control_Iv = null;
	/** 当前播放时间  */
	private TextView play_current_time_tv = null;
	/** 播放总时间 */
	private TextView play_length_time_tv = null;
	/** 设置全屏播放 */
	private ImageView play_all_screen_Iv = null;
	/** 播放进度条 */
	private SeekBar play_seekbar = null;
	/** 是否能手势操作 */
	private boolean canTouch = false;
	/**
	 * Set by setPlayPath before playback; together with user it is also the key under which
	 * playback positions are stored.
	 */
	private String playPath= "" ;
	private SurfaceHolder surfaceHolder = null;
	/** 播放器实现类 */
	private IMediaPlayer mMediaPlayer = null;
	/** 播放状态 */
	private int current_state = 0;
	/**
	 * Of these, idle, error and completed are the states in which the polling thread only sleeps
	 * and the play button builds a new player.
	 */
	private final static int STATE_ERROR = -1;      //播放错误
	private final static int STATE_IDLE = 0;        //空闲
	private final static int STATE_PREPARING = 1;   //准备中
	private final static int STATE_PREPARED = 2;    //准备完成
	private final static int STATE_PLAYING = 3;     //播放中
	private final static int STATE_PAUSED = 4;      //暂停
	private final static int STATE_PLAYBACK_COMPLETED = 5;  //播放结束
	/** 渐变隐藏动画 */
	private Animation fadeOutAnimation = null;
	/** 手势控制 */
	private TouchUtil touchUtil = null;
	/** 设置全屏监听 */
	private AllScreenListener allScreenListener = null;
	/** 是否将画面显示到 surface 上 */
	private boolean isDisPlay = true;
	/**
	 * Stores per-user, per-path playback positions for savePlayCurrent, deletePlayCurrent and
	 * setCurrent.
	 */
	private PlayDao playDao = null;
	private MyApplication APP;
	/**
	 * Only while this is non-null does the polling thread post the network-type message each tick.
	 */
	private  GetNetStateListener getNetStateListener = null;
	/** 主线程更新UI */
	private Handler handler = new Handler(){
		// Runs on the thread that built the view, so all UI work requested by the polling thread
		// happens here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case CHANGE_POSITION:
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						// Messages are queued before they are handled, so the state is checked
						// again in case an error or reset happened in between.
						if (current_state == STATE_IDLE || current_state == STATE_ERROR) {
							break;
						}
						int currentPosition = (int) mMediaPlayer.getCurrentPosition();
						int duration = (int) mMediaPlayer.getDuration();
						// Max is reset on every tick because duration is only known after
						// preparation; e.g. at 75000 ms of a 3600000 ms file the labels read
						// 00:01:15 and 01:00:00.
						play_seekbar.setMax(duration);
						play_seekbar.setProgress(currentPosition);
						play_current_time_tv.setText(getTime(currentPosition / 1000));
						play_length_time_tv.setText(getTime(duration / 1000));
					}
					break;
				case HIDE_PLAY_WIDGET:
					// The fade animation plays while the layout goes GONE.
					widget_layout.startAnimation(fadeOutAnimation);
					widget_layout.setVisibility(View.GONE);
					break;
				case DEFINE_STATUE:
					define_play_state();
					break;
				// Network-type report; skipped once onDestory has set isBack.
				case 30000:
				    if (getNetStateListener!= null&&getContext() != null&& (!isBack)){
				    	getNetStateListener.getNetStateListener(FormatUtil.getNetworkType(getContext()));
				    }
					break;
				default:
					break;
			}
		}
	};
	/** seekbar进度上一次进度 */
	private int pre_progress = 0;
	/**
	 * User id from the application properties; re-read before each save, delete or restore if it
	 * is still empty.
	 */
	private String user= "";
	/** true 判断是人为拖动进度  是否*/
	private boolean isFromUser = false;
	/** 是否返回 */
	private boolean isBack = false;
	/** 是否处于准备状态 onpause*/
	private boolean isPrepare = false;
	/**
	 * Every constructor runs viewInit, so the view is set up whether it is built in code or
	 * inflated from XML.
	 */
	public CydarexVodView(Context context) {
		super(context);
		viewInit(context);
	}
	public CydarexVodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}
	public CydarexVodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit(context);
	}
	/** 将时间转换为00:00:00格式 */
	private String getTime(int time){
		// Input is whole seconds; e.g. 3725 gives 01:02:05. Hours above 99 print with more than
		// two digits.
		String time_str = "";
		time_str = String.format("%02d", time/3600) + ":"
				+ String.format("%02d", time%3600/60) + ":"
				+ String.format("%02d", time%3600%60);
		return time_str;
	}
	/**
	 * Registering a listener is what turns on the once-a-second network reports from the polling
	 * thread.
	 */
	public void SetNetStateListener(GetNetStateListener listener){
		 this.getNetStateListener = listener;
	}
	 /**
	  * Called about once a second on the main thread to match the icon, the spinner and
	  * current_state to whether the player is actually playing.
	  */
	 private void define_play_state(){
		if (mMediaPlayer != null) {
			// Nothing is reconciled before preparation ends, after completion or an error, or
			// while a pause made during preparation is pending.
			if ((current_state== STATE_IDLE || current_state == STATE_ERROR|| current_state == STATE_PLAYBACK_COMPLETED)||current_state==STATE_PREPARING ||isPrepare) {
				return;
			}
				// A player that is loaded but not playing is treated as paused: the spinner is
				// hidden and, unless the view is closing, pause() is issued so the state field
				// agrees.
				if (!mMediaPlayer.isPlaying() && mMediaPlayer != null) {
					setProgress(false);
					/** 程序切断返回的时候，不调用pause()方法(异常)。 */
					if (!isBack) {
						try {
							if (mMediaPlayer!=null) {
								mMediaPlayer.pause();
							}
						} catch (Exception e) {
						}
						play_control_Iv.setBackgroundResource(R.drawable.play);
						current_state = STATE_PAUSED;
					}
				} else {
					play_control_Iv.setBackgroundResource(R.drawable.pause);
					// While playing, an unchanged progress between two ticks is treated as a stall
					// and shows the spinner; e.g. 12000 then 12000 shows it, while 12000 then
					// 13000 hides it.
					int prent_time = play_seekbar.getProgress();
					if (prent_time != pre_progress) {
						setProgress(false);
					} else {
						setProgress(true);
					}
					pre_progress = prent_time;
					current_state = STATE_PLAYING;
				}
		}
	}
	/**
	 * Shows the control bar and restarts a three-second countdown to hide it; the pending hide is
	 * removed first so that repeated taps do not hide the bar early.
	 */
	private void controlScreen() {
		/** 移除隐藏播放触控面板 **/
		if (handler.hasMessages(HIDE_PLAY_WIDGET)) {
			handler.removeMessages(HIDE_PLAY_WIDGET);
		}
		widget_layout.setVisibility(View.VISIBLE);
		Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
		handler.sendMessageDelayed(msg, 3000);
	}
	private void viewInit(Context context) {
		APP = (MyApplication) getContext().getApplicationContext();
		user = APP.getProperty("user");
		touchUtil = new TouchUtil(getContext());
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_out);
		fadeOutAnimation.setDuration(1000L);
		current_state = STATE_IDLE;
		View view = LayoutInflater.from(context).inflate(R.layout.qk_vod_videoview, null);
		qk_surfaceview = (SurfaceView) view.findViewById(R.id.qk_surfaceview);
		qk_progress = (ProgressBar) view.findViewById(R.id.qk_progress);
		vodHintTv = (TextView) view.findViewById(R.id.vod_hint_tv);
		widget_layout = (RelativeLayout) view.findViewById(R.id.widget_layout);
		widget_layout.setVisibility(View.GONE);
		play_control_Iv = (ImageView) view.findViewById(R.id.play_control_Iv);
		play_current_time_tv = (TextView) view.findViewById(R.id.play_current_time_tv);
		play_length_time_tv = (TextView) view.findViewById(R.id.play_length_time_tv);
		play_all_screen_Iv = (ImageView) view.findViewById(R.id.play_all_screen_Iv);
		play_seekbar = (SeekBar) view.findViewById(R.id.play_seekbar);
		play_control_Iv.setOnClickListener(this);
		play_all_screen_Iv.setOnClickListener(this);
		play_seekbar.setOnSeekBarChangeListener(this);
		// Both arguments are -1 (MATCH_PARENT), so the inflated layout fills this frame.
		addView(view, new FrameLayout.LayoutParams(-1, -1));

		surfaceHolder = qk_surfaceview.getHolder();
		// Places the video surface as a media overlay with a transparent pixel format.
		qk_surfaceview.setZOrderMediaOverlay(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// surfaceCreated and surfaceDestroyed attach the player's display to this surface and
		// detach it again.
		surfaceHolder.addCallback(this);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gestures act only after onPrepared has set canTouch; TouchUtil returns a seek
				// target, or -1 when the gesture is not a seek.
				if (canTouch) { // 横屏操作
					int position = touchUtil.onTouch(v, event, play_seekbar);
					controlScreen();
					if (position != -1) {
						// A disabled seek bar, as after completion, also blocks gesture seeks.
						if (play_seekbar.isEnabled()) {
							if (mMediaPlayer != null) {
								mMediaPlayer.seekTo(position);// 设置播放点
								setProgress(true);
							}
						}
					}
				}
				// Touches are always consumed, even before preparation.
				return true;
			}
		});
		// 开启线程定时更新ui
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isBack) {
					try {
						if (current_state == STATE_IDLE||current_state == STATE_ERROR|| current_state == STATE_PLAYBACK_COMPLETED) {
							Thread.sleep(500);
						}else{
							if (getNetStateListener!= null) {
								Message msg = handler.obtainMessage(30000);
								handler.sendMessage(msg);
							}

							// 更新播放进度
							Message msg = handler.obtainMessage(CHANGE_POSITION);
							handler.sendMessage(msg);
							// 更新播放状态
							Message msgText = handler.obtainMessage(DEFINE_STATUE);
							handler.sendMessage(msgText);
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
		playDao = new PlayDaoImpl(getContext());
	}

	/**
	 * Starts playback at once by simulating a play-button click, which from idle builds and
	 * prepares a player for this path; the click can show the control bar, so it is hidden again.
	 */
	public void setPlayPath(String playPath) {
		this.playPath = playPath;
		play_control_Iv.performClick();
		widget_layout.setVisibility(View.GONE);
	}

	public void setAllScreenListener(AllScreenListener allScreenListener) {
		this.allScreenListener = allScreenListener;
	}
	/**
	 * The choice is kept even before a player exists, and surfaceCreated and onPrepared apply it
	 * again.
	 */
	public void setDisPlay(boolean isDisPlay){
		this.isDisPlay =isDisPlay;
		if (mMediaPlayer != null&&surfaceHolder!=null) {
			if (isDisPlay) {
				mMediaPlayer.setDisplay(surfaceHolder);
			}else {
				mMediaPlayer.setDisplay(null);
			}
		 }
		
	}

	/**
	 * Mutes both channels or restores them to full volume; has no effect before the first player
	 * exists.
	 */
	public void setVolume(boolean isVolume) {
		if (mMediaPlayer != null) {
			if (isVolume) {
				mMediaPlayer.setVolume(1.0f, 1.0f);
			} else {
				mMediaPlayer.setVolume(0, 0);
			}
		}
	}

	/**
	 * Requests music-stream audio focus, then builds a player with its player, format and codec
	 * options set before any data source is given. With start-on-prepared off, onPrepared starts
	 * playback itself.
	 */
	private IMediaPlayer createPlayer() {
		AudioManager audioManager = (AudioManager) getContext().getSystemService(getContext().AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		QkMediaPlayer ijkMediaPlayer = new QkMediaPlayer();
		QkMediaPlayer.native_setLogLevel(QkMediaPlayer.IJK_LOG_DEBUG);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_PLAYER,
				"mediacodec", 0);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_PLAYER,
				"opensles", 0);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_PLAYER,
				"overlay-format",
				QkMediaPlayer.SDL_FCC_RV32);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_PLAYER,
				"framedrop", 1);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_PLAYER,
				"start-on-prepared", 0);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_FORMAT,
				"http-detect-range-support", 0);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_CODEC,
				"skip_loop_filter", 48);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_FORMAT,
				"max_delay",
				250);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_FORMAT,
				"probesize",
				200 * 1024);
		ijkMediaPlayer.setOption(QkMediaPlayer.OPT_CATEGORY_FORMAT,
				"analyzeduration",
				300000);

		return ijkMediaPlayer;
	}

	/**
	 * Showing the spinner also hides the end-of-play hint; hiding the spinner leaves the hint as
	 * it is.
	 */
	private void setProgress(boolean isShow) {
		if (isShow) {
			qk_progress.setVisibility(View.VISIBLE);
			vodHintTv.setVisibility(View.GONE);
		} else {
			qk_progress.setVisibility(View.GONE);
		}
	}
	/** 拖动进度条后快进或快退 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Only user drags count. The hide message is queued, but controlScreen removes it and
		// shows the bar with a fresh delay; the seek itself waits for onStopTrackingTouch.
		if (current_state != STATE_PLAYBACK_COMPLETED) {
			if (fromUser) {
				isFromUser = true;
				Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
				handler.sendMessage(msg);
				controlScreen();
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isFromUser) {
			if (mMediaPlayer != null) {
					// The seek target is the bar's fraction of the player's duration; e.g.
					// progress 30000 of max 120000 on a 120000 ms file seeks to 30000 ms.
					float proportion=(float)seekBar.getProgress()/(float)seekBar.getMax();
					int sec=(int) (proportion*mMediaPlayer.getDuration());
					mMediaPlayer.seekTo(sec);
			}
			isFromUser = false;
		}
	}
	/** 播放按钮操作 */
	public void goPlaybtn(){
		// From IDLE, ERROR or COMPLETED a fresh player is always built; any other state just toggles
		// pause/play on the existing player, which assumes mMediaPlayer is non-null there.
		if (current_state== STATE_IDLE||current_state==STATE_ERROR||current_state==STATE_PLAYBACK_COMPLETED) {
			// 当状态处于空闲或者播放结束再次点击时 重新播放
			if (current_state==STATE_PLAYBACK_COMPLETED) {
				// A replay after completion clears the saved position so that the new run starts
				// at zero, and it turns off gestures and controls until the next onPrepared.
				current_state = STATE_IDLE;
				canTouch = false;
				/** 将保存的播放历史记录为 0 **/
				savePlayCurrent(0);
				if (handler.hasMessages(HIDE_PLAY_WIDGET)) {
					handler.removeMessages(HIDE_PLAY_WIDGET);
				}
				widget_layout.setVisibility(View.GONE);
				setProgress(true);
			}
			try {
                // Any previous player is reset and released before a new one replaces it.
                if (mMediaPlayer!= null) {
					mMediaPlayer.reset();
					mMediaPlayer.release();
				}
				
				// Native libraries are loaded before the player is built.
				QkMediaPlayer.loadLibrariesOnce(null);
				QkMediaPlayer.native_profileBegin("libqkplayer.so");
				mMediaPlayer = createPlayer();
				mMediaPlayer.setOnPreparedListener(this);
		        mMediaPlayer.setOnVideoSizeChangedListener(this);
		        mMediaPlayer.setOnCompletionListener(this);
		        mMediaPlayer.setOnErrorListener(this);
		        mMediaPlayer.setOnInfoListener(this);
		        mMediaPlayer.setOnBufferingUpdateListener(this);
		        // On SDK versions above 14 the context-aware overload is used, with the path
		        // parsed as a Uri.
		        if (android.os.Build.VERSION.SDK_INT > 14) {
	                mMediaPlayer.setDataSource(getContext(),Uri.parse(playPath),null);
	            } else {
	                mMediaPlayer.setDataSource(playPath);
	            }
		        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				// Preparation is asynchronous; onPrepared continues from STATE_PREPARING.
				mMediaPlayer.prepareAsync();
				current_state = STATE_PREPARING;
				
			} catch (IllegalArgumentException | SecurityException | IllegalStateException
					|IOException e1) {
			}
		} else {
			//播放状态切换为暂停  ，暂停状态切换为播放状态 
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				current_state = STATE_PAUSED;
				play_control_Iv.setBackgroundResource(R.drawable.play);
			} else {
				mMediaPlayer.start();
				current_state = STATE_PLAYING;
				play_control_Iv.setBackgroundResource(R.drawable.pause);
				play_seekbar.setEnabled(true);
			}
		}
	}
	/** 退出当前Activity时调用 */
	public void onDestory(){
		// Setting isBack ends the polling loop and stops network reports and paused-state
		// reconciliation.
		isBack=true;
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
		}
		
		AudioManager audioManager = (AudioManager) getContext()
				.getSystemService(getContext().AUDIO_SERVICE);
		audioManager.abandonAudioFocus(null);
		// A position is saved only when playback got past preparation and is not paused at zero. A
		// finished video instead has its saved position and the playType preference removed.
		if ((current_state!= STATE_ERROR&&current_state!=STATE_IDLE&&current_state!=STATE_PREPARING)&&!(play_seekbar.getProgress() == 0&& current_state == STATE_PAUSED)) {
			
			if (current_state==STATE_PLAYBACK_COMPLETED) {
				PreferencesUtils.deleteKey(getContext().getApplicationContext(), "playType");
				deletePlayCurrent();
			}else {
				savePlayCurrent(play_seekbar.getProgress());
			}
		}
		
	}
	/**
	 * Pauses a player that is playing or still preparing. A pause during preparation sets
	 * isPrepare, so onPrepared restores the position without starting playback.
	 */
	public void onPause(){
		if (current_state != STATE_PLAYBACK_COMPLETED&& current_state != STATE_ERROR&& current_state != STATE_IDLE) {
			if ((current_state == STATE_PLAYING||current_state==STATE_PREPARING)&& mMediaPlayer != null) {
				if (current_state==STATE_PREPARING) {
					isPrepare = true;
				}
				mMediaPlayer.pause();
				play_control_Iv.setBackgroundResource(R.drawable.play);
				current_state = STATE_PAUSED;
			}
		}
		
	}
	/**
	 * Of the states this class assigns, only STATE_PAUSED passes this check. A pause made during
	 * preparation goes back to STATE_PREPARING, so onPrepared still runs its start-and-restore
	 * branch.
	 */
	public void onResume(){
		if (current_state != STATE_PLAYBACK_COMPLETED&& current_state != STATE_ERROR
				&& current_state != STATE_PLAYING
				&& current_state != STATE_IDLE
				&& current_state != STATE_PREPARING) {
			if ( mMediaPlayer != null&&!mMediaPlayer.isPlaying()) {
				if (isPrepare) {
					mMediaPlayer.start();
					play_control_Iv.setBackgroundResource(R.drawable.pause);
					current_state = STATE_PREPARING;
				}else {
					mMediaPlayer.start();
					play_control_Iv.setBackgroundResource(R.drawable.pause);
					current_state = STATE_PLAYING;
					isPrepare = false;

				}
				
			}
		}
		
	}
	/** 改变播放状态时调用 缓存播放 当前的播放时间状态 position为播放的时间  */
	private void savePlayCurrent(long position) {
		if (APP == null) {
			APP = (MyApplication) getContext().getApplicationContext();
		}
		if (StringUtils.isEmpty(user)) {
			user = APP.getProperty("user");
		}
		playDao.setCurrentPosition(user, playPath, position);
		
	}
	/** 每次播放播放结束后，清除缓存信息 */
	private void deletePlayCurrent() {
		if (APP == null) {
			APP = (MyApplication) getContext().getApplicationContext();
		}
		if (StringUtils.isEmpty(user)) {
			user = APP.getProperty("user");
		}
		playDao.delete(user, playPath);
	}
	/*** 从缓存中检索 播放 当前的播放时间状态 开始播放  */
	private void setCurrent() {
		if (APP == null) {
			APP = (MyApplication) getContext().getApplicationContext();
		}
		if (StringUtils.isEmpty(user)) {
			user = APP.getProperty("user");
		}
		long po = playDao.getCurrentPosition(user, playPath);
		if (mMediaPlayer != null&& po>0) {
			mMediaPlayer.seekTo(po);
		}
	}
	/**
	 * Runs the full-screen button's click handler, which also keeps the control bar up when
	 * gestures are on.
	 */
	public void setAllScreenClick(){
		if (play_all_screen_Iv != null) {
			play_all_screen_Iv.performClick();
		}
	}
	public void setAllSreenBtn(boolean isShow){
		if (isShow) {
			play_all_screen_Iv.setVisibility(View.VISIBLE);
		}else {
			play_all_screen_Iv.setVisibility(View.GONE);
		}
		
	}
	/**
	 *  点击事件 
	 */
	@Override
	public void onClick(View view) {
		// With gestures on, any button click keeps the control bar visible for another three
		// seconds; the click is then handled by view id.
		if (canTouch) { // 横屏操作
			Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
			handler.sendMessage(msg);
			controlScreen();
		} 
		switch (view.getId()) {
		case R.id.play_control_Iv:
			goPlaybtn();
			break;
		case R.id.play_all_screen_Iv://切换横屏、竖屏
			if (allScreenListener != null) {
				allScreenListener.AllScreenClickListener();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The new holder is kept so that a player created later can attach to it.
		if (holder!=null) {
			this.surfaceHolder = holder;
			setDisPlay(isDisPlay);
		}
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mMediaPlayer != null) {
			try {
				// Detaches the player from the surface that is going away; any exception here is
				// swallowed.
				mMediaPlayer.setDisplay(null);
			} catch (Exception e) {
			}
		}
	}
	@Override
	public void onPrepared(IMediaPlayer iMediaPlayer) {
		// Called after prepareAsync: it turns gestures on, shows the controls and attaches the
		// display. A normal preparation starts playback and then seeks to any saved position.
		canTouch = true;
		controlScreen();
		setDisPlay(isDisPlay);
		if (current_state==STATE_PREPARING) {
			widget_layout.setVisibility(View.VISIBLE);
			mMediaPlayer.start();
			current_state = STATE_PLAYING;
			setCurrent();
		}
		// A preparation that onPause interrupted only restores the position and shows the
		// controls; playback stays stopped until onResume.
		if (isPrepare) {
			isPrepare = false;
			setCurrent();
			widget_layout.setVisibility(View.VISIBLE);
		}
		
		play_seekbar.setEnabled(true);
	}
	@Override
	public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1,
			int i2, int i3) {
		
	}
	@Override
	public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
		// Returning false leaves info events unhandled.
		return false;
	}
	@Override
	public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
		// After an error the play button builds a new player, as it does from IDLE or
		// COMPLETED.
		current_state = STATE_ERROR;
		// Resets the icon and spinner so the view looks stopped; returning true reports the error
		// as handled.
		play_control_Iv.setBackgroundResource(R.drawable.play);
		setProgress(false);
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(getContext(), "哎哟，播放失败啦，稍后再试", 0).show();
		return true;
	}
	@Override
	public void onCompletion(IMediaPlayer iMediaPlayer) {
		// Pins the bar and both labels to the full duration, then disables the seek bar so that
		// neither a drag nor a gesture moves it until a replay.
		current_state = STATE_PLAYBACK_COMPLETED;
		if (mMediaPlayer!=null) {
			long ti = mMediaPlayer.getDuration();
			play_seekbar.setMax((int) ti);
			play_seekbar.setProgress((int)ti);
			play_current_time_tv.setText(getTime((int) ti / 1000));
			play_length_time_tv.setText(getTime((int) ti / 1000));
		}
		setProgress(false);
		play_seekbar.setEnabled(false);
		play_control_Iv.setBackgroundResource(R.drawable.play);
		// The hint stays visible until setProgress(true) hides it on the next play.
		vodHintTv.setText("播放已结束");
		vodHintTv.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
	}
}
