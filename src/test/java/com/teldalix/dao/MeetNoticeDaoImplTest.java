package com.teldalix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldalix.application.MyApplication;
import com.teldalix.dao.impl.MeetNoticeDaoImpl;
import com.teldalix.entry.MeetNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices as MsgNoticeListActivity and NoticeFragment use them: fetched notices are stored for the
 * signed-in user, read back newest first in pages per list type, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetNoticeDaoImplTest {

	@Test
	public void noticesArePagedByTypeAndDeleted() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setProperty("user", "u1");
		List<MeetNotice> fetched = new ArrayList<>();
		for (int id = 1; id <= 3; id++) {
			MeetNotice notice = new MeetNotice();
			notice.setNoticeId(id);
			notice.setContent("system " + id);
			fetched.add(notice);
		}
		MeetNotice booking = new MeetNotice();
		booking.setNoticeId(4);
		booking.setScheduleId(77);
		booking.setContent("booking");
		fetched.add(booking);
		MeetNoticeDao dao = new MeetNoticeDaoImpl(app);
		dao.setNewNotice(fetched);
		dao.setNewNotice(fetched.subList(0, 1)); // fetched again: stored once

		List<MeetNotice> page = dao.getNotice("u1", -1, 2, 1);
		assertEquals(2, page.size());
		assertEquals(3, page.get(0).getNoticeId());
		List<MeetNotice> next = dao.getNotice("u1", page.get(1).getNoticeId(), 2, 1);
		assertEquals(1, next.size());
		assertEquals("system 1", next.get(0).getContent());
		assertEquals("booking", dao.getFirstNoticeId("u1", 2).getContent());
		assertEquals(4, dao.getNotice("u1", -1, 20).size());

		dao.deleteMeetNotice("u1", 4);
		assertNull(dao.getFirstNoticeId("u1", 2));
	}
}
