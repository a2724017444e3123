/*
 * Runs a live room screen. It reads the room id and orientation from a deep-link Uri or from
 * intent extras, loads the room details through LiveRoomBiz, and routes every result through one
 * shared handler, keyed by message code. When the details arrive (151), it closes the page for
 * rooms that are ended, past their end time or private. For a provider 6 live room it joins the
 * Zego interactive call when the current user owns a listed stream, and for a live room it binds
 * SocketMessageService. Socket pushes are parsed as JSON on the main thread to update the audience
 * list, chat, guests and link-mic state. exit(), back() and onDestroy release the players, the
 * socket binding and the business layer.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveUser;
import com.teldalix.entry.Meet;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.Stream;
import com.teldalix.fragment.CydarexRtFragment;
import com.teldalix.fragment.CydarexVodFragment;
import com.teldalix.fragment.VerticalLivingFragment;
import com.teldalix.service.SocketMessageService;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.LiveAvartarShowUtlis;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CustomShareBoard;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.ViewLive;
import com.umeng.analytics.MobclickAgent;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.simple.parser.ParseException;

public class LivingDetailsActivity extends BaseLiveActivity implements
		ServiceConnection, AllScreenListener {
	/**
	 * Shown while details load; hidden by case 151, by case 152 when the fragment exists, and by
	 * onResume when the user is still logged out.
	 */
	@ViewInject(R.id.detail_progress)
	ProgressBar progressBar;
	/**
	 * Set in onServiceConnected and null until the delayed bind connects; while it is null, a chat
	 * send (case 1000) only shows a failure toast.
	 */
	private SocketMessageService.Binder mBinder;
	/**
	 * Added to mListViewLive by zegoInitView when bound; only one of the two small views below
	 * joins it, picked by the room's orientation.
	 */
	@BindView(R.id.vl_big_view)
	ViewLive vlBigView;
	@BindView(R.id.vl_small_view1)
	ViewLive vlSmallView;
	@BindView(R.id.vl_small_view2)
	ViewLive vlSmallView1;
	/**
	 * Created once in initView; most handler cases and socket updates call into it, and several of
	 * them do so without a null check.
	 */
	private VerticalLivingFragment verticalLivingFragment = null;
	/**
	 * Holds the same object as verticalLivingFragment; hideCover checks its type before hiding the
	 * cover.
	 */
	private Fragment currentFragment = null;
	/**
	 * Comes from the Uri or the "orientation" extra ("portrait" means true), or otherwise from the
	 * "isVertical" extra; when false, onResume forces landscape, and playVideo saves it to
	 * preferences.
	 */
	private boolean isVertical = false;
	private LiveRoomBiz liveRoomBiz = null;
	/**
	 * Room id: the Uri "mid" parameter when it is non-empty, otherwise the "mid" extra on the
	 * non-Uri path.
	 */
	private String mid = "";
	private PopupWindow popupWindow = null;
	/**
	 * Copied from the details in case 151; per the code's comments "2" is in progress and "3" is
	 * ended, and playVideo picks the URL and fragment by it.
	 */
	private String playStatus = "";
	/**
	 * Set to hdlUrl for "2" and pushUrl for "3"; any other status keeps the previous value, which
	 * starts as "".
	 */
	private String url = "";
	/**
	 * Only one of the two player fragments is recreated per playVideo call; destroyResource nulls
	 * both.
	 */
	private CydarexRtFragment cydarexRtFragment = null;
	private CydarexVodFragment cydarexVodFragment = null;
	/**
	 * Set true by exit() or setFinish; the 600 ms delayed start in playVideo skips starting
	 * playback once it is true.
	 */
	private boolean isFinish = false;

	// 用于互动连麦
	private String currentUid = "";
	/**
	 * Set by zegoFlow and sent to the socket service as the "isGuest" extra, so it only reaches
	 * the service if zegoFlow ran before the delayed bind fires.
	 */
	private boolean isGuest = false;
	/**
	 * Sequence number from onInviteJoinLiveRequest, echoed back when case 11111 declines (-1) or
	 * case 22222 accepts (0).
	 */
	private int seq;
	/**
	 * False when the page opens while logged out on the Uri or "orientation" path; onResume then
	 * loads data once Config.isLogin becomes true.
	 */
	private boolean isInit = true;
	/**
	 * Result of bindService; onDestroy unbinds only when this is true.
	 */
	private boolean isBound = false;
	/**
	 * Set at the start of onDestroy so the bind delayed by one second is skipped after
	 * destruction.
	 */
	private boolean isDestroy = false;
	/**
	 * Every result from LiveRoomBiz, the fragments and the socket service is dispatched here by
	 * msg.what. Cases that cast msg.obj expect the matching type: CydarexLiveInfo for 151, String
	 * for 152 and 1000, LiveUser for 501, Integer for 8888.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 拉取直播详情信息成功
			case 151:
				// Details from activityInfo; playStatus is cached here because later cases and
				// playVideo read it.
				cydarexLiveInfo = (CydarexLiveInfo) msg.obj;
				playStatus = cydarexLiveInfo.getPlayStatus();
				progressBar.setVisibility(View.GONE);

				// 直播结束也不是视频回放就关闭页面
				if ("3".equals(playStatus) && !cydarexLiveInfo.isVod()) {
					UIUtils.ToastMessage(LivingDetailsActivity.this,
							getString(R.string.live_name) + "已结束,不提供回放");
					exit();
					return;
				} else {
					// endTime stays 0 when parsing fails, so a "2" room is then always treated as
					// past its end: currentTime > 0 holds, and the page closes.
					long endTime = 0;
					try {
						endTime = TimeUtils.stringToLong(
								cydarexLiveInfo.getLiveEndTime(),
								"yyyy-MM-dd HH:mm:ss");
					} catch (ParseException e) {
						// 解析失败时结束时间按 0 处理
					}
					long currentTime = System.currentTimeMillis();
					// 直播时间超过 结束时间 就关掉页面提示
					if ("2".equals(cydarexLiveInfo.getPlayStatus())
							&& currentTime > endTime) {
						UIUtils.ToastMessage(LivingDetailsActivity.this,
								getString(R.string.live_name) + "已经结束，请选择其他"
										+ getString(R.string.live_name));
						exit();
						return;
					}
				}
				// 判断是否有权限，返回是否能观看的状态，1可以，0不可以
				if (cydarexLiveInfo.getIsInvite() == 0) {
					UIUtils.ToastMessage(LivingDetailsActivity.this, "私密路演，您无权限观看哦");
					exit();
					return;
				}

				// 若路演开启了多人互动直播则需要需要对当前用户是否为嘉宾进行判断，若为嘉宾，则直接播放音视频流
				if (6 == cydarexLiveInfo.getProvider()
						&& "2".equals(cydarexLiveInfo.getPlayStatus())) {
					// The current uid is kept for case 22222, which uses it to pick this user's
					// own publish stream.
					currentUid = app.getProperty("uid");
					List<Stream> streamList = cydarexLiveInfo.getStreamList();
					if (streamList != null && streamList.size() > 0) {
						// The loop stops at the first stream owned by this user, so zegoFlow runs
						// at most once here.
						for (Stream stream : streamList) {
							if (currentUid.equals(stream.getUid())) {
								zegoFlow();
								break;
							}
						}
					}

				}
				// The fragment gets this handler so it can post messages back here, and it gets
				// the details to fill its views.
				if (verticalLivingFragment != null) {
					verticalLivingFragment.setSuperHandler(handler);
					verticalLivingFragment.setValue(cydarexLiveInfo);
				}

				// 路演正在进行中，就绑定socket服务获取推送消息
				if ("2".equals(playStatus)) {
					// Only live rooms bind the socket; the bind itself waits one second (see
					// startSocketMessageService).
					startSocketMessageService();
				}

				// 新增访问流水 不需要回调
				liveRoomBiz.enterLive(cydarexLiveInfo.getMid());
				break;
			case 152:
				if (verticalLivingFragment != null) {
					// The progress bar is hidden only when the fragment exists; the message text
					// in msg.obj is shown in either case.
					progressBar.setVisibility(View.GONE);
				}
				UIUtils.ToastMessage(LivingDetailsActivity.this,
						(String) msg.obj);
				break;
			case 501:
				// Socket join, leave and chat events arrive here as a LiveUser holding a message,
				// and are added to the chat list.
				LiveUser user = (LiveUser) msg.obj;
				verticalLivingFragment.refreshChatData(user);
				break;
			case 1111:
				// Opens the reply popup with userNameVisiable 2; showCommentPW refuses when the
				// user is logged out.
				showCommentPW(2);
				break;

			case 1000:
				// Builds the chat frame sent over the socket; for example, the text "hi" becomes
				// {"type":"chat","mid":<room>,"uid":<self>,"message":"hi"}. The keyboard is hidden
				// whether or not the send went out.
				String content = (String) msg.obj;
				JSONObject data = new JSONObject();
				data.put("type", "chat");
				data.put("mid", cydarexLiveInfo.getMid());
				data.put("uid", app.getProperty("uid"));
				data.put("message", content);
				if (mBinder != null) {
					mBinder.setData(data.toString());
				} else {
					UIUtils.ToastMessage(LivingDetailsActivity.this, "网络连接异常,发送失败");
				}
				hidePad();
				break;
			case 3333:
				// Sharing is silently skipped before the details load; the title joins the
				// nickname and the meeting title as "Nickname : Title".
				if (cydarexLiveInfo != null) {
					Meet meet = new Meet();
					meet.setShareTitle(cydarexLiveInfo.getNickerName() + " : "
							+ cydarexLiveInfo.getMeetTitle());
					meet.setShareDesc(cydarexLiveInfo.getBrief());
					meet.setShareImgUrl(cydarexLiveInfo.getAvatar());
					meet.setShareLink(cydarexLiveInfo.getMeetShareUrl());
					meet.setMid(cydarexLiveInfo.getMid());
					CustomShareBoard shareBoard = new CustomShareBoard(
							LivingDetailsActivity.this, meet, 3);
					shareBoard.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
				}
				break;
			case 1031:
				// The like is saved by the fragment; case 1032 only shows msg.obj as a toast.
				verticalLivingFragment.saveLiveLike();
				break;
			case 1032:
				UIUtils.ToastMessage(LivingDetailsActivity.this,
						msg.obj.toString());
				break;
			case 10000:
				// Restarts playback from the current playStatus; see playVideo.
				playVideo();
				break;
			case 9000:
				liveRoomBiz.agreeLiving(cydarexLiveInfo.getMid());
				break;
			case 8888:
				// Audience count from a socket join or leave "count"; it is ignored when null or
				// before the fragment exists.
				Integer obj = (Integer) msg.obj;

				if (obj != null && verticalLivingFragment != null) {
					verticalLivingFragment.setLivingUserCount(obj);
				}
				break;
			case 11111:
				// Declines the invite stored in seq with response -1.
				mZegoLiveRoom.respondInviteJoinLiveReq(seq, -1);
				break;
			case 22222:
				// Accepts with response 0 first; the invite stays accepted even when the checks
				// below show a toast and return.
				mZegoLiveRoom.respondInviteJoinLiveReq(seq, 0);
				// 获取流信息列表
				List<Stream> streamList = cydarexLiveInfo.getStreamList();
				// 这儿做个判断，如果该路演页面没有流说明主播没有在互动，不处理
				if (streamList != null
						&& !(streamList == null || streamList.size() < 2)) {

					// A missing permission returns from handleMessage, which skips both the
					// playing and the publishing below.
					if (!isVoicePermission()) {
						Toast.makeText(getApplicationContext(), "请打开录音权限",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (!isCameraCanUse()) {
						Toast.makeText(getApplicationContext(), "请打开摄像头权限",
								Toast.LENGTH_LONG).show();
						return;
					}
					// 遍历本地备份的该路演流列表，播放远程流
					for (Stream stream : streamList) {
						if ("1".equals(stream.getStreamType())) {
							playRemoteStream(stream.getStreamId());
						}
						if (stream.getUid().equals(currentUid)) {
							publishStreamId = stream.getStreamId();
						}
					}
					// 释放七牛视频播放资源
					destroyResource();
					// 主播连麦时由可见状态变不可见
					verticalLivingFragment.getFrameLayout().setVisibility(
							View.GONE);
					applyAppOrientation();
					// 检查权限并发送推流
					checkPermissionsAndPublish();
				} else {
					UIUtils.ToastMessage(LivingDetailsActivity.this, "您暂时不能互动");
					return;
				}

				break;
			default:
				break;

			}
		}
	};
	/**
	 * Text shown by the meetEnd dialog; it is kept in a field because a posted runnable reads it
	 * later.
	 */
	private String userMsg = "";
	/**
	 * Audience list shared by the socket "list", "join", "leave", "setGuest" and "linkStatus"
	 * events, and passed whole to refreshUserData.
	 */
	private List<LiveUser> liveUsers = new ArrayList<>();



	/**
	 * Marks the user as a guest, adds the call views and logs into the Zego room, then installs
	 * the state callbacks; the callbacks are registered after loginRoom is called.
	 */
	private void zegoFlow() {
		isGuest = true;
		// 初始化布局和view容器add
		zegoInitView();
		// 设置即构云的状态回调
		setZegoCallback();
	}

	private void startSocketMessageService() {
		// Binding waits 1000 ms and is skipped if onDestroy ran in the meantime; the extras carry
		// the room id, the creator's uid and the guest flag.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroy) {
					return;
				}
				Intent intent = new Intent(LivingDetailsActivity.this,
						SocketMessageService.class);
				intent.putExtra("mid", cydarexLiveInfo.getMid());
				intent.putExtra("createUid", cydarexLiveInfo.getUid());
				intent.putExtra("isGuest", isGuest);
				isBound = bindService(intent, LivingDetailsActivity.this,
						Service.BIND_AUTO_CREATE);
			}
		}, 1000);
	}

	@Override
	protected void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Finishes the first other instance of this activity found in the application's list
		// before super.onCreate, so one live room stays open at a time.
		for (android.app.Activity activity : ((MyApplication) getApplication())
				.getActivityList()) {
			if (activity instanceof LivingDetailsActivity) {
				activity.finish();
				break;
			}
		}

		super.onCreate(savedInstanceState);
		// A restore from saved state finds cydarexLiveInfo still null, because the data is only ever
		// loaded from the network and never saved, so the page closes instead of showing an empty
		// room.
		if (savedInstanceState != null && cydarexLiveInfo == null) {
			finish();
			return;
		}
		// A launch that only brought an existing task to the front closes this new instance right
		// away.
		int flag = this.getIntent().getFlags()
				& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;

		if (flag != 0) {
			finish();
			return;
		}
		// On API 19 and above the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.living_detail_activity);
		// Permits every StrictMode thread check, so disk or network calls on the main thread are
		// not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		Intent intent = getIntent();
		Uri uri = intent.getData();

		// Deep-link path: for example, query parameters mid=42 and orientation=portrait give mid
		// "42" and a vertical layout, and any other non-empty orientation gives landscape.
		if (uri != null) {
			String mid2 = uri.getQueryParameter("mid");
			if (!StringUtils.isEmpty(mid2)) {
				mid = mid2;
			}
			String orientation = uri.getQueryParameter("orientation");
			if (!StringUtils.isEmpty(orientation)) {
				if ("portrait".equals(orientation)) {
					isVertical = true;
				} else {
					isVertical = false;
				}
			}
			if (!Config.isLogin) {
				isInit = false;
			}
		} else {
			// Extra path: the string "orientation" wins over the boolean "isVertical", and only
			// the string branch defers loading when the user is logged out.
			String stringExtra = intent.getStringExtra("orientation");
			if (!StringUtils.isEmpty(stringExtra)) {
				if ("portrait".equals(stringExtra)) {
					isVertical = true;
				} else {
					isVertical = false;
				}
				if (!Config.isLogin) {
					isInit = false;
				}
			} else {
				isVertical = intent.getBooleanExtra("isVertical", false);
			}

			mid = intent.getStringExtra("mid");
		}

		// Code of the calling list screen; the meetEnd confirm button sets a matching Config flag,
		// or a result for code 5.
		fragment = intent.getIntExtra("fragment", 0);
		initView();
		// When logged out, the login screen opens, and onResume runs initData after the user
		// returns logged in.
		if (isInit) {
			initData();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}

	}

	/**
	 * Adds the vertical fragment with an empty tag; commitAllowingStateLoss lets the commit
	 * proceed even after state has been saved.
	 */
	private void initView() {
		verticalLivingFragment = new VerticalLivingFragment();
		currentFragment = verticalLivingFragment;
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		if (!currentFragment.isAdded()) {
			transaction.add(R.id.living_detail_frame_layout, currentFragment,
					"");
			transaction.commitAllowingStateLoss();
		}
	}

	private void initData() {
		// The business object is created lazily with this handler, so a later onResume call reuses
		// it; the result comes back as handler messages such as 151.
		if (liveRoomBiz == null) {
			liveRoomBiz = new LiveRoomBizImpl(LivingDetailsActivity.this,
					handler);
		}
		liveRoomBiz.activityInfo(mid);
	}

	// 弹出底部回复框
	private void showCommentPW(int userNameVisiable) {
		if (!Config.isLogin) {
			UIUtils.ToastMessage(LivingDetailsActivity.this, "请登录后再操作");
		} else {
			popupWindow = new SignPopupWindow(LivingDetailsActivity.this,
					handler, userNameVisiable);
			popupWindow.showAtLocation((View) findViewById(R.id.detail_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Posted with no delay so the keyboard toggle runs after the popup has been shown.
			handler.postDelayed(new Runnable() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
		}
	}

	/**
	 * Swaps in the player fragment for the current playStatus and starts it 600 ms later; it also
	 * records the current play in preferences.
	 */
	private void playVideo() {

		// Old players are released first; both fragments are null afterward, so the one needed is
		// always created fresh below.
		destroyResource();
		if ("2".equals(playStatus)) {
			url = cydarexLiveInfo.getHdlUrl();
		} else if ("3".equals(playStatus)) {
			url = cydarexLiveInfo.getPushUrl();
		}
		// An empty URL stops the swap; this also happens for statuses other than "2" and "3" while
		// url is still "".
		if (StringUtils.isEmpty(url)) {
			UIUtils.ToastMessage(LivingDetailsActivity.this, "视频出错啦");
		} else {
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager
					.beginTransaction();
			// Status "2" uses the real-time fragment; every other status uses the playback
			// fragment, which also shows viewCnt as the audience count.
			if ("2".equals(playStatus)) {
				if (cydarexRtFragment == null) {
					cydarexRtFragment = new CydarexRtFragment();
				}
				transaction.replace(R.id.detail_voide_frame, cydarexRtFragment,
						"");
			} else {
				if (cydarexVodFragment == null) {
					cydarexVodFragment = new CydarexVodFragment();
				}
				transaction.replace(R.id.detail_voide_frame, cydarexVodFragment,
						"");
				if (verticalLivingFragment != null) {
					verticalLivingFragment.setLivingUserCount(cydarexLiveInfo
							.getViewCnt());
				}
			}

			transaction.addToBackStack(null);
			// A failed commit finishes the page instead of leaving the player frame empty.
			try {
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
				finish();
				return;
			}
			// Only the fragment created above is non-null, so this hides the full-screen button on
			// whichever player is in use.
			if (cydarexVodFragment != null) {
				cydarexVodFragment.setAllSreenBtn(false);
			} else {
				cydarexRtFragment.setAllSreenBtn(false);
			}

			// The delay lets the replace commit attach the fragment; playback then starts only if
			// exit() has not run.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					hideCover();
					if (!isFinish) {
						if ("2".equals(playStatus)) {
							if (cydarexRtFragment != null) {
								cydarexRtFragment.JoinRtVedioView(cydarexLiveInfo);
								if (!StringUtils.isEmpty(cydarexLiveInfo
										.getConvertFile())) {
									verticalLivingFragment
											.setResumeChangeDocIcon();
								}
							}

						} else {
							if ("3".equals(playStatus)) {
								if (cydarexVodFragment != null) {
									cydarexVodFragment.setPlayPrams(url);
								}

							}
						}
					}
				}
			}, 600);

			// 记录当前播放信息
			PreferencesUtils.putInt(getApplicationContext(), "playType", 4);

			PreferencesUtils.putString(getApplicationContext(), "mid",
					cydarexLiveInfo.getMid());
			PreferencesUtils.putBoolean(getApplicationContext(), "isVertical",
					isVertical);

			// Clears the link-mic marker on the fragment whenever a normal stream starts playing.
			verticalLivingFragment.setLinkImg(false);
		}
	}

	private void zegoInitView() {
		// The Zego room id equals the live room id.
		roomId = this.mid;
		// 动态添加view
		if (vlBigView != null) {
			vlBigView.setActivityHost(this);
			vlBigView.setZegoLiveRoom(mZegoLiveRoom);
			mListViewLive.add(vlBigView);
		}
		// A "landscape" room uses the second small view, and any other orientation uses the first.
		if ("landscape".equals(cydarexLiveInfo.getOrientation())) {
			if (vlSmallView1 != null) {
				vlSmallView1.setActivityHost(this);
				vlSmallView1.setZegoLiveRoom(mZegoLiveRoom);
				mListViewLive.add(vlSmallView1);
			}
		} else {
			if (vlSmallView != null) {
				vlSmallView.setActivityHost(this);
				vlSmallView.setZegoLiveRoom(mZegoLiveRoom);
				mListViewLive.add(vlSmallView);
			}
		}

		// Logs in with role 2 and an empty completion callback, so login errors are not handled
		// here.
		mZegoLiveRoom.loginRoom(this.roomId, 2,
				new IZegoLoginCompletionCallback() {
					// 登录房间
					@Override
					public void onLoginCompletion(int errorCode,
												  ZegoStreamInfo[] zegoStreamList) {
					}
				});
	}

	// 即构云通话中状态回调
	private void setZegoCallback() {
		// Installs the publisher, player and room callbacks that keep mIsPublishing and the call
		// views in step with Zego's state.
		mZegoLiveRoom
				.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
					@Override
					public void onPublishStateUpdate(int stateCode,
													 String streamId, HashMap<String, Object> streamInfo) {
						// State code 0 means publishing; any other code also frees the view tied
						// to that stream.
						if (stateCode == 0) {
							mIsPublishing = true;
						} else {
							mIsPublishing = false;
						}

						if (stateCode != 0) {
							releaseViewForStream(streamId);
						}
					}

					@Override
					public void onJoinLiveRequest(int seq, String fromUserID,
												  String fromUserName, String roomID) {
					}

					@Override
					public void onPublishQualityUpdate(String streamID,
													   int quality, double videoFPS, double videoBitrate) {
						// 当前推流质量回调
					}

					@Override
					public AuxData onAuxCallback(int dataLen) {
						// 辅助流数据源回调
						return null;
					}

					@Override
					public void onCaptureVideoSizeChangedTo(int width,
															int height) {
						// 采集视频尺寸回调
					}

					@Override
					public void onMixStreamConfigUpdate(int errorCode,
														String mixStream, HashMap<String, Object> info) {
					}
				});
		mZegoLiveRoom
				.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
					@Override
					public void onPlayStateUpdate(int stateCode,
												  final String streamId) {
						// Any non-zero play state frees the view that showed the stream.
						if (stateCode != 0) {
							releaseViewForStream(streamId);
						}

					}

					@Override
					public void onPlayQualityUpdate(String streamID,
													int quality, double videoFPS, double videoBitrate) {
						// 当前播放质量回调
					}

					@Override
					public void onInviteJoinLiveRequest(int seq,
														String fromUserId, String fromUserName, String roomId) {
						// Cases 11111 and 22222 reply to the invite using this stored seq.
						LivingDetailsActivity.this.seq = seq;
						initLiveDialog(false);

						// The handler is handed to the avatar helper, which shows the invite
						// dialog for the inviting user.
						liveAvartarShowUtlis.resumeStopTag(handler);
						liveAvartarShowUtlis.showLiveInviteDialog(fromUserId,
								4);
					}

					@Override
					public void onVideoSizeChangedTo(String streamId, int width,
													 int height) {
						updateViewMode(streamId, width, height);
					}

				});
		mZegoLiveRoom
				.setZegoRoomCallback(new IZegoRoomCallback() {
					@Override
					public void onKickOut(int reason, String roomId) {
					}

					@Override
					public void onDisconnect(int stateCode, String roomId) {
					}

					@Override
					public void onStreamUpdated(int type,
												final ZegoStreamInfo[] listStream, String roomId) {
						// Empty updates are dropped; type 2001 goes to onStreamAdded and 2002 goes
						// to onStreamRemoved.
						if (listStream == null || listStream.length <= 0) {
							return;
						}

						switch (type) {
							case 2001:
								onStreamAdded(listStream, roomId);
								break;
							case 2002:
								onStreamRemoved(listStream, roomId);
								break;
							default:
								break;
						}
					}

					@Override
					public void onStreamExtraInfoUpdated(
							ZegoStreamInfo[] allStream, String roomId) {
					}

					@Override
					public void onRecvCustomCommand(String fromUserId,
													String fromUserName, String content, String roomId) {
					}
				});
	}

	/**
	 * Added streams get no handling here.
	 */
	protected void onStreamAdded(final ZegoStreamInfo[] listStream,
								 String roomId) {
	}

	protected void onStreamRemoved(final ZegoStreamInfo[] listStream,
								   String roomId) {
		// While this user is publishing, any stream removal ends the call: normal playback
		// restarts, publishing stops, type "1" streams stop, and the video frame shows again.
		if (listStream == null || listStream.length <= 0) {
			return;
		}
		if (mIsPublishing) {
			UIUtils.ToastMessage(LivingDetailsActivity.this, "主播已离开，连线断开");
			playVideo();
			stopPublish();
			List<Stream> streamList = cydarexLiveInfo.getStreamList();
			for (Stream stream : streamList) {
				if ("1".equals(stream.getStreamType())) {
					stopPlayStream(stream.getStreamId());
				}
			}
			verticalLivingFragment.getFrameLayout().setVisibility(View.VISIBLE);
			mIsPublishing = false;
		}
	}

	/**
	 * Both hooks below have empty bodies here.
	 */
	@Override
	protected void onPublishPrepared() {

	}



	@Override
	protected void onAnchorPublishStarted() {
	}

	@Override
	protected void onGuestCallEnded() {
		verticalLivingFragment.getFrameLayout().setVisibility(View.VISIBLE);

		verticalLivingFragment.getFrameLayout().removeAllViews();
		// 推流结束 播放七牛流
		playVideo();
		mIsPublishing = false;

	}

	/**
	 * Releases both player fragments and nulls them so that playVideo builds new ones.
	 */
	public void destroyResource() {
		if (cydarexVodFragment != null) {
			cydarexVodFragment.setDestroy();
			cydarexVodFragment = null;
		}
		if (cydarexRtFragment != null) {
			cydarexRtFragment.destoryRt();
			cydarexRtFragment = null;
		}
	}

	/**
	 * The cover is hidden only while the vertical fragment is the current one.
	 */
	private void hideCover() {
		if (currentFragment instanceof VerticalLivingFragment) {
			verticalLivingFragment.hideCover();
		}
	}

	/**
	 * Lets the fragments stop the delayed start in playVideo.
	 */
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	@Override
	public void onResume() {

		// A non-vertical room is locked to landscape before super.onResume; the orientation is set
		// only when it differs.
		if (!isVertical) {
             if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		// Deferred loading: it runs once after login, and otherwise the spinner is hidden and a
		// login toast is shown on every resume.
		if (!isInit) {
			if (Config.isLogin) {
				initData();
				isInit = true;
			} else {
				progressBar.setVisibility(View.GONE);
				UIUtils.ToastMessage(LivingDetailsActivity.this,
						"请登录后观看路演！");
			}
		}

		hidePad();
		// Umeng session tracking is paired with onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a call asks for confirmation; otherwise the page closes and the main screen
		// is started if needed. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsPublishing) {
				hintDialog();
			} else {
				exit();
				startMain();
			}
		}

		return false;
	}

	// 自定义对话框
	public void hintDialog() {
		// The content view is set after show(), so the dialog's window is already created when it
		// is replaced.
		verifyDialog = new android.app.AlertDialog.Builder(this).create();
		verifyDialog.show();
		Window window = verifyDialog.getWindow();
		window.setContentView(R.layout.unattestation);
		TextView hintTv = (TextView) window.findViewById(R.id.hint_tv);
		hintTv.setText("您与主播正在连线,是否结束路演？");
		window.findViewById(R.id.attested_layout).setVisibility(View.GONE);
		window.findViewById(R.id.binding_layout).setVisibility(View.VISIBLE);
		window.findViewById(R.id.title_line).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.titleText)).setText("温馨提示");
		TextView title_tv = (TextView) window.findViewById(R.id.close_img);
		title_tv.setText("确定");
		title_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming stops publishing, then the type "1" remote streams, then all streams,
				// and then closes the page.
				stopPublish();
				List<Stream> streamList = cydarexLiveInfo.getStreamList();
				for (Stream stream : streamList) {
					if ("1".equals(stream.getStreamType())) {
						stopPlayStream(stream.getStreamId());
					}
				}
				stopAllStream();
				exit();
			}
		});
		TextView go_attestation_tv = (TextView) window
				.findViewById(R.id.go_attestation_tv);
		go_attestation_tv.setText("取消");
		go_attestation_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyDialog.dismiss();
			}
		});
	}
	private android.app.AlertDialog verifyDialog = null;
	/**
	 * Releases the players, blocks the delayed start, sets the follow result, and finishes with a
	 * slide-down animation.
	 */
	public void exit() {
		if (verticalLivingFragment != null) {
			destroyResource();
		}
		isFinish = true;
		back();
		finish();
        overridePendingTransition(R.anim.hold,R.anim.slide_bottom_exit);
	}

	/**
	 * Returns result code 2222 with "isFollow" only when the avatar helper reports a non-null
	 * follow state for the host.
	 */
	public void back() {

		if (verticalLivingFragment != null) {
			LiveAvartarShowUtlis liveAvartarShowUtlis2 = verticalLivingFragment
					.getLiveAvartarShowUtlis();
			if (liveAvartarShowUtlis2 != null) {
				Boolean zhuBoState = liveAvartarShowUtlis2.getZhuBoState();
				if (zhuBoState != null) {
					Intent intent = new Intent();
					intent.putExtra("isFollow", zhuBoState);
					setResult(2222, intent);
				}
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Each push is reposted to this handler, so the parsing below runs on the main thread.
		mBinder = (SocketMessageService.Binder) service;
		mBinder.getMyService().setCallback(new SocketMessageService.Callback() {
			@Override
			public void onDataChange(final String data) {
				handler.post(new Runnable() {
				@Override
				public void run() {
				if (!StringUtils.isEmpty(data)) {
					JSONObject companys = JSONObject.parseObject(data);
					if (companys.containsKey("type")) {
						String typeString = companys.getString("type");
						// 进场列表
						if ("list".equals(typeString)) {
							// Avatar URLs are prefix plus the relative path, for example "p/" +
							// "a.png" gives "p/a.png"; the current user is skipped.
							String prefix = companys.getString("prefix");
							if (companys.containsKey("avatars")) {
								JSONArray avatars = companys
										.getJSONArray("avatars");
								List<LiveUser> usersList = new ArrayList<LiveUser>();
								for (int i = 0; i < avatars.size(); i++) {
									JSONObject userInfoInArray = avatars
											.getJSONObject(i);
									String uid = userInfoInArray
											.getString("uid");
									int role = userInfoInArray
											.getIntValue("role");
									int link = userInfoInArray
											.getIntValue("link");
									if (!uid.equals(app.getProperty("uid"))) {
										String avatar = prefix
												+ userInfoInArray
												.getString("avatar");
										LiveUser user = new LiveUser();
										user.setAvatar(avatar);
										user.setMid(cydarexLiveInfo.getMid());
										// A link value of 1 marks a guest on the mic and lights
										// the fragment's link icon.
										if (1 == link) {
											user.setLinkGuest(true);
											verticalLivingFragment
													.setLinkImg(true);
										} else {
											user.setLinkGuest(false);
										}
										user.setUid(uid);
										user.setRole(role);
										usersList.add(user);
									}

								}
								// A new list push is appended to the existing entries rather than
								// replacing them.
								liveUsers.addAll(usersList);
								// 刷新人数列表
								if (verticalLivingFragment != null) {
									verticalLivingFragment
											.refreshUserData(liveUsers);
								}

							}
						}

						// 进场 退场
						if ("join".equals(typeString)
								|| "leave".equals(typeString)) {
							String message = "";
							String nickerName = "";
							String avatar = "";
							String uid = "";
							int role = 0;
							if (companys.containsKey("nickerName")) {
								nickerName = companys.getString("nickerName");
							}
							if (companys.containsKey("avatar")) {
								avatar = companys.getString("avatar");
							}
							if (companys.containsKey("uid")) {
								uid = companys.getString("uid");
							}
							if (companys.containsKey("role")) {
								role = companys.getIntValue("role");
							}
							boolean isRefresh = false;
							// The count is queued as case 8888 with sendMessage, so it is applied
							// after this runnable finishes.
							if (companys.containsKey("count")) {
								Integer personNum = companys
										.getInteger("count");
								if (personNum != null) {
									Message msg = new Message();
									msg.obj = personNum;
									msg.what = 8888;
									handler.sendMessage(msg);
								}
							}
							if ("join".equals(typeString)) {
								if (role == 1) {
									message = "主播  加入了路演";
								} else {
									message = nickerName + "   加入了路演";
								}
								// A join adds the user to the front of the list unless the user is
								// the room creator.
								if (!uid.equals(cydarexLiveInfo.getUid())) {
									LiveUser liveUser = new LiveUser();
									liveUser.setAvatar(avatar);
									liveUser.setMid(cydarexLiveInfo.getMid());
									liveUser.setUid(uid);
									liveUser.setRole(role);
									liveUsers.add(0, liveUser);
									isRefresh = true;
								}

							} else {
								if (role == 1) {
									message = "主播  离开了路演";
									// When the host (role 1) leaves a provider 6 live room during
									// this user's call, the call is torn down after 1500 ms and
									// normal playback resumes.
									if(6 == cydarexLiveInfo.getProvider()
											&& "2".equals(cydarexLiveInfo.getPlayStatus()) && mIsPublishing){
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												stopPublish();
												List<Stream> streamList = cydarexLiveInfo.getStreamList();
												for (Stream stream : streamList) {
													if ("1".equals(stream.getStreamType())) {
														stopPlayStream(stream.getStreamId());
													}
												}

												verticalLivingFragment.getFrameLayout().setVisibility(View.VISIBLE);

												// 推流结束 播放七牛流
												playVideo();
												mIsPublishing = false;
												pushStreamGuestUid = "";
											}
										},1500);
									}
								} else {
									message = nickerName + "   离开了路演";
								}
								// Only the first entry whose uid matches is removed; isRefresh
								// records whether the list changed.
								Iterator<LiveUser> iteratorUser = liveUsers
										.iterator();
								LiveUser deleteUser = null;
								while (iteratorUser.hasNext()) {

									LiveUser next = iteratorUser.next();
									if (next.getUid().equals(uid)) {
										deleteUser = next;
										break;
									}
								}
								if (deleteUser != null) {
									isRefresh = true;
									liveUsers.remove(deleteUser);
								}

							}
							if (!"".equals(message)) {
								LiveUser liveUser = new LiveUser();
								liveUser.setNickerName("");
								liveUser.setMessage(message);
								Message msg = new Message();
								msg.what = 501;
								msg.obj = liveUser;
								// handleMessage is called directly, not sent, so the chat refresh
								// runs at once within this posted callback rather than being
								// queued again on the handler.
								handler.handleMessage(msg);
							}
							if (verticalLivingFragment != null) {
								if (isRefresh) {
									verticalLivingFragment
											.refreshUserData(liveUsers);
								}
							}
						}
						// 聊天
						if ("chat".equals(typeString)) {
							String messageContent = "";
							String nickName = "";
							String uid = "";
							// Any missing or empty field becomes "", so the chat line always has
							// non-null text.
							if (companys.containsKey("message")) {
								messageContent = companys.getString("message");
								if (StringUtils.isEmpty(messageContent)) {
									messageContent = "";
								}
							}

							if (companys.containsKey("nickerName")) {
								nickName = companys.getString("nickerName");
								if (StringUtils.isEmpty(nickName)) {
									nickName = "";
								}
							}
							if (companys.containsKey("uid")) {
								uid = companys.getString("uid");
								if (StringUtils.isEmpty(uid)) {
									uid = "";
								}
							}
							LiveUser user = new LiveUser();
							user.setNickerName(nickName);
							user.setMessage(messageContent);
							user.setUid(uid);
							Message msg = new Message();
							msg.what = 501;
							msg.obj = user;
							handler.handleMessage(msg);
						}
						// 禁言
						if ("nosay".equals(typeString)) {
							if (companys.containsKey("message")) {
								final String noSayMessage = companys
										.getString("message");
								if (!StringUtils.isEmpty(noSayMessage)) {
									// The mute notice is posted once more and shown as a toast.
									handler.post(new Runnable() {

										@Override
										public void run() {
											UIUtils.ToastMessage(
													LivingDetailsActivity.this,
													noSayMessage);
										}
									});
								}
							}

						}

						if ("meetEnd".equals(typeString)) {
							// A meetEnd push without "userMsg" is ignored; an empty value gets the
							// default violation notice.
							if (!companys.containsKey("userMsg")) {
								return;
							}
							userMsg = companys.getString("userMsg");
							if (StringUtils.isEmpty(userMsg)) {
								userMsg = "该路演存在违规情况，已做停播处理";
							}
							handler.post(new Runnable() {

								@Override
								public void run() {
									Dialog dialog = new android.app.AlertDialog.Builder(
											LivingDetailsActivity.this).create();
									Window window = dialog.getWindow();
									// 显示对话框
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
									window.setContentView(R.layout.dialog_show_layout);
									android.view.WindowManager.LayoutParams p = window
											.getAttributes(); // 获取对话框当前的参数值
									android.view.Display d = window
											.getWindowManager()
											.getDefaultDisplay(); // 为获取屏幕宽、高
									// Width is the screen width minus twice dip2px(60); for
									// example, if dip2px returns 180 on a 1080 px screen, the
									// width is 1080 - 360 = 720.
									p.width = (int) (d.getWidth() - FormatUtil
											.dip2px(LivingDetailsActivity.this,
													60) * 2); // 宽度为屏幕宽度减去两侧各60dp
									window.setAttributes(p); // 设置生效

									((TextView) window.findViewById(R.id.showText))
											.setText(userMsg);
									window.findViewById(R.id.sureText)
											.setOnClickListener(
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// Codes 1 to 4 and 6 set a Config flag for the
															// calling screen, code 5 sets result 2222 with
															// "isRefresh", and every code finishes the page.
															if (1 == fragment) {
																Config.Recomment_Fragment = true;
															} else if (2 == fragment) {
																Config.WonBackSee_Fragment = true;
															} else if (3 == fragment) {
																Config.PreferBegin_Fragment = true;
															} else if (4 == fragment
																	|| 6 == fragment) {
																Config.isInform = true;
															} else if (5 == fragment) {

																Intent intent = new Intent();
																intent.putExtra(
																		"isRefresh",
																		true);
																setResult(2222,
																		intent);
															}
															finish();
														}
													});

									window.findViewById(R.id.cancelText)
											.setVisibility(View.GONE);
									window.findViewById(R.id.shuLine)
											.setVisibility(View.GONE);
								}
							});
						}
						// 取消连麦状态
						if ("cancelLinkMic".equals(typeString)) {
							// During a call, the cancel push ends the call the same way a stream
							// removal does; otherwise it only dismisses any pending invite dialog.
							if (mIsPublishing) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										playVideo();
										stopPublish();
										List<Stream> streamList = cydarexLiveInfo
												.getStreamList();
										for (Stream stream : streamList) {
											if ("1".equals(stream
													.getStreamType())) {
												stopPlayStream(stream
														.getStreamId());
											}
										}
										verticalLivingFragment.getFrameLayout()
												.setVisibility(View.VISIBLE);
										mIsPublishing = false;
									}
								});
							} else {
								if (liveAvartarShowUtlis != null) {
									liveAvartarShowUtlis.dialogDisMiss();
								}
							}

						}

						// 推送的流信息
						if ("custom".equals(typeString)) {
							if (companys.containsKey("message")) {
								JSONObject messageObj = companys
										.getJSONObject("message");
								if (messageObj.containsKey("type")) {
									String type = messageObj
											.getString("type");
									if ("updateStreams".equals(type)) {
										// An "updateStreams" push adds a Stream to the details,
										// creating the list when it is null; any value left
										// missing stays unset.
										Stream stream = new Stream();
										if (messageObj.containsKey("streamId")) {
											String streamId = messageObj
													.getString("streamId");
											stream.setStreamId(StringUtils
													.isEmpty(streamId) ? ""
													: streamId);
										}
										if (messageObj.containsKey("guestUid")) {
											String guestUid = messageObj
													.getString("guestUid");
											stream.setUid(StringUtils
													.isEmpty(guestUid) ? ""
													: guestUid);
										}
										if (messageObj
												.containsKey("streamType")) {
											String streamType = messageObj
													.getString("streamType");
											stream.setStreamType(StringUtils
													.isEmpty(streamType) ? ""
													: streamType);
										}
										List<Stream> streamList = cydarexLiveInfo
												.getStreamList();
										if (streamList == null) {
											List<Stream> list = new ArrayList<>();
											list.add(stream);
											cydarexLiveInfo.setStreamList(list);
										} else {
											streamList.add(stream);
										}
									}
									// zegoFlow runs for every custom message that has a type, not
									// only for "updateStreams".
									zegoFlow();
								}

							}
						}

						// 设置嘉宾的socket广播
						if ("setGuest".equals(typeString)) {
							// "buid" may hold one uid or several separated by commas; each
							// matching audience member gets role 3.
							String buid = companys.getString("buid");
							if (!StringUtils.isEmpty(buid)) {
								if (buid.contains(",")) {
									for (String uidString : buid.split(",")) {
										for (LiveUser user : liveUsers) {
											if (uidString.equals(user.getUid())) {
												user.setRole(3);
												break;
											}
										}

									}
								} else {
									for (LiveUser user : liveUsers) {
										if (buid.equals(user.getUid())) {
											user.setRole(3);
											break;
										}
									}
								}
							}
							verticalLivingFragment.refreshUserData(liveUsers);

						}

						// 更新嘉宾的连麦状态
						if ("linkStatus".equals(typeString)) {
							// A link value of "1" marks the member as linked and lights the icon;
							// any other value clears both.
							String uid = companys.getString("buid");
							String status = companys.getString("link");

							for (LiveUser user : liveUsers) {
								if (uid.equals(user.getUid())) {
									if ("1".equals(status)) {
										user.setLinkGuest(true);
										verticalLivingFragment.setLinkImg(true);
									} else {
										user.setLinkGuest(false);
										verticalLivingFragment
												.setLinkImg(false);
									}
									break;
								}

							}
							verticalLivingFragment.refreshUserData(liveUsers);

						}

					}
				}
				}
				});

			}

		});
	}

	/**
	 * mBinder is not cleared here, so a chat send after a disconnect still goes through the old
	 * binder.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	protected void onDestroy() {
		// The service is unbound only if it has been bound.
		isDestroy = true;
		if (isBound) {
			unbindService(this);
		}
		destroyResource();
		// The leave call is made before the business layer is cleared; canlceAll runs one second
		// later, after leaveLive has been issued.
		if (cydarexLiveInfo != null) {
			liveRoomBiz.leaveLive(cydarexLiveInfo.getMid());
		}
		if (liveRoomBiz != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					liveRoomBiz.canlceAll();
				}
			}, 1000);

		}
		super.onDestroy();
	}

	// 退出如果主页没启动，就启动
	public void startMain() {
		// Opens WelcomePageActivity when no RscMainActivity is in the application's activity list.
		boolean isStart = false;
		List<Activity> activityList = app.getActivityList();
		for (Activity activity : activityList) {
			if (activity instanceof RscMainActivity) {
				isStart = true;
			}
		}
		if (!isStart) {
			Intent intent = new Intent(LivingDetailsActivity.this,
					WelcomePageActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Exposes the shared handler so other classes can post message codes to this page.
	 */
	public Handler getHandler() {
		return handler;

	}

	/**
	 * Calling-screen code read from the "fragment" extra in onCreate; it defaults to 0, which sets
	 * no flag on meetEnd.
	 */
	private int fragment = 0;
	/**
	 * Full-screen clicks get no handling here.
	 */
	@Override
	public void AllScreenClickListener() {

	}
}
