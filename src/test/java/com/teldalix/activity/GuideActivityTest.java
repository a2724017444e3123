/*
 * Builds GuideActivity through create, start and resume with no ad picture available. It checks
 * that the activity starts the main screen and finishes itself. No user is signed in here, because
 * this class uses none of the shared set-up.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad splash goes straight on to the main screen when no downloaded ad picture can be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void withoutValidAdPicturesGoesToMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(RscMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
