package com.teldalix.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.service.VideoService;
import com.teldalix.view.aliyunVideo.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/**
 * The replay player plays what it is given through its SDK's stand-in and answers its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Runs the main looper until the condition holds (at most about 5 s; the player prepares on a thread). */
	private static boolean until(BooleanSupplier condition) {
		return AppTestSupport.until(condition, 100, 100, 50);
	}

	@Test
	public void vodPlayerPlaysAReplayAndPausesOnItsButton() throws Exception {
		Meet meet = new Meet();
		meet.setMid("1");
		meet.setPlayStatus(3);
		meet.setRecordUrl("http://127.0.0.1:1/files/replay.m3u8");
		// on Wi-Fi (on a mobile network the player first asks whether to go on)
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the system binds the player's message service
		AppTestSupport.bindable(VideoService.class, new Intent(app, VideoService.class).putExtra("mid", "1"));
		FragmentActivity activity = host(VideoFragment.newInstance(meet, false, false));
		VideoPlayerView player = activity.findViewById(R.id.video_view);
		assertTrue(until(player::isPlaying));

		activity.findViewById(R.id.play_control_Iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		activity.findViewById(R.id.play_control_Iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
	}
}
