/*
 * Plays a recorded session with the Gensee VOD library inside a custom layout, and remembers where
 * each user stopped watching. setPlayPrams asks VodSite for a VOD id. onVodObject stores that id
 * and clicks the play button, and goPlayBtn then builds a player and calls playVod. Callbacks from
 * the player and from VodSite are turned into Messages for one Handler, which changes the seek
 * bar, the time labels, the icons and the spinner. controlScreen shows the controls and hides them
 * again after three seconds. OnDestory saves the position to PlayDao, or deletes it, so the next
 * playVod can seek back to it.
 */
package com.teldalix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.PlayDao;
import com.teldalix.dao.impl.PlayDaoImpl;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.TouchUtil;
import com.teldalix.utils.UIUtils;

import java.util.List;

public class VodPlayView extends RelativeLayout implements VodSite.OnVodListener,
		GSOLPlayer.OnOLPlayListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Codes for the messages the handler receives. Codes 100 and 101 come from the VodSite lookup,
	 * and code 7 comes from the page-size callback. All the other codes come from the player.
	 */
	private static final int INIT_SUCESS = 0;
	private static final int PLAY_OR_PAUSE = 1;
	private static final int CURRENT_POSITION = 2;
	private static final int STOP = 4;
	private static final int HIDE_PLAY_WIDGET = 5;
	private static final int PLAY_ERROR = 6;
	private static final int GET_VODID_PPT = 7;
	private static final int GET_VODID_SUCCESS = 100;
	private static final int GET_VODID_FAIL = 101;

	private GSVideoView vodView = null;
	private ProgressBar myProgress = null;
	private ImageView play_control_Iv = null;
	private SeekBar playSeeker = null;
	private GSDocViewGx docView = null;
	private VODPlayer mGSOLPlayer = null;

	private TextView play_current_time_tv = null;
	private TextView play_length_time_tv = null;
	private ImageView play_all_screen_Iv = null;
	private TextView bgTv = null;
	private RelativeLayout widget_layout = null;

	/**
	 * Key used for PlayDao and passed to play(). While it is an empty string, OnDestory saves
	 * nothing.
	 */
	private String vodIdOrLocalPath = "";
	private boolean isTouch = false;// 进度条触摸位置
	private boolean isPlaying = false;// 播放状态
	private boolean isStop = true;// 停止标记
	/**
	 * Set only when onPause actually paused a player, so onResume resumes only playback that
	 * onPause stopped.
	 */
	private boolean isSystemPause = false;
	/**
	 * Duration in milliseconds as reported by onInit. It becomes the seek bar maximum, and
	 * OnDestory uses it to detect that playback reached the end.
	 */
	private int max;
	private Animation fadeOutAnimation;
	private MyApplication app = null;
	private RelativeLayout pptOrVidioLayout = null;
	private ImageView pptOrVidioImage = null;
	private boolean havePpt = false;
	/**
	 * Stays false until INIT_SUCESS is handled. Until then, touches and clicks do not bring up the
	 * controls.
	 */
	private boolean canTouch = false;
	private PlayDao playDao;

	// 播放状态的显示和隐藏批符
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is the duration. myCurrent is the saved position that playVod loaded, and
			// playback seeks there only when it lies strictly inside (0, max). For example,
			// myCurrent 30000 with max 600000 calls seekTo(30000), while 0 or 600000 starts from
			// the beginning.
			case INIT_SUCESS:
				max = (Integer) msg.obj;
				if (myCurrent > 0 && myCurrent < max) {
					if (mGSOLPlayer==null) {
						//判断播放器是否为空的，如果为空要初始化
						mGSOLPlayer = new VODPlayer();
						mGSOLPlayer.setGSVideoView(vodView);
						mGSOLPlayer.setGSDocViewGx(docView);
						docView.setTouchforbidden(true);
						playVod(vodIdOrLocalPath);
						showProgress(true);
						// This break leaves the switch, so the control setup below is skipped on
						// this pass. playVod also reloads myCurrent.
						break;
					} else {
						mGSOLPlayer.seekTo(myCurrent);
						showProgress(true);
					}
				} else {
					showProgress(false);
				}
				canTouch = true;
				widget_layout.setVisibility(View.VISIBLE);
				if (havePpt) {
					pptOrVidioLayout.setVisibility(View.VISIBLE);
				}
				controlScreen();
				playSeeker.setEnabled(true);
				playSeeker.setMax(max);
				// Shown in seconds. For example, max 3725000 gives 3725, which displays as
				// "01:02:05".
				play_length_time_tv.setText(getTime(max / 1000));
				play_control_Iv.setVisibility(View.VISIBLE);
				play_control_Iv.setBackgroundResource(R.drawable.pause);
				break;
			case PLAY_OR_PAUSE:
				if (isPlaying) {
					play_control_Iv.setBackgroundResource(R.drawable.pause);
				} else {
					play_control_Iv.setBackgroundResource(R.drawable.play);
				}
				break;
			case CURRENT_POSITION:
				// Skipped while the user drags the seek bar, so the thumb does not jump back. Any
				// position update also ends the loading spinner.
				if (!isTouch) {
					showProgress(false);
					int anyPosition = (Integer) msg.obj;
					playSeeker.setProgress(anyPosition);
					anyPosition = anyPosition / 1000;
					play_current_time_tv.setText(getTime(anyPosition));
				}
				break;
			case STOP:
				isPlaying = false;
				isStop = true;
				playSeeker.setEnabled(false);
				showProgress(false);
				play_control_Iv.setBackgroundResource(R.drawable.play);
				UIUtils.ToastMessage(getContext(), "停止播放");
				if (playDao != null) {
					String user = ((MyApplication) getContext()
							.getApplicationContext()).getProperty("user");
					// Removes the saved position for this user and id, so the next playback starts
					// from the beginning.
					playDao.delete(user, vodIdOrLocalPath);
				}
				break;
			case HIDE_PLAY_WIDGET:
				// 隐藏播放显示控件
				setWidgetLayoutVisibility();
				break;
			case PLAY_ERROR:
				// For player errors, the handler only hides the spinner.
				showProgress(false);
				String error = (String) msg.obj;
				break;
			case GET_VODID_PPT:
				havePpt = (Boolean) msg.obj;
				// If the controls are already active, the HIDE message is queued and controlScreen
				// then removes it again. The net effect is that the controls and the PPT toggle
				// are shown, and a fresh three-second hide timer starts.
				if (havePpt && canTouch) {
					Message msg1 = handler.obtainMessage(HIDE_PLAY_WIDGET);
					handler.sendMessage(msg1);
					controlScreen();
				}
				break;
			case GET_VODID_SUCCESS:
				// The one-argument setter only stores the id. performClick goes through onClick to
				// goPlayBtn. Because isStop starts out true, that builds a new player and plays.
				if (mGSOLPlayer != null) {
					String vodIdString = (String) msg.obj;
					widget_layout.setVisibility(View.VISIBLE);
					setVodIdOrLocalPath(vodIdString);
					play_control_Iv.performClick();
				}
				break;
			case GET_VODID_FAIL:
				int errorCode = (Integer) msg.obj;
				UIUtils.ToastMessage(getContext(), "播放错误");
				break;
			default:
				break;
			}
		}
	};
	private TouchUtil touchUtil = null;

	/**
	 * Stays -1 until playVod reads a saved position. OnDestory writes a position only once it has
	 * changed.
	 */
	private int myCurrent = -1;
	/**
	 * Set by onPlayStop and cleared by each press of the play button. When it is true, OnDestory
	 * removes the "playType" preference.
	 */
	private boolean isFinish = false;
	private int allScreenNum = 0;
	private AllScreenListener listener;

	public VodPlayView(Context context) {
		super(context);
		viewInit(context);
	}

	public VodPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	public VodPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit(context);
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Passing true also clears isStop. Passing false leaves isStop alone, so callers set it
	 * themselves.
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
		if (isPlaying) {
			isStop = false;
		}
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public void setAllScreenListener(AllScreenListener allScreenListener) {
		this.listener = allScreenListener;
	}

	/**
	 * Turns seconds into HH:MM:SS. Hours do not wrap: 90061 gives "25:01:01".
	 */
	private String getTime(int time) {
		return String.format("%02d", (time / 3600)) + ":"
				+ String.format("%02d", (time % 3600 / 60)) + ":"
				+ String.format("%02d", (time % 3600 % 60));
	}

	/**
	 * Shared by all three constructors. The views must be found before the player is built,
	 * because the player needs vodView and docView.
	 */
	private void viewInit(Context context) {
		playDao = new PlayDaoImpl(context);
		app = (MyApplication) getContext().getApplicationContext();
		fadeOutAnimation = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);
		fadeOutAnimation.setDuration(1000);
		// 加载布局文件
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.my_vod_play_layout, null);
		// Starting in the stopped state makes the first play click rebuild the player and call
		// playVod.
		setPlaying(false);
		setStop(true);

		vodView = (GSVideoView) view.findViewById(R.id.myVideoview);
		myProgress = (ProgressBar) view.findViewById(R.id.myProgress);
		widget_layout = (RelativeLayout) view.findViewById(R.id.widget_layout);
		widget_layout.setVisibility(View.GONE);
		play_control_Iv = (ImageView) view.findViewById(R.id.play_control_Iv);
		playSeeker = (SeekBar) view.findViewById(R.id.play_seekbar);
		playSeeker.setOnSeekBarChangeListener(this);
		playSeeker.setEnabled(false);
		play_current_time_tv = (TextView) view
				.findViewById(R.id.play_current_time_tv);
		play_length_time_tv = (TextView) view
				.findViewById(R.id.play_length_time_tv);
		play_all_screen_Iv = (ImageView) view
				.findViewById(R.id.play_all_screen_Iv);
		docView = (GSDocViewGx) view.findViewById(R.id.vodPlaydoc);
		play_all_screen_Iv.setOnClickListener(this);

		play_control_Iv.setOnClickListener(this);
		play_control_Iv.setVisibility(View.VISIBLE);
		// 初始化播放器
		mGSOLPlayer = new VODPlayer();
		mGSOLPlayer.setGSVideoView(vodView);
		mGSOLPlayer.setGSDocViewGx(docView);
		docView.setTouchforbidden(true);
		bgTv = (TextView) view.findViewById(R.id.bgTv);
		bgTv.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, lp);
		// 设置手势事件
		touchUtil = new TouchUtil(getContext());
		// Consumes every touch event, even before canTouch is set. touchUtil returns a position to
		// seek to, or -1 for none.
		this.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (canTouch) {
					int currentSet = touchUtil.onTouch(v, event, playSeeker);
					controlScreen();
					if (currentSet != -1) {
						if (mGSOLPlayer != null) {
							mGSOLPlayer.seekTo(currentSet);
							showProgress(true);
						}
					}
				}
				return true;
			}
		});

		pptOrVidioLayout = (RelativeLayout) view
				.findViewById(R.id.pptOrVideoLayout);
		pptOrVidioLayout.setOnClickListener(this);
		pptOrVidioLayout.setVisibility(View.GONE);
		pptOrVidioImage = (ImageView) view
				.findViewById(R.id.pptOrVideoImage);
	}

	/**
	 * Stores the id and clicks play, so what happens depends on the state: while playing, the
	 * click pauses instead.
	 */
	public void setVodIdOrLocalPath(String vodIdOrLocalPath, boolean isPalyer) {
		if (isPalyer) {
			widget_layout.setVisibility(View.VISIBLE);
		}
		this.vodIdOrLocalPath = vodIdOrLocalPath;
		showProgress(false);
		play_control_Iv.performClick();
	}

	public void setVodIdOrLocalPath(String vodIdOrLocalPath) {
		this.vodIdOrLocalPath = vodIdOrLocalPath;
		showProgress(false);
	}

	/**
	 * The saved position is loaded before play() so that INIT_SUCESS can seek to it. The spinner
	 * stays up until the first position update.
	 */
	public void playVod(String vodIdOrLocalPath) {
		this.vodIdOrLocalPath = vodIdOrLocalPath;
		String user = app.getProperty("user");
		myCurrent= (int) playDao.getCurrentPosition(user, vodIdOrLocalPath);
		mGSOLPlayer.play(this.vodIdOrLocalPath, this, "");
		showProgress(true);
	}

	/**
	 * 是否显示加载进度条
	 */
	private void showProgress(boolean isShow) {
		if (isShow) {
			if (myProgress.getVisibility() != VISIBLE) {
				myProgress.setVisibility(VISIBLE);
			}
		} else {
			if (myProgress.getVisibility() != GONE) {
				myProgress.setVisibility(GONE);
			}
		}
	}

	public void isShowDocView(boolean isShow) {
		if (docView != null) {
			if (isShow) {
				docView.setVisibility(VISIBLE);
			} else {
				docView.setVisibility(GONE);
			}
		}

	}

	/**
	 * Hides the full-screen button whatever value is passed.
	 */
	public void setAllScreenView(boolean isShow) {
		play_all_screen_Iv.setVisibility(GONE);
	}

	/**
	 * INVISIBLE counts as shown; only GONE counts as hidden.
	 */
	public boolean docViewIsShow() {
		return (docView.getVisibility() == View.GONE ? false : true);
	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onCaching(boolean caching) {
	}

	/**
	 * Codes 1, 3 and 5 get a text. Any other code sends an empty string.
	 */
	@Override
	public void onError(int error) {
		Message msg = new Message();
		msg.what = PLAY_ERROR;
		String errorInfo = "";
		switch (error) {
		case 1:
			errorInfo = "播放失败";
			break;
		case 3:
			errorInfo = "恢复失败";
			break;

		case 5:
			errorInfo = "seek失败";
			break;
		default:
			break;
		}
		msg.obj = errorInfo;
		handler.sendMessage(msg);
	}

	@Override
	public void onInit(int result, boolean video, int number, List<DocInfo> list) {
		// Only result 0 is passed on, and number carries the duration.
		if (result == 0) {
			Message msg = new Message();
			msg.what = INIT_SUCESS;
			msg.obj = number;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The state becomes paused but not stopped, so the next play click resumes instead of
	 * rebuilding the player.
	 */
	@Override
	public void onPlayPause() {
		setPlaying(false);
		setStop(false);
		Message msg = new Message();
		msg.what = PLAY_OR_PAUSE;
		handler.sendMessage(msg);
	}

	@Override
	public void onPlayResume() {
		setPlaying(true);
		setStop(false);
		Message msg = new Message();
		msg.what = PLAY_OR_PAUSE;
		handler.sendMessage(msg);
	}

	@Override
	public void onPlayStop() {
		setPlaying(false);
		setStop(true);
		Message msg = new Message();
		msg.what = STOP;
		handler.sendMessage(msg);
		isFinish = true;
	}

	/**
	 * Each position report marks playback as running.
	 */
	@Override
	public void onPosition(int position) {
		setPlaying(true);
		setStop(false);
		Message msg = new Message();
		msg.what = CURRENT_POSITION;
		msg.obj = position;
		handler.sendMessage(msg);
	}

	@Override
	public void onSeek(int position) {

	}

	@Override
	public void onVideoSize(int width, int height, int rotate) {

	}

	/**
	 * Stops the player only if it is still running, then releases it. Next it decides what to
	 * keep. If playback stopped, the saved entry is deleted. A progress of 0 leaves the stored
	 * value as it is. A progress equal to max deletes the entry. Any other progress is saved once
	 * myCurrent is no longer -1. For example, progress 125000 of 600000 is saved, and the next
	 * playVod seeks there.
	 */
	public void OnDestory() {
		if (isFinish) {
			PreferencesUtils.deleteKey(getContext().getApplicationContext(),
					"playType");
		}
		if (mGSOLPlayer != null) {
			if (!isStop) {
				mGSOLPlayer.stop();
			}
			mGSOLPlayer.release();
			mGSOLPlayer = null;
		}

		if (vodIdOrLocalPath != null && !vodIdOrLocalPath.equals("")) {
			String user = ((MyApplication) getContext()
					.getApplicationContext()).getProperty("user");
			if (isStop) {
				playDao.delete(user, vodIdOrLocalPath);
			} else {
				int position = playSeeker.getProgress();
				if (position != 0) {
					if (position == max) {
						playDao.delete(user, vodIdOrLocalPath);
					} else {
						if (myCurrent!=-1) {
							playDao.setCurrentPosition(user, vodIdOrLocalPath,
									position);
						}
					}
				}
			}
			isStop = true;
		}
	}

	/**
	 * Three cases: while playing it pauses; when stopped it releases and rebuilds the player, then
	 * calls playVod; when paused it resumes.
	 */
	private void goPlayBtn() {
		isFinish = false;
		if (isPlaying) {
			mGSOLPlayer.pause();
		} else {
			if (isStop) {
				mGSOLPlayer.release();
				mGSOLPlayer = new VODPlayer();
				mGSOLPlayer.setGSVideoView(vodView);
				mGSOLPlayer.setGSDocViewGx(docView);
				docView.setTouchforbidden(true);
				playVod(vodIdOrLocalPath);
			} else {
				mGSOLPlayer.resume();
				setPressed(false);
			}
		}
	}

	private void goAllScreen() {
		if (listener != null) {
			listener.AllScreenClickListener();
		}
	}

	/**
	 * 控制显示界面的时间
	 */
	private void controlScreen() {
		if (handler.hasMessages(HIDE_PLAY_WIDGET)) {
			handler.removeMessages(HIDE_PLAY_WIDGET);
		}
		widget_layout.setVisibility(View.VISIBLE);
		if (havePpt) {
			pptOrVidioLayout.setVisibility(View.VISIBLE);
		} else {
			pptOrVidioLayout.setVisibility(View.GONE);
		}
		Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
		handler.sendMessageDelayed(msg, 3000);
	}

	private void setWidgetLayoutVisibility() {
		// The fade-out runs while the view is already GONE. The PPT toggle is hidden without any
		// animation.
		widget_layout.startAnimation(fadeOutAnimation);
		widget_layout.setVisibility(View.GONE);
		pptOrVidioLayout.setVisibility(View.GONE);
	}

	public void setAllScreenClick() {
		play_all_screen_Iv.performClick();
	}

	@Override
	public void onClick(View v) {
		// Once playback is ready, every click restarts the hide timer before the click is handled.
		if (canTouch) {
			Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
			handler.sendMessage(msg);
			controlScreen();
		}
		int id = v.getId();
		switch (id) {
		case R.id.play_control_Iv:
			goPlayBtn();
			break;
		case R.id.play_all_screen_Iv:
			goAllScreen();
			break;
		case R.id.pptOrVideoLayout:
			// Switches between the video view and the document view, and sets the toggle icon to
			// match.
			if (docViewIsShow()) {
				pptOrVidioImage.setImageResource(R.drawable.ppt_img);
				vodView.setVisibility(View.VISIBLE);
				isShowDocView(false);
			} else {
				vodView.setVisibility(View.GONE);
				isShowDocView(true);
				pptOrVidioImage.setImageResource(R.drawable.no_ppt);
			}
			break;
		default:
			break;
		}
	}

	public void onPause() {
		if (mGSOLPlayer != null) {
			// Marks the pause so onResume can undo it. The onPlayPause callback updates isPlaying.
			isSystemPause = true;
			mGSOLPlayer.pause();
		}
	}

	public void onResume() {
		if (isSystemPause) {
			isSystemPause = false;
			// Resumes only a paused player; a stopped player is left alone.
			if (!isStop && !isPlaying) {
				mGSOLPlayer.resume();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user set isTouch and keep the controls visible. Progress set by code
		// is ignored.
		if (fromUser) {
			isTouch = true;
			Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
			handler.sendMessage(msg);
			controlScreen();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTouch = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isTouch = false;
		// The progress is in milliseconds, the same scale as max. A paused player is resumed
		// before it seeks.
		int pos = seekBar.getProgress();
		if (!isPlaying && !isStop) {
			mGSOLPlayer.resume();
		}
		mGSOLPlayer.seekTo(pos);
		showProgress(true);
	}

	public void stop() {
		if (mGSOLPlayer != null) {
			if (!isStop) {
				mGSOLPlayer.stop();
				// The flags are set here directly as well as by the onPlayStop callback.
				isPlaying = false;
				isStop = true;
			}
		}
	}

	public void setPlayPrams(String path, String number, String vodId,
			String name) {
		// The controls stay hidden until a VOD id arrives. The parameters map as path to domain,
		// number to join password, vodId to live id and name to nickname. The result comes back
		// through onVodObject or onVodErr.
		widget_layout.setVisibility(View.GONE);
		InitParam initParam = new InitParam();
		initParam.setDomain(path);
		initParam.setNickName(name);
		initParam.setLiveId(vodId);
		initParam.setJoinPwd(number);
		initParam.setServiceType(ServiceType.ST_CASTLINE);
		VodSite vod = new VodSite(getContext());
		vod.setVodListener(this);
		vod.getVodObject(initParam);
	}

	@Override
	public void onChat(List<ChatMsg> arg0) {

	}

	@Override
	public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
			boolean arg3) {

	}

	@Override
	public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
			boolean arg3) {

	}

	@Override
	public void onVodDetail(VodObject arg0) {

	}

	@Override
	public void onVodErr(int errorCode) {
		Message msg = new Message();
		msg.obj = errorCode;
		msg.what = GET_VODID_FAIL;
		handler.sendMessage(msg);
	}

	@Override
	public void onVodObject(String vodIdString) {
		// A null or blank id is dropped, and nothing is posted.
		if (vodIdString == null || vodIdString.trim().equals("")) {

		} else {
			Message msg = new Message();
			msg.obj = vodIdString;
			msg.what = GET_VODID_SUCCESS;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onPageSize(int width, int height, int arg2) {
		// Any page-size report marks the recording as having slides.
		Message msg = new Message();
		msg.what = GET_VODID_PPT;
		msg.obj = true;
		handler.sendMessage(msg);
	}

	@Override
	public void onVideoStart() {

	}
}
