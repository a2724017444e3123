/*
 * Wraps a live-room SDK session in a RelativeLayout that shows its video, audio-only or document
 * stream, with a mode bar and a control bar that fade on their own. The host calls
 * joinRtVedioView; RtComp init reports to onInited, which joins the room. onRoomJoin then
 * registers this view for doc, chat and QA callbacks and enables touch. SDK callbacks hand work to
 * the handler as message codes or to the activity's UI thread as runnables, and chat and QA events
 * go to the host's listeners. The isBack flag, set once by onDestory, makes every later callback
 * leave the room instead of updating the view.
 */
package com.teldalix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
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
import android.widget.TextView;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.doc.IDocModule;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.ChatListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.QuestionListener;
import com.teldalix.utils.RtInitSuccessListener;
import com.teldalix.utils.TouchUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.VoicePopWindownUtil;

import java.util.List;

public class RtVedioPlayView extends RelativeLayout  implements RtComp.Callback,View.OnClickListener,IChatCallBack ,IQACallback,IDocCallBack{

	/**
	 * Message codes the handler switches on; SDK callbacks send these instead of changing views
	 * themselves, so the view work runs on the handler's thread.
	 */
	private  static final int RT_PLAY_FAIL = 5;
	private  static final int RT_PLAY_SUCCESS = 6;
	private  static final int RT_HAS_PPT = 7;
	private  static final int HIDE_PLAY_WIDGET = 8;
	private  static final int RT_NO_PPT = 9;
	private AllScreenListener listener = null;
	private QuestionListener quetionListener = null;
	private ChatListener chatListener = null;
	private RtInitSuccessListener rtInitSuccessListener = null;
	private UserInfo self;
	private GSVideoView rtVideoView = null;
	private ImageView all_screen_Iv=null;
	/**
	 * Set only by onDestory and never cleared; the join, init, video-start and popup paths check
	 * it and leave the room or skip UI work once it is true.
	 */
	private boolean isBack = false;

	//声音中间框
	private VoicePopWindownUtil  voicePopWindownUtil = null;  
	private LinearLayout narrow_play_show_layout;
	private LinearLayout open_play_show_layout;
	private ImageView narrow_show_image,vedioImage,voiceImage,pptImage;
	/**
	 * Collapses the expanded mode bar when it finishes; every path cancels and nulls the previous
	 * timer before starting a new one, so at most one is counting down.
	 */
	private MyCountDownTimer countDownTimer = null;
	/**
	 * False until a room join returns result 0; it gates touch handling and controlWidget, and
	 * isRtSuccess reports it.
	 */
	private boolean canTouch = false;  // 控制屏幕是否能点击

	private TouchUtil touchUtil  = null;
	private ProgressBar progressBar = null;
	private TextView waitText = null;
	private TextView bgTv = null;
	private GSDocViewGx gsDocView = null;
	private RelativeLayout playWidgetLayout = null;
	private Animation fadeOutAnimation;

