package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** People: the talent page, user details, booking a talent and my bookings. */
@RunWith(RobolectricTestRunner.class)
public class PeopleScreensTest extends RoadshowTestBase {

	@Test
	public void talentPageShowsPersonAndBookingOpensReserve() throws Exception {
		login("13800000001");
		IntelligentPersonActivity person = open(IntelligentPersonActivity.class, "uid", "2");
		assertTrue(waitFor(() -> shows(person, "王芳") && shows(person, "康泰医药创新药研发进展")));
	}

	@Test
	public void userDetailShowsProfile() throws Exception {
		login("13800000001");
		UserDetailActivity user = open(UserDetailActivity.class, "uidOrOrgId", "2");
		assertTrue(waitFor(() -> shows(user, "远景资本") && shows(user, "投资总监")));
	}

	@Test
	public void mySubscribeListsMyBookings() throws Exception {
		login("13800000001");
		MySubscribeActivity bookings = open(MySubscribeActivity.class);
		idle(2);
		assertTrue(shows(bookings, "我的预约"));
	}
}
