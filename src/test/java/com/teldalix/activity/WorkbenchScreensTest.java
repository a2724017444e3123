/*
 * Robolectric tests of the organisation workbench, built on ContactsTestSupport's OID, logins,
 * Answers and view helpers. Each test opens a workbench screen with an Intent that carries oid and
 * a type, waits for the backend's answers to be drawn, then drives clicks, dialogs, popups and
 * activity results by hand. Two tests first change backend state through biz classes using other
 * users' tokens, waiting on Answers before any screen opens. The last test confirms its result by
 * querying the backend's JSON instead of reading the screen.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.biz.impl.WorkbenchBizImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The organisation workbench of user 13800000001 (organisation 3): the resource centre with its
 * counts and recommendations, the contact pool with groups, adding and editing contacts, search,
 * the organisations, a contact's settings and the subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchScreensTest extends ContactsTestSupport {

	/**
	 * Every workbench screen here gets the shared OID; the type value is the one each test passes,
	 * 0 for the resource centre and 3 for the contact list.
	 */
	private static Intent withOid(Class<? extends Activity> screen, int type) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("oid", OID).putExtra("type", type);
	}

	/**
	 * The whole window's decor view is searched, so a match can also come from the title bar and
	 * not only from the list.
	 */
	private static View row(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** Opens the resource centre, waits until the count shows 1 and follows its entry to the list. */
	private static WorkbenchUsersActivity listFromCentre(int count, int entry) {
		WorkbenchResourceManagerActivity centre = open(WorkbenchResourceManagerActivity.class, withOid(WorkbenchResourceManagerActivity.class, 0));
		// The text is compared exactly, so the wait ends only once the count reads "1" and the
		// centre's data has loaded.
		waitFor("counts", () -> "1".equals(((TextView) centre.findViewById(count)).getText().toString()));
		click(centre, entry);
		// The clicked entry must start WorkbenchUsersActivity, or follow finds no such screen.
		return follow(centre, WorkbenchUsersActivity.class);
	}

	@Test
	public void resourceCentreShowsPoolCountsAndRecommendsByIndustry() {
		WorkbenchResourceManagerActivity centre = open(WorkbenchResourceManagerActivity.class, withOid(WorkbenchResourceManagerActivity.class, 0));
		waitForText(centre, "信息技术");
		assertEquals("1", ((TextView) centre.findViewById(R.id.contact_count_tv)).getText().toString());
		assertEquals("1", ((TextView) centre.findViewById(R.id.org_count_tv)).getText().toString());
		// the first tag's page: the platform's IT people who are not in the pool yet
		waitForText(centre, "赵磊");
		// A person already in the pool must be missing from the recommendations.
		assertFalse(shows(centre, "周涛"));

		// item climbs from the matched text to its row, so the add button clicked belongs to that
		// row and not to another row.
		click(item(row(centre, "赵磊")).findViewById(R.id.add_img));
		waitFor("group picker after adding", () -> ShadowDialog.getLatestDialog() != null);

		// Reopening the list shows the contact without any group being chosen, so the add alone
		// stores the contact.
		WorkbenchUsersActivity contacts = open(WorkbenchUsersActivity.class, withOid(WorkbenchUsersActivity.class, 3));
		waitForText(contacts, "赵磊");
	}

	@Test
	public void contactPoolFiltersByGroupAndTakesAManuallyAddedContact() {
		WorkbenchResourceManagerActivity centre = open(WorkbenchResourceManagerActivity.class, withOid(WorkbenchResourceManagerActivity.class, 0));
		click(centre, R.id.contact_layout);
		// The controller is kept so that the same instance can be paused and resumed later to
		// reload it.
		ActivityController<WorkbenchUsersActivity> list = Robolectric.buildActivity(WorkbenchUsersActivity.class,
				next(centre, WorkbenchUsersActivity.class)).setup();
		WorkbenchUsersActivity contacts = list.get();
		waitForText(contacts, "孙伟");
		// The message is every text on screen, so a failure shows what was actually drawn.
		assertTrue(texts(contacts.getWindow().getDecorView()), shows(contacts, "共1人"));
		assertTrue(texts(contacts.getWindow().getDecorView()), shows(contacts, "合作伙伴"));

		click(contacts, R.id.add_img);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(menu.getContentView().findViewById(R.id.manual_add_tv));
		AddOrEditUserActivity add = follow(contacts, AddOrEditUserActivity.class);

		type(add, R.id.org_et, "博远资本");
		type(add, R.id.phone_et, "13700000009");
		click(add, R.id.add_or_edit_tv);
		// With only organisation and phone filled, the submit is refused with this toast.
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

		type(add, R.id.name_et, "钱进");
		click(add, R.id.group_et);
		Intent pick = next(add, SelectContactsGroupActivity.class);
		SelectContactsGroupActivity groups = open(SelectContactsGroupActivity.class, pick);
		waitForText(groups, "券商");
		click(item(row(groups, "券商")));
		click(groups, R.id.add_or_edit_tv);
		// Robolectric does not pass results between activities by itself, so the picker's result
		// code and Intent are delivered to the add screen as the answer to the pick request.
		shadowOf(add).receiveResult(pick, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("券商", ((TextView) add.findViewById(R.id.group_et)).getText().toString());

		click(add, R.id.add_or_edit_tv);
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// the new contact's card page (Config.workbenchUserInfo)
		next(add, BannerActivity.class);

		// back on the list: reloaded with the new contact, who is filed under "合作伙伴"
		list.pause().resume();
		waitForText(contacts, "钱进");
		click(item(row(contacts, "合作伙伴")));
		// The wait is for the old contact to disappear rather than for the new one to appear,
		// because both are shown before the filter applies.
		waitFor("group filter", () -> !shows(contacts, "孙伟"));
		assertTrue(shows(contacts, "钱进"));
	}

	@Test
	public void attendeesOfTheOrganisationsRoadshowsCanBeTakenIntoThePool() {
		// user 2 enrols in roadshow 4 (organisation 3's) from their own device, and the organiser
		// admits her (the roadshow needs approval; no screen of the app opens the enrolment list)
		Answers answers = new Answers();
		// The organiser's token is kept, both for the accept call and to check at the end that
		// acting for other users did not replace it.
		String mine = app.getProperty("token");
		new MeetDetailsBizImpl(answers).meetingApply("4", tokenOf("13800000002"));
		// Each biz call is followed by await, so the accept is sent only after the enrolment has
		// been answered.
		answers.await(102);
		new WorkbenchBizImpl(answers).auth("4", mine, OID, "accept", "2", app.getProperty("nickName"));
		answers.await(1059);

		WorkbenchUsersActivity attendees = listFromCentre(R.id.participant_count_tv, R.id.participant_layout);
		waitForText(attendees, "王芳");
		assertTrue(shows(attendees, "远景资本"));
		assertFalse("the pool's own contacts are no attendees", shows(attendees, "孙伟"));

		click(item(row(attendees, "王芳")).findViewById(R.id.add_img));
		// The row is looked up again on every poll, because the list may rebind its views after
		// the add.
		waitFor("added", () -> item(row(attendees, "王芳")).findViewById(R.id.added_tv).getVisibility() == View.VISIBLE);
		assertEquals(mine, app.getProperty("token"));
	}

	@Test
	public void organisationsOfThePoolAreListed() {
		WorkbenchResourceManagerActivity centre = open(WorkbenchResourceManagerActivity.class, withOid(WorkbenchResourceManagerActivity.class, 0));
		click(centre, R.id.org_layout);
		WorkbenchOrgListActivity orgs = follow(centre, WorkbenchOrgListActivity.class);
		waitForText(orgs, "博远资本");
		assertTrue(shows(orgs, "共1家机构"));
	}

	@Test
	public void contactSearchRefusesEmptyTextAndFindsByName() {
		WorkbenchUsersActivity contacts = open(WorkbenchUsersActivity.class, withOid(WorkbenchUsersActivity.class, 3));
		click(contacts, R.id.search_img);
		WorkbenchSearchActivity search = follow(contacts, WorkbenchSearchActivity.class);
		TextView box = search.findViewById(R.id.search_et);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		box.setText("孙");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForText(search, "孙伟");
	}

	@Test
	public void contactSettingsSwitchAuditAndRemoveTheContact() {
		MaterialSettingActivity settings = open(MaterialSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MaterialSettingActivity.class).putExtra("deleteId", "1"));
		CompoundButton audit = settings.findViewById(R.id.open_check_sb);
		// The main looper's clock is moved one second ahead so that delayed tasks posted at start
		// run; the wait then idles the looper again on every poll.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitFor("settings loaded", () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return !audit.isChecked();
		});
		// setChecked fires the switch's listener, which sends the setting; the success toast
		// confirms the backend's answer.
		audit.setChecked(true);
		waitForToast("设置成功");

		click(settings, R.id.del_contact_tv);
		// Removal takes two dialogs, a sheet and then a confirmation, each taken as the latest
		// dialog right after the click that opened it.
		Dialog sheet = ShadowDialog.getLatestDialog();
		click(sheet.findViewById(R.id.del_tv));
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm.findViewById(R.id.right_tv));
		waitFor("removed", settings::isFinishing);
		// RESULT_OK is set before finishing, so a screen that opened the settings can tell that
		// the contact is gone.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		WorkbenchUsersActivity contacts = open(WorkbenchUsersActivity.class, withOid(WorkbenchUsersActivity.class, 3));
		// The list's empty-state text shows that the removal reached the backend.
		waitForText(contacts, "当前还未添加联系人");
	}

	@Test
	public void subscribersOfTheOrganisationAreListedAndAVerifiedOneIsAddedToThePool() throws Exception {
		// user 5 subscribes to organisation 3 from their own device
		Answers answers = new Answers();
		// The subscription is made with another user's token, so it happens as that user while the
		// organiser stays logged in.
		new RoadAndOrgStarBizImpl(app, answers).setFollow(2, String.valueOf(OID), "0", tokenOf("13800000005"));
		answers.await(549);
		WorkbenchUsersActivity subscribers = listFromCentre(R.id.subscriber_count_tv, R.id.subscriber_layout);
		waitForText(subscribers, "周涛");
		assertTrue(shows(subscribers, "恒远基金"));
		// 周涛 is verified (V) and not in the pool: his "+" adds him, as a subscriber (source 4)
		View row = item(row(subscribers, "周涛"));
		assertTrue(row.findViewById(R.id.v_img).isShown());
		// his V has a picture, so a size
		View v = row.findViewById(R.id.v_img);
		// The view has a width and height only after a layout pass with a loaded picture.
		assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
		click(row.findViewById(R.id.add_img));
		waitFor("added", () -> item(row(subscribers, "周涛")).findViewById(R.id.added_tv).isShown());
		// the group picker lists the organisation's groups; the one chosen is stored
		waitFor("groups listed", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).contains("合作伙伴"));
		Dialog picker = ShadowDialog.getLatestDialog();
		// The group is picked inside the picker's own list, so a text with the same name elsewhere
		// on screen cannot be clicked by mistake.
		click(item(find(picker.findViewById(R.id.recycler_view), "券商")));
		click(picker.findViewById(R.id.sure_tv));
		waitForToast("添加成功");
		JSONArray pool = json("/api.service.example/Mobile/api/app/v4.9.3/desk/source/contacts?oid=" + OID + "&token="
				+ app.getProperty("token")).getJSONObject("data").getJSONObject("list").getJSONArray("items");
		// One single entry must match all three fields at once: the name, source 4 and group id 5.
		assertTrue(pool.toJavaList(JSONObject.class).stream()
				.anyMatch(c -> "周涛".equals(c.getString("nickName")) && "4".equals(c.getString("source"))
						&& "5".equals(c.getString("groupIds"))));
	}
}
