/*
 * Runs a live push in a fixed order. It reads the push config and a live-info map from the intent,
 * then builds and initialises the pusher, gives it and the push URL to the control fragment over
 * the preview, and only then starts the camera preview. A pause reported by the fragment stops the
 * push. Touches reach the registered listeners before normal dispatch, and onDestroy stops the
 * push and preview, then releases the pusher.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.teldalix.app.R;
import com.teldalix.fragment.LivePushFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Assistant push screen (from the live assistant, extras "AlivcLivePushConfig" and "LiveInfo"
 * with the "pushUrl"): the camera preview of the pusher, with the push controls on top
 * (LivePushFragment), which starts pushing on the first previewed frame. Touches go to the
 * registered listeners (pinch zoom).
 */
public class AliyunPushStreamActivity extends BaseActivity {

	/**
	 * Gets the screen's touch events first; the result is ignored.
	 */
	public interface MyOnTouchListener {
		boolean onTouch(MotionEvent event);
	}

	/**
	 * Told when the push is paused (closed) by the controls.
	 */
	public interface PauseState {
		void updatePause(boolean pause);
	}

	private final List<MyOnTouchListener> onTouchListeners = new ArrayList<>();
	private AlivcLivePusher alivcLivePusher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_aliyun_push_stream);
		AlivcLivePushConfig config = (AlivcLivePushConfig) getIntent().getSerializableExtra("AlivcLivePushConfig");
		HashMap<String, String> liveInfo = (HashMap<String, String>) getIntent().getSerializableExtra("LiveInfo");
		// Without both extras there is nothing to push. Finishing here also leaves alivcLivePusher
		// null, which onDestroy checks for.
		if (config == null || liveInfo == null) {
			finish();
			return;
		}
		alivcLivePusher = new AlivcLivePusher();
		// Initialised before any other code gets the pusher, so the fragment and startPreview both
		// receive an initialised instance.
		alivcLivePusher.init(getApplicationContext(), config);

		// A map without a "pushUrl" key passes null to the fragment.
		LivePushFragment livePushFragment = LivePushFragment.newInstance(liveInfo.get("pushUrl"));
		livePushFragment.setAlivcLivePusher(alivcLivePusher);
		// Only pause=true acts here; false, or a callback after the pusher was released, does
		// nothing.
		livePushFragment.setStateListener(pause -> {
			if (pause && alivcLivePusher != null) {
				alivcLivePusher.stopPush();
			}
		});
		// commitNow adds the fragment synchronously, so its controls are attached before the
		// preview starts below.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.push_control_layout, livePushFragment).commitNow();

		alivcLivePusher.startPreview((SurfaceView) findViewById(R.id.push_preview_view));
	}

	public void registerMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.add(listener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Iterates over a copy, so a listener can register or unregister during dispatch without
		// causing a ConcurrentModificationException.
		for (MyOnTouchListener listener : new ArrayList<>(onTouchListeners)) {
			// The return value is ignored, so a listener cannot consume the event; every event
			// always continues to the normal dispatch.
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Null if onCreate finished early. Otherwise stop the push, then the preview, then
		// destroy, and drop the reference so the pause callback cannot reach a released pusher.
		if (alivcLivePusher != null) {
			alivcLivePusher.stopPush();
			alivcLivePusher.stopPreview();
			alivcLivePusher.destroy();
			alivcLivePusher = null;
		}
		super.onDestroy();
	}
}
