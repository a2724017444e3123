/*
 * A single Robolectric test that builds RscActivity twice, with isAbout and with
 * isLivingAgreement, and checks which of its two layouts is visible and which texts it shows.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The static page shows "about" (with the version) or an agreement, as its extras ask.
 */
@RunWith(RobolectricTestRunner.class)
public class RscActivityTest {

	@Test
	public void showsAboutOrAgreementPerExtra() {
		Context context = RuntimeEnvironment.getApplication();

		// setup() runs create, start and resume, so the visibility and texts checked below are
		// already set.
		RscActivity about = Robolectric.buildActivity(RscActivity.class,
				new Intent(context, RscActivity.class).putExtra("isAbout", true)).setup().get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.rsc_about_layout).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.rsc_agreement_web_view).getVisibility());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.rsc_version_tv)).getText().toString());

		// This is a separate instance without isAbout, so the about layout must be hidden here
		// while the web view shows.
		RscActivity agreement = Robolectric.buildActivity(RscActivity.class,
				new Intent(context, RscActivity.class).putExtra("isLivingAgreement", true)).setup().get();
		assertEquals(View.GONE, agreement.findViewById(R.id.rsc_about_layout).getVisibility());
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.rsc_agreement_web_view).getVisibility());
		// The agreement's title is read from the shared title bar's centre text view, not from the
		// page's own layout.
		assertEquals("直播间协议", ((TextView) agreement.findViewById(R.id.center_common_text)).getText().toString());
	}
}
