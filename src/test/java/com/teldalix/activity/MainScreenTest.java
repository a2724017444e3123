package com.teldalix.activity;

import static com.teldalix.AppTestSupport.click;
import static com.teldalix.AppTestSupport.grantRequestedPermissions;
import static com.teldalix.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.teldalix.app.R;
import com.teldalix.fragment.DownFragment;
import com.teldalix.fragment.DynamicFragment;
import com.teldalix.fragment.MeFragment;
import com.teldalix.fragment.RoadShowFragment;
import com.teldalix.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the launcher to the main screen, then through the bottom bar: each tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherOpensMainScreenWhoseTabsShowTheirPages() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A returning user: the first-run pages are skipped and no ad picture is stored.
		PreferencesUtils.putBoolean(context, "Welcome", true);
		PreferencesUtils.putString(context, "oldVersion", "1.0");
		grantRequestedPermissions();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 30, 1000, 0));
		assertEquals(RscMainActivity.class.getName(), next[0].getComponent().getClassName());

		RscMainActivity main = Robolectric.buildActivity(RscMainActivity.class, next[0]).setup().get();
		assertTrue(shownPage(main) instanceof RoadShowFragment);

		click(main, R.id.dynamicLayout);
		assertTrue(shownPage(main) instanceof DynamicFragment);
		click(main, R.id.downloadLayout);
		assertTrue(shownPage(main) instanceof DownFragment);
		click(main, R.id.meLayout);
		assertTrue(shownPage(main) instanceof MeFragment);
		click(main, R.id.findLayout);
		assertTrue(shownPage(main) instanceof RoadShowFragment);
	}

	/** The page of the main container that is not hidden. */
	private static Fragment shownPage(RscMainActivity main) {
		Fragment shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment.getId() == R.id.main_content_layout && fragment.isAdded() && !fragment.isHidden()) {
				assertTrue("only one page is shown", shown == null);
				shown = fragment;
			}
		}
		return shown;
	}
}
