package com.teldalix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar of the contact lists maps a touch to the letter under the finger and shows it
 * until the finger lifts.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchReportsTheLetterUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity);
        TextView dialog = new TextView(activity);
        final List<String> letters = new ArrayList<>();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(letters::add);
        // 27 rows of 10 px: A..Z then #.
        sideBar.layout(0, 0, 20, 270);

        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 25, 0));
        assertEquals("C", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 265, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 265, 0));

        assertEquals(List.of("C", "#"), letters);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
