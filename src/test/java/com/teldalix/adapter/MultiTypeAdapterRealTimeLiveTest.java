/*
 * Builds a two-item live-report list and hands it to MultiTypeAdapter inside a RecyclerView set on
 * a Robolectric activity. After the main looper lays the list out, it reads back the first two row
 * views to check what each row binds. The first report fills every field and is pinned, while the
 * second has only content and is not pinned. That pair checks both the shown and the hidden state
 * of the pinned mark.
 */
package com.teldalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.RealTimeLive;
import com.teldalix.entry.Visitable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-report list (as the real-time live page builds it) binds each report's position, time,
 * text and pinned mark to its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterRealTimeLiveTest {

    @Test
    public void reportRowShowsItsFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RealTimeLive pinned = new RealTimeLive();
        pinned.setPositionName("董秘");
        pinned.setTime("2024-05-01 09:30");
        pinned.setContent("路演开始");
        pinned.setSetTop(true);
        RealTimeLive plain = new RealTimeLive();
        plain.setContent("第二条");
        List<Visitable> list = new ArrayList<>();
        list.add(pinned);
        list.add(plain);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new MultiTypeAdapter(list));
        // The RecyclerView is set as the content view and the main looper is idled so the pending
        // layout pass runs. After it, getChildAt(0) and getChildAt(1) return bound rows.
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();

        // Child index equals list position here only because both rows fit on screen without
        // scrolling. Child 0 is the pinned report and child 1 the plain one.
        View first = recyclerView.getChildAt(0);
        assertEquals("董秘", ((TextView) first.findViewById(R.id.position_name_tv)).getText().toString());
        assertEquals("2024-05-01 09:30", ((TextView) first.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("路演开始", ((TextView) first.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.set_top_tv).getVisibility());
        View second = recyclerView.getChildAt(1);
        assertEquals("第二条", ((TextView) second.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.set_top_tv).getVisibility());
    }
}
