/*
 * Formats and compares date-time strings, reports network state, hands a watermark bitmap to
 * LiveContext, and converts fastjson JSONObjects into the entry beans. The time helpers expect
 * text shaped like "yyyy-MM-dd HH:mm:ss" and mostly cut it at the last space, first dash or last
 * colon instead of parsing it, so inputs without seconds or without a space come out differently.
 * getCurrentTime, isToday, isYesterday and isbeforYesterday set the process-wide default time zone
 * to GMT+8, and getTimestamp, getCurrentString and isBetweenData then format and parse in whatever
 * zone is current. The converters share one pattern: a field is read only when its key is present,
 * so absent keys leave bean defaults alone, while a present null becomes "" for strings and a
 * per-field default number or false otherwise. Among the converters, only explainMeet catches
 * exceptions and returns null; the rest let conversion errors propagate to the caller.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.entry.Comment;
import com.teldalix.entry.Filtrate;
import com.teldalix.entry.HotList;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Live;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.Meet;
import com.teldalix.entry.OrgStar;
import com.teldalix.entry.PayBalance;
import com.teldalix.entry.PushComment;
import com.teldalix.entry.PushQuestion;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.entry.Stream;
import com.teldalix.entry.SubClass;
import com.teldalix.entry.User;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no fields, so every method is static and depends only on its arguments, the system clock,
 * Android services passed in through a Context, and the JVM default time zone, which some of these
 * methods change.
 */