	//设置直播
	private RtSimpleImpl simpleImpl;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * view, and messages sent from SDK threads are handled there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Video has started, so the waiting text and spinner go; if the view was destroyed
			// meanwhile, the room is left again.
			case RT_PLAY_SUCCESS:
				waitText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				if(isBack){
					onDestory();
				}
				break;
			case RT_PLAY_FAIL:
				waitText.setText("直播接入失败");
				waitText.setVisibility(View.VISIBLE);
				break;
			case RT_HAS_PPT:
				pptImage.setVisibility(View.VISIBLE);
				break;
			case RT_NO_PPT:
				noPtt();
				break;
			case HIDE_PLAY_WIDGET:
				setWidgetLayoutVisibility();
				break;
			}
		};
	}; 
	/**
	 * Runs after onDocClosed. It falls back to video mode only when the doc module reports an
	 * empty list; a null list or any remaining document leaves the current mode unchanged. Unlike
	 * the video button, it does not touch the mode bars or the timer.
	 */
	private void noPtt() {
		if(simpleImpl != null){
			List<PduDoc> list = simpleImpl.getRtSdk().getDocModule().getDocs();
			if(list != null){
				if(list.size() <= 0){
					vedioImage.setImageResource(R.drawable.veido_press);
					voiceImage.setImageResource(R.drawable.voice_frequency_img);
					pptImage.setImageResource(R.drawable.ppt_img);

					narrow_show_image.setImageResource(R.drawable.veido_press);
					pptImage.setVisibility(View.GONE);
					disPlayViedo(true);
					bgTv.setVisibility(View.GONE);
					big_layout.setVisibility(View.VISIBLE);
					rtVideoView.setVisibility(View.VISIBLE);
					gsDocView.setVisibility(View.GONE);
				}
			}
		}
	}
	private void setWidgetLayoutVisibility() {

		// Plays the fade-out animation, set to 1000 ms in viewInit, and then marks the control bar
		// gone.
		playWidgetLayout.startAnimation(fadeOutAnimation);
		playWidgetLayout.setVisibility(View.GONE);
	}
	/**
	 * Restarts the auto-hide: any pending hide is dropped, the bar is shown and a new hide fires
	 * 3000 ms later. For example, touches at 0 s and 2 s hide the bar at 5 s, not at 3 s.
	 */
	private void controlScreen() {
		if (handler.hasMessages(HIDE_PLAY_WIDGET)) {
			handler.removeMessages(HIDE_PLAY_WIDGET);
		}
		playWidgetLayout.setVisibility(View.VISIBLE);
		Message msg1 = handler.obtainMessage(HIDE_PLAY_WIDGET);
		handler.sendMessageDelayed(msg1, 3000);
	}
	/**
	 * Does nothing before a successful join. After it, it queues an immediate hide and then calls
	 * controlScreen, which removes that message if it is still pending and reschedules the hide
	 * for 3 s.
	 */
	private void controlWidget(){
		if(canTouch){
			Message msg = handler.obtainMessage(HIDE_PLAY_WIDGET);
			handler.sendMessage(msg);
			controlScreen();
		}
	}
	/**
	 * All three constructors share viewInit, so the view is built the same way whether it comes
	 * from XML or from code.
	 */
	public RtVedioPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit(context);
	}

	public RtVedioPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	public RtVedioPlayView(Context context) {
		super(context);
		viewInit(context);
	}

	private void viewInit(Context context) {
		voicePopWindownUtil = new VoicePopWindownUtil(context);
		// Inflated without a parent and added below with MATCH_PARENT params, so the inflated tree
		// fills this view.
		View view = LayoutInflater.from(context).inflate(R.layout.rtvoido_view, null);
		fadeOutAnimation = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);
		fadeOutAnimation.setDuration(1000);

		playWidgetLayout = (RelativeLayout)view.findViewById(R.id.playWidgetLayout);
		big_layout = (RelativeLayout)view.findViewById(R.id.big_layout);
		rtVideoView = (GSVideoView) view.findViewById(R.id.rtVideoView);
		all_screen_Iv = (ImageView)view.findViewById(R.id.all_screen_Iv);
		all_screen_Iv.setOnClickListener(this);
		progressBar = (ProgressBar)view.findViewById(R.id.rt_progressBar);
		waitText = (TextView)view.findViewById(R.id.waitText);
		// The waiting text stays visible from construction until onVideoStart hides it or
		// onVideoEnd changes it.
		waitText.setVisibility(View.VISIBLE);
		bgTv = (TextView)view.findViewById(R.id.rtBgTv);
		gsDocView = (GSDocViewGx)view.findViewById(R.id.rtPlaydoc);
		gsDocView.setVisibility(View.GONE);
		narrow_play_show_layout = (LinearLayout)view.findViewById(R.id.narrow_play_show_layout);
		narrow_show_image = (ImageView)view.findViewById(R.id.narrow_show_image);

		open_play_show_layout = (LinearLayout)view.findViewById(R.id.open_play_show_layout);
		vedioImage = (ImageView)view.findViewById(R.id.vedioImage);
		vedioImage.setImageResource(R.drawable.veido_press);
		voiceImage = (ImageView)view.findViewById(R.id.voiceImage);
		pptImage = (ImageView)view.findViewById(R.id.pptImage);
		pptImage.setVisibility(View.GONE);
		narrow_play_show_layout.setOnClickListener(this);
		vedioImage.setOnClickListener(this);
		voiceImage.setOnClickListener(this);
		pptImage.setOnClickListener(this);
		// Both mode bars stay hidden until the room join succeeds.
		narrow_play_show_layout.setVisibility(View.GONE);
		open_play_show_layout.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view,lp);
		touchUtil = new TouchUtil(getContext());
		// Returns true for every event, so all touches are consumed even before join. After join,
		// each touch restarts the auto-hide and is passed to touchUtil.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(canTouch){
					controlScreen();
					touchUtil.onTouch(v, event, null);
				}
				return true;
			}
		});
		// One SDK wrapper per view. Its overrides turn session events into handler messages or
		// UI-thread runnables, and it is bound to the video and doc views just below.
		simpleImpl = new RtSimpleImpl() {

			@Override
			public Context onGetContext() {
				return RtVedioPlayView.this.getContext();
			}

			@Override
			protected void onVideoStart() {
				Message msg = new Message();
				msg.what = RT_PLAY_SUCCESS;
				handler.sendMessage(msg);
			}

			@Override
			protected void onVideoEnd() {
				Message msg = new Message();
				msg.what = RT_PLAY_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onRoomJoin(final int result, UserInfo selfInfo) {
				// Kept for onQaQuestion, which passes it to the question listener. The cast below
				// requires the view's context to be an Activity, or it throws ClassCastException.
				self = selfInfo;
				((Activity)RtVedioPlayView.this.getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(isBack){
							onDestory();
						}else{
							switch (result) {
							// Result 0 is handled as a successful join: callbacks are registered,
							// the control and mode bars appear and touch is enabled.
							case 0:
								simpleImpl.getRtSdk().setDocCallback(RtVedioPlayView.this);
								gsDocView.setTouchforbidden(true);// 禁止画笔和清屏工具
								simpleImpl.getRtSdk().setChatCallback(RtVedioPlayView.this);
								simpleImpl.getRtSdk().setQACallback(RtVedioPlayView.this);
								simpleImpl.getRtSdk().qaHistoryOff(false);

								progressBar.setVisibility(View.GONE);
								playWidgetLayout.setVisibility(View.VISIBLE);
								if(countDownTimer != null){
									countDownTimer.cancel();
									countDownTimer = null;
								}
								// Collapses the mode bar after 5 s; a tap on the narrow bar uses a
								// 3 s timer.
								countDownTimer = new MyCountDownTimer(5000, 1000);
								countDownTimer.start();
								narrow_play_show_layout.setVisibility(View.GONE);
								open_play_show_layout.setVisibility(View.VISIBLE);
								// Posted 100 ms later and checks isBack and the activity's
								// finishing state again, because the view may be torn down in that
								// gap.
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										if(voicePopWindownUtil != null && !isBack){
											Activity activity = (Activity) RtVedioPlayView.this.getContext();
											if(activity != null && !activity.isFinishing()){
												voicePopWindownUtil.showPopupView(voiceImage);
											}

										}
									}
								}, 100);
								controlScreen();
								// Enabled only after controlScreen has scheduled the first hide.
								canTouch = true;
								if(rtInitSuccessListener != null)
									rtInitSuccessListener.RtInitSuccess();
								break;
							// For result 6, the stored "playType" preference is removed and
							// nothing else happens; other results are ignored.
							case 6:
								PreferencesUtils.deleteKey(RtVedioPlayView.this.getContext().getApplicationContext(), "playType");
								break;

							default:
								break;
							}
							// Checked a second time after the switch, because the view may have
							// been destroyed while this runnable waited for the UI thread.
							if(isBack){
								onDestory();
							}
						}
					}
				});

			}
			@Override
			public void onJoin(boolean result) {

			}
			@Override
			public void onRoomPublish(State publishState) {
				super.onRoomPublish(publishState);
			}
			@Override
			public void onRoomBroadcastMsg(String content) {
				super.onRoomBroadcastMsg(content);
				if(chatListener != null){
					chatListener.onRoomBroadcastMsg(RtVedioPlayView.this.getContext(), content);
				}
			}
			// Maps the reason to a toast on the UI thread. Reason 0 gives an empty string and no
			// toast; 1 to 3 have their own texts; any other value, such as 5, keeps the default
			// exit text.
			@Override
			protected void onRelease(final int reason) {
				((Activity)RtVedioPlayView.this.getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String msg = "已退出";
						switch (reason) {
						case 0:
							msg = "";
							break;
						case 1:

							msg = "您已被踢出";
							break;
						case 2:
							msg = "时间已过";
							break;
						case 3:

							msg = "直播间已经被关闭";
							break;
						default:
							break;
						}
						if (!msg.equals("")) {
							UIUtils.ToastMessage(RtVedioPlayView.this.getContext(), msg);
						}
						
					}
				});
				
			}
		};
		// Binds the render targets before any join, so the SDK has views for video and document
		// frames once the session starts.
		if(simpleImpl != null){
			simpleImpl.setVideoView(rtVideoView);
			simpleImpl.setGSDocViewGx(gsDocView);
		}
		if(isBack){
			onDestory();
		}


	}

	public void setRtAllScreenListener(AllScreenListener listener){
		this.listener = listener;
	}

	public void setQuetionListener(QuestionListener listener){
		this.quetionListener = listener;
	}
	public void setChatListener(ChatListener listener){
		this.chatListener = listener;
	}
	public void setRtInitSuccessListener(RtInitSuccessListener listener){
		this.rtInitSuccessListener = listener;
	}

	/**
	 * Starts a session. The result arrives at onInited or onErr. After onDestory, it only hides
	 * the control bar.
	 */
	public void joinRtVedioView(InitParam initParam){
		playWidgetLayout.setVisibility(View.GONE);
		if(!isBack){
			RtComp comp = new RtComp(getContext().getApplicationContext(), this);
			comp.initWithGensee(initParam);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows an error toast and stops the spinner; the waiting text is left as it is.
	 */
	@Override
	public void onErr(int errorCode) {
		final Activity activity = (Activity) getContext();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UIUtils.ToastMessage(getContext(), "播放错误");
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Second step after init: joins with the returned parameter string. It is skipped if the view
	 * was destroyed while init ran.
	 */
	@Override
	public void onInited(String rtParam) {
		if(!isBack && simpleImpl != null){
			simpleImpl.joinWithParam("", rtParam);
		}

	}

	/**
	 * Any exception from leave is swallowed, so onDestory still goes on to cancel the timer.
	 */
	private void leaveCast() {
		try {
			if (simpleImpl != null)
				simpleImpl.leave(false);
		} catch (Exception e) {
		}
	}
	/**
	 * The host's teardown call. The flag is set first so callbacks still in flight see it, and the
	 * handler and join paths call this again, which leaves the room again and cancels the timer.
	 */
	public void onDestory() {
		isBack = true;
		leaveCast();
		if(countDownTimer != null)
			countDownTimer.cancel();
	}

	/**
	 * True shows the video stream and false stops it; the audio-only button uses false.
	 */
	public void disPlayViedo(boolean isDisPlay){
		if(simpleImpl != null){
			if(isDisPlay)
				simpleImpl.displayVideo();
			else
				simpleImpl.unDisplayVideo();
		}
	}
	/**
	 * 设置语音
	 */
	public void setSpeaker(boolean can){
		// Opens or closes the speaker only when the SDK exists; both result callbacks ignore the
		// outcome.
		if(simpleImpl != null && simpleImpl.getRtSdk() != null){
			if(can)
				simpleImpl.getRtSdk().audioOpenSpeaker(new OnTaskRet() {

					@Override
					public void onTaskRet(boolean arg0, int arg1, String arg2) {
						
					}
				});
			else
				simpleImpl.getRtSdk().audioCloseSpeaker(new OnTaskRet() {

					@Override
					public void onTaskRet(boolean arg0, int arg1, String arg2) {
						
					}
				});
		}
		
	}
	
	/**
	 * True only when the wrapper exists and the room join has succeeded.
	 */
	public boolean isRtSuccess(){
		return simpleImpl == null?false:canTouch;
	}
	/**
	 * Goes through onClick, so the control bar is refreshed and the full-screen listener runs just
	 * as for a real tap.
	 */
	public void setAllScreenClick(){
		all_screen_Iv.performClick();  //调用全屏
	}
	/**
	 * Calls into the SDK without null checks, so it should only run once isRtSuccess is true.
	 */
	public void chatWithPublic(String chatStr,OnTaskRet onTaskRet){
		simpleImpl.getRtSdk().chatWithPublic(chatStr, "", onTaskRet);
	}
	
	public void qaAddQuestion(String chatStr,OnTaskRet onTaskRet){
		simpleImpl.getRtSdk().qaAddQuestion(chatStr, onTaskRet);

	}
	
	/**
	 * Every click first refreshes the control bar's auto-hide and then applies the per-button
	 * action.
	 */
	@Override
	public void onClick(View v) {
		controlWidget();
		switch (v.getId()) {
		case R.id.all_screen_Iv:
			if(listener != null)
				listener.AllScreenClickListener();
			break;

		// Expands the mode bar and collapses it again after 3 s unless a mode button cancels the
		// timer first.
		case R.id.narrow_play_show_layout:
			narrow_play_show_layout.setVisibility(View.GONE);
			open_play_show_layout.setVisibility(View.VISIBLE);
			if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
			countDownTimer = new MyCountDownTimer(3000,1000);
			countDownTimer.start();
			break;

		// Video mode: the timer is cancelled because the bar collapses right away. The video icon
		// is highlighted, the video is shown and the document is hidden.
		case R.id.vedioImage:
			if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}

			vedioImage.setImageResource(R.drawable.veido_press);
			voiceImage.setImageResource(R.drawable.voice_frequency_img);
			pptImage.setImageResource(R.drawable.ppt_img);

			narrow_show_image.setImageResource(R.drawable.veido_press);
			disPlayViedo(true);
			bgTv.setVisibility(View.GONE);
			big_layout.setVisibility(View.VISIBLE);
			rtVideoView.setVisibility(View.VISIBLE);
			gsDocView.setVisibility(View.GONE);
			narrow_play_show_layout.setVisibility(View.VISIBLE);
			open_play_show_layout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			break;
		// Audio-only mode: the same layout as video, but the video display is stopped and bgTv is
		// shown.
		case R.id.voiceImage:
			if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
			vedioImage.setImageResource(R.drawable.veido);
			voiceImage.setImageResource(R.drawable.voice_frequency_img_press);
			pptImage.setImageResource(R.drawable.ppt_img);

			narrow_show_image.setImageResource(R.drawable.voice_frequency_img_press);
			disPlayViedo(false);
			bgTv.setVisibility(View.VISIBLE);
			big_layout.setVisibility(View.VISIBLE);
			rtVideoView.setVisibility(View.VISIBLE);
			gsDocView.setVisibility(View.GONE);
			narrow_play_show_layout.setVisibility(View.VISIBLE);
			open_play_show_layout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			break;

		// Document mode: the video area is hidden and the doc view is shown. The spinner follows
		// whether the current page is prepared; with no doc module, document or page, the spinner
		// is left unchanged.
		case R.id.pptImage:
			if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
			vedioImage.setImageResource(R.drawable.veido);
			voiceImage.setImageResource(R.drawable.voice_frequency_img);
			pptImage.setImageResource(R.drawable.ppt_img_press);

			narrow_show_image.setImageResource(R.drawable.ppt_img_press);
			big_layout.setVisibility(View.GONE);
			rtVideoView.setVisibility(View.GONE);
			gsDocView.setVisibility(View.VISIBLE);
			narrow_play_show_layout.setVisibility(View.VISIBLE);
			open_play_show_layout.setVisibility(View.GONE);
			if(simpleImpl != null){
				IDocModule iDocModule = simpleImpl.getRtSdk().getDocModule();
				if(iDocModule != null){
					PduDoc pduDoc = iDocModule.getCurrentDoc();
					if(pduDoc != null){
						PduPage pduPage = pduDoc.getCurPage();
						if(pduPage != null ){
							if(pduPage.isPrepare()){
								progressBar.setVisibility(View.GONE);
							}else
								progressBar.setVisibility(View.VISIBLE);

						}
					}
				}
			}

			break;
		}
	}

	/**
	 * An inner class so onFinish can read the outer fields. Only onFinish does work: unless the
	 * view is destroyed, it collapses the bar and dismisses the voice popup while the activity is
	 * alive.
	 */
	class MyCountDownTimer extends CountDownTimer{  

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);  
		}  

		@SuppressLint("NewApi")
		@Override  
		public void onFinish() {  

			if(!isBack){
				narrow_play_show_layout.setVisibility(View.VISIBLE);
				open_play_show_layout.setVisibility(View.GONE);
				if(voicePopWindownUtil != null){
					Activity activity = (Activity) getContext();
					if(activity != null && !activity.isFinishing()){
						voicePopWindownUtil.setPopupViewMiss();
					}

				}
			}
		}  

		@Override  
		public void onTick(long millisUntilFinished) {  
		}  
	}  
	/**
	 * Holds the video and audio-only content; hidden in document mode and shown in the other two
	 * modes.
	 */
	private RelativeLayout big_layout = null;
	@Override
	public void onChatEnable(boolean arg0) {

	}
	@Override
	public void onChatJoinConfirm(boolean arg0) {

	}
	@Override
	public void onChatToPersion(long arg0, String arg1, String arg2) {

	}


	@Override
	public void onChatWithPersion(UserInfo arg0, String arg1, String arg2) {

	}
	/**
	 * Public chat goes to the host listener only if one is set; otherwise it is dropped.
	 */
	@Override
	public void onChatWithPublic(UserInfo userInfo, String content, String richContent) {
		if(chatListener != null){
			chatListener.onChatWithPublic(getContext(), userInfo, content, richContent);
		}
	}
	/**
	 * Stores an id and a message next to a task-result handler whose body does nothing.
	 */
	class ZsChatCallback implements OnTaskRet {

		private int id = 0;
		private String msg = "";

		public ZsChatCallback(int id, String msg) {
			super();
			this.id = id;
			this.msg = msg;
		}

		@Override
		public void onTaskRet(boolean success, int arg1, String arg2) {

		}

	}
	@Override
	public void onQaJoinConfirm(int arg0) {

	}
	/**
	 * Passes along the self info stored by onRoomJoin, which is still null if a question arrives
	 * before the join.
	 */
	@Override
	public void onQaQuestion(QaQuestion qaQuestion, int state) {
		if(quetionListener != null){
			quetionListener.onQaQuestion(getContext(), qaQuestion, state,self);
		}

	}
	@Override
	public void onQaSettingUpdate(boolean arg0, boolean arg1, boolean arg2) {

	}
	/**
	 * A closed document goes through RT_NO_PPT to noPtt, which falls back to video only if no
	 * documents remain.
	 */
	@Override
	public void onDocClosed(int arg0) {
		Message msg = new Message();
		msg.what = RT_NO_PPT;
		handler.sendMessage(msg);
	}
	@Override
	public void onDocGotoAnimation(int arg0, int arg1, int arg2) {

	}
	/**
	 * Any page change means a document exists, so the handler shows the PPT button.
	 */
	@Override
	public void onDocGotoPage(int arg0, int arg1, int arg2) {
		Message msg = new Message();
		msg.what = RT_HAS_PPT;
		handler.sendMessage(msg);

	}
	@Override
	public void onDocJoinConfirm(boolean arg0) {

	}
	@Override
	public void onDocOpened(PduDoc arg0) {
	}
	/**
	 * Posted to the handler because the SDK may call from its own thread. The spinner hides only
	 * if the current document's current page is prepared, so a ready event for another page leaves
	 * it showing.
	 */
	@Override
	public void onDocPageReady(int arg0, PduPage arg1, byte[] arg2) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if(simpleImpl != null){
					IDocModule iDocModule = simpleImpl.getRtSdk().getDocModule();
					if(iDocModule != null){
						PduDoc pduDoc = iDocModule.getCurrentDoc();
						if(pduDoc != null){
							PduPage pduPage = pduDoc.getCurPage();
							if(pduPage != null && pduPage.isPrepare()){
								progressBar.setVisibility(View.GONE);	
							}
						}
					}
				}

			}
		});
		
	}
	@Override
	public void onDocReceiveAnno(int arg0, int arg1, AbsAnno arg2) {

	}
	@Override
	public void onDocRemoveAnno(int arg0, int arg1, long arg2) {

	}
	@Override
	public void onDocSavedOnServer(int arg0, boolean arg1, boolean arg2) {

	}
	@Override
	public void onDocPageSize(int arg0, int arg1) {

	}
	@Override
	public void onDocUploadStatus(int arg0, int arg1) {

	}

}
