/*
 * Drives the contacts screens under Robolectric as a user would. Each test opens the main screen,
 * taps through the "me" tab into the address book, and then checks what the next screens show
 * after it acts on them. Follow state lives on the backend reached through json(...), so a follow
 * made before opening changes what the lists hold. PhoneBook stands in for the system contacts
 * provider only in the test that registers it. It feeds three contacts, which the invite screen
 * sorts into unfollowed users and invitations.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.ShareData;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contacts: from the "me" tab to the address book (fans, follows, search), inviting phone contacts,
 * and the refusals these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest extends ContactsTestSupport {

	/** The phone's address book: name, number, id; read in pages ("_id limit offset,count"). */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Each row is name, number and id in that order. Rows are added as they are, so the
		 * projection asked for must name exactly three columns, or MatrixCursor.addRow throws.
		 */
		static final Object[][] ROWS = {{"王芳", "13800000002", 1}, {"陈静", "13800000004", 2}, {"张三", "13912345678", 3}};

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded for the framework.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the offset of "limit offset,count" is used; the count is ignored and every row
			// from the offset on is returned. For example, "_id limit 1,20" yields 陈静 and 张三, "_id
			// limit 3,20" yields an empty cursor, and a null or limit-less order yields all three
			// rows.
			Matcher limit = Pattern.compile("limit\\s+(\\d+)\\s*,\\s*(\\d+)").matcher(sortOrder == null ? "" : sortOrder);
			int from = limit.find() ? Integer.parseInt(limit.group(1)) : 0;
			for (int i = from; i < ROWS.length; i++) {
				cursor.addRow(ROWS[i]);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each click must land on the screen the previous one showed: the "me" tab first, then the
	 * entry that leads to the address book.
	 */
	private MyContanctActivity openContactsFromMeTab() {
		RscMainActivity main = open(RscMainActivity.class);
		click(main, R.id.meLayout);
		click(main, R.id.meMeetNoticeLayout);
		return follow(main, MyContanctActivity.class);
	}

	@Test
	public void meTabOpensAddressBookWhoseFanCanBeFollowedBack() {
		MyContanctActivity contacts = openContactsFromMeTab();
		// Waiting for the fan 周涛 makes sure the list has loaded before its follow button is looked
		// up.
		waitForText(contacts, "周涛");
		assertTrue(shows(contacts, "王芳"));

		View follow = find(contacts.getWindow().getDecorView(), "+  关注");
		assertNotNull(follow);
		click(follow);
		// The button's disappearance shows that the follow-back finished; the care list opened
		// afterwards must then include the fan.
		waitFor("followed back", () -> find(contacts.getWindow().getDecorView(), "+  关注") == null);
		click(contacts, R.id.my_care_item);
		MeCareListActivity care = follow(contacts, MeCareListActivity.class);
		waitForText(care, "周涛");
	}

	@Test
	@Config(qualifiers = "+h160dp")
	public void headOfAddressBookOpensFollowedPeopleWhoseLetterBarJumpsToALetter() throws Exception {
		// follows under two letters: 陈静 (C) and 王芳 (W); on this short screen only the first row shows
		json("/api.service.example/Mobile/App3/userFollow?token=" + app.getProperty("token") + "&contactUid=4&op=do");
		MyContanctActivity contacts = openContactsFromMeTab();
		waitForText(contacts, "我关注的人  (2)");
		click(contacts, R.id.my_care_item);
		MeCareListActivity care = follow(contacts, MeCareListActivity.class);
		waitForText(care, "陈静");
		ListView list = care.findViewById(R.id.me_care_listView);
		// The count is the header, the two follows and the footer, which makes 4. A fan listed
		// here would make it 5.
		assertEquals("the refresh header, 陈静, 王芳 and the footer: no fan", 4, list.getCount());
		assertFalse(shows(care, "王芳"));

		// the finger on W (the 23rd of the bar's 27 rows) shows the letter and brings 王芳 up
		SideBar bar = care.findViewById(R.id.sidrbar);
		// The bar's 27 letters are equal slices of its height, so 22.5/27 lands in the middle of
		// the 23rd slice (index 22). For a 270-pixel bar, y is 225.
		float w = bar.getHeight() * 22.5f / 27;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, w, 0));
		TextView letter = care.findViewById(R.id.dialog);
		assertEquals("W", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		waitForText(care, "王芳");
		assertFalse(shows(care, "陈静"));
		// The up event reuses the down time as the gesture's start. Lifting the finger must hide
		// the letter again.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, w, 0));
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}

	@Test
	public void userSearchRefusesEmptyTextAndFindsFollowedPeople() {
		MyContanctActivity contacts = openContactsFromMeTab();
		click(contacts, R.id.mail_list_search_item);
		UserSearchActivity search = follow(contacts, UserSearchActivity.class);
		TextView box = search.findViewById(R.id.user_search_edit);

		// The editor's send action runs the search; with the box empty it must only show the
		// toast.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("输入不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		box.setText("王");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitForText(search, "王芳");
		assertFalse(shows(search, "周涛"));
	}

	@Test
	public void wechatInviteLinkNamesTheInviterAndNotTheSession() throws Exception {
		MyContanctActivity contacts = openContactsFromMeTab();
		waitForText(contacts, "周涛");
		click(contacts, R.id.invite_friends_item);
		InviteFriendsMainActivity invite = follow(contacts, InviteFriendsMainActivity.class);
		click(invite, R.id.weixin_contacts_item);
		// shareData is not accessible, so it is read by reflection; it holds what the WeChat entry
		// set on its click.
		Field data = UmengUtils.class.getDeclaredField("shareData");
		data.setAccessible(true);
		String link = ((ShareData) data.get(UmengUtils.getInstance())).getShareUrl();
		// The link must end in the inviter's uid and carry no session token.
		assertTrue(link, link.endsWith("/page/invite?uid=" + app.getProperty("uid")));
		assertFalse(link, link.contains(app.getProperty("token")));
	}

	@Test
	public void phoneContactsSplitIntoUnfollowedUsersAndInvitations() {
		// Registering under the contacts authority routes the app's Phone.CONTENT_URI queries to
		// PhoneBook. It must happen before the phone-contacts screen reads the book.
		Robolectric.setupContentProvider(PhoneBook.class, Phone.CONTENT_URI.getAuthority());
		MyContanctActivity contacts = openContactsFromMeTab();
		click(contacts, R.id.invite_friends_item);
		InviteFriendsMainActivity invite = follow(contacts, InviteFriendsMainActivity.class);
		click(invite, R.id.phone_contacts_item);
		PhoneContactsActivity phone = follow(invite, PhoneContactsActivity.class);

		click(phone, R.id.open_address_book_tv);
		waitForText(phone, "张三");
		// Of the three entries, 张三 must show as an invitation, 陈静 as the one unfollowed user, and
		// 王芳, already followed, not at all.
		assertTrue(shows(phone, "有1位好友您还未关注~"));
		assertTrue(shows(phone, "陈静"));
		assertFalse("a followed friend is left out", shows(phone, "王芳"));

		View row = find(phone.getWindow().getDecorView(), "张三");
		// The invite button sits in the same row as the name view, so it is found through the
		// name's parent.
		click(((View) row.getParent()).findViewById(R.id.invite_tv));
		waitForToast("邀请成功");
	}
}
