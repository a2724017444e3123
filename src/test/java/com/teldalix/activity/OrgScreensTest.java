/*
 * Robolectric tests that drive the organisation, ranking and follow screens through their views,
 * then check the outcome on screen or by querying the backend's HTTP endpoints with the inherited
 * helpers. Each test opens an activity (after a login where the backend needs a user) and waits
 * with waitFor until the expected text is drawn. It then acts on a row found by its text and,
 * where a screen starts another, opens the next activity with the Intent that was started. inRow
 * is the shared finder, also used by RoadshowScreensTest, that reaches a control through the text
 * shown beside it.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.common.HostMap;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Organisations, rankings and follows (RoadShowFragment/FoundHeadView holders → these screens). */
@RunWith(RobolectricTestRunner.class)
public class OrgScreensTest extends RoadshowTestBase {

	/** The view with this id in the smallest part of the tree that shows the text (a row). */
	static View inRow(ViewGroup group, String text, int id) {
		// Children are searched depth first, and only groups whose texts contain the text are
		// entered, so the innermost such group holding a view with the id wins: in a list, the row
		// beats the list itself, which also holds every row's id.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup && texts(child).contains(text)) {
				View deeper = inRow((ViewGroup) child, text, id);
				if (deeper != null) {
					return deeper;
				}
				// An outer group is returned only when none of its inner groups matched; null
				// means no group both shows the text and holds the id.
				if (child.findViewById(id) != null) {
					return child.findViewById(id);
				}
			}
		}
		return null;
	}

	@Test
	public void followAnOrganisationThenItIsInMySubscriptions() throws Exception {
		login("13800000001");
		IncreaseAttentionOrgActivity orgs = open(IncreaseAttentionOrgActivity.class);
		assertTrue(waitFor(() -> shows(orgs, "绿能新材")));
		// The follow button is taken from the row showing this organisation's name, so the click
		// cannot land on another row's button.
		View follow = inRow((ViewGroup) orgs.getWindow().getDecorView(), "绿能新材", R.id.sub_img);
		click(follow);
		// The follow is read back from the server's subscription list for the current token, so
		// the wait passes only once the request was stored.
		assertTrue(waitFor(() -> getQuiet("/api.service.example/Mobile/App4/mySubscription?subType=1&token="
				+ app.getProperty("token")).contains("绿能新材")));

		Intent intent = new Intent(app, MySubListActivity.class);
		MySubListActivity mine = open(MySubListActivity.class, intent);
		assertTrue(waitFor(() -> shows(mine, "绿能新材")));
	}

	@Test
	public void leavingAddFollowsReleasesItsFollowStateReceiver() {
		Intent update = new Intent("com.teldalix.receiver.update.status");
		ActivityController<IncreaseAttentionOrgActivity> orgs = Robolectric.buildActivity(IncreaseAttentionOrgActivity.class).setup();
		// setup() has run create, start and resume, so the screen must have registered a receiver
		// for the status-update action by now.
		assertTrue(shadowOf(app).hasReceiverForIntent(update));
		// After destroy no registered receiver may match the action any more.
		orgs.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(update));
	}

	@Test
	public void institutionListShowsOrganisationsOfItsClass() {
		Intent intent = new Intent(app, InstitutionListActivity.class).putExtra("orgClass", 1).putExtra("section", "上市公司");
		InstitutionListActivity list = open(InstitutionListActivity.class, intent);
		assertTrue(waitFor(() -> shows(list, "星辰科技")));
	}

	@Test
	public void classifiedOrganisationsShowTheirIndustry() {
		ClassifyOrgActivity list = open(ClassifyOrgActivity.class, "id", "1", "name", "信息技术", "type", "1");
		assertTrue(waitFor(() -> shows(list, "星辰科技")));
	}

	@Test
	public void organisationRankingOpensTheOrganisation() {
		OrgStarActivity stars = open(OrgStarActivity.class);
		ListView list = stars.findViewById(R.id.starListView);
		assertTrue(waitFor(() -> shows(stars, "华信证券")));
		// A ListView selects the AbsListView overload of tapRow; false means no laid-out row shows
		// the name.
		assertTrue(RoadshowScreensTest.tapRow(list, "华信证券"));
		// The detail is opened with the very intent the tap started, so it receives the same
		// extras.
		Intent next = started(stars);
		assertEquals(RoadStarOrOrgDetialActivity.class.getName(), next.getComponent().getClassName());

		RoadStarOrOrgDetialActivity org = open(RoadStarOrOrgDetialActivity.class, next);
		assertTrue(waitFor(() -> shows(org, "华信证券新能源行业策略会")));
	}

	@Test
	public void aTapOnTheRefreshingHeaderKeepsTheRankingOpen() throws Exception {
		OrgStarActivity stars = open(OrgStarActivity.class);
		ListView list = stars.findViewById(R.id.starListView);
		assertTrue(waitFor(() -> shows(stars, "华信证券")));
		// on a slow network (a server that does not answer) a pull's refresh keeps the header row
		// (position 0) open, and the user taps it
		try (ServerSocket slow = new ServerSocket(0)) {
			// Port 0 lets the system pick a free port; connections are accepted but never
			// answered, so with the host setting pointed there the refresh stays pending and the
			// header stays open while the socket is open.
			System.setProperty(HostMap.SETTING, "http://127.0.0.1:" + slow.getLocalPort());
			// Dragging down by half the list's height from row 0 pulls the header open.
			drag(list, 0, list.getHeight() / 2f);
			tap(list.getChildAt(0));
			// Tapping the open header must neither finish the ranking nor start another screen,
			// and the loaded rows must still show.
			assertFalse(stars.isFinishing());
			assertNull(started(stars));
			assertTrue(shows(stars, "华信证券"));
		}
	}

	@Test
	public void roadshowStarsOpenThePerson() {
		RoadShowStarActivity stars = open(RoadShowStarActivity.class);
		ListView list = stars.findViewById(R.id.starListView);
		assertTrue(waitFor(() -> shows(stars, "王芳")));
		assertTrue(RoadshowScreensTest.tapRow(list, "王芳"));
		Intent next = started(stars);
		assertEquals(RoadStarOrOrgDetialActivity.class.getName(), next.getComponent().getClassName());

		RoadStarOrOrgDetialActivity person = open(RoadStarOrOrgDetialActivity.class, next);
		assertTrue(waitFor(() -> shows(person, "康泰医药创新药研发进展")));
	}

	@Test
	public void twoPickedTagsAreSavedAndShownInMyFollows() throws Exception {
		login("13800000001");
		AttentionActivity attention = open(AttentionActivity.class);
		assertTrue(waitFor(() -> shows(attention, "投研方向")));
		// The add button is the one in the row labelled with this tag group, not the first one on
		// the screen.
		click(inRow((ViewGroup) attention.getWindow().getDecorView(), "投研方向", R.id.tag_add_tv));
		Intent picker = next(attention, TagActivity.class);
		TagActivity tags = open(TagActivity.class, picker);
		GridView grid = tags.findViewById(R.id.tag_gridview);
		assertTrue(waitFor(() -> shows(tags, "新能源")));
		// Both tags are picked before confirming; && stops at the first tag not found in the grid.
		assertTrue(RoadshowScreensTest.tapRow(grid, "新能源") && RoadshowScreensTest.tapRow(grid, "医药"));
		click(tags, R.id.ok_button);
		assertTrue(waitFor(() -> tags.isFinishing()));

		// the system hands the result over in a parcel
		Parcel parcel = Parcel.obtain();
		// Writing the result to a parcel and reading it back from position 0 yields a copy holding
		// only what survives parcelling, as the receiving screen would get it.
		shadowOf(tags).getResultIntent().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The copy is delivered as the result of the picker's request, after which
		// AttentionActivity must show both picked tags.
		shadowOf(attention).receiveResult(picker, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
		assertTrue(shows(attention, "新能源") && shows(attention, "医药"));
	}
}
