/*
 * Robolectric message tests against the contacts support backend. Each test reaches the message
 * centre by tapping the main screen's notice icon and following the started screen. The lists open
 * from there, and results are checked by waiting for text to appear or disappear. A notice deleted
 * in one screen is then looked up again in a fresh screen, to prove the server side changed.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Messages: the message centre from the home page's notice icon, the system and audit notice
 * lists, deleting a notice and a private chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends ContactsTestSupport {

	private MeNoticeActivity openMessageCentre() {
		RscMainActivity main = open(RscMainActivity.class);
		// The notice icon on the main screen starts the message centre, which follow builds from
		// the recorded intent.
		click(main, R.id.noticeShowLayout);
		return follow(main, MeNoticeActivity.class);
	}

	@Test
	public void systemNoticesShowWhatTheBackendHoldsAndOneCanBeDeleted() {
		MeNoticeActivity centre = openMessageCentre();
		click(centre, R.id.system_msg_layout);
		MsgNoticeListActivity notices = follow(centre, MsgNoticeListActivity.class);
		waitForText(notices, "欢迎使用路演中");
		// The list screen's title shows which kind of notice list the centre opened.
		assertEquals("系统消息", ((android.widget.TextView) notices.findViewById(R.id.center_common_text)).getText());

		ListView list = notices.findViewById(R.id.noticeLv);
		// The long-click listener is called directly at position 1, with no view passed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Deleting takes the confirm button in the dialog the long click opened.
		click(dialog.findViewById(R.id.delete_right_text));
		waitFor("notice deleted", () -> !shows(notices, "欢迎使用路演中"));

		// and the server does not hand it out again
		MsgNoticeListActivity again = open(MsgNoticeListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MsgNoticeListActivity.class).putExtra("type", 1));
		// The image becoming visible is used as the sign that loading has ended, so the absence
		// check below is not made too early.
		waitFor("refresh done", () -> again.findViewById(R.id.system_msg_image).getVisibility() == View.VISIBLE);
		assertFalse(shows(again, "欢迎使用路演中"));
	}

	@Test
	public void auditListHoldsNoSystemNotice() {
		MeNoticeActivity centre = openMessageCentre();
		click(centre, R.id.audit_msg_layout);
		MsgNoticeListActivity audit = follow(centre, MsgNoticeListActivity.class);
		assertEquals("审批消息", ((android.widget.TextView) audit.findViewById(R.id.center_common_text)).getText());
		waitFor("refresh done", () -> audit.findViewById(R.id.system_msg_image).getVisibility() == View.VISIBLE);
		// Audit messages are a separate list, so the system notice must not appear there.
		assertFalse(shows(audit, "欢迎使用路演中"));
	}

	@Test
	public void chatMessageSentShowsInConversationAndInMessageCentre() {
		ChatDetailActivity chat = open(ChatDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ChatDetailActivity.class).putExtra("uid", "2").putExtra("name", "王芳"));
		// An empty message is refused on the spot, so the toast is read without waiting.
		click(chat, R.id.sendBtn);
		assertEquals("输入的内容不能为空!", ShadowToast.getTextOfLatestToast());

		type(chat, R.id.sendEdit, "明天的路演几点开始?");
		click(chat, R.id.sendBtn);
		waitFor("the line in the conversation", () -> shows(chat.findViewById(R.id.chatLv), "明天的路演几点开始?"));
		// The input field is cleared after a successful send.
		assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.sendEdit)).getText().toString());

		// The centre is opened after sending, so its chat row reflects the new message.
		MeNoticeActivity centre = openMessageCentre();
		waitForText(centre, "王芳");
		ListView list = centre.findViewById(R.id.messageMainLv);
		// the chat row shows its name and last line beside the time, and the notice rows their labels
		for (View text : new View[]{list.getChildAt(1).findViewById(R.id.meet_name_tv), list.getChildAt(1).findViewById(R.id.content_tv),
				centre.findViewById(R.id.system_msg_layout).findViewById(R.id.notice_top_item_title)}) {
			assertTrue(text.getWidth() > 0);
		}
		tap(list.getChildAt(1));
		// The row passes the other user's uid in the intent it starts.
		Intent next = next(centre, ChatDetailActivity.class);
		assertEquals("2", next.getStringExtra("uid"));
		// A conversation opened from that intent still shows the sent line, so the message is
		// stored and not just held by the first chat screen.
		assertTrue(shows(open(ChatDetailActivity.class, next), "明天的路演几点开始?"));
	}
}
