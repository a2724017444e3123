/*
 * A Robolectric test of the main screen's bottom bar: each tab click is followed by finding the
 * one page fragment that is shown in the main container. The dynamic tab is also checked for its
 * guest header loaded from the backend.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;
import com.teldalix.fragment.DownFragment;
import com.teldalix.fragment.DynamicFragment;
import com.teldalix.fragment.MeFragment;
import com.teldalix.fragment.RoadShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as Splash opens it (SplashActivityTest goes there from the launcher), then through
 * the bottom bar: each tab shows its page (the dynamic tab its header for a guest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

	@Test
	public void bottomBarTabsShowTheirPages() {
		RscMainActivity main = open(RscMainActivity.class);
		// The find page is the one shown first.
		assertTrue(shownPage(main) instanceof RoadShowFragment);

		click(main, R.id.dynamicLayout);
		assertTrue(shownPage(main) instanceof DynamicFragment);
		// a guest's dynamic tab shows its header: the organisations to follow
		waitFor("the dynamic tab's header", () -> shows(main, "华信证券"));
		click(main, R.id.downloadLayout);
		assertTrue(shownPage(main) instanceof DownFragment);
		click(main, R.id.meLayout);
		assertTrue(shownPage(main) instanceof MeFragment);
		click(main, R.id.findLayout);
		// Coming back to the find tab shows its page again, proving that tabs hide and show pages
		// instead of only adding them.
		assertTrue(shownPage(main) instanceof RoadShowFragment);
	}

	/** The page of the main container that is not hidden. */
	private static Fragment shownPage(RscMainActivity main) {
		// The loop returns null when no page is visible, and a null then fails the instanceof
		// checks.
		Fragment shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment.getId() == R.id.main_content_layout && fragment.isAdded() && !fragment.isHidden()) {
				// More than one visible page in the container fails here.
				assertTrue("only one page is shown", shown == null);
				shown = fragment;
			}
		}
		return shown;
	}
}
