package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teldalix.AppTestSupport;
import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts from its launcher: on a first start Splash shows the privacy dialog over the
 * 4-page guide, and "experience now" opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	@Test
	public void firstStartShowsPrivacyDialogAndGuideThenMainScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue("privacy dialog", until(() -> ShadowDialog.getLatestDialog() != null, 20, 500, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView content = dialog.getWindow().findViewById(R.id.content_tv);
		assertTrue(content.getText().toString().contains("隐私权政策"));

		ViewPager pager = splash.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, splash.findViewById(R.id.launcher_img).getVisibility());

		dialog.getWindow().findViewById(R.id.right_tv).performClick();
		splash.findViewById(R.id.welcome_click_linear).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(RscMainActivity.class.getName(), next.getComponent().getClassName());
	}
}
