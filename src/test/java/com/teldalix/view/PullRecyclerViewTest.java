package com.teldalix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh recycler of the list screens: the first load goes through the header
 * refresh, a pull down at the top refreshes again, and pulling up loads more only once the screen
 * has allowed it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRecyclerViewTest {

    @Test
    public void headerAndFooterRefreshReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRecyclerView pull = new PullRecyclerView(activity);
        final List<String> calls = new ArrayList<>();
        pull.setLayoutManager(new LinearLayoutManager(activity));
        pull.setAdapter(new OneRowAdapter());
        pull.setCanScrollAtRereshing(true);
        pull.setOnRefreshListener(new PullBaseView.OnRefreshListener() {
            @Override
            public void onFooterRefresh(PullBaseView view) {
                calls.add("footer");
            }

            @Override
            public void onHeaderRefresh(PullBaseView view) {
                calls.add("header");
            }
        });
        pull.setCanPullDown(true);
        pull.setCanPullUp(false);
        activity.setContentView(pull, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        pull.headerRefreshing();
        pull.onHeaderRefreshComplete();
        drag(pull, 100, 600);
        pull.onHeaderRefreshComplete();
        drag(pull, 600, 100);
        pull.setCanPullUp(true);
        drag(pull, 600, 100);

        assertEquals(List.of("header", "header", "footer"), calls);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class OneRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row");
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
