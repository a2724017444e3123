/*
 * Stores a download row the way xUtils keeps it, then drives DownloadDaoImpl through the row's
 * whole life. It mirrors the row into the user's list, counts it per meeting, copies its progress,
 * marks it finished, sets the favorite and deletes it. The user property on the application and
 * the meeting id tie the two tables together, so both must match across every call.
 */
package com.teldalix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.XutilsDownloadInfo;
import com.teldalix.utils.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An HTTP download as DownloadManager records it: the xUtils row in xUtils.db is mirrored into the
 * user's download list, its progress and completion are written there, and it can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoImplTest {

	@Test
	public void xutilsDownloadIsListedUpdatedAndDeleted() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setProperty("user", "u1");
		new DownloadManager(app); // registers the State column converter and opens xUtils.db
		// Opens the same database name with the version from Config, so it uses the table
		// DownloadManager prepared.
		DbUtils xUtilsDb = DbUtils.create(app, "xUtils.db", Config.db_vision, null);
		XutilsDownloadInfo info = new XutilsDownloadInfo();
		info.setUser("u1");
		info.setMeetId("m9");
		info.setDownloadUrl("http://127.0.0.1/video.mp4");
		info.setFileSavePath("/tmp/m9.mp4");
		info.setState(HttpHandler.State.LOADING);
		info.setFileLength(2048);
		info.setProgress(512);
		// saveBindingId fills the generated id into info, and the mirrored row must later carry
		// that same id.
		assertTrue(xUtilsDb.saveBindingId(info));

		Meet meet = new Meet();
		meet.setMid("m9");
		meet.setMeetTitle("Roadshow");
		DownloadDao dao = new DownloadDaoImpl(app);
		assertTrue(dao.saveXutilsDownload(xUtilsDb, meet));
		List<Download> list = dao.findDownloadByUser("u1");
		assertEquals(1, list.size());
		Download download = list.get(0);
		assertEquals("Roadshow", download.getSubject());
		assertEquals(info.getId(), download.getxUtilsDownloadId());
		assertEquals("", download.getDownloadId());
		assertEquals(1, dao.findDownloadByMeetId("m9", "u1"));

		dao.updateXutilsDownload("m9", xUtilsDb);
		// Percent is progress over file length: 512 of 2048 gives 25.
		assertEquals(25, dao.getDownloadById(download.getId()).getPercent());
		dao.updateFinishXutilsDownload("m9");
		Download done = dao.getDownloadById(download.getId());
		assertEquals(100, done.getPercent());
		// Finishing sets percent to 100 and status to 2, whatever progress was stored before.
		assertEquals(2, done.getStatus());
		dao.updateDownloadFavore(done, true);
		assertFalse(dao.getDownloadById(done.getId()).isFavorite());

		dao.deleteDownload(done.getId());
		// After the delete the user's list is empty again.
		assertEquals(0, dao.findDownloadByUser("u1").size());
	}
}
