package com.teldalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Time texts as the lists show them: the calendar parses unpadded dates, comments show how long
 * ago they were written, and an organisation's update time is shown as an update note.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void unpaddedDateParsesLikePadded() throws Exception {
        assertEquals(TimeUtils.stringToLong("2020-05-09", "yyyy-MM-dd"),
                TimeUtils.stringToLong("2020-5-9", "yyyy-MM-dd"));
    }

    @Test
    public void elapsedTimeOfAComment() {
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000 - 1000;
        assertEquals("5分钟前", TimeUtils.getTimeElapse(TimeUtils.longToString(fiveMinutesAgo, "yyyy-MM-dd HH:mm:ss")));
        Calendar old = Calendar.getInstance();
        old.set(2020, Calendar.MARCH, 4);
        assertEquals("2020-03-04", TimeUtils.getTimeElapse(TimeUtils.dateToString(old.getTime(), "yyyy-MM-dd HH:mm:ss")));
    }

    @Test
    public void updateNoteFromUnixSeconds() {
        long threeDaysAgo = System.currentTimeMillis() / 1000 - 3 * 24 * 3600 - 60;
        assertEquals("3天前更新", TimeUtils.getTimeElapse1(String.valueOf(threeDaysAgo)));
        assertTrue(TimeUtils.getTimeElapse1("not a time").isEmpty());
    }
}
