package com.teldalix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A paged list set up as the list screens do: pulling down at the top refreshes, tapping the
 * footer loads the next page, and the list's page counter follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommomXListViewTest {

    @Test
    public void pullRefreshesAndFooterLoadsNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CommomXListView list = new CommomXListView(activity);
        final List<String> calls = new ArrayList<>();
        list.initWithContext(null);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new CommomXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh:" + list.resumeCurrentPage());
            }

            @Override
            public void onLoadMore() {
                list.addCurrentPage();
                calls.add("more:" + list.getCurrentPage());
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0) instanceof XListViewHeader);

        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(list.isOnRefresh());
        list.stopRefresh();

        View footer = list.getChildAt(list.getChildCount() - 1);
        assertTrue(footer instanceof XListViewFooter);
        footer.performClick();

        assertEquals(Arrays.asList("refresh:1", "more:2"), calls);
    }
}
