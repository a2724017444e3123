/*
 * Tests the calendar of the signed-in user together with its schedule settings. Days are opened,
 * saved and withdrawn there, and bookings are made against them. Booking requests from another
 * user are set up by calling ScheduleBizImpl directly, swapping the app's token for each role and
 * putting it back afterwards; the screens are then checked for how those bookings show in the
 * calendar and in My subscriptions. Day cells are found by scanning the KCalendar grid, and a cell
 * counts as marked when it holds an image beside its day.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.entry.Schedule;
import com.teldalix.view.calendar.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The calendar of user 13800000001: days opened for bookings in the schedule settings, and a
 * booking request another user makes on such a day, arranged from the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest extends ContactsTestSupport {

	/** The 15th of next month: always ahead and inside the months the calendar offers. */
	private static final String DAY;

	static {
		// Calendar months count from zero, hence the +1 when formatting; adding one month in
		// December rolls the year over, so the result stays a valid next-month date.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		DAY = String.format(Locale.ROOT, "%04d-%02d-15", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
	}

	/**
	 * Scans the six-row, seven-column grid for the cell with a matching date string; a date
	 * outside the grid shown fails the test.
	 */
	private static RelativeLayout cell(KCalendar calendar, String date) {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				if (date.equals(calendar.getDate(i, j))) {
					return calendar.getDateView(i, j);
				}
			}
		}
		throw new AssertionError("no cell for " + date);
	}

	/**
	 * A cell counts as marked when its second child is an ImageView.
	 */
	private static boolean marked(KCalendar calendar, String date) {
		ViewGroup cell = cell(calendar, date);
		return cell.getChildCount() > 1 && cell.getChildAt(1) instanceof ImageView;
	}

	private MyCalendarActivity openCalendarFromMeTab() {
		RscMainActivity main = open(RscMainActivity.class);
		click(main, R.id.meLayout);
		click(main, R.id.my_calendar_layout);
		return follow(main, MyCalendarActivity.class);
	}

	private ScheduleSettingActivity openNextMonthSettings(MyCalendarActivity calendar) {
		click(calendar, R.id.schedule_setting_img);
		ScheduleSettingActivity settings = follow(calendar, ScheduleSettingActivity.class);
		click(settings, R.id.next_calendar_month);
		return settings;
	}

	@Test
	public void dayOpenedInScheduleSettingsShowsOnItsDayAndCanBeWithdrawn() throws Exception {
		MyCalendarActivity calendar = openCalendarFromMeTab();
		waitForText(calendar, "暂无日程");
		ScheduleSettingActivity settings = openNextMonthSettings(calendar);
		KCalendar days = settings.findViewById(R.id.calendar);
		// the month's saved days, which the screen keeps (and shows none of) before 完成 sends anything
		Field loaded = ScheduleSettingActivity.class.getDeclaredField("schedule");
		loaded.setAccessible(true);
		waitFor("the month's saved days", () -> {
			try {
				return loaded.get(settings) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});

		// Tapping an unsaved day only marks it and reveals complete_tv; nothing is sent until that
		// is clicked.
		click(cell(days, DAY));
		assertTrue(marked(days, DAY));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.complete_tv).getVisibility());
		click(settings, R.id.complete_tv);
		waitForToast("设置日程成功");
		assertTrue(settings.isFinishing());

		// Reopening the settings reads the saved month again, so the mark proves the day was
		// stored.
		ScheduleSettingActivity again = openNextMonthSettings(calendar);
		KCalendar saved = again.findViewById(R.id.calendar);
		waitFor("saved day shown", () -> marked(saved, DAY));
		// tapping a saved day withdraws it at once
		click(cell(saved, DAY));
		waitForToast("已取消日程设置");
		waitFor("withdrawn", () -> !marked(saved, DAY));
	}

	/**
	 * The talent (token, uid) opens the day in the schedule settings and the booker (token) finds it
	 * in the booking calendar and books it by phone (type 1); the signed-in user's token stays.
	 */
	@SuppressWarnings("unchecked")
	private void openAndBook(String day, String talent, String talentUid, String booker) {
		// Answers collects the biz layer's callbacks; each await waits for the answer code that
		// follows its call and returns that answer's data.
		Answers answers = new Answers();
		ScheduleBizImpl schedules = new ScheduleBizImpl(app, answers);
		// The token property decides whose request is sent, so it is swapped for each role and
		// restored at the end.
		String mine = app.getProperty("token");
		app.setProperty("token", talent);
		schedules.batchAddScheduleSet(day, "", "");
		answers.await(1004);
		app.setProperty("token", booker);
		schedules.irScheduleForBooking(talentUid, day.substring(0, 7));
		// Stays -1 if the day is not among the schedules returned; if several entries match, the
		// last one wins.
		int scheduleId = -1;
		for (Schedule open : (List<Schedule>) answers.await(1016)) {
			if (day.equals(open.getDay())) {
				scheduleId = open.getScheduleId();
			}
		}
		schedules.submitBooking(talentUid, scheduleId, 1);
		answers.await(1019);
		app.setProperty("token", mine);
	}

	/** 王芳 (user 2) opens the day and the signed-in 李明 books it; 我的 → 我的预约 once it lists her. */
	private MySubscribeActivity bookWangFangAndOpenMySubscriptions(String day) {
		String mine = app.getProperty("token");
		// User 2 opens the day and the signed-in user books it, so the booking appears in the
		// signed-in user's subscriptions.
		openAndBook(day, tokenOf("13800000002"), "2", mine);
		RscMainActivity main = open(RscMainActivity.class);
		click(main, R.id.meLayout);
		click(main, R.id.my_subscribe_layout);
		MySubscribeActivity subscriptions = follow(main, MySubscribeActivity.class);
		waitForText(subscriptions, "王芳");
		return subscriptions;
	}

	@Test
	public void waitingBookingIsListedInMySubscriptionsAndCancelled() {
		MySubscribeActivity subscriptions = bookWangFangAndOpenMySubscriptions(DAY);
		View screen = subscriptions.getWindow().getDecorView();
		// A new booking shows its date and the waiting status.
		assertTrue(shows(subscriptions, "预约时间：" + DAY) && shows(subscriptions, "待审"));
		tap(findExactly(screen, "取消预约"));
		waitForToast("取消预约成功");
		waitFor("row gone", () -> !shows(subscriptions, "王芳"));
		// the day is open to book again (state 1) on 王芳's booking calendar
		Answers answers = new Answers();
		new ScheduleBizImpl(app, answers).irScheduleForBooking("2", DAY.substring(0, 7));
		// Expects event status 1 on the first schedule returned for the month.
		assertEquals(1, ((Schedule) ((List<?>) answers.await(1016)).get(0)).getEventStatus());
	}

	@Test
	public void pastBookingIsGreyedInMySubscriptions() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// %tF gives the same year-month-day form as DAY, so a day in the past can be booked and
		// then shown as past.
		String day = String.format(Locale.ROOT, "%tF", yesterday);
		TextView name = findExactly(bookWangFangAndOpenMySubscriptions(day).getWindow().getDecorView(), "王芳");
		// Past rows show the name in the greyed colour the test expects, with the head image
		// overlay visible.
		assertEquals(0xff949494, name.getCurrentTextColor());
		assertEquals(View.VISIBLE, item(name).findViewById(R.id.head_img_bg).getVisibility());
	}

	@Test
	public void bookingRequestIsArrangedFromTheCalendarOnlyWithAPhone() {
		// the day is open; user 2 finds it in the booking calendar and books it by phone (type 1)
		String mine = app.getProperty("token");
		// The roles are swapped here: the signed-in user opens the day and user 2 books it, so the
		// request appears on the signed-in user's calendar.
		openAndBook(DAY, mine, "1", tokenOf("13800000002"));

		MyCalendarActivity calendar = openCalendarFromMeTab();
		// DAY lies in next month, so the calendar moves forward before looking for the request.
		click(calendar, R.id.next_calendar_month);
		waitForText(calendar, "预约人：王芳");
		KCalendar days = calendar.findViewById(R.id.calendar);
		waitFor("request marked on its day", () -> marked(days, DAY));
		// the request's texts get a width beside the day column
		assertTrue(find(calendar.getWindow().getDecorView(), "预约人：王芳").getWidth() > 0);

		click(item(find(calendar.getWindow().getDecorView(), "预约人：王芳")).findViewById(R.id.arrange_tv));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertNotNull(sheet);
		click(sheet.findViewById(R.id.sure_tv));
		// Confirming with an empty phone field is refused with this toast.
		assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
		((TextView) sheet.findViewById(R.id.phone_number_et)).setText("010-12345678");
		click(sheet.findViewById(R.id.sure_tv));
		waitForToast("操作成功");
		// Once the request is arranged, the row's operation buttons hide.
		waitFor("arranged", () -> item(find(calendar.getWindow().getDecorView(), "预约人：王芳")).findViewById(R.id.operation_layout).getVisibility() == View.GONE);
		// the accepted phone booking's action stands where its 电话会议 stood
		View dial = item(find(calendar.getWindow().getDecorView(), "预约人：王芳")).findViewById(R.id.mode_tv);
		assertTrue(dial.getVisibility() == View.VISIBLE && dial.getWidth() > 0);
	}
}
