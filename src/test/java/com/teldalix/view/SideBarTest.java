package com.teldalix.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teldalix.activity.ContactsTestSupport;
import com.teldalix.activity.MeCareListActivity;
import com.teldalix.activity.MyContanctActivity;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The letter bar of the followed people (me tab → address book → 我关注的人): the letter under the
 * finger shows until the finger lifts.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest extends ContactsTestSupport {

    @Test
    public void touchShowsTheLetterUnderTheFinger() {
        RscMainActivity main = open(RscMainActivity.class);
        click(main, R.id.meLayout);
        click(main, R.id.meMeetNoticeLayout);
        MyContanctActivity contacts = follow(main, MyContanctActivity.class);
        click(contacts, R.id.my_care_item);
        MeCareListActivity care = follow(contacts, MeCareListActivity.class);
        waitFor("王芳 listed", () -> shows(care, "王芳"));
        SideBar bar = care.findViewById(R.id.sidrbar);
        TextView letter = care.findViewById(R.id.dialog);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // W is the 23rd of the bar's 27 rows (A..Z, #)
        float w = bar.getHeight() * 22.5f / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, w, 0));
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, w, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }
}
