package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydarex.clientsdk.ClientSdk;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.PushQuestion;
import com.teldalix.utils.FormatUtil;
import com.teldalix.view.ViewLive;
import com.teldalix.views.ui.SwipeLayout;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creating lives and pushing them: the "me" page's entries (AddYiLive, LiveMamage, the live
 * assistant) and the push screens they lead to (a live's row in 我的路演: openFromMyLives),
 * against the local backend and the streaming stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushScreensTest extends LiveTestBase {

	/** A live's title and brief: 新品发布, 新品. */
	private static final String NEW_PRODUCTS = "meetTitle=%E6%96%B0%E5%93%81%E5%8F%91%E5%B8%83&brief=%E6%96%B0%E5%93%81";

	/** A live of user 1's room (2), created on the backend with these parameters (by default now, as the picker's default); its data. */
	private JSONObject newLive(String params) throws Exception {
		return json("/api.live-service.example/Mobile/App3/createLive?token=" + app.getProperty("token")
				+ "&snsRoomId=2&livingType=1&" + params).getJSONObject("data").getJSONObject("meet");
	}

	/** A landscape live with co-hosts (livingMode 2), created on the backend; its mid. */
	private String coHostLive() throws Exception {
		return newLive("meetTitle=%E8%BF%9E%E9%BA%A6&livingMode=2&orientation=landscape").getString("mid");
	}

	@Test
	public void assistantCodeOpensThePushScreenWithTheLivesAddress() throws Exception {
		RscMainActivity main = loggedIn();
		String pushUrl = newLive(NEW_PRODUCTS + "&orientation=landscape").getString("rtmpUrl");
		String code = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest(pushUrl.getBytes("UTF-8")))).substring(0, 6);

		RscLiveAssistantActivity assistant = assistant(main);
		type(assistant, R.id.codeEdit, code);
		click(assistant, R.id.landscapeBtn);
		waitFor("the push screen", () -> shadowOf(assistant).peekNextStartedActivity() != null);
		// the push screen previews and, on the first previewed frame, pushes to that address
		AliyunPushStreamActivity push = follow(assistant, AliyunPushStreamActivity.class);
		TextView bitrate = push.findViewById(R.id.currentSendText);
		assertTrue(until(() -> bitrate.getText().toString().contains("1400")));
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void assistantRefusesAnEmptyCode() throws Exception {
		RscLiveAssistantActivity assistant = assistant(me().get());
		click(assistant, R.id.landscapeBtn);
		assertEquals("请输入授权码!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(assistant).getNextStartedActivity());
	}

	@Test
	public void assistantRefusesAnUnknownCodeWithTheServersAnswer() throws Exception {
		RscLiveAssistantActivity assistant = assistant(me().get());
		type(assistant, R.id.codeEdit, "000000");
		click(assistant, R.id.landscapeBtn);
		assertTrue(until(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, shadowOf(assistant).getNextStartedActivity());
	}

	@Test
	public void myLivesRowEditsTheLiveAndSavesTheNewTitle() throws Exception {
		RscMainActivity main = loggedIn();
		String token = app.getProperty("token");
		String mid = newLive(NEW_PRODUCTS + "&orientation=portrait").getString("mid");
		LiveMamageAtcivity manage = myLives(main);
		tap(opened(manage, rowOf(manage, mid)).findViewById(R.id.changeText));
		AddYiLiveActivity edit = follow(manage, AddYiLiveActivity.class);
		EditText title = edit.findViewById(R.id.titleEditText);
		assertTrue(until(() -> "新品发布".contentEquals(title.getText())));
		title.setText("新品发布会");
		click(edit, R.id.add_live_bottom_layout);
		assertTrue(until(edit::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新品发布会", json("/api.live-service.example/Mobile/App3/activityInfo?mid=" + mid + "&token=" + token)
				.getJSONObject("data").getJSONObject("activityInfo").getString("meetTitle"));
	}

	@Test
	public void myLivesRowDeletesTheLive() throws Exception {
		RscMainActivity main = loggedIn();
		String mid = newLive(NEW_PRODUCTS + "&orientation=portrait").getString("mid");
		LiveMamageAtcivity manage = myLives(main);
		tap(opened(manage, rowOf(manage, mid)).findViewById(R.id.deleteText));
		Dialog sure = ShadowDialog.getLatestDialog();
		assertTrue(shows(sure.getWindow().getDecorView(), "您是否删除该"));
		tap(sure.findViewById(R.id.sureText));
		ListView list = manage.findViewById(R.id.liveMamageListview);
		waitFor("the live gone from 我的路演", () -> !shows(list, "新品发布"));
		assertFalse(json("/api.live-service.example/Mobile/App3/activityInfo?mid=" + mid).getBooleanValue("success"));
	}

	@Test
	public void myLivesRowOpenedByADragClosesByADragBackAndTheScreenStays() throws Exception {
		RscMainActivity main = loggedIn();
		String mid = newLive(NEW_PRODUCTS + "&orientation=portrait").getString("mid");
		LiveMamageAtcivity manage = myLives(main);
		SwipeLayout row = (SwipeLayout) opened(manage, rowOf(manage, mid));
		assertTrue(row.isOpen());
		// a drag up from the open row scrolls the list
		List<Integer> scrolls = new ArrayList<>();
		((ListView) manage.findViewById(R.id.liveMamageListview)).setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView list, int state) {
				scrolls.add(state);
			}

			public void onScroll(AbsListView list, int first, int visible, int total) {
			}
		});
		drag(row, 0, -row.getHeight());
		assertTrue(scrolls.contains(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
		// from the row's centre, in the screen's swipe-back half
		drag(row, row.getWidth() / 2f);
		idle(1);
		assertFalse(row.isOpen());
		assertFalse("the drag back closed 我的路演", manage.isFinishing());
	}

	@Test
	public void withoutARoomTheNewLiveScreenCloses() throws Exception {
		login("13800000002");
		MyApplication.getInstance().removeProperty("snsRoomId");
		Activity add = Robolectric.buildActivity(AddYiLiveActivity.class).setup().get();
		assertTrue(add.isFinishing());
	}

	@Test
	public void newLiveWithoutATitleIsRefused() throws Exception {
		login("13800000001");
		AddYiLiveActivity add = Robolectric.buildActivity(AddYiLiveActivity.class).setup().get();
		click(add, R.id.add_live_bottom_layout);
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startTimePickerOpenWhenTheScreenTurnsClosesInsteadOfTakingAPickNobodyGets() throws Exception {
		login("13800000001");
		ActivityController<AddLiveActivity> screen = Robolectric.buildActivity(AddLiveActivity.class).setup();
		click(screen.get(), R.id.startTimeLayout);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker"));
	}

	@Test
	public void myLivesRowOpensThePortraitPushWhereTheAnchorStartsTheLiveAndSeesTheViewers() throws Exception {
		RscMainActivity main = loggedIn();
		String token = app.getProperty("token");
		JSONObject meet = newLive(NEW_PRODUCTS + "&orientation=portrait");
		// a viewer (user 2) is in the live: its live screen's socket has joined the live's room
		Socket viewer = joined(meet.getString("mid"), otherPhone("13800000002").getString("token"), 0);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		PortraitPushVideoActivity push = open(PortraitPushVideoActivity.class,
				openFromMyLives(main, meet.getString("mid"), PortraitPushVideoActivity.class));
		// the system creates the preview surface
		SurfaceView preview = (SurfaceView) ((ViewGroup) push.findViewById(R.id.cameraLayout)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		boolean[] refused = {false};
		Handler sdk = new Handler(Looper.getMainLooper(), m -> refused[0] |= m.what == ClientSdk.MSG_LICENSE_FAILED);
		ClientSdk.addMsgListener(sdk);
		click(push, R.id.start_live_img);
		assertTrue(until(() -> isLiving(meet.getString("mid"), token)));
		// the push-control socket lists who is in the live: the viewer and the anchor
		TextView joined = push.findViewById(R.id.num_join_tv);
		assertTrue(until(() -> "2".contentEquals(joined.getText())));
		assertEquals(2, ((AdapterView<?>) push.findViewById(R.id.users_list_view)).getAdapter().getCount());
		// the stand-in SDK accepts no AppKey: the encoder refuses the stream (after the screen's own
		// listener has had the refusal), the camera works, and the clock stays at zero
		waitFor("the encoder's refusal", () -> refused[0]);
		ClientSdk.removeMsgListener(sdk);
		idle(3);
		assertFalse(ShadowToast.showedToast("连接成功"));
		assertFalse(ShadowToast.showedToast("获取摄像头数据失败"));
		assertEquals(FormatUtil.getTime(0), ((TextView) push.findViewById(R.id.time_show_tv)).getText().toString());
		// a call rings: the screen stops its streams and stays
		shadowOf(push.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(push.isFinishing());
		viewer.close();
	}

	@Test
	public void myLivesRowOfAnEndedLiveWithAReplayOpensThePlayback() throws Exception {
		RscMainActivity main = loggedIn();
		String mid = livingPush(newLive("meetTitle=%E5%9B%9E%E6%94%BE&orientation=landscape&isVod=true").getString("mid"),
				app.getProperty("token"), "start", "stop");
		Intent playback = openFromMyLives(main, mid, LivingDetailsActivity.class);
		assertEquals(mid, playback.getStringExtra("mid"));
		assertFalse(playback.getBooleanExtra("isVertical", true));
	}

	@Test
	public void organisationWithCoHostingCreatesACoHostLive() throws Exception {
		// 发起路演 for the user's organisation (华信证券, co-hosting allowed)
		RscMainActivity main = loggedIn();
		click(main, R.id.start_yilive_layout);
		AddYiLiveActivity add = follow(main, AddYiLiveActivity.class);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ligature_layout).getVisibility());
		type(add, R.id.titleEditText, "连麦路演");
		click(add, R.id.timeSelectLayout);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
		click(add, R.id.content_brief_layout);
		shadowOf(add).receiveResult(next(add, BaseInfoSettingActivity.class), 1002, new Intent().putExtra("brief", "连麦"));
		click(add, R.id.ligature_switch_button);
		click(add, R.id.add_live_bottom_layout);
		assertTrue(until(() -> shadowOf(add).peekNextStartedActivity() != null));
		next(add, LiveMamageAtcivity.class);
		JSONObject live = json("/api.live-service.example/Mobile/App3/liveListForManage?snsRoomId=2&token="
				+ app.getProperty("token")).getJSONObject("data").getJSONObject("activities")
				.getJSONArray("items").getJSONObject(0);
		assertEquals("连麦路演", live.getString("meetTitle"));
		assertEquals("连麦", live.getString("brief"));
		assertEquals(6, live.getIntValue("provider"));
	}

	@Test
	public void myLivesRowOpensTheCoHostPushWhereTheAnchorNamesAndInvitesACoHostOfAnotherPhone() throws Exception {
		RscMainActivity main = loggedIn();
		String mid = coHostLive();
		RscPushVideoActivity push = open(RscPushVideoActivity.class, openFromMyLives(main, mid, RscPushVideoActivity.class));
		click(push, R.id.start_live_img);
		// in the room, the anchor's push-control socket counts who is in the live
		TextView joined = push.findViewById(R.id.num_join_tv);
		assertTrue(until(() -> push.mIsPublishing && joined.getText().length() > 0));
		int count = Integer.parseInt(joined.getText().toString());
		// publishing, the live clock runs
		idle(3);
		assertFalse(FormatUtil.getTime(0).contentEquals(((TextView) push.findViewById(R.id.time_show_tv)).getText()));

		// 邀请: in the invite list of its fans the anchor names user 2 its co-host (设为嘉宾); the list
		// opened again shows the co-host
		click(push, R.id.invite_img);
		ViewGroup invites = push.findViewById(R.id.push_invite_layout);
		ViewGroup fans = invites.findViewById(R.id.user_recycler_view);
		click(rowShowing(fans, "王芳").findViewById(R.id.select_img));
		click(rowShowing(fans, "设为嘉宾").findViewById(R.id.set_guest_tv));
		click(invites.findViewById(R.id.complete_tv));
		waitFor("the invite list done", () -> !invites.isShown());
		click(push, R.id.invite_img);
		waitFor("the co-host in the invite list", () -> shows(invites, "嘉宾1/5"));
		assertTrue("王芳's guest badge", findExactly(rowShowing(invites.findViewById(R.id.user_recycler_view), "王芳"), "嘉宾").isShown());
		click(invites.findViewById(R.id.invite_back_img));

		// another phone: user 2, the co-host, enters the live's interactive room and message room
		JSONObject guest = otherPhone("13800000002");
		ZegoLiveRoom.setUser(guest.getString("uid"), guest.getString("nickerName"));
		ZegoLiveRoom phone = new ZegoLiveRoom();
		int[] invitation = {-1};
		phone.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
			public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
				invitation[0] = seq;
			}

			public void onPlayStateUpdate(int stateCode, String streamId) {
			}

			public void onPlayQualityUpdate(String streamId, int quality, double videoFps, double videoBitrate) {
			}

			public void onVideoSizeChangedTo(String streamId, int width, int height) {
			}
		});
		boolean[] inRoom = {false};
		phone.loginRoom(mid, 2, (errorCode, streams) -> inRoom[0] = errorCode == 0);
		Socket messages = joined(mid, guest.getString("token"), 3);
		waitFor("the phone in the room", () -> inRoom[0] && String.valueOf(count + 1).contentEquals(joined.getText()));
		// its chat line shows on the anchor's screen under its account
		send(messages, "{\"type\":\"chat\",\"mid\":\"" + mid + "\",\"uid\":\"" + guest.getString("token")
				+ "\",\"message\":\"你好\"}");
		ListView chat = push.findViewById(R.id.notice_list_view);
		waitFor("the phone's line", () -> shows(chat, "你好"));
		// in a light colour that reads over the camera picture
		assertEquals(0xffffffff, ((TextView) find(chat, "你好")).getCurrentTextColor());
		assertEquals(guest.getString("uid"), ((PushQuestion) chat.getItemAtPosition(chat.getCount() - 1)).getFromUId());

		// the anchor taps its avatar and invites it (连线)
		AdapterView<?> users = push.findViewById(R.id.users_list_view);
		click(users.getChildAt(0).findViewById(R.id.user_img));
		Dialog invite = ShadowDialog.getLatestDialog();
		click(invite.findViewById(R.id.operation_tv));
		// the other phone is invited and accepts: the anchor's dialog closes, the phone is its co-host
		// and its stream plays
		assertTrue(until(() -> invitation[0] >= 0));
		assertTrue(phone.respondInviteJoinLiveReq(invitation[0], 0));
		assertTrue(until(() -> !invite.isShowing()));
		assertEquals(guest.getString("uid"), push.pushStreamGuestUid);
		String stream = "s" + mid + "_" + guest.getString("uid");
		phone.startPublishing(stream, "", 0);
		ViewLive second = push.findViewById(R.id.push_small_view);
		assertTrue(until(() -> stream.equals(second.getStreamID())));
		// 连线 shows while the co-host is linked, and hides once its stream ends
		View link = push.findViewById(R.id.link_img);
		assertTrue(until(link::isShown));
		phone.stopPublishing();
		assertTrue(until(() -> !link.isShown()));
		// the phone leaves the live
		messages.close();
		assertTrue(until(() -> String.valueOf(count).contentEquals(joined.getText())));
	}

	@Test
	public void coHostInvitedOnTheLiveScreenAcceptsAndPublishesItsStream() throws Exception {
		String token = login("13800000001");
		String mid = coHostLive();
		json("/api.live-service.example/api/app/v4.3/addLianmaiPersons?token=" + token + "&mid=" + mid + "&mobiles=13800000002");
		// the anchor's phone is in the live's interactive room and publishes the anchor's stream
		ZegoLiveRoom anchor = new ZegoLiveRoom();
		List<String> added = new CopyOnWriteArrayList<>();
		anchor.setZegoRoomCallback(new IZegoRoomCallback() {
			public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId) {
				for (ZegoStreamInfo stream : streams) {
					added.add(type + " " + stream.streamID);
				}
			}

			public void onKickOut(int reason, String roomId) {
			}

			public void onDisconnect(int errorCode, String roomId) {
			}

			public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {
			}

			public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
			}
		});
		anchor.loginRoom(mid, 1, null);
		anchor.startPublishing("a" + mid, "", 0);
		livingPush(mid, token, "start");

		// user 2, one of its co-hosts, watches the live; the anchor invites it (again while its
		// screen has not entered the room yet)
		login("13800000002");
		String guest = app.getProperty("uid");
		serveSocketMessages(mid);
		// opened by hand: no path of the app hands a viewer a live's mid
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", mid)).setup().get();
		assertTrue(until(() -> !details.mListViewLive.isEmpty()));
		int[] answer = {-1};
		IZegoResponseCallback answered = (result, fromUserId, fromUserName) -> answer[0] = result;
		anchor.inviteJoinLive(guest, answered);
		waitFor("the invitation", () -> {
			if (answer[0] == ZegoLiveRoom.ERR_USER_NOT_IN_ROOM) {
				answer[0] = -1;
				anchor.inviteJoinLive(guest, answered);
			}
			Dialog shown = ShadowDialog.getLatestDialog();
			// the dialog fills its texts once the anchor's card has loaded
			return shown != null && shown.isShowing() && shown.findViewById(R.id.consent_tv).getWidth() > 0
					&& "主播邀请您与TA连线".equals(((TextView) shown.findViewById(R.id.explain_tv)).getText().toString());
		});
		// the user accepts: the anchor hears the acceptance and gets the co-host's stream
		Dialog invitation = ShadowDialog.getLatestDialog();
		click(invitation.findViewById(R.id.consent_tv));
		String stream = details.cydarexLiveInfo.getStreamList().stream()
				.filter(s -> guest.equals(s.getUid())).findFirst().get().getStreamId();
		assertTrue(until(() -> answer[0] == 0 && added.contains("2001 " + stream)));
	}

	/** The main screen, shown, on 我的. */
	private static ActivityController<RscMainActivity> me() {
		ActivityController<RscMainActivity> shown = Robolectric.buildActivity(RscMainActivity.class).setup();
		click(shown.get(), R.id.meLayout);
		return shown;
	}

	/** 我的 → 登录 as user 1 (by password), back on 我的 past the workbench guide of the first visit. */
	private static RscMainActivity loggedIn() {
		ActivityController<RscMainActivity> shown = me();
		RscMainActivity main = shown.get();
		click(main, R.id.loginBtnLayout);
		NewLoginActivity login = follow(main, NewLoginActivity.class);
		click(login, R.id.login_mode_tv);
		type(login, R.id.number_edit, "13800000001");
		type(login, R.id.code_edit, "123456");
		click(login, R.id.login_button);
		waitFor("logged in", () -> Config.isLogin && login.isFinishing());
		shown.pause().resume();
		View guide = main.findViewById(R.id.guide_click_img);
		waitFor("the workbench guide", () -> guide.isShown() && guide.getWidth() > 0);
		click(guide);
		return main;
	}

	/** 我的 → 直播助手. */
	private static RscLiveAssistantActivity assistant(RscMainActivity main) {
		click(main, R.id.liveLayout);
		return follow(main, RscLiveAssistantActivity.class);
	}

	/** 我的 → 我的路演. */
	private static LiveMamageAtcivity myLives(RscMainActivity main) {
		click(main, R.id.my_yilive_layout);
		return follow(main, LiveMamageAtcivity.class);
	}

	/** The shown row of this live in 我的路演 once the rows have loaded. */
	private static View rowOf(LiveMamageAtcivity manage, String mid) {
		ListView list = manage.findViewById(R.id.liveMamageListview);
		View[] row = {null};
		waitFor("the row of live " + mid, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				Object live = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
				if (live instanceof CydarexLiveInfo && mid.equals(((CydarexLiveInfo) live).getMid())) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The row of 我的路演 opened by a finger's drag from its centre to the left: its actions show, no screen opens. */
	private static View opened(LiveMamageAtcivity manage, View row) {
		drag(row, -row.getWidth() / 2f);
		assertNull("a screen opened by the drag", shadowOf(manage).peekNextStartedActivity());
		return row;
	}

	/** The shown row of a list that shows this text, once it shows. */
	private static View rowShowing(ViewGroup list, String text) {
		View[] row = {null};
		waitFor("a row showing " + text, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				row[0] = shows(list.getChildAt(i), text) ? list.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** 我的 → 我的路演 → a tap on the row of this live; the screen the row opens, of the given class. */
	static Intent openFromMyLives(RscMainActivity main, String mid, Class<? extends Activity> expected) {
		LiveMamageAtcivity manage = myLives(main);
		tap(rowOf(manage, mid));
		waitFor("the row's screen", () -> shadowOf(manage).peekNextStartedActivity() != null);
		return next(manage, expected);
	}

	/** A seed user's login on another phone: its uid, token and nickname. */
	private JSONObject otherPhone(String mobile) throws Exception {
		return json("/api.service.example/Mobile/app/login?userName=" + mobile + "&pwd=123456").getJSONObject("data");
	}

	/** Another phone's live screen on the message server: a socket that has joined the live's room. */
	private Socket joined(String mid, String token, int role) throws Exception {
		String[] server = app.getProperty("msgServer").split(":");
		Socket messages = new Socket(server[0], Integer.parseInt(server[1]));
		send(messages, "{\"type\":\"join\",\"mid\":\"" + mid + "\",\"uid\":\"" + token + "\",\"role\":" + role + ",\"cseq\":1}");
		return messages;
	}

	private static void send(Socket messages, String line) throws Exception {
		messages.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private boolean isLiving(String mid, String token) {
		try {
			return json("/api.live-service.example/Mobile/App3/activityInfo?mid=" + mid + "&token=" + token)
					.getJSONObject("data").getJSONObject("activityInfo").getBooleanValue("isLiving");
		} catch (Exception e) {
			return false;
		}
	}
}
