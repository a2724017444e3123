/*
 * Plays a live stream inside a FrameLayout that inflates a surface, a progress bar, a full-screen
 * button and a status text, using a native-backed media player. setPlayPath rebuilds the player
 * and prepares it asynchronously; onPrepared attaches the surface kept by the SurfaceHolder
 * callbacks and starts playback. A background thread polls the network every 2 seconds and posts
 * messages to the main-thread handler, which updates the status text, reports the network type
 * and, while a countdown is active with no known end time, asks the check utility for fresh info.
 * Completion and errors start that countdown, and the utility answers through OnRestPlayerListener
 * and getEndTime to restart playback or mark the show as ended. isBack, set by onDestory, ends the
 * polling loop and blocks further playback work.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydarex.playsdk.IMediaPlayer;
import com.cydarex.playsdk.QkMediaPlayer;
import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GetNetStateListener;
import com.teldalix.utils.CydarexLivingCheckUtil;
import com.teldalix.utils.TouchUtil;

import java.io.IOException;

/**
 * 播放view
 */
public class CydarexRtView extends FrameLayout implements
		SurfaceHolder.Callback, android.view.View.OnClickListener,
		IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnVideoSizeChangedListener,CydarexLivingCheckUtil.RestPlayerListener {
	/** 请求倒计时消息 */
	private static final int qk_requestTime = 10000;
	/** 网络异常消息 */
	private static final int qk_noNet = 20000;
	/** 网络类型消息 */
	private static final int qk_NetType = 30000;

	/** 全屏响应回调 */
	private AllScreenListener allScreenListener = null;

	private SurfaceView qk_surfaceview = null;

	private ProgressBar qk_progress = null;

	/**
	 * Filled from the live info's HDL URL each time setPlayPath gets a non-null info.
	 */
	private String playPath = "";

	private SurfaceHolder surfaceHolder = null;

	/**
	 * Replaced on every setPlayPath call; the previous instance is reset and released first, and
	 * onDestory releases the last one.
	 */
	private IMediaPlayer mMediaPlayer = null;

	private TouchUtil touchUtil = null;

	/**
	 * Becomes true in onPrepared and false when the check utility reports the stream complete; it
	 * decides whether touches reach touchUtil.
	 */
	private boolean canTouch = false;

	private ImageView play_all_screen_Iv = null;
	/** 显示当前路演的状态（进行中，已经结束，error） */
	private TextView qk_rt_infoText = null;
	/**
	 * 是否在启动计时看到路演是否结束，当路演读取失败的时候，进行倒计时校验
	 */
	private boolean startCountTime = false;

	private CydarexLivingCheckUtil cydarexLivingCheckUtil = null;
	
	/**
	 * Counts 2-second polling ticks once live info is set; a request is posted only when it is a
	 * multiple of 5.
	 */
	private int requestTime = 0;
	
	private CydarexLiveInfo  cydarexLiveInfo = null;

	/** 检测网络变化回调 */
	private GetNetStateListener getNetStateListener = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so these
	 * cases run there rather than on the polling thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case qk_requestTime:// 请求倒计时，倒计时结束查询一次当前状态

				// Queries only while the countdown is on, the view is still active and there is
				// info to check.
				if (!isBack && startCountTime&&cydarexLiveInfo!=null&&cydarexLivingCheckUtil!=null) {
					cydarexLivingCheckUtil.getQunKanInfo(cydarexLiveInfo);
				}
				
				break;
			case qk_noNet:// 网络出现异常

				// Posted on every tick, so the hint is written only when the status is already
				// showing and the last poll found no connection.
				if (qk_rt_infoText.getVisibility() == View.VISIBLE
						&& !netOk&&!isBack) {
					qk_rt_infoText.setText(netAnomalyHint);
				} 
				
				break;
			case qk_NetType:// 网络类型

				if (getNetStateListener != null&&getContext()!=null &&!isBack) {
					getNetStateListener.getNetStateListener(FormatUtil
							.getNetworkType(getContext()));
				}
				
				break;
			default:
				break;
			}

		}
	};

	private boolean netOk = true;//判断网络是否开启
	
	private String netAnomalyHint = "";//网络异常信息
	
	private boolean isBack = false;//是否退出activity
	
	/**
	 * -1 means no end time is known; the polling thread sends countdown requests only while it
	 * stays negative.
	 */
	public Long endTime = -1l;//当前路演结束时间
	
	/**
	 * 
	 * @param netStateListener 可以根据网络状态来设置当前播放的状态
	 */
	public void SetNetStateListener(GetNetStateListener netStateListener) {
		this.getNetStateListener = netStateListener;
	}

	public CydarexRtView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewInit();
	}

	public CydarexRtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public CydarexRtView(Context context) {
		super(context);
		viewInit();
	}

	private void viewInit() {
		netAnomalyHint  = getResources().getText(R.string.live_net_anomaly).toString();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.qk_rt_videoview, null);

		qk_surfaceview = (SurfaceView) view.findViewById(R.id.qk_rt_surfaceview);
		qk_progress = (ProgressBar) view.findViewById(R.id.qk_rt_progress);
		play_all_screen_Iv = (ImageView) view
				.findViewById(R.id.play_all_screen_Iv);
		qk_rt_infoText = (TextView) view.findViewById(R.id.qk_rt_infoText);
		// The spinner stays until onPrepared or onError hides it.
		setProgress(true);
		addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		surfaceHolder = qk_surfaceview.getHolder();
		// Puts the surface in the media overlay layer with a transparent format, so the inflated
		// controls can still be drawn over the video.
		qk_surfaceview.setZOrderMediaOverlay(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);

		touchUtil = new TouchUtil(getContext());
		// Returning true consumes every touch, even before playback starts; the events just go
		// unhandled while canTouch is false.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (canTouch) {
					touchUtil.onTouch(v, event, null);
				}
				return true;
			}
		});

		play_all_screen_Iv.setOnClickListener(this);
		cydarexLivingCheckUtil = new CydarexLivingCheckUtil(getContext(), this);
		// Runs until isBack is set. Each pass may post a network-type message, refreshes netOk,
		// posts the no-network check, may post a countdown request, then sleeps 2 seconds.
		new Thread(new Runnable() {
			public void run() {
				while (!isBack) {
					try {
						if (getNetStateListener != null) {
							Message msg = handler.obtainMessage(qk_NetType);

							handler.sendMessage(msg);
						}
                       netOk = FormatUtil.isNetworkConnected(getContext());
					Message msg = handler.obtainMessage(qk_noNet);
                    handler.sendMessage(msg);
                    
					if (startCountTime) {
							if (endTime < 0) {
								// Example: with requestTime at 0, 5, 10… a request goes out on
								// every fifth 2-second pass, about once every 10 seconds.
								if (requestTime%5 == 0) {
									Message message = handler
											.obtainMessage(qk_requestTime);
									handler.sendMessage(message);
								}
								
							}	
						}
					Thread.sleep(2000);
					if (cydarexLiveInfo!=null) {
						// The tick is counted only after info exists, so the countdown phase
						// starts from the first setPlayPath.
						requestTime++;
					}
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();

	}

	/**
	 * 
	 * @param liveInfo
	 *            设置路演的地址
	 */
	public void setPlayPath(CydarexLiveInfo liveInfo) {
		// Stored even when null, which disables the later queries that check for it.
		cydarexLiveInfo = liveInfo;
		if (liveInfo != null ) {
			playPath = liveInfo.getHdlUrl();
			if (!isBack) {
				try {
					try {
						// Frees the old native player before a new one is made, so restarts do not
						// stack players.
						if (mMediaPlayer != null) {
							mMediaPlayer.reset();
							mMediaPlayer.release();
						}
						// The native libraries are loaded before any player instance is created.
						QkMediaPlayer.loadLibrariesOnce(null);
						QkMediaPlayer.native_profileBegin("libqkplayer.so");

						mMediaPlayer = createPlayer();

						mMediaPlayer.setOnPreparedListener(this);
						mMediaPlayer.setOnVideoSizeChangedListener(this);
						mMediaPlayer.setOnCompletionListener(this);
						mMediaPlayer.setOnErrorListener(this);
						mMediaPlayer.setOnInfoListener(this);
						mMediaPlayer.setOnBufferingUpdateListener(this);

						// Newer platforms pass a parsed Uri with the context; older ones pass the
						// raw string.
						if (Build.VERSION.SDK_INT > 14) {
							mMediaPlayer.setDataSource(getContext(),
									Uri.parse(playPath), null);
						} else {
							mMediaPlayer.setDataSource(playPath);
						}
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mMediaPlayer.setScreenOnWhilePlaying(true);
						// Returns at once; playback begins in onPrepared, and failures arrive
						// through onError or are caught below.
						mMediaPlayer.prepareAsync();
					} catch (IllegalArgumentException e) {
					}
				} catch (SecurityException | IllegalStateException | IOException e) {
				}

			}
		}
	}

	/**
	 * 
	 * @param allScreenListener
	 *            全屏回调
	 */
	public void setAllScreenListener(AllScreenListener allScreenListener) {
		this.allScreenListener = allScreenListener;
	}

	/**
	 * Takes music-stream audio focus with no focus listener, then builds a player with its options
	 * set before any data source is attached.
	 */
	private IMediaPlayer createPlayer() {
		// ***** 抢占音频焦点 *****
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		// ***** 设置日志级别 *****
		QkMediaPlayer mediaPlayer = null;

		mediaPlayer = new QkMediaPlayer();

		QkMediaPlayer.native_setLogLevel(3);

		mediaPlayer.setOption(4,
				"mediacodec", 0l);
		mediaPlayer.setOption(4,
				"opensles", 0l);
		mediaPlayer
				.setOption(4,
						"overlay-format",
						842225234l);
		mediaPlayer.setOption(4,
				"framedrop", 1l);

		// start-on-prepared is set to 0, and onPrepared calls start itself.
		mediaPlayer.setOption(4,
				"start-on-prepared", 0l);

		mediaPlayer.setOption(
				1,
				"http-detect-range-support", 0l);

		mediaPlayer.setOption(
				2,
				"skip_loop_filter", 48l);

		mediaPlayer.setOption(1,
				"max_delay", 250l);
		mediaPlayer
				.setOption(1,
						"probesize", 204800l);
		mediaPlayer.setOption(1,
				"analyzeduration", 300000l);

		return mediaPlayer;
	}

	/**
	 * 设置全屏按钮是否要展示
	 * 
	 * @param flag
	 */
	public void setAllSreenBtn(boolean flag) {
		if (play_all_screen_Iv != null) {
			if (flag) {
				play_all_screen_Iv.setVisibility(View.VISIBLE);
			} else {
				play_all_screen_Iv.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * INVISIBLE hides the spinner but keeps its space in the layout.
	 */
	private void setProgress(boolean flag) {
		if (flag) {
			qk_progress.setVisibility(View.VISIBLE);
		} else {
			qk_progress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * @param volume
	 *            false 静音
	 */
	public void setVolume(boolean volume) {
		if (mMediaPlayer != null) {
			if (volume) {
				// 开启音频
				mMediaPlayer.setVolume(1, 1);
			} else {
				// 关闭音频
				mMediaPlayer.setVolume(0, 0);
			}
		}
	}

	
	/**
	 * 视频退出的步骤
	 * 	1.开始重新计算时间
	 *  2.校验当前路演的状态
	 */
	private void resetContentVedio() {
		// Turns on the countdown that the polling thread checks, then starts the utility's status
		// check if info is present.
		if (!startCountTime) {
			startCountTime = true;
		}
		
		if (cydarexLiveInfo!=null) {
			cydarexLivingCheckUtil.startCheck(cydarexLiveInfo);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is kept so a player prepared later can still attach to it in onPrepared.
		if (holder != null) {
			surfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(surfaceHolder);
				mMediaPlayer.setSurface(holder.getSurface());
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the display so the player does not draw to a released surface.
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {

	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Starts the countdown, shows the paused message and queries the status at once instead of
		// waiting for the next tick.
		resetContentVedio();
		setProgress(false);
		qk_rt_infoText.setText("路演暂停,主播暂时离开");
		qk_rt_infoText.setVisibility(View.VISIBLE);
		if (cydarexLiveInfo != null) {
			cydarexLivingCheckUtil.getQunKanInfo(cydarexLiveInfo);
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Ignored once the view is leaving. Setting startCountTime to false stops the periodic
		// status queries while playback runs.
		if (!isBack) {
			canTouch = true;
			if (surfaceHolder != null) {
				mMediaPlayer.setDisplay(surfaceHolder);
				mMediaPlayer.setSurface(surfaceHolder.getSurface());
			}
			mMediaPlayer.start();
			setProgress(false);
			qk_rt_infoText.setText("");
			qk_rt_infoText.setVisibility(View.GONE);
			startCountTime = false;
		}

	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// The network hint is written only when offline and the text does not already say the show
		// has ended, so the ended state is kept.
		resetContentVedio();
		setProgress(false);
		if (!FormatUtil.isNetworkConnected(getContext())&&!qk_rt_infoText.getText().toString().contains("路演已结束")) {
			qk_rt_infoText.setText(netAnomalyHint);
		}
		qk_rt_infoText.setVisibility(View.VISIBLE);
		if (cydarexLiveInfo != null) {
			cydarexLivingCheckUtil.getQunKanInfo(cydarexLiveInfo);
		}
		// Returning true marks the error as handled by this view.
		return true;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer imp, int with, int high, int siw,
			int sih) {

	}

	/**
	 * 停止状态校验并释放播放器
	 */
	public void onDestory() {
		// isBack is set first so the handler and polling loop stop acting. The polling loop exits
		// after its current sleep. The check utility, the player and the audio focus are then
		// released in turn.
		startCountTime = false;
		isBack = true;
		cydarexLivingCheckUtil.stopCheck();
		cydarexLivingCheckUtil.stopGetInfo();
		if (mMediaPlayer!=null) {
		    mMediaPlayer.reset();
		    mMediaPlayer.release();
		}
		

		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.abandonAudioFocus(null);
	}

	/**
	 * Shows the given message, then tears everything down; after this, setPlayPath no longer
	 * rebuilds a player because isBack is true.
	 */
	public void stop(String resString) {
		qk_progress.setVisibility(View.INVISIBLE);
		qk_rt_infoText.setVisibility(View.VISIBLE);
		qk_rt_infoText.setText(resString);
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
		onDestory();
		
	}

	/**
	 * 触发全屏
	 */
	public void setAllScreenClick() {
		if (play_all_screen_Iv != null) {
			// Routes through onClick, so the listener fires just as it would on a real tap.
			play_all_screen_Iv.performClick();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_all_screen_Iv:// 全屏
			if (allScreenListener != null) {
				allScreenListener.AllScreenClickListener();
			}
			break;
		}

	}

	@Override
	public void OnRestPlayerListener(boolean isComplete) {
		if (mMediaPlayer!=null&&!isBack) {
			if (isComplete) {// 路演流已经完成
				canTouch = false;
				cydarexLivingCheckUtil.stopCheck();
				boolean isEnd = qk_rt_infoText.getText().toString().contains("路演已结束");
				if (isEnd) {
					// 路演结束后，不需要再继续播放
					return;
				}else {
					if (cydarexLiveInfo!=null) {
						setPlayPath(cydarexLiveInfo);
					}	
				}
			}
		}
			
		if (!isComplete	&&mMediaPlayer!=null&&!isBack&&qk_rt_infoText!=null
				&&!qk_rt_infoText.getText().toString().contains("路演已结束")) {
			boolean isNet = FormatUtil.isNetworkConnected(getContext());
			if (isNet) {
				qk_rt_infoText.setText("路演暂停,主播暂时离开");	
			}else {
				qk_rt_infoText.setText(netAnomalyHint);
			}
			
		}
	}

	@Override
	public void getEndTime(long endTime) {
		// A finished end time is stored and shown as ended; otherwise endTime goes back to -1, so
		// the countdown requests keep running.
		if (FormatUtil.isEnd(endTime)) {
			this.endTime = endTime;
			qk_rt_infoText.setText("路演已结束");
			qk_rt_infoText.setVisibility(View.VISIBLE);
		}else {
			this.endTime = -1l;
		}
		
	}
}