public class FormatUtil {
	// 检查网络是否可用
	public static boolean isNetworkConnected(Context context) {
		// Asks the system ConnectivityManager for the active network; a null NetworkInfo means
		// there is no default network and is reported as false, while a network that is still
		// connecting already counts as available.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * Returns the current month and the two before it as "yyyy-MM" strings, newest first, each
	 * derived by stepping back one month from the previous result through getLastDate.
	 */
	public static String[] getThreeMonthStrs() {
		String days[] = new String[3];

		// Formats in the JVM default zone at call time, which is GMT+8 if one of the zone-setting
		// methods in this class has already run.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date now = new Date();
		days[0] = sdf.format(now);

		Date time2 = getLastDate(now);
		days[1] = sdf.format(time2);

		Date time3 = getLastDate(time2);
		days[2] = sdf.format(time3);

		return days;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm" string into a Calendar; because parsing stops once the pattern
	 * is matched, a trailing ":ss" part is accepted and dropped, so "D 09:30:45", with D the date
	 * part, yields 09:30:00.
	 */
	public static Calendar getCalendar(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Moves back one calendar month with Calendar.add, which clamps the day of month instead of
	 * overflowing: stepping back from the 31st into a 30-day month lands on the 30th, so the
	 * result stays in the previous month and getThreeMonthStrs never skips or repeats a month.
	 */
	private static Date getLastDate(Date currentDate) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, -1);

		return calendar.getTime();
	}

	/**
	 * Builds a range label from two "date HH:mm:ss" strings: the start loses its trailing seconds,
	 * and the end contributes only the "HH:mm" between its last space and last colon. For "D
	 * 09:30:00" and "D 11:00:00" the result is "D 09:30~11:00". An empty start gives "", and an
	 * empty end gives just the trimmed start.
	 */
	public static String timeChange(String startTime, String endTime) {
		if (StringUtils.isEmpty(startTime))
			return "";
		int index = startTime.lastIndexOf(":");
		if (index != -1)
			startTime = startTime.substring(0, index);
		if (StringUtils.isEmpty(endTime))
			return startTime;
		index = endTime.lastIndexOf(":");
		int index2 = endTime.lastIndexOf(" ");
		// Both separators must exist in the end string; otherwise the end part is left out and
		// only the trimmed start is returned.
		if (index != -1 && index2 != -1)
			startTime += "~" + endTime.substring(index2 + 1, index);
		return startTime;
	}

	/**
	 * True once the current time, at whole-second precision from getCurrentStamp, reaches the
	 * given epoch-millisecond timestamp; a timestamp equal to now counts as ended.
	 */
	public static boolean isEnd(long timestamp) {
		long current = getCurrentStamp();
		return current >= timestamp;
	}

	/**
	 * Shows a start on today's date as "今天   HH:mm ~ HH:mm", taking each clock part from between
	 * the last space and the last colon of its string; a start on any other day, or a string
	 * without those separators, falls back to the plain timeChange form.
	 */
	public static String changTodayTime(String startTime, String endTime) {
		// isToday runs first and needs a space in startTime, so a startTime without one throws
		// before any fallback is reached.
		if (FormatUtil.isToday(startTime)) {
			int index = startTime.lastIndexOf(":");
			int index2 = startTime.lastIndexOf(" ");
			if (index != -1 && index2 != -1) {
				String todayTime = "今天   ";
				todayTime += startTime.substring(index2 + 1, index);
				index = endTime.lastIndexOf(":");
				index2 = endTime.lastIndexOf(" ");
				// When the end lacks a space or a colon, the today prefix built so far is
				// discarded and timeChange's form is returned instead.
				if (index != -1 && index2 != -1) {
					todayTime += " ~ ";
					todayTime += endTime.substring(index2 + 1, index);
					startTime = todayTime;
				} else {
					return FormatUtil.timeChange(startTime, endTime);
				}
			} else {
				return FormatUtil.timeChange(startTime, endTime);
			}
		} else {
			return FormatUtil.timeChange(startTime, endTime);
		}
		return startTime;
	}

	/**
	 * Keeps everything before the last space, so "D 09:30:00" becomes "D"; a string without a
	 * space is returned unchanged.
	 */
	public static String getTimeDay(String date) {
		int index = date.lastIndexOf(" ");
		if (index != -1)
			date = date.substring(0, index);

		return date;
	}

	/**
	 * Drops the seconds after the last colon, then the year before the first dash, so "yyyy-MM-dd
	 * HH:mm:ss" becomes "MM-dd HH:mm". Given an input that already lacks seconds, the first cut
	 * removes the minutes instead.
	 */
	public static String getTimeWithOutYearAndSec(String date) {
		int index = date.lastIndexOf(":");
		if (index != -1)
			date = date.substring(0, index);
		index = date.indexOf("-");
		if (index != -1)
			date = date.substring(index + 1);
		return date;
	}

	/**
	 * Cuts at the last colon, turning "D 09:30:45" into "D 09:30"; isBetweenData relies on this to
	 * compare times to the minute.
	 */
	public static String getTimeWithMinute(String date) {
		int index = date.lastIndexOf(":");
		if (index != -1)
			date = date.substring(0, index);
		return date;
	}

	/**
	 * Formats now as "yyyy-M-dd HH:mm:ss", so the month may be a single digit; getTimestamp's "MM"
	 * still parses it because a numeric field followed by a delimiter is read regardless of its
	 * digit count.
	 */
	public static String getCurrentTime() {
		// Changes the default time zone for the whole process, not just this call, so every
		// Calendar and SimpleDateFormat created afterwards uses GMT+8 until something sets it
		// again.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}

	/**
	 * Splits a millisecond duration into days, hours, minutes and seconds for a countdown, adding
	 * the day count with "天" only when it is nonzero. For 90061000 ms: 1 day takes 86400000, then
	 * 3661000 gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second, so the result is
	 * "1天01:01:01". Leftover milliseconds are dropped.
	 */
	public static String getDownTime(long time) {
		long day = time / (24 * 60 * 60 * 1000);
		long hour = (time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long min = ((time % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
		// Each modulo strips the larger units before dividing, which keeps hours below 24 and
		// minutes and seconds below 60.
		long s = (((time % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		return (day > 0 ? (day + "天") : "") + String.format("%02d", hour) + ":"
				+ String.format("%02d", min) + ":" + String.format("%02d", s);
	}

	/**
	 * Formats a count of seconds as "HH:mm:ss": 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes
	 * and 5 seconds, so "01:02:05". Hours are not wrapped at 24, so 90000 seconds prints
	 * "25:00:00".
	 */
	public static String getTime(int time) {
		return String.format("%02d", time / 3600) + ":"
				+ String.format("%02d", (time % 3600) / 60) + ":"
				+ String.format("%02d", (time % 3600) % 60);
	}

	/**
	 * True when both strings parse as "yyyy-MM-dd HH:mm:ss" and the start is not later than the
	 * end, so equal times give true. Any exception, including a parse failure on either string,
	 * yields false.
	 */
	public static boolean dateComplite(String startTime, String endTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt1 = null;
		Date dt2 = null;
		boolean dateCom = false;
		try {
			dt1 = df.parse(startTime);
			dt2 = df.parse(endTime);
			if (dt1.getTime() <= dt2.getTime()) {
				dateCom = true;
			}
		} catch (Exception e) {
			dateCom = false;
		}
		return dateCom;
	}

	/**
	 * Converts a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds in the current default zone,
	 * returning -1 when it cannot be parsed; callers that compare against now therefore treat an
	 * unparseable time as long past.
	 */
	public static long getTimestamp(String time) {
		long timestamp = -1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(time);
			timestamp = date.getTime();
		} catch (ParseException e) {
		}
		return timestamp;
	}

	/**
	 * Round-trips the formatted current time through getTimestamp, giving now truncated to whole
	 * seconds; getCurrentTime sets the default zone before formatting, so the formatting and the
	 * parsing use the same zone and the result matches the real epoch time to the second.
	 */
	public static long getCurrentStamp() {
		String current = FormatUtil.getCurrentTime();
		return getTimestamp(current);
	}

	/**
	 * Empty input counts as already past. An unparseable time also yields true, because
	 * getTimestamp returns -1, which is below any current timestamp.
	 */
	public static boolean isBeforeCurrentTime(String time) {
		if (StringUtils.isEmpty(time))
			return true;
		long current = getTimestamp(FormatUtil.getCurrentTime());
		long timestamp = getTimestamp(time);
		return timestamp < current;
	}

	/**
	 * Decides whether now falls in the window from startTime to endTime. The minute comparisons
	 * run before the timestamp check: now in the same minute as the start counts as inside even
	 * when the start's seconds are still ahead, and now in the end's minute counts as outside.
	 * With start "D 10:00:30" and now "D 10:00:10", the timestamps say not yet started, but both
	 * minute strings read "D 10:00", so the result is true.
	 */
	public static boolean isBetweenData(String startTime, String endTime) {
		if (StringUtils.isEmpty(startTime))
			return false;
		if (StringUtils.isEmpty(endTime))
			return false;
		long start = getTimestamp(startTime);
		// Besides giving the current timestamp, this call sets the default zone to GMT+8, so
		// getCurrentString below formats in the same zone in which the window strings were just
		// parsed.
		long current = getTimestamp(getCurrentTime());
		long end = getTimestamp(endTime);
		// 剔除秒的对比范围
		startTime = getTimeWithMinute(startTime);
		String now = getTimeWithMinute(getCurrentString());
		// Checked before the end minute, so when start and end share a minute, the start match
		// wins and the result is true.
		if (startTime.equals(now))
			return true;
		endTime = getTimeWithMinute(endTime);
		if (endTime.equals(now))
			return false;
		// The window is half-open: a current time equal to the start is inside, one equal to the
		// end is outside.
		if (start <= current && current < end)
			return true;
		return false;
	}

	/**
	 * Formats now as "yyyy-MM-dd HH:mm:ss" with a two-digit month in the current default zone;
	 * unlike getCurrentTime it leaves the default zone unchanged.
	 */
	public static String getCurrentString() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}

	/**
	 * Converts density-independent pixels to pixels using the display density and rounds to the
	 * nearest integer by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5 =
	 * 28.0, hence 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置直播水印logo：优先使用下载的logo图片（FileUtils.getLogoImagePath），否则使用 defaultRes；
	 * logoPos 为 LiveContext 的 logo 位置（如 LEFT_LOGO_LARGE）。
	 */
	public static void setupBmpLogo(Activity activity, int logoPos, int defaultRes) {
		// The downloaded logo file is tried first; a missing file, or one BitmapFactory cannot
		// decode, leaves logo null, and the bundled defaultRes resource is decoded next.
		Bitmap logo = null;
		if (FileUtils.hasPathFile(FileUtils.getLogoImagePath())) {
			logo = BitmapFactory.decodeFile(FileUtils.getLogoImagePath());
		}
		if (logo == null) {
			logo = BitmapFactory.decodeResource(activity.getResources(), defaultRes);
		}
		// If neither source decodes, the method returns without calling LiveContext, so whatever
		// watermark was set before stays in place.
		if (logo == null) {
			return;
		}
		// Converting to ARGB_8888 fixes the layout at four bytes per pixel, so the array handed to
		// LiveContext has a known format whatever the source image's config; a 100 x 40 logo
		// becomes 16000 bytes.
		Bitmap argb = logo.copy(Bitmap.Config.ARGB_8888, false);
		// A heap ByteBuffer sized to the copy's byte count holds exactly one frame of pixels and
		// exposes its backing array through array().
		ByteBuffer buffer = ByteBuffer.allocate(argb.getByteCount());
		argb.copyPixelsToBuffer(buffer);
		byte[] data = buffer.array();
		// The pixels go over whole, from offset 0 for data.length bytes, along with the copy's
		// width and height so the receiver can split the bytes into rows.
		LiveContext.setLogoInfo(logoPos, 0, data.length, data, argb.getWidth(), argb.getHeight());
	}

	/** 清除直播水印logo */
	public static void clearBmpLogo(Activity activity) {
		// Clears the LEFT_LOGO_SMALL position by passing null data with zero length, width and
		// height; a logo placed at another position through setupBmpLogo is not addressed by this
		// call.
		LiveContext.setLogoInfo(LiveContext.LEFT_LOGO_SMALL, 0, 0, null, 0, 0);
	}

	/**
	 * Compares the text before the first space with today's "yyyy-MM-dd" in GMT+8. The input must
	 * contain a space, since with none substring(0, -1) throws StringIndexOutOfBoundsException,
	 * and its month and day must be two digits to match.
	 */
	public static boolean isToday(String date) {
		// Like getCurrentTime, this sets the default zone for the whole process, not just for this
		// comparison.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(cal.getTime());
		int index = date.indexOf(" ");
		String str = date.substring(0, index);
		return today.trim().equals(str);
	}

	/**
	 * Returns 14 dates in ascending order: the given one followed by 13 more, each a fixed 24
	 * hours of milliseconds after the one before, so all keep the original time of day.
	 */
	public static List<Date> dateToWeek(Date mdate) {
		List<Date> list = new ArrayList<Date>();
		list.add(mdate);
		Long fTime = mdate.getTime();
		Long dayTime = 24 * 3600000L;
		for (int a = 1; a < 14; a++) {
			Date date = new Date();
			date.setTime(fTime + (a * dayTime));
			list.add(date);
		}
		return list;
	}

	/**
	 * Works like isToday, with the same space precondition: the text before the first space must
	 * equal yesterday's "yyyy-MM-dd" in GMT+8.
	 */
	public static boolean isYesterday(String date) {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

		Calendar cal = Calendar.getInstance();
		// Calendar.add carries across month and year boundaries, so on the first of a month this
		// yields the last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int index = date.indexOf(" ");
		String str = date.substring(0, index);
		// The trailing space in the pattern is removed again by trim, so the comparison is on the
		// bare date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		String day = sdf.format(cal.getTime()).trim();

		return str.equals(day);
	}

	/**
	 * Same as isYesterday but two days back, with the same need for a space in the input.
	 */
	public static boolean isbeforYesterday(String date) {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -2);
		int index = date.indexOf(" ");
		String str = date.substring(0, index);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		String day = sdf.format(cal.getTime()).trim();

		return str.equals(day);
	}

	/**
	 * Maps a "yyyy-MM-dd" date to its Chinese weekday label. Text after the date, such as a time,
	 * is ignored by the parser, and an unparseable string returns "周日", the same label a real
	 * Sunday gets.
	 */
	public static String getWeekOfDate(String dateString) {
		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		try {
			date = format.parse(dateString);
			calendar.setTime(date);
		} catch (ParseException e) {
			return weekDaysName[0];
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// from 周日 to 周六.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysName[intWeek];

	}

	/**
	 * Returns everything after the last dash: "yyyy-MM-dd" gives "dd", while a full "yyyy-MM-dd
	 * HH:mm:ss" gives "dd HH:mm:ss". With no dash, lastIndexOf returns -1 and the whole string
	 * comes back.
	 */
	public static String getOnlyDay(String time) {
		int index = time.lastIndexOf("-");
		return time.substring(index + 1);
	}

	/**
	 * Extracts the text between the last space and the last colon, so "D 09:30:00" gives "09:30",
	 * but a string without seconds, "D 09:30", gives only "09". Without both separators the input
	 * is returned unchanged.
	 */
	public static String getHourAndMinute(String time) {
		int index = time.lastIndexOf(":");
		int index2 = time.lastIndexOf(" ");
		if (index != -1 && index2 != -1)
			time = time.substring(index2 + 1, index);
		return time;
	}

	/**
	 * Extracts from after the first dash up to the first space, so "yyyy-MM-dd HH:mm:ss" gives
	 * "MM-dd"; if either separator is missing the input is returned unchanged.
	 */
	public static String getMonthAndData(String time) {
		int index = time.indexOf("-");
		int index2 = time.indexOf(" ");
		if (index != -1 && index2 != -1)
			time = time.substring(index + 1, index2);
		return time;
	}

	/**
	 * Fills a Meet from a meeting JSON object. Absent keys keep the bean's defaults, while present
	 * nulls become "" for strings and -1 for roadshowType and p_status. Any exception inside, such
	 * as a value fastjson cannot convert to the requested type, returns null instead of a partly
	 * filled bean, so callers must check for null.
	 */
	public static Meet explainMeet(JSONObject json) {
		try {
			Meet bean = new Meet();
			// getInteger returns null for a JSON null, which is why it is paired with an explicit
			// -1 default rather than the 0 that getIntValue would give.
			if (json.containsKey("roadshowType")) {
				Integer type = json.getInteger("roadshowType");
				bean.setRoadshowType(type == null ? -1 : type);
			}
			if (json.containsKey("mid")) {
				String mid = json.getString("mid");
				bean.setMid(mid == null ? "" : mid);
			}
			if (json.containsKey("meetTitle")) {
				String title = json.getString("meetTitle");
				bean.setMeetTitle(title == null ? "" : title);
			}
			if (json.containsKey("startTime")) {
				String startTime = json.getString("startTime");
				bean.setStartTime(startTime == null ? "" : startTime);
			}
			if (json.containsKey("endTime")) {
				String endTime = json.getString("endTime");
				bean.setEndTime(endTime == null ? "" : endTime);
			}
			if (json.containsKey("sponsor")) {
				String sponsor = json.getString("sponsor");
				bean.setSponsor(sponsor == null ? "" : sponsor);
			}
			if (json.containsKey("coverUrl")) {
				String cover = json.getString("coverUrl");
				bean.setCoverUrl(cover == null ? "" : cover);
			}
			if (json.containsKey("p_status")) {
				// 直播-预告
				Integer p_status = json.getInteger("p_status");
				bean.setPlayStatus(p_status == null ? -1 : p_status);
			}
			// Runs after the p_status block, so when both keys exist playStatus overwrites the
			// value p_status set; getIntValue turns a JSON null into 0.
			if (json.containsKey("playStatus")) {
				bean.setPlayStatus(json.getIntValue("playStatus"));
			}
			if (json.containsKey("liveProvider")) {
				bean.setLiveProvider(json.getIntValue("liveProvider"));
			}
			if (json.containsKey("androidSize")) {
				String androidSize = json.getString("androidSize");
				bean.setAndroidSize(androidSize == null ? "" : androidSize);
			}
			if (json.containsKey("androidTimespan")) {
				String androidTimespan = json.getString("androidTimespan");
				bean.setAndroidTimespan(androidTimespan == null ? ""
						: androidTimespan);
			}
			// getBooleanValue turns a JSON null into false, so a present but null flag clears it.
			if (json.containsKey("isFavorite")) {
				bean.setFavorite(json.getBooleanValue("isFavorite"));
			}
			if (json.containsKey("downloadEnable")) {
				bean.setDownloadEnable(json.getBooleanValue("downloadEnable"));
			}
			if (json.containsKey("mobileDownloadUrl")) {
				String downUrl = json.getString("mobileDownloadUrl");
				bean.setMobileDownloadUrl(downUrl == null ? "" : downUrl);
			}
			if (json.containsKey("shareTitle")) {
				String shareTitle = json.getString("shareTitle");
				bean.setShareTitle(shareTitle == null ? "" : shareTitle);
			}
			if (json.containsKey("shareDesc")) {
				String shareDesc = json.getString("shareDesc");
				bean.setShareDesc(shareDesc == null ? "" : shareDesc);
			}
			if (json.containsKey("shareLink")) {
				String shareLink = json.getString("shareLink");
				bean.setShareLink(shareLink == null ? "" : shareLink);
			}
			if (json.containsKey("shareImgUrl")) {
				String shareImgUrl = json.getString("shareImgUrl");
				bean.setShareImgUrl(shareImgUrl == null ? "" : shareImgUrl);
			}
			if (json.containsKey("startTimestamp")) {
				bean.setStartTimestamp(json.getIntValue("startTimestamp"));
			}
			if (json.containsKey("meetPriority")) {
				bean.setMeetPriority(json.getIntValue("meetPriority"));
			}
			if (json.containsKey("orgName")) {
				String orgName = json.getString("orgName");
				bean.setOrgName(orgName == null ? "" : orgName);
			}
			if (json.containsKey("logo")) {
				String logo = json.getString("logo");
				bean.setLogo(logo == null ? "" : logo);
			}
			if (json.containsKey("guestSpeaker")) {
				String guestSpeaker = json.getString("guestSpeaker");
				bean.setGuestSpeaker(guestSpeaker == null ? "" : guestSpeaker);
			}
			if (json.containsKey("totalJoin")) {
				bean.setTotalJoin(json.getIntValue("totalJoin"));
			}
			if (json.containsKey("commandSource")) {
				String source = json.getString("commandSource");
				bean.setCommandSource(source == null ? "" : source);
			}
			if (json.containsKey("speaker")) {
				String speaker = json.getString("speaker");
				bean.setSpeaker(StringUtils.isEmpty(speaker) ? "" : speaker);
			}
			if (json.containsKey("tags")) {
				String tags = json.getString("tags");
				bean.setTags(StringUtils.isEmpty(tags) ? "" : tags);
			}
			if (json.containsKey("orientation")) {
				String orientation = json.getString("orientation");
				bean.setOrientation(StringUtils.isEmpty(orientation) ? ""
						: orientation);
			}
			if (json.containsKey("avatar")) {
				String avatar = json.getString("avatar");
				bean.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
			}
			if (json.containsKey("meetType")) {
				bean.setMeetType(json.getIntValue("meetType"));
			}
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fills a RoadShowStar from JSON, copying each present key as a string with null turned into
	 * ""; no value is type-converted, so counts and flags such as fansCnt and isFavorite stay
	 * text. Both "guest_id" and "guestId" are read, into separate setters.
	 */
	public static RoadShowStar explandRoadShowStar(JSONObject json) {

		RoadShowStar bean = new RoadShowStar();
		if (json.containsKey("positionName")) {
			String positionName = json.getString("positionName");
			bean.setPositionName(positionName == null ? "" : positionName);
		}

		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			bean.setUid(uid == null ? "" : uid);
		}

		if (json.containsKey("title")) {
			String title = json.getString("title");
			bean.setTitle(title == null ? "" : title);
		}

		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(orgName == null ? "" : orgName);
		}

		if (json.containsKey("guest_id")) {
			String guest_id = json.getString("guest_id");
			bean.setGuest_id(guest_id == null ? "" : guest_id);
		}

		if (json.containsKey("fansCnt")) {
			String fansCnt = json.getString("fansCnt");
			bean.setfansCnt(fansCnt == null ? "" : fansCnt);
		}

		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			bean.setAvatar(avatar == null ? "" : avatar);
		}

		if (json.containsKey("guestId")) {
			String guestId = json.getString("guestId");
			bean.setGuestId(guestId == null ? "" : guestId);
		}

		if (json.containsKey("phoneNo")) {
			String phoneNo = json.getString("phoneNo");
			bean.setPhoneNo(phoneNo == null ? "" : phoneNo);
		}

		if (json.containsKey("guestName")) {
			String guestName = json.getString("guestName");
			bean.setGuestName(guestName == null ? "" : guestName);
		}

		if (json.containsKey("nickerName")) {
			String nickerName = json.getString("nickerName");
			bean.setNickerName(nickerName == null ? "" : nickerName);
		}

		if (json.containsKey("isFavorite")) {
			String isFavorite = json.getString("isFavorite");
			bean.setIsFavorite(isFavorite == null ? "" : isFavorite);
		}

		if (json.containsKey("shareUrl")) {
			String shareUrl = json.getString("shareUrl");
			bean.setShareUrl(shareUrl == null ? "" : shareUrl);
		}
		if (json.containsKey("introduction")) {
			String introduction = json.getString("introduction");
			bean.setIntroduction(introduction == null ? "" : introduction);
		}
		return bean;
	}

	/**
	 * Fills an OrgStar from JSON with the same present-key, null-to-"" rule, then fills gaps:
	 * fansCnt falls back to favoriteCount and meetCnt to releaseCount.
	 */
	public static OrgStar explandOrgStar(JSONObject json) {

		OrgStar bean = new OrgStar();

		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(orgName == null ? "" : orgName);
		}

		if (json.containsKey("meetTitle")) {
			String meetTitle = json.getString("meetTitle");
			bean.setMeetTitle(meetTitle == null ? "" : meetTitle);
		}

		if (json.containsKey("newestTime")) {
			String newestTime = json.getString("newestTime");
			bean.setNewestTime(newestTime == null ? "" : newestTime);
		}

		if (json.containsKey("meetCnt")) {
			String meetCnt = json.getString("meetCnt");
			bean.setMeetCnt(meetCnt == null ? "" : meetCnt);
		}

		if (json.containsKey("logo")) {
			String logo = json.getString("logo");
			bean.setLogo(logo == null ? "" : logo);
		}

		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			bean.setMid(mid == null ? "" : mid);
		}
		if (json.containsKey("oid")) {
			String oid = json.getString("oid");
			bean.setOid(oid == null ? "" : oid);
		}
		// Must run before the favoriteCount block below, which reads fansCnt back from the bean to
		// decide whether to substitute.
		if (json.containsKey("fansCnt")) {
			String fansCnt = json.getString("fansCnt");
			bean.setFansCnt(fansCnt == null ? "" : fansCnt);
		}
		if (json.containsKey("isFavorite")) {
			String isFavorite = json.getString("isFavorite");
			bean.setIsFavorite(isFavorite == null ? "" : isFavorite);
		}
		// For example, fansCnt "" with favoriteCount "12" leaves fansCnt as "12", while fansCnt
		// "5" stays "5" and favoriteCount is still stored on its own.
		if (json.containsKey("favoriteCount")) {
			String favoriteCount = json.getString("favoriteCount");
			favoriteCount = favoriteCount == null ? "" : favoriteCount;
			bean.setFavoriteCount(favoriteCount);
			// 粉丝数为空时用收藏数补充
			if (StringUtils.isEmpty(bean.getFansCnt()) &&
					!StringUtils.isEmpty(favoriteCount))
				bean.setFansCnt(favoriteCount);
		}
		// Same order dependency: meetCnt was set above, so a nonempty meetCnt from the server is
		// kept and releaseCount fills in only when the bean's meetCnt reads as empty.
		if (json.containsKey("releaseCount")) {
			String releaseCount = json.getString("releaseCount");
			releaseCount = releaseCount == null ? "" : releaseCount;
			bean.setReleaseCount(releaseCount);
			// 会议数为空时用发布数补充
			if (StringUtils.isEmpty(bean.getMeetCnt()) &&
					!StringUtils.isEmpty(releaseCount))
				bean.setMeetCnt(releaseCount);
		}

		if (json.containsKey("introduction")) {
			String introduction = json.getString("introduction");
			bean.setIntroduction(introduction == null ? "" : introduction);
		}

		if (json.containsKey("shareUrl")) {
			String shareUrl = json.getString("shareUrl");
			bean.setShareUrl(shareUrl == null ? "" : shareUrl);
		}
		return bean;
	}

	/**
	 * Fills a User from profile JSON. Strings are copied with null turned into "", and the three
	 * flags isTalent, isInvited and isGuest use getBoolean with null mapped to false; the
	 * follow-relationship fields stay strings.
	 */
	public static User explandUsers(JSONObject json) {
		User bean = new User();
		if (json.containsKey("positionName")) {
			String positionName = json.getString("positionName");
			bean.setPositionName(positionName == null ? "" : positionName);
		}

		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(orgName == null ? "" : orgName);
		}
		if (json.containsKey("hisUid")) {
			String hisUid = json.getString("hisUid");
			bean.setHisUid(hisUid == null ? "" : hisUid);
		}
		if (json.containsKey("hasAttention2ThisFan")) {
			String hasAttention2ThisFan = json
					.getString("hasAttention2ThisFan");
			bean.setHasAttention2ThisFan(hasAttention2ThisFan == null ? ""
					: hasAttention2ThisFan);
		}
		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			bean.setAvatar(avatar == null ? "" : avatar);
		}
		if (json.containsKey("myUid")) {
			String myUid = json.getString("myUid");
			bean.setMyUid(myUid == null ? "" : myUid);
		}
		if (json.containsKey("nickerName")) {
			String nickerName = json.getString("nickerName");
			bean.setNickerName(nickerName == null ? "" : nickerName);
		}
		if (json.containsKey("hasAttentionMe")) {
			String hasAttentionMe = json.getString("hasAttentionMe");
			bean.setHasAttentionMe(hasAttentionMe == null ? "" : hasAttentionMe);
		}
		if (json.containsKey("gender")) {
			String gener = json.getString("gender");
			bean.setGender(gener == null ? "" : gener);
		}
		if (json.containsKey("addr")) {
			String addr = json.getString("addr");
			bean.setAddr(addr == null ? "" : addr);
		}
		if (json.containsKey("signature")) {
			String signature = json.getString("signature");
			bean.setSignature(signature == null ? "" : signature);
		}
		if (json.containsKey("fansCnt")) {
			String fansCnt = json.getString("fansCnt");
			bean.setFansCnt(fansCnt == null ? "" : fansCnt);
		}
		if (json.containsKey("followCnt")) {
			String followCnt = json.getString("followCnt");
			bean.setFollowCnt(followCnt == null ? "" : followCnt);
		}
		if (json.containsKey("auditStatus")) {
			String auditStatus = json.getString("auditStatus");
			bean.setAuditStatus(auditStatus == null ? "" : auditStatus);
		}

		if (json.containsKey("firstName")) {
			String firstName = json.getString("firstName");
			bean.setFirstName(firstName == null ? "" : firstName);
		}
		if (json.containsKey("isTalent")) {
			Boolean isTalent = json.getBoolean("isTalent");
			bean.setTalent(isTalent == null ? false : isTalent);
		}

		if (json.containsKey("isInvited")) {
			Boolean isInvited = json.getBoolean("isInvited");
			bean.setInvited(isInvited == null ? false : isInvited);
		}

		if (json.containsKey("isGuest")) {
			Boolean isGuest = json.getBoolean("isGuest");
			bean.setGuest(isGuest == null ? false : isGuest);
		}
		return bean;
	}

	/**
	 * Builds a comment notification for the given user. commentUnReadCnt is read on its own, but
	 * the meeting details (cover, per-meeting unread count, content, title and time) are read only
	 * when the object carries a mid, so an object without mid yields just the user and the total
	 * count.
	 */
	public static PushComment explandPushComment(JSONObject json, String user) {
		PushComment bean = new PushComment();
		bean.setUser(user);
		if (json.containsKey("commentUnReadCnt")) {
			// getIntValue turns a JSON null into 0.
			int commentUnReadCnt = json.getIntValue("commentUnReadCnt");
			bean.setCommentUnReadCnt(commentUnReadCnt);
		}
		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			bean.setMid(mid == null ? "" : mid);
			if (json.containsKey("coverUrl")) {
				String coverUrl = json.getString("coverUrl");
				bean.setCoverUrl(coverUrl == null ? "" : coverUrl);
			}
			if (json.containsKey("meetCommentUnReadCnt")) {
				int meetCommentUnReadCnt = json
						.getIntValue("meetCommentUnReadCnt");
				bean.setMeetCommentUnReadCnt(meetCommentUnReadCnt);
			}
			if (json.containsKey("commentContent")) {
				String commentContent = json.getString("commentContent");
				bean.setCommentContent(commentContent == null ? ""
						: commentContent);
			}
			if (json.containsKey("meetTitle")) {
				String meetTitle = json.getString("meetTitle");
				bean.setMeetTitle(meetTitle == null ? "" : meetTitle);
			}
			if (json.containsKey("commentTime")) {
				String commentTime = json.getString("commentTime");
				bean.setCommentTime(commentTime == null ? "" : commentTime);
			}
		}
		return bean;
	}

