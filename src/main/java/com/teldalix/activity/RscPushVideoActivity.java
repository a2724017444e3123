/*
 * Runs the anchor's push screen for a live stream. It locks the orientation, reads the live info,
 * and puts either an RTMP camera fragment or the interactive room views behind the overlaid
 * controls. For provider 6, initZego wires the two ViewLive views and the room callbacks.
 * startPushStream then logs into the room and, after that, publishes; guests' streams are played
 * as they join and stopped as they leave, and the controls are told each time. cydarexLiveInfo,
 * mZegoLiveRoom, mListViewLive, publishStreamId and roomId are inherited state that this class
 * shares with BaseLiveActivity.
 */
package com.teldalix.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.Stream;
import com.teldalix.fragment.CameraFragment;
import com.teldalix.fragment.CameraWeightFragment;
import com.teldalix.fragment.InvitedUserFragment;
import com.teldalix.view.ViewLive;
import com.umeng.analytics.MobclickAgent;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

/**
 * The anchor's push screen (landscape; PortraitPushVideoActivity is the portrait one), extra
 * "CydarexLiveInfo". The controls (CameraWeightFragment) lie over the picture. Provider 6 pushes
 * through the interactive room (preview and guest views here, guests can be invited); the others
 * push RTMP from the camera fragment. A one-second timer drives the controls' clock and keep-alive.
 */
