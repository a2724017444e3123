package com.teldalix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.SearchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The search history shows each past search as a label; tapping one asks the search screen to
 * search for it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchViewTest {

    @Test
    public void tappingAHistoryLabelSearchesForIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistorySearchView history = new HistorySearchView(activity);
        history.setSearchData(Arrays.asList(info("路演"), info("机构")), false);

        LineBreakLayout labels = history.findViewById(R.id.lineBreakLayout);
        assertEquals(2, labels.getChildCount());
        TextView second = (TextView) labels.getChildAt(1);
        assertEquals("机构", second.getText().toString());
        second.performClick();

        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.teldalix.view.HistorySearchView.setHistorySearch", last.getAction());
        assertEquals("机构", last.getStringExtra("searchStr"));
    }

    private static SearchInfo info(String text) {
        SearchInfo info = new SearchInfo();
        info.setSearchStr(text);
        return info;
    }
}
