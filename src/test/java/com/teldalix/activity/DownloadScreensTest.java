/*
 * Queues a recording through app.DownLoad with a Meet built as a roadshow screen builds it, runs
 * the VOD downloader, and polls the user's download table until the first entry reaches 100
 * percent. The main screen's download tab must then list the recording. Tapping it must start
 * DownloadMeetDetailsActivity, which is opened with that intent to check the detail text and the
 * player fragment.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.teldalix.app.R;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.fragment.LocalZsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Downloaded roadshow recordings: the download tab's list and the offline player it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest extends ContactsTestSupport {

	private static final String TITLE = "华信证券新能源行业策略会";

	/** Queues roadshow 4's recording as a roadshow screen does. */
	private void queueRecording(String downloadId) {
		Meet meet = new Meet();
		meet.setMid("4");
		meet.setMeetTitle(TITLE);
		meet.setOrgName("华信证券");
		meet.setGuestSpeaker("李明");
		meet.setDetail("新能源产业链的投资机会");
		app.DownLoad(downloadId, meet);
	}

	private List<Download> downloads() {
		// Read fresh from the database on every call, keyed by the signed-in "user" property, so
		// each poll sees the latest progress.
		return new DownloadDaoImpl(app).findDownloadByUser(app.getProperty("user"));
	}

	@Test
	public void downloadTabListsFinishedRecordingWhichOpensInTheOfflinePlayer() {
		RscMainActivity main = open(RscMainActivity.class);
		queueRecording("vod-4");
		app.getVodDownLoader().download();
		// Only the first stored download is checked, so this relies on the queued recording being
		// the only one for the user.
		waitFor("recording downloaded", () -> !downloads().isEmpty() && downloads().get(0).getPercent() == 100);

		click(main, R.id.downloadLayout);
		waitForText(main, TITLE);
		ListView list = main.findViewById(R.id.already_listview);
		tap(list.getChildAt(0));
		// next checks that the started intent targets the details class. Opening the screen with
		// that same intent passes along whatever the list put in it.
		Intent player = next(main, DownloadMeetDetailsActivity.class);

		DownloadMeetDetailsActivity details = open(DownloadMeetDetailsActivity.class, player);
		assertTrue(shows(details, "新能源产业链的投资机会"));
		assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.download_player_layout) instanceof LocalZsFragment);
	}
}
