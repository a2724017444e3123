package com.teldalix.dao;

import static org.junit.Assert.assertEquals;

import com.teldalix.dao.impl.MainMeetDaoImpl;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The home page cache as PopularRecomFragment uses it: the banner and each meet list are replaced
 * by the newest server data and read back on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMeetDaoImplTest {

	private static Meet meet(String mid) {
		Meet meet = new Meet();
		meet.setMid(mid);
		return meet;
	}

	@Test
	public void homeListsAreReplacedPerType() {
		MainMeetDao dao = new MainMeetDaoImpl(RuntimeEnvironment.getApplication());
		FlowImageInfo banner = new FlowImageInfo();
		banner.setAdvPic("http://127.0.0.1/banner.png");
		dao.setMainFlowNew(Collections.singletonList(banner));
		dao.saveMeetList(Arrays.asList(meet("a"), meet("b")), 4);
		dao.saveMeetList(Collections.singletonList(meet("c")), 5);
		dao.saveMeetList(Collections.singletonList(meet("d")), 4);

		assertEquals("http://127.0.0.1/banner.png", dao.getMainFlowNew().get(0).getAdvPic());
		assertEquals(1, dao.getMeetList(4).size());
		assertEquals("d", dao.getMeetList(4).get(0).getMid());
		assertEquals("c", dao.getMeetList(5).get(0).getMid());
	}
}