	/**
	 * Fills a Comment from JSON: strings get "" for null, and isDeleted and isAnonymous fall back
	 * to false on a JSON null.
	 */
	public static Comment explandComment(JSONObject json) {
		Comment bean = new Comment();

		if (json.containsKey("commentNickerName")) {
			String commentNickerName = json.getString("commentNickerName");
			bean.setCommentNickerName(commentNickerName == null ? ""
					: commentNickerName);
		}

		if (json.containsKey("meetTitle")) {
			String meetTitle = json.getString("meetTitle");
			bean.setMeetTitle(meetTitle == null ? "" : meetTitle);
		}

		if (json.containsKey("commentUserAvatar")) {
			String commentUserAvatar = json.getString("commentUserAvatar");
			bean.setCommentUserAvatar(commentUserAvatar == null ? ""
					: commentUserAvatar);
		}

		if (json.containsKey("commentUid")) {
			String commentUid = json.getString("commentUid");
			bean.setCommentUid(commentUid == null ? "" : commentUid);
		}

		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			bean.setMid(mid == null ? "" : mid);
		}
		if (json.containsKey("commentContent")) {
			String commentContent = json.getString("commentContent");
			bean.setCommentContent(commentContent == null ? ""
					: commentContent);
		}
		if (json.containsKey("quoteContent")) {
			String quoteContent = json.getString("quoteContent");
			bean.setQuoteContent(quoteContent == null ? "" : quoteContent);
		}
		if (json.containsKey("commentTime")) {
			String commentTime = json.getString("commentTime");
			bean.setCommentTime(commentTime == null ? "" : commentTime);
		}
		if (json.containsKey("commentUserOrg")) {
			String commentUserOrg = json.getString("commentUserOrg");
			bean.setCommentUserOrg(commentUserOrg == null ? "" : commentUserOrg);
		}
		if (json.containsKey("isDeleted")) {
			Boolean isDeleted = json.getBoolean("isDeleted");
			bean.setIsDeleted(isDeleted == null ? false : isDeleted);
		}
		if (json.containsKey("isAnonymous")) {
			Boolean isAnonymous = json.getBoolean("isAnonymous");
			bean.setIsAnonymous(isAnonymous == null ? false : isAnonymous);
		}
		return bean;
	}

	/**
	 * Fills a LiveRoomInfo from JSON. Counts, level and priority (maxMemberCnt, roomLevel,
	 * memberCnt, roomPriority) use getIntValue, so a null becomes 0, while activityCnt and roleId
	 * stay strings; other strings get "" for null.
	 */
	public static LiveRoomInfo explandLiveRoomInfo(JSONObject json) {
		LiveRoomInfo bean = new LiveRoomInfo();

		if (json.containsKey("summary")) {
			String summary = json.getString("summary");
			bean.setSummary(summary == null ? "" : summary);
		}
		if (json.containsKey("maxMemberCnt")) {
			int maxMemberCnt = json.getIntValue("maxMemberCnt");
			bean.setMaxMemberCnt(maxMemberCnt);
		}

		if (json.containsKey("roomAuditStatus")) {
			String roomAuditStatus = json.getString("roomAuditStatus");
			bean.setRoomAuditStatus(roomAuditStatus == null ? ""
					: roomAuditStatus);
		}

		if (json.containsKey("newestMeetTitle")) {
			String newestMeetTitle = json.getString("newestMeetTitle");
			bean.setNewestMeetTitle(newestMeetTitle == null ? ""
					: newestMeetTitle);
		}

		if (json.containsKey("snsRoomId")) {
			String snsRoomId = json.getString("snsRoomId");
			bean.setSnsRoomId(snsRoomId == null ? "" : snsRoomId);
		}
		if (json.containsKey("roomLevel")) {
			int roomLevel = json.getIntValue("roomLevel");
			bean.setRoomLevel(roomLevel);
		}

		if (json.containsKey("logoUrl")) {
			String logoUrl = json.getString("logoUrl");
			bean.setLogoUrl(logoUrl == null ? "" : logoUrl);
		}
		if (json.containsKey("memberCnt")) {
			int memberCnt = json.getIntValue("memberCnt");
			bean.setMemberCnt(memberCnt);
		}
		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			bean.setUid(uid == null ? "" : uid);
		}

		if (json.containsKey("guestNames")) {
			String guestNames = json.getString("guestNames");
			bean.setGuestNames(guestNames == null ? "" : guestNames);
		}

		if (json.containsKey("snsRoomName")) {
			String snsRoomName = json.getString("snsRoomName");
			bean.setSnsRoomName(snsRoomName == null ? "" : snsRoomName);
		}
		if (json.containsKey("qrCodeUrl")) {
			String qrCodeUrl = json.getString("qrCodeUrl");
			bean.setQrCodeUrl(qrCodeUrl == null ? "" : qrCodeUrl);
		}

		if (json.containsKey("roomPriority")) {
			int roomPriority = json.getIntValue("roomPriority");
			bean.setRoomPriority(roomPriority);
		}

		if (json.containsKey("meetDetail")) {
			String meetDetail = json.getString("meetDetail");
			bean.setMeetDetail(meetDetail == null ? "" : meetDetail);
		}
		if (json.containsKey("creatorName")) {
			String creatorName = json.getString("creatorName");
			bean.setCreatorName(creatorName == null ? "" : creatorName);
		}

		if (json.containsKey("activityCnt")) {
			String activityCnt = json.getString("activityCnt");
			bean.setActivityCnt(activityCnt == null ? "" : activityCnt);
		}

		if (json.containsKey("roleId")) {
			String roleId = json.getString("roleId");
			bean.setRoleId(roleId == null ? "" : roleId);
		}

		if (json.containsKey("liveRoomShareUrl")) {
			String liveRoomShareUrl = json.getString("liveRoomShareUrl");
			bean.setLiveRoomShareUrl(liveRoomShareUrl == null ? ""
					: liveRoomShareUrl);
		}

		if (json.containsKey("noticeContent")) {
			String noticeContent = json.getString("noticeContent");
			bean.setNoticeContent(noticeContent == null ? "" : noticeContent);
		}
		return bean;
	}

	/**
	 * Fills a CydarexLiveInfo with meeting, room and stream details. Some keys land under
	 * different bean names: token goes to liveToken and snsRoomName to livingRoomName. Defaults
	 * for a JSON null differ by field: meetPriority, livingType and provider get -1, livingMode
	 * gets 1, and counts get 0. A non-empty "streams" array becomes a list of Stream objects.
	 */
	public static CydarexLiveInfo explandCydarexLiveInfo(JSONObject json) {
		CydarexLiveInfo bean = new CydarexLiveInfo();

		if (json.containsKey("meetTitle")) {
			String meetTitle = json.getString("meetTitle");
			bean.setMeetTitle(meetTitle == null ? "" : meetTitle);
		}
		// getBooleanValue turns a JSON null into false.
		if (json.containsKey("isLiving")) {
			boolean isLiving = json.getBooleanValue("isLiving");
			bean.setIsLiving(isLiving);
		}

		if (json.containsKey("snsRoomId")) {
			String snsRoomId = json.getString("snsRoomId");
			bean.setSnsRoomId(snsRoomId == null ? "" : snsRoomId);
		}

		if (json.containsKey("vodStartTime")) {
			String vodStartTime = json.getString("vodStartTime");
			bean.setVodStartTime(vodStartTime == null ? "" : vodStartTime);
		}
		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			bean.setMid(mid == null ? "" : mid);
		}
		if (json.containsKey("liveStartTime")) {
			String liveStartTime = json.getString("liveStartTime");
			bean.setLiveStartTime(liveStartTime == null ? "" : liveStartTime);
		}

		if (json.containsKey("qukliveId")) {
			String qukliveId = json.getString("qukliveId");
			bean.setQukliveId(qukliveId == null ? "" : qukliveId);
		}

		if (json.containsKey("playStatus")) {
			String playStatus = json.getString("playStatus");
			bean.setPlayStatus(playStatus == null ? "" : playStatus);
		}

		if (json.containsKey("pushUrl")) {
			String pushUrl = json.getString("pushUrl");
			bean.setPushUrl(pushUrl == null ? "" : pushUrl);
		}
		if (json.containsKey("liveEndTime")) {
			String liveEndTime = json.getString("liveEndTime");
			bean.setLiveEndTime(liveEndTime == null ? "" : liveEndTime);
		}
		if (json.containsKey("vodEndTime")) {
			String vodEndTime = json.getString("vodEndTime");
			bean.setVodEndTime(vodEndTime == null ? "" : vodEndTime);
		}
		if (json.containsKey("state")) {
			String state = json.getString("state");
			bean.setState(state == null ? "" : state);
		}
		if (json.containsKey("isVod")) {
			boolean isVod = json.getBooleanValue("isVod");
			bean.setIsVod(isVod);
		}
		if (json.containsKey("meetAuditStatus")) {
			String meetAuditStatus = json.getString("meetAuditStatus");
			bean.setMeetAuditStatus(meetAuditStatus == null ? "" : meetAuditStatus);
		}
		if (json.containsKey("coverUrl")) {
			String coverUrl = json.getString("coverUrl");
			bean.setCoverUrl(coverUrl == null ? "" : coverUrl);
		}
		if (json.containsKey("brief")) {
			String brief = json.getString("brief");
			bean.setBrief(brief == null ? "" : brief);
		}
		if (json.containsKey("hdlUrl")) {
			String hdlUrl = json.getString("hdlUrl");
			bean.setHdlUrl(hdlUrl == null ? "" : hdlUrl);
		}
		if (json.containsKey("rtmpUrl")) {
			String rtmpUrl = json.getString("rtmpUrl");
			bean.setRtmpUrl(rtmpUrl == null ? "" : rtmpUrl);
		}
		if (json.containsKey("iframeUrl")) {
			String iframeUrl = json.getString("iframeUrl");
			bean.setIframeUrl(iframeUrl == null ? "" : iframeUrl);
		}
		if (json.containsKey("hlsUrl")) {
			String hlsUrl = json.getString("hlsUrl");
			bean.setHlsUrl(hlsUrl == null ? "" : hlsUrl);
		}
		if (json.containsKey("hdlUrl")) {
			String hdlUrl = json.getString("hdlUrl");
			bean.setHdlUrl(hdlUrl == null ? "" : hdlUrl);
		}
		if (json.containsKey("playUrl")) {
			String playUrl = json.getString("playUrl");
			bean.setPlayUrl(playUrl == null ? "" : playUrl);
		}
		if (json.containsKey("token")) {
			String token = json.getString("token");
			bean.setLiveToken(StringUtils.isEmpty(token) ? "" : token);
		}
		if (json.containsKey("meetPriority")) {
			Integer meetPriority = json.getInteger("meetPriority");
			bean.setMeetPriority(meetPriority == null ? -1 : meetPriority);
		}
		if (json.containsKey("orientation")) {
			String orientation = json.getString("orientation");
			bean.setOrientation(StringUtils.isEmpty(orientation) ? "" : orientation);
		}
		if (json.containsKey("livingType")) {
			Integer livingType = json.getInteger("livingType");
			bean.setLivingType(livingType == null ? -1 : livingType);
		}
		if (json.containsKey("meetCoverUrl")) {
			String meetCoverUrl = json.getString("meetCoverUrl");
			bean.setMeetCoverUrl(meetCoverUrl == null ? "" : meetCoverUrl);
		}
		if (json.containsKey("snsRoomName")) {
			String livingRoomName = json.getString("snsRoomName");
			bean.setLivingRoomName(livingRoomName == null ? "" : livingRoomName);
		}
		if (json.containsKey("roomLogoUrl")) {
			String roomLogoUrl = json.getString("roomLogoUrl");
			bean.setRoomLogoUrl(roomLogoUrl == null ? "" : roomLogoUrl);
		}
		if (json.containsKey("audienceNum")) {
			Integer audienceNum = json.getInteger("audienceNum");
			bean.setAudienceNum(audienceNum == null ? 0 : audienceNum);
		}
		if (json.containsKey("isInvited")) {
			// isInvited arrives as a number here, not a boolean: 0 or null means not invited, and
			// any other value, such as 1 or 2, means invited.
			Integer isInvite = json.getInteger("isInvited");
			isInvite = isInvite == null ? 0 : isInvite;
			if (isInvite == 0)
				bean.setInvite(false);
			else
				bean.setInvite(true);
		}
		if (json.containsKey("questionCnt")) {
			Integer questionCnt = json.getInteger("questionCnt");
			bean.setQuestionCnt(questionCnt == null ? 0 : questionCnt);
		}
		if (json.containsKey("viewCnt")) {
			Integer viewCnt = json.getInteger("viewCnt");
			bean.setViewCnt(viewCnt == null ? 0 : viewCnt);
		}
		if (json.containsKey("meetShareUrl")) {
			String meetShareUrl = json.getString("meetShareUrl");
			bean.setMeetShareUrl(meetShareUrl == null ? "" : meetShareUrl);
		}
		if (json.containsKey("mediaType")) {
			// getIntValue turns a JSON null into 0, so a missing media type and type 0 look the
			// same on the bean.
			int meeiaType = json.getIntValue("mediaType");
			bean.setMediaType(meeiaType);
		}
		if (json.containsKey("convertFile")) {
			String convertFile = json.getString("convertFile");
			bean.setConvertFile(convertFile == null ? "" : convertFile);
		}
		if (json.containsKey("convertSize")) {
			Integer convertSize = json.getInteger("convertSize");
			bean.setConvertSize(convertSize == null ? 0 : convertSize);
		}
		if (json.containsKey("chatCnt")) {
			Integer chatCnt = json.getInteger("chatCnt");
			bean.setChatCnt(chatCnt == null ? 0 : chatCnt);
		}
		if (json.containsKey("nickerName")) {
			String nickerName = json.getString("nickerName");
			bean.setNickerName(StringUtils.isEmpty(nickerName) ? "" : nickerName);
		}
		if (json.containsKey("oid")) {
			String oid = json.getString("oid");
			bean.setOid(StringUtils.isEmpty(oid) ? "" : oid);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(StringUtils.isEmpty(orgName) ? "" : orgName);
		}
		if (json.containsKey("orgLogo")) {
			String orgLogo = json.getString("orgLogo");
			bean.setOrgLogo(StringUtils.isEmpty(orgLogo) ? "" : orgLogo);
		}
		if (json.containsKey("livingMode")) {
			Integer livingMode = json.getInteger("livingMode");
			// A null livingMode becomes 1, not 0 like the counts above.
			bean.setLivingMode(livingMode == null ? 1 : livingMode);
		}
		if (json.containsKey("mixUrl")) {
			String mixUrl = json.getString("mixUrl");
			bean.setMixUrl(StringUtils.isEmpty(mixUrl) ? "" : mixUrl);
		}
		if (json.containsKey("provider")) {
			Integer provider = json.getInteger("provider");
			bean.setProvider(provider == null ? -1 : provider);
		}

		// An absent, null or empty array leaves the bean's stream list as it was instead of
		// setting an empty list.
		if (json.containsKey("streams")) {
			JSONArray array = json.getJSONArray("streams");
			if (array != null && array.size() > 0) {
				List<Stream> list = new ArrayList<Stream>();
				// Each element becomes one Stream in array order; keys missing from an element
				// leave that Stream's field unset, and empty values become "".
				for (int i = 0; i < array.size(); i++) {
					JSONObject cosJson = array.getJSONObject(i);
					Stream cos = new Stream();
					if (cosJson.containsKey("streamId")) {
						String streamId = cosJson.getString("streamId");
						streamId = StringUtils.isEmpty(streamId) ? "" : streamId;
						cos.setStreamId(streamId);
					}
					if (cosJson.containsKey("streamType")) {
						String streamType = cosJson.getString("streamType");
						streamType = StringUtils.isEmpty(streamType) ? "" : streamType;
						cos.setStreamType(streamType);
					}
					if (cosJson.containsKey("uid")) {
						String uid = cosJson.getString("uid");
						uid = StringUtils.isEmpty(uid) ? "" : uid;
						cos.setUid(uid);
					}
					list.add(cos);
				}
				// The list is attached only after every element has been converted, so an
				// exception mid-loop leaves the bean without a partial list.
				bean.setStreamList(list);
			}
		}
		return bean;
	}

	/**
	 * Fills a PushQuestion from JSON: sender id, nickname, meeting id and content as strings with
	 * null turned into "", and time read through getLong.
	 */
	public static PushQuestion explandPushQuestion(JSONObject json) {
		PushQuestion bean = new PushQuestion();
		if (json.containsKey("fromUId")) {
			String fromUId = json.getString("fromUId");
			bean.setFromUId(fromUId == null ? "" : fromUId);
		}

		if (json.containsKey("nickName")) {
			String nickName = json.getString("nickName");
			bean.setNickName(nickName == null ? "" : nickName);
		}

		if (json.containsKey("time")) {
			Long time = json.getLong("time");
			bean.setTime(time);
		}

		if (json.containsKey("meetId")) {
			String meetId = json.getString("meetId");
			bean.setMeetId(meetId == null ? "" : meetId);
		}

		if (json.containsKey("content")) {
			String content = json.getString("content");
			bean.setContent(content == null ? "" : content);
		}
		return bean;
	}

	/**
	 * Fills a PayBalance: amounts are floats that become 0f on a JSON null, selType and state
	 * become 0, watchTime becomes 0, and uid, consumptionTime and payType become "".
	 */
	public static PayBalance explandPayBalance(JSONObject json) {
		PayBalance bean = new PayBalance();
		// 余额
		if (json.containsKey("balance")) {
			Float balance = json.getFloat("balance");
			bean.setBalance(balance == null ? 0f : balance);
		}
		// 可用余额
		if (json.containsKey("availableBalance")) {
			Float availableBalance = json.getFloat("availableBalance");
			bean.setAvailableBalance(availableBalance == null ? 0f : availableBalance);
		}
		// 用户ID
		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			bean.setUid(uid == null ? "" : uid);
		}
		// 支付类型
		if (json.containsKey("selType")) {
			Integer selType = json.getInteger("selType");
			bean.setSelType(selType == null ? 0 : selType);
		}
		// 消费金额
		if (json.containsKey("money")) {
			Float money = json.getFloat("money");
			bean.setMoney(money == null ? 0f : money);
		}
		// 消费时间
		if (json.containsKey("consumptionTime")) {
			String consumptionTime = json.getString("consumptionTime");
			bean.setConsumptionTime(consumptionTime == null ? "" : consumptionTime);
		}
		// 支付状态
		if (json.containsKey("state")) {
			Integer state = json.getInteger("state");
			bean.setState(state == null ? 0 : state);
		}
		// 阈值
		if (json.containsKey("money_threshold")) {
			Float money_threshold = json.getFloat("money_threshold");
			bean.setMoneyThreshold(money_threshold == null ? 0f : money_threshold);
		}
		// 已观看时长
		if (json.containsKey("watchTime")) {
			Long watchTime = json.getLong("watchTime");
			bean.setWatchTime(watchTime == null ? 0 : watchTime);
		}
		// 支付方式
		if (json.containsKey("payType")) {
			String payType = json.getString("payType");
			bean.setPayType(payType == null ? "" : payType);
		}
		return bean;
	}

	/**
	 * Fills an InstitutionClass: orgClass and subCount become 0 and haveNewMsg false on a JSON
	 * null, and strings become "".
	 */
	public static InstitutionClass explandInstitutionClass(JSONObject json) {
		InstitutionClass bean = new InstitutionClass();
		if (json.containsKey("orgClass")) {
			Integer orgClass = json.getInteger("orgClass");
			bean.setOrgClass(orgClass == null ? 0 : orgClass);
		}
		if (json.containsKey("section")) {
			String section = json.getString("section");
			bean.setSection(section == null ? "" : section);
		}
		if (json.containsKey("oid")) {
			String oid = json.getString("oid");
			bean.setOid(oid == null ? "" : oid);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(orgName == null ? "" : orgName);
		}
		if (json.containsKey("logo")) {
			String logo = json.getString("logo");
			bean.setLogo(logo == null ? "" : logo);
		}
		if (json.containsKey("haveNewMsg")) {
			Boolean haveNewMsg = json.getBoolean("haveNewMsg");
			bean.setHaveNewMsg(haveNewMsg == null ? false : haveNewMsg);
		}
		if (json.containsKey("subCount")) {
			Integer subCount = json.getInteger("subCount");
			bean.setSubCount(subCount == null ? 0 : subCount);
		}
		if (json.containsKey("tags")) {
			String tags = json.getString("tags");
			bean.setTags(tags == null ? "" : tags);
		}
		if (json.containsKey("orgUrl")) {
			String orgUrl = json.getString("orgUrl");
			bean.setOrgUrl(orgUrl == null ? "" : orgUrl);
		}
		return bean;
	}

	/**
	 * Builds a SubClass for the given user. type and timestamp go through getIntValue and
	 * getLongValue, so a null becomes 0; afterwards userId is set from the argument and the read
	 * flag is set to false on every call, so each parsed item starts unread.
	 */
	public static SubClass explandSubClass(JSONObject json, String user) {
		SubClass bean = new SubClass();
		if (json.containsKey("type")) {
			int type = json.getIntValue("type");
			bean.setType(type);
		}
		if (json.containsKey("image")) {
			String image = json.getString("image");
			bean.setImage(image == null ? "" : image);
		}
		if (json.containsKey("desc")) {
			String desc = json.getString("desc");
			bean.setDesc(desc == null ? "" : desc);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			bean.setOrgName(orgName == null ? "" : orgName);
		}
		if (json.containsKey("oidOrUid")) {
			String oidOrUid = json.getString("oidOrUid");
			bean.setOidOrUid(oidOrUid == null ? "" : oidOrUid);
		}
		if (json.containsKey("orgUrl")) {
			String orgUrl = json.getString("orgUrl");
			bean.setOrgUrl(orgUrl == null ? "" : orgUrl);
		}
		if (json.containsKey("timestamp")) {
			long timestamp = json.getLongValue("timestamp");
			bean.setTimestamp(timestamp);
		}
		bean.setUserId(user);
		bean.setRead(false);
		return bean;
	}

	/**
	 * Classifies the active network as 1 for Wi-Fi, 2 for mobile and 0 for none; any other
	 * connection type, such as Ethernet or Bluetooth, also returns 0, the same as no network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null)
			return 0;
		int type = 0;
		if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			type = 2;
		else if (info.getType() == ConnectivityManager.TYPE_WIFI)
			type = 1;
		return type;
	}

	/**
	 * Builds a Meet from a roadshow listing item, whose keys differ from those explainMeet reads:
	 * "title" fills meetTitle, "url" fills orgUrl and "username" fills userName. A null "type"
	 * gives showType 1, and null roadshowType, p_status and meetPriority give -1. Strings become
	 * "" when StringUtils.isEmpty reports them empty, except pv and commentCount, which become "0"
	 * so they still read as counts. Conversion errors are not caught here.
	 */
	public static Meet analysisRoadshowJson(JSONObject json) {
		Meet meet = new Meet();
		if (json.containsKey("type")) {
			Integer type = json.getInteger("type");
			meet.setShowType(type == null ? 1 : type);
		}
		if (json.containsKey("url")) {
			String url = json.getString("url");
			meet.setOrgUrl(StringUtils.isEmpty(url) ? "" : url);
		}
		if (json.containsKey("roadshowType")) {
			Integer roadshowType = json.getInteger("roadshowType");
			meet.setRoadshowType(roadshowType == null ? -1 : roadshowType);
		}
		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			meet.setMid(StringUtils.isEmpty(mid) ? "" : mid);
		}
		if (json.containsKey("title")) {
			String title = json.getString("title");
			meet.setMeetTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("coverUrl")) {
			String coverUrl = json.getString("coverUrl");
			meet.setCoverUrl(StringUtils.isEmpty(coverUrl) ? "" : coverUrl);
		}
		if (json.containsKey("startTime")) {
			String startTime = json.getString("startTime");
			meet.setStartTime(StringUtils.isEmpty(startTime) ? "" : startTime);
		}
		if (json.containsKey("endTime")) {
			String endTime = json.getString("endTime");
			meet.setEndTime(StringUtils.isEmpty(endTime) ? "" : endTime);
		}
		if (json.containsKey("p_status")) {
			Integer p_statu = json.getInteger("p_status");
			meet.setPlayStatus(p_statu == null ? -1 : p_statu);
		}
		if (json.containsKey("meetPriority")) {
			Integer meetPriority = json.getInteger("meetPriority");
			meet.setMeetPriority(meetPriority == null ? -1 : meetPriority);
		}
		if (json.containsKey("speaker")) {
			String speaker = json.getString("speaker");
			meet.setSpeaker(StringUtils.isEmpty(speaker) ? "" : speaker);
		}
		if (json.containsKey("tags")) {
			String tags = json.getString("tags");
			meet.setTags(StringUtils.isEmpty(tags) ? "" : tags);
		}
		if (json.containsKey("pv")) {
			String pv = json.getString("pv");
			meet.setPv(StringUtils.isEmpty(pv) ? "0" : pv);
		}
		if (json.containsKey("orientation")) {
			String orientation = json.getString("orientation");
			meet.setOrientation(StringUtils.isEmpty(orientation) ? "" : orientation);
		}
		if (json.containsKey("commentCount")) {
			String commentCount = json.getString("commentCount");
			meet.setCommentCount(StringUtils.isEmpty(commentCount) ? "0" : commentCount);
		}
		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			meet.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}
		if (json.containsKey("oid")) {
			String oid = json.getString("oid");
			meet.setOid(StringUtils.isEmpty(oid) ? "" : oid);
		}

		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			meet.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
		}
		if (json.containsKey("username")) {
			String username = json.getString("username");
			meet.setUserName(StringUtils.isEmpty(username) ? "" : username);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			meet.setOrgName(StringUtils.isEmpty(orgName) ? "" : orgName);
		}
		if (json.containsKey("jobTitle")) {
			String jobTitle = json.getString("jobTitle");
			meet.setJobTitle(StringUtils.isEmpty(jobTitle) ? "" : jobTitle);
		}
		if (json.containsKey("logo")) {
			String logo = json.getString("logo");
			meet.setLogo(StringUtils.isEmpty(logo) ? "" : logo);
		}
		if (json.containsKey("industry")) {
			String industry = json.getString("industry");
			meet.setIndustry(StringUtils.isEmpty(industry) ? "" : industry);
		}
		if (json.containsKey("hotMeet")) {
			Boolean hotMeet = json.getBoolean("hotMeet");
			meet.setHotMeet(hotMeet == null ? false : hotMeet);
		}
		return meet;
	}

	/**
	 * Builds an Intelligent profile: "hisUid" fills uid and "name" fills userName, while
	 * shareDesc, shareImgUrl and shareLink go to desc, imgUrl and link. On a JSON null,
	 * auditStatus becomes -1, counts become 0 and flags become false.
	 */
	public static Intelligent analysisIntelligentJson(JSONObject json) {
		Intelligent intelligent = new Intelligent();

		if (json.containsKey("hisUid")) {
			String uid = json.getString("hisUid");
			intelligent.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}
		if (json.containsKey("name")) {
			String userName = json.getString("name");
			intelligent.setUserName(StringUtils.isEmpty(userName) ? "" : userName);
		}
		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			intelligent.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
		}
		if (json.containsKey("auditStatus")) {
			Integer auditStatus = json.getInteger("auditStatus");
			intelligent.setAuditStatus(auditStatus == null ? -1 : auditStatus);
		}
		if (json.containsKey("signature")) {
			String signature = json.getString("signature");
			intelligent.setSignature(StringUtils.isEmpty(signature) ? "" : signature);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			intelligent.setOrgName(StringUtils.isEmpty(orgName) ? "" : orgName);
		}
		if (json.containsKey("jobTitle")) {
			String jobTitle = json.getString("jobTitle");
			intelligent.setJobTitle(StringUtils.isEmpty(jobTitle) ? "" : jobTitle);
		}
		if (json.containsKey("industry")) {
			String industry = json.getString("industry");
			intelligent.setIndustry(StringUtils.isEmpty(industry) ? "" : industry);
		}
		if (json.containsKey("isFollow")) {
			Boolean isFollow = json.getBoolean("isFollow");
			intelligent.setFollow(isFollow == null ? false : isFollow);
		}
		if (json.containsKey("isHot")) {
			Boolean isHot = json.getBoolean("isHot");
			intelligent.setHot(isHot == null ? false : isHot);
		}
		if (json.containsKey("fansCnt")) {
			Integer fansCnt = json.getInteger("fansCnt");
			intelligent.setFansCnt(fansCnt == null ? 0 : fansCnt);
		}
		if (json.containsKey("likeCnt")) {
			Integer likeCnt = json.getInteger("likeCnt");
			intelligent.setLikeCnt(likeCnt == null ? 0 : likeCnt);
		}
		if (json.containsKey("followCnt")) {
			Integer followCnt = json.getInteger("followCnt");
			intelligent.setFollowCnt(followCnt == null ? 0 : followCnt);
		}
		// 分享信息
		if (json.containsKey("shareTitle")) {
			String shareTitle = json.getString("shareTitle");
			intelligent.setShareTitle(StringUtils.isEmpty(shareTitle) ? "" : shareTitle);
		}
		if (json.containsKey("shareDesc")) {
			String shareDesc = json.getString("shareDesc");
			intelligent.setDesc(StringUtils.isEmpty(shareDesc) ? "" : shareDesc);
		}
		if (json.containsKey("shareImgUrl")) {
			String shareImgUrl = json.getString("shareImgUrl");
			intelligent.setImgUrl(StringUtils.isEmpty(shareImgUrl) ? "" : shareImgUrl);
		}
		if (json.containsKey("shareLink")) {
			String shareLink = json.getString("shareLink");
			intelligent.setLink(StringUtils.isEmpty(shareLink) ? "" : shareLink);
		}
		if (json.containsKey("hasCalendar")) {
			Boolean hasCalendar = json.getBoolean("hasCalendar");
			intelligent.setHasCalendar(hasCalendar == null ? false : hasCalendar);
		}

		return intelligent;
	}

	/**
	 * Builds a HotList entry from a feed item; type and roadshowType become -1 on a JSON null,
	 * "gid" fills cid, and both "hisUid" and "uid" write the same uid field.
	 */
	public static HotList getSiteData(JSONObject json) {
		HotList hotList = new HotList();
		if (json.containsKey("type")) {
			Integer type = json.getInteger("type");
			hotList.setType(type == null ? -1 : type);
		}
		if (json.containsKey("roadshowType")) {
			Integer roadshowType = json.getInteger("roadshowType");
			hotList.setRoadshowType(roadshowType == null ? -1 : roadshowType);
		}
		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			hotList.setMid(StringUtils.isEmpty(mid) ? "" : mid);
		}
		if (json.containsKey("title")) {
			String title = json.getString("title");
			hotList.setTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("meetTitle")) {
			String title = json.getString("meetTitle");
			hotList.setMeetTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("logo")) {
			String logo = json.getString("logo");
			hotList.setLogo(StringUtils.isEmpty(logo) ? "" : logo);
		}
		if (json.containsKey("coverUrl")) {
			String coverUrl = json.getString("coverUrl");
			hotList.setCoverUrl(StringUtils.isEmpty(coverUrl) ? "" : coverUrl);
		}
		if (json.containsKey("gatherCoverUrl")) {
			String gatherCoverUrl = json.getString("gatherCoverUrl");
			hotList.setGatherCoverUrl(StringUtils.isEmpty(gatherCoverUrl) ? "" : gatherCoverUrl);
		}
		if (json.containsKey("orientation")) {
			String orientation = json.getString("orientation");
			hotList.setOrientation(StringUtils.isEmpty(orientation) ? "" : orientation);
		}
		if (json.containsKey("hisUid")) {
			String uid = json.getString("hisUid");
			hotList.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}
		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			hotList.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
		}
		if (json.containsKey("displayName")) {
			String displayName = json.getString("displayName");
			hotList.setDisplayName(StringUtils.isEmpty(displayName) ? "" : displayName);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			hotList.setOrgName(StringUtils.isEmpty(orgName) ? "" : orgName);
		}
		if (json.containsKey("jobTitle")) {
			String jobTitle = json.getString("jobTitle");
			hotList.setJobTitle(StringUtils.isEmpty(jobTitle) ? "" : jobTitle);
		}
		if (json.containsKey("fansCnt")) {
			String fansCnt = json.getString("fansCnt");
			hotList.setFansCnt(StringUtils.isEmpty(fansCnt) ? "" : fansCnt);
		}
		if (json.containsKey("collectionType")) {
			String collectionType = json.getString("collectionType");
			hotList.setCollectionType(StringUtils.isEmpty(collectionType) ? ""
					: collectionType);
		}
		if (json.containsKey("url")) {
			String url = json.getString("url");
			hotList.setUrl(StringUtils.isEmpty(url) ? "" : url);
		}
		if (json.containsKey("gid")) {
			String cid = json.getString("gid");
			hotList.setCid(StringUtils.isEmpty(cid) ? "" : cid);
		}
		if (json.containsKey("stockCode")) {
			String stockCode = json.getString("stockCode");
			hotList.setStockCode(StringUtils.isEmpty(stockCode) ? "" : stockCode);
		}
		if (json.containsKey("subscribeCount")) {
			String subcribeCount = json.getString("subscribeCount");
			hotList.setSubscribeCount(StringUtils.isEmpty(subcribeCount) ? ""
					: subcribeCount);
		}
		if (json.containsKey("orgUrl")) {
			String orgUrl = json.getString("orgUrl");
			hotList.setOrgUrl(StringUtils.isEmpty(orgUrl) ? "" : orgUrl);
		}
		// Runs after the hisUid block, so when both keys exist this value wins, even an empty one:
		// hisUid "a" with uid "" leaves uid as "".
		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			hotList.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}

		return hotList;
	}

	/**
	 * Uses the same key-to-field mapping as getSiteData, but into a PutIn bean: type and
	 * roadshowType become -1 on a JSON null, "gid" fills cid, and "hisUid" and "uid" share the uid
	 * field.
	 */
	public static PutIn getPutInData(JSONObject json) {
		PutIn putin = new PutIn();
		if (json.containsKey("type")) {
			Integer type = json.getInteger("type");
			putin.setType(type == null ? -1 : type);
		}
		if (json.containsKey("roadshowType")) {
			Integer roadshowType = json.getInteger("roadshowType");
			putin.setRoadshowType(roadshowType == null ? -1 : roadshowType);
		}
		if (json.containsKey("mid")) {
			String mid = json.getString("mid");
			putin.setMid(StringUtils.isEmpty(mid) ? "" : mid);
		}
		if (json.containsKey("title")) {
			String title = json.getString("title");
			putin.setTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("meetTitle")) {
			String title = json.getString("meetTitle");
			putin.setMeetTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("logo")) {
			String logo = json.getString("logo");
			putin.setLogo(StringUtils.isEmpty(logo) ? "" : logo);
		}
		if (json.containsKey("coverUrl")) {
			String coverUrl = json.getString("coverUrl");
			putin.setCoverUrl(StringUtils.isEmpty(coverUrl) ? "" : coverUrl);
		}
		if (json.containsKey("gatherCoverUrl")) {
			String gatherCoverUrl = json.getString("gatherCoverUrl");
			putin.setGatherCoverUrl(StringUtils.isEmpty(gatherCoverUrl) ? ""
					: gatherCoverUrl);
		}
		if (json.containsKey("orientation")) {
			String orientation = json.getString("orientation");
			putin.setOrientation(StringUtils.isEmpty(orientation) ? "" : orientation);
		}
		if (json.containsKey("hisUid")) {
			String uid = json.getString("hisUid");
			putin.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}
		if (json.containsKey("avatar")) {
			String avatar = json.getString("avatar");
			putin.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
		}
		if (json.containsKey("displayName")) {
			String displayName = json.getString("displayName");
			putin.setDisplayName(StringUtils.isEmpty(displayName) ? "" : displayName);
		}
		if (json.containsKey("orgName")) {
			String orgName = json.getString("orgName");
			putin.setOrgName(StringUtils.isEmpty(orgName) ? "" : orgName);
		}
		if (json.containsKey("jobTitle")) {
			String jobTitle = json.getString("jobTitle");
			putin.setJobTitle(StringUtils.isEmpty(jobTitle) ? "" : jobTitle);
		}
		if (json.containsKey("fansCnt")) {
			String fansCnt = json.getString("fansCnt");
			putin.setFansCnt(StringUtils.isEmpty(fansCnt) ? "" : fansCnt);
		}
		if (json.containsKey("collectionType")) {
			String collectionType = json.getString("collectionType");
			putin.setCollectionType(StringUtils.isEmpty(collectionType) ? ""
					: collectionType);
		}
		if (json.containsKey("url")) {
			String url = json.getString("url");
			putin.setUrl(StringUtils.isEmpty(url) ? "" : url);
		}
		if (json.containsKey("gid")) {
			String cid = json.getString("gid");
			putin.setCid(StringUtils.isEmpty(cid) ? "" : cid);
		}
		if (json.containsKey("stockCode")) {
			String stockCode = json.getString("stockCode");
			putin.setStockCode(StringUtils.isEmpty(stockCode) ? "" : stockCode);
		}
		if (json.containsKey("subscribeCount")) {
			String subcribeCount = json.getString("subscribeCount");
			putin.setSubscribeCount(StringUtils.isEmpty(subcribeCount) ? ""
					: subcribeCount);
		}
		if (json.containsKey("orgUrl")) {
			String orgUrl = json.getString("orgUrl");
			putin.setOrgUrl(StringUtils.isEmpty(orgUrl) ? "" : orgUrl);
		}
		// As in getSiteData, uid is read last and overwrites any hisUid value, even with "".
		if (json.containsKey("uid")) {
			String uid = json.getString("uid");
			putin.setUid(StringUtils.isEmpty(uid) ? "" : uid);
		}

		return putin;
	}

	/**
	 * Builds a Live whose mid is read as an Integer, 0 on a JSON null, unlike the string mids in
	 * the other converters; a mid fastjson cannot convert to an integer makes getInteger throw,
	 * and nothing here catches it. Title and cover become "" when StringUtils.isEmpty reports them
	 * empty.
	 */
	public static Live getLiveData(JSONObject json) {
		Live live = new Live();
		if (json.containsKey("mid")) {
			Integer mid = json.getInteger("mid");
			live.setMid(mid == null ? 0 : mid);
		}
		if (json.containsKey("title")) {
			String title = json.getString("title");
			live.setTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		if (json.containsKey("coverUrl")) {
			String coverUrl = json.getString("coverUrl");
			live.setCoverUrl(StringUtils.isEmpty(coverUrl) ? "" : coverUrl);
		}
		return live;
	}

	/**
	 * Builds a Filtrate option: id becomes 0 on a JSON null, and title becomes "" when
	 * StringUtils.isEmpty reports it empty.
	 */
	public static Filtrate analysisFiltrateJson(JSONObject json) {
		Filtrate filtrate = new Filtrate();
		if (json.containsKey("id")) {
			Integer id = json.getInteger("id");
			filtrate.setId(id == null ? 0 : id);
		}
		if (json.containsKey("title")) {
			String title = json.getString("title");
			filtrate.setTitle(StringUtils.isEmpty(title) ? "" : title);
		}
		return filtrate;
	}

}
