/*
 * Tests the talent page, the user detail page and the reservation calendar. A booking can only be
 * made on a day the talent has opened. openTomorrow therefore logs in as the talent and opens a
 * day, and each booking test then logs in as the booker, so the app-wide token changes between
 * steps. tapOpenDay finds the calendar cell labelled 可约, taps it and returns the booking sheet
 * that appears, handling the case where that day falls in next month.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.view.calendar.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
		// Despite its name, today holds the date 24 hours (86400000 ms) from now, formatted
		// yyyy-MM-dd in the default time zone.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		// Logs in as the talent (second seed account); the token used in the request below comes
		// from this login.
		login("13800000002");
		get("/api.service.example/api/app/v4.5/batchAddScheduleSet?token=" + app.getProperty("token")
				+ "&date=" + today + "&phone=13800000002&addr=");
		// Returned so the booking test can look for this date in the booker's appointment list.
		return today;
	}

	/** The calendar cell labelled "可约" (open to book) is tapped; the booking sheet it opens. */
	private static Dialog tapOpenDay(ReserveActivity reserve) {
		// If tomorrow is the 1st, the open day is in next month's calendar. For example, on the
		// 31st, now plus 24 hours formats as "01". The same clock arithmetic as openTomorrow keeps
		// the two in step.
		if (new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis() + 86400000L)).equals("01")) {
			// this month's answer first (nothing open in it), so it cannot land over next month's
			assertTrue(waitFor(() -> shows(reserve, "暂无可约时间")));
			click(reserve.findViewById(R.id.next_calendar_month));
		}
		// findExactly matches the whole text, so a label such as 暂无可约时间 that only contains 可约 is
		// not taken for the cell.
		assertTrue(waitFor(() -> findExactly(reserve.getWindow().getDecorView(), "可约") != null));
		// The label's parent is the day cell, which handles the tap.
		click((View) findExactly(reserve.getWindow().getDecorView(), "可约").getParent());
		// Lets the tap's posted work run so the sheet exists before it is read.
		idle(1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertNotNull(sheet);
		return sheet;
	}

	@Test
	public void bookingAnOpenDaySendsTheBooking() throws Exception {
		String today = openTomorrow();
		login("13800000001");
		// Set directly so the booking is not stopped by the card check.
		app.setProperty("auditStatus", "3"); // the seed user's card is verified
		ReserveActivity reserve = open(ReserveActivity.class, "uid", "2", "name", "王芳");
		Dialog sheet = tapOpenDay(reserve);
		click(sheet.findViewById(R.id.reserve_tv));
		// The booking counts as sent once the booker's appointment list on the server contains the
		// opened date.
		assertTrue(waitFor(() -> getQuiet("/api.service.example/Mobile/api/app/v4.5.4/myAppointment?token="
				+ app.getProperty("token")).contains(today)));
	}

	@Test
	public void bookingIsListedUnderTheCalendarAndAnOpenDayOpensItsSheetAfterARedraw() throws Exception {
		// Next month as yyyy-MM. Calendar.MONTH is zero-based, so month index 4 formats as "05";
		// Locale.ROOT keeps ASCII digits.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		String month = String.format(Locale.ROOT, "%04d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
		// 王芳 opens the 16th, then the 15th; 李明 books the 16th by phone
		String token = login("13800000002");
		get("/api.service.example/api/app/v4.5/batchAddScheduleSet?token=" + token + "&date=" + month + "-16&phone=&addr=");
		get("/api.service.example/api/app/v4.5/batchAddScheduleSet?token=" + token + "&date=" + month + "-15&phone=&addr=");
		// The booker logs in; the schedule query and the booking use this token.
		token = login("13800000001");
		// Walks the talent's bookable days for that month and books only the one ending in -16 by
		// its scheduleId. The 15th stays open, so both states show on the calendar.
		for (Object day : json("/api.service.example/api/app/v4.5/irScheduleForBooking?token=" + token + "&hisUid=2&month=" + month)
				.getJSONObject("data").getJSONArray("list")) {
			if (((JSONObject) day).getString("timeString").endsWith("-16")) {
				get("/api.service.example/api/app/v4.5/submitBooking?token=" + token + "&hisUid=2&type=1&scheduleId="
						+ ((JSONObject) day).getString("scheduleId"));
			}
		}
		ReserveActivity reserve = open(ReserveActivity.class, "uid", "2", "name", "王芳");
		// This month's empty answer must arrive first, so it cannot replace next month's answer
		// after the switch.
		assertTrue(waitFor(() -> shows(reserve, "暂无可约时间")));
		click(reserve.findViewById(R.id.next_calendar_month));
		View screen = reserve.getWindow().getDecorView();
		// The booked day shows as 申请中 and the day left open as 可约.
		assertTrue(waitFor(() -> findExactly(screen, "申请中") != null && findExactly(screen, "可约") != null));
		// the booking is listed under the calendar with its cancel
		assertTrue(findExactly(screen, "取消预约").getWidth() > 0);
		// one more redraw, as a tap on a day begins with; the open day still opens its sheet
		((KCalendar) reserve.findViewById(R.id.calendar)).removeAllBgColor();
		click((View) findExactly(screen, "可约").getParent());
		// Any dialog counts here; the test only needs the tap to open a sheet.
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bookingYourselfIsRefused() throws Exception {
		// openTomorrow leaves the talent (uid 2) logged in, so the reservation below is for the
		// user's own uid.
		openTomorrow();
		ReserveActivity reserve = open(ReserveActivity.class, "uid", "2", "name", "王芳");
		Dialog sheet = tapOpenDay(reserve);
		click(sheet.findViewById(R.id.reserve_tv));
		// The refusal is only a toast; nothing is sent.
		assertEquals("您不能预约自己", ShadowToast.getTextOfLatestToast());
	}
}
