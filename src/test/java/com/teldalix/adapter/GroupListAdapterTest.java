package com.teldalix.adapter;

import static com.teldalix.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.teldalix.app.R;
import com.teldalix.entry.Group;
import com.teldalix.views.ui.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The swipe list of groups: one row is open at a time, and its delete action closes the row and
 * hands the group to the screen (message 666).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListAdapterTest {

    @Test
    public void oneRowOpensAtATimeAndDeleteReportsTheGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        Group first = group("同事");
        Group second = group("客户");
        GroupListAdapter adapter = new GroupListAdapter(activity, handler);
        adapter.setGroupList(Arrays.asList(first, second));
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        shadowOf(Looper.getMainLooper()).idle();

        SwipeLayout row0 = listView.getChildAt(0).findViewById(R.id.member_swipe_layout);
        SwipeLayout row1 = listView.getChildAt(1).findViewById(R.id.member_swipe_layout);
        row0.open();
        row1.open();
        assertFalse(row0.isOpen());
        assertEquals(List.of(row1), adapter.getOpenLayouts());

        click(listView.getChildAt(1).findViewById(R.id.delete_tv));
        assertFalse(row1.isOpen());
        assertTrue(adapter.getOpenLayouts().isEmpty());
        assertEquals(666, messages.get(0).what);
        assertSame(second, messages.get(0).obj);
    }

    private static Group group(String name) {
        Group group = new Group();
        group.setGroupName(name);
        return group;
    }
}
