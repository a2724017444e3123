package com.teldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.teldalix.AppTestSupport;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.service.VideoService;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.view.VodPlayView;
import com.teldalix.view.aliyunVideo.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The players: each plays what it is given through its SDK's stand-in and answers its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Runs the main looper until the condition holds (at most about 5 s; the players prepare on threads). */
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

	/** A screen that takes the players' full-screen button, as their hosts do. */
	public static class Host extends FragmentActivity implements AllScreenListener {
		int fullScreenClicks;

		@Override
		public void AllScreenClickListener() {
			fullScreenClicks++;
		}
	}

	private static Host hostScreen(Fragment fragment) {
		Host activity = Robolectric.buildActivity(Host.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	@Test
	public void genseeReplayPlayerPlaysARecordingAndPausesOnItsButton() throws Exception {
		ZsVodPlayFragment fragment = new ZsVodPlayFragment();
		Host activity = hostScreen(fragment);
		fragment.setPlayPrams("127.0.0.1", "", "vod-1", "李明");
		VodPlayView player = activity.findViewById(R.id.zs_vod_playView);
		assertTrue(until(player::isPlaying));

		activity.findViewById(R.id.play_control_Iv).performClick();
		assertTrue(until(() -> !player.isPlaying()));
		activity.findViewById(R.id.play_all_screen_Iv).performClick();
		assertEquals(1, activity.fullScreenClicks);
	}

	@Test
	public void videoFilePlayerPlaysAPathOnceTheMediaIsPrepared() throws Exception {
		VitamioFragment fragment = new VitamioFragment();
		Host activity = hostScreen(fragment);
		String path = "http://127.0.0.1:1/files/talk.mp4";
		fragment.setPlayPath(path);
		VideoView video = (VideoView) findFirst(activity.getWindow().getDecorView(), VideoView.class);
		// the platform prepares the media and hands its player over
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(path);
		media.prepare();
		shadowOf(video).getOnPreparedListener().onPrepared(media);
		assertTrue(media.isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_layout).getVisibility());
	}

	@Test
	public void genseeLivePlayerJoinsTheRoomAndSendsAChat() throws Exception {
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("mid", "1")).setup().get();
		RtPlayFragment fragment = new RtPlayFragment();
		details.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		InitParam param = new InitParam();
		param.setDomain("127.0.0.1");
		param.setLiveId("live-1");
		param.setNickName("李明");
		param.setServiceType(ServiceType.ST_CASTLINE);
		fragment.JoinRtVedioView(param);
		assertTrue(until(fragment::rtIsSuccess));

		boolean[] sent = new boolean[1];
		fragment.chatWithPublic("大家好", (success, code, message) -> sent[0] = success);
		assertTrue(until(() -> sent[0]));
	}

	private static View findFirst(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findFirst(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
