package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** People: the talent page, user details, and booking a talent (Reserve). */
@RunWith(RobolectricTestRunner.class)
public class PeopleScreensTest extends RoadshowTestBase {

	@Test
	public void talentPageShowsPersonAndHisRoadshows() throws Exception {
		login("13800000001");
		IntelligentPersonActivity person = open(IntelligentPersonActivity.class, "uid", "2");
		assertTrue(waitFor(() -> shows(person, "王芳") && shows(person, "康泰医药创新药研发进展")));
	}

	@Test
	public void userDetailShowsProfile() throws Exception {
		login("13800000001");
		UserDetailActivity user = open(UserDetailActivity.class, "uidOrOrgId", "2");
		assertTrue(waitFor(() -> shows(user, "远景资本") && shows(user, "投资总监")));
	}

	/** Talent 2 opens tomorrow for bookings, as MyCalendar's "set schedule" does. */
	private String openTomorrow() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		login("13800000002");
		get("/api.service.example/api/app/v4.5/batchAddScheduleSet?token=" + app.getProperty("token")
				+ "&date=" + today + "&phone=13800000002&addr=");
		return today;
	}

	/** The calendar cell labelled "可约" (open to book) is tapped; the booking sheet it opens. */
	private static Dialog tapOpenDay(ReserveActivity reserve) {
		if (new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis() + 86400000L)).equals("01")) {
			// this month's answer first (nothing open in it), so it cannot land over next month's
			assertTrue(waitFor(() -> shows(reserve, "暂无可约时间")));
			click(reserve.findViewById(R.id.next_calendar_month));
		}
		assertTrue(waitFor(() -> findExactly(reserve.getWindow().getDecorView(), "可约") != null));
		click((View) findExactly(reserve.getWindow().getDecorView(), "可约").getParent());
		idle(1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertNotNull(sheet);
		return sheet;
	}

	@Test
	public void bookingAnOpenDaySendsTheBooking() throws Exception {
		String today = openTomorrow();
		login("13800000001");
		app.setProperty("auditStatus", "3"); // the seed user's card is verified
		ReserveActivity reserve = open(ReserveActivity.class, "uid", "2", "name", "王芳");
		Dialog sheet = tapOpenDay(reserve);
		click(sheet.findViewById(R.id.reserve_tv));
		assertTrue(waitFor(() -> getQuiet("/api.service.example/Mobile/api/app/v4.5.4/myAppointment?token="
				+ app.getProperty("token")).contains(today)));
	}

	@Test
	public void bookingYourselfIsRefused() throws Exception {
		openTomorrow();
		ReserveActivity reserve = open(ReserveActivity.class, "uid", "2", "name", "王芳");
		Dialog sheet = tapOpenDay(reserve);
		click(sheet.findViewById(R.id.reserve_tv));
		assertEquals("您不能预约自己", ShadowToast.getTextOfLatestToast());
	}
}