public class RscPushVideoActivity extends BaseLiveActivity implements CameraFragment.CameraListener,
		CameraWeightFragment.CamearWidgetListener {

	/**
	 * Provider value that selects the interactive room instead of RTMP push from the camera
	 * fragment.
	 */
	private static final int ZEGO_PROVIDER = 6;

	/** 0 landscape, 1 portrait. */
	protected int screen = 0;

	private CameraFragment cameraFragment;
	private CameraWeightFragment cameraWeightFragment;
	private InvitedUserFragment invitedUserFragment;
	private View inviteLayout;

	/**
	 * Main-looper handler on which tick posts itself again every second.
	 */
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private boolean timerStarted = false;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// A fragment has a view only between onCreateView and onDestroyView. ChangeUi is
			// therefore skipped before the controls are laid out and after they are gone, while
			// the timer keeps running.
			if (cameraWeightFragment != null && cameraWeightFragment.getView() != null) {
				cameraWeightFragment.ChangeUi();
			}
			// Posts itself again, so a single first post keeps the clock going until onDestroy
			// removes it.
			timerHandler.postDelayed(this, 1000);
		}
	};

	/** The invite list reports 100 when it is done or closed. */
	private final Handler inviteHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				closeInviteList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation follows screen and is set before the layout is inflated.
		setRequestedOrientation(screen == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_rsc_push_video);
		cydarexLiveInfo = (CydarexLiveInfo) getIntent().getSerializableExtra("CydarexLiveInfo");
		// Without live info nothing can be pushed, so the screen closes before any fragment is
		// added.
		if (cydarexLiveInfo == null) {
			finish();
			return;
		}
		isAnchor = true;
		inviteLayout = findViewById(R.id.push_invite_layout);

		// On the provider 6 branch cameraFragment stays null, and the controls are handed that
		// null below.
		if (ZEGO_PROVIDER == cydarexLiveInfo.getProvider()) {
			initZego();
		} else {
			cameraFragment = new CameraFragment();
			cameraFragment.setData(cydarexLiveInfo.getPushUrl(), screen,
					"2".equals(cydarexLiveInfo.getPlayStatus()), cydarexLiveInfo.getMediaType());
			getSupportFragmentManager().beginTransaction().add(R.id.push_show_layout, cameraFragment).commit();
		}
		cameraWeightFragment = new CameraWeightFragment();
		cameraWeightFragment.setCameraFragment(cameraFragment, screen, cydarexLiveInfo);
		getSupportFragmentManager().beginTransaction().add(R.id.push_weight_layout, cameraWeightFragment).commit();
	}

	private void initZego() {
		ViewLive bigView = (ViewLive) findViewById(R.id.push_big_view);
		ViewLive smallView = (ViewLive) findViewById(R.id.push_small_view);
		// Both views get the host and the room, and join mListViewLive, which onStreamUpdated
		// scans for a playing view.
		for (ViewLive viewLive : new ViewLive[]{bigView, smallView}) {
			viewLive.setActivityHost(this);
			viewLive.setZegoLiveRoom(mZegoLiveRoom);
			mListViewLive.add(viewLive);
		}
		mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
			@Override
			public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> streamInfo) {
				// Only state 0 counts as publishing; any other code ends publishing and frees the
				// view that showed that stream.
				mIsPublishing = stateCode == 0;
				if (stateCode != 0) {
					releaseViewForStream(streamId);
				}
			}

			@Override
			public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
			}

			@Override
			public void onPublishQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
			}

			@Override
			public AuxData onAuxCallback(int dataLen) {
				return null;
			}

			@Override
			public void onCaptureVideoSizeChangedTo(int width, int height) {
			}

			@Override
			public void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> info) {
			}
		});
		mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
			@Override
			public void onKickOut(int reason, String roomId) {
			}

			@Override
			public void onDisconnect(int stateCode, String roomId) {
			}

			@Override
			public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomId) {
				if (listStream == null) {
					return;
				}
				// Guests' streams join and leave the anchor's picture; the viewers are told who is
				// linked, and 连线 shows while a guest's stream plays.
				for (ZegoStreamInfo info : listStream) {
					// The anchor's own stream also shows up in room updates and is skipped.
					if (TextUtils.equals(info.streamID, publishStreamId)) {
						continue;
					}
					// Example: a guest's stream in a 2001 update is played and the viewers get
					// status 1 for that user; in a 2002 update it is stopped and they get 0.
					if (type == 2001) {
						playRemoteStream(info.streamID);
						cameraWeightFragment.sendLinkGuestStatus(info.userID, 1);
					} else if (type == 2002) {
						stopPlayStream(info.streamID);
						cameraWeightFragment.sendLinkGuestStatus(info.userID, 0);
					}
				}
				// Worked out again over all views after the changes, so the link image stays on
				// while any guest is still playing; if one of two guests leaves, it stays on.
				boolean linked = false;
				for (ViewLive view : mListViewLive) {
					linked |= view.isPlayView();
				}
				cameraWeightFragment.setLinkImg(linked);
			}

			@Override
			public void onStreamExtraInfoUpdated(ZegoStreamInfo[] allStream, String roomId) {
			}

			@Override
			public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
			}
		});
	}

	/**
	 * Starts the one-second timer once.
	 */
	public void initTimer() {
		// The guard stops repeated calls from queuing a second tick, which would make the clock
		// run twice a second.
		if (!timerStarted) {
			timerStarted = true;
			timerHandler.postDelayed(tick, 1000);
		}
	}

	/**
	 * Provider 6: the live has started on the server, so the anchor enters the room, opens the
	 * push-control socket (kept across pause and resume) and publishes the anchor stream.
	 */
	public void startPushStream() {
		if (cydarexLiveInfo.getStreamList() != null) {
			// The first stream of type 1 is the one to publish; if none matches, publishStreamId
			// keeps its old value.
			for (Stream stream : cydarexLiveInfo.getStreamList()) {
				if ("1".equals(stream.getStreamType())) {
					publishStreamId = stream.getStreamId();
					break;
				}
			}
		}
		roomId = cydarexLiveInfo.getMid();
		// Everything after login waits for success; on a non-zero error nothing is published and
		// no socket is opened.
		mZegoLiveRoom.loginRoom(roomId, 1, (errorCode, streams) -> {
			if (errorCode == 0) {
				// In order: the socket opens first, then the orientation is applied, then
				// permissions are checked before publishing.
				cameraWeightFragment.socketInit();
				applyAppOrientation();
				checkPermissionsAndPublish();
			}
		});
	}

	@Override
	protected void onPublishPrepared() {
	}

	@Override
	protected void onAnchorPublishStarted() {
		// Hides the audio background once the anchor's stream is up, except for media type 3.
		if (cameraWeightFragment != null && 3 != cydarexLiveInfo.getMediaType()) {
			cameraWeightFragment.setAudioBgImgGone();
		}
	}

	@Override
	protected void onGuestCallEnded() {
	}

	@Override
	public void CameraCreat() {
		if (cameraWeightFragment != null) {
			cameraWeightFragment.CameraCreat();
		}
	}

	@Override
	public void CameraDestory() {
		if (cameraWeightFragment != null) {
			cameraWeightFragment.CameraDestory();
		}
	}

	/**
	 * Opens the list of users to invite as audience or guests.
	 */
	@Override
	public void inviteOnClick(int screen) {
		// The list fragment is built once and reused until closeInviteList drops it.
		if (invitedUserFragment == null) {
			invitedUserFragment = new InvitedUserFragment();
			invitedUserFragment.setMid(cydarexLiveInfo.getMid());
			invitedUserFragment.setProvider(cydarexLiveInfo.getProvider());
			invitedUserFragment.setPushHandler(inviteHandler);
			getSupportFragmentManager().beginTransaction().add(R.id.push_invite_layout, invitedUserFragment).commit();
		}
		inviteLayout.setVisibility(View.VISIBLE);
	}

	private void closeInviteList() {
		inviteLayout.setVisibility(View.GONE);
		if (invitedUserFragment != null) {
			// Allows state loss because the close comes from a handler message, which may arrive
			// after the activity's state was saved.
			getSupportFragmentManager().beginTransaction().remove(invitedUserFragment).commitAllowingStateLoss();
			// Cleared so the next inviteOnClick builds a fresh fragment.
			invitedUserFragment = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && inviteLayout != null && inviteLayout.getVisibility() == View.VISIBLE) {
			// While the list is open, back goes to the list's exit instead of leaving the live.
			invitedUserFragment.exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The camera is released right after the finish request, and only in the RTMP case, where
		// the fragment exists.
		if (cameraFragment != null) {
			cameraFragment.setCameraDestory();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the tick that keeps posting itself, so it no longer runs against a destroyed
		// screen.
		timerHandler.removeCallbacks(tick);
		if (cameraWeightFragment != null) {
			cameraWeightFragment.CameraWeightDestory();
		}
		super.onDestroy();
	}
}
