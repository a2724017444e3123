/*
 * Logs in, reports a connected Wi-Fi network, makes VideoService bindable with the meeting id, and
 * opens the detail screen of meeting 5. After the watch button appears and is clicked, the test
 * waits for the video view to exist and report playing. It then taps the play control twice to
 * check that it pauses and resumes. The login, bindable, open, waitFor, shows and click helpers
 * are inherited from RoadshowTestBase.
 */
package com.teldalix.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadshowTestBase;
import com.teldalix.app.R;
import com.teldalix.service.VideoService;
import com.teldalix.view.aliyunVideo.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The replay player of a past roadshow's detail plays the replay through its SDK's stand-in and
 * answers its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends RoadshowTestBase {

	@Test
	public void replayOfAPastRoadshowPlaysAndPausesOnItsButton() throws Exception {
		login("13800000001");
		// on Wi-Fi (on a mobile network the player first asks whether to go on)
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the system binds the player's message service
		bindable(VideoService.class, new Intent(app, VideoService.class).putExtra("mid", "5"));
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "5");
		// the user asks to watch: the replay starts
		assertTrue(waitFor(() -> shows(detail, "申请观看")));
		click(detail, R.id.apply_meeting_tv);
		// The video view is looked up again on every poll and checked for null, because it exists
		// only once the replay has started.
		assertTrue(waitFor(() -> detail.findViewById(R.id.video_view) != null
				&& ((VideoPlayerView) detail.findViewById(R.id.video_view)).isPlaying()));
		VideoPlayerView player = detail.findViewById(R.id.video_view);

		// The play state is read right after each click without waiting, so each tap must toggle
		// playback synchronously.
		click(detail.findViewById(R.id.play_control_Iv));
		assertFalse(player.isPlaying());
		click(detail.findViewById(R.id.play_control_Iv));
		assertTrue(player.isPlaying());
	}
}
