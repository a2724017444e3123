package com.teldalix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.entry.ChatListData;
import com.teldalix.entry.PersionMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Private chat as the push receiver and ChatDetailActivity use it: received and sent messages are
 * stored, the chat list shows the newest message and the unread count, opening the chat reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersionMessageDaoImplTest {

	private static PersionMessage message(String peer, String time, String content, boolean received) {
		PersionMessage m = new PersionMessage();
		m.setUser("me");
		m.setSenderUid(peer);
		m.setNickerName("Peer " + peer);
		m.setSendTime(time);
		m.setContent(content);
		m.setReceiver(received);
		m.setRead(false);
		return m;
	}

	@Test
	public void conversationIsListedReadAndDeleted() {
		PersionMessageDao dao = new PersionMessageDaoImpl(RuntimeEnvironment.getApplication());
		PersionMessage hello = message("42", "2024-05-01 10:00:00", "hello", true);
		assertTrue(dao.savePersionMessage(hello));
		assertTrue(hello.getId() > 0);
		dao.savePersionMessage(message("42", "2024-05-01 10:01:00", "are you there?", true));
		dao.savePersionMessage(message("42", "2024-05-01 10:02:00", "yes", false));
		dao.savePersionMessage(message("7", "2024-05-01 09:00:00", "other chat", true));

		List<ChatListData> chats = dao.getChatList("me");
		assertEquals(2, chats.size());
		assertEquals("42", chats.get(0).getSenderUid());
		assertEquals("yes", chats.get(0).getContent());
		assertEquals(2, chats.get(0).getNotReadNum());
		assertEquals("yes", dao.getMaxIdMessage("me", "42").getContent());
		assertEquals("hello", dao.getIdMessage(hello.getId()).getContent());

		List<PersionMessage> page = dao.getPersionMessage("42", "me", "", 2);
		assertEquals("are you there?", page.get(0).getContent());
		assertEquals("yes", page.get(1).getContent());
		List<PersionMessage> older = dao.getPersionMessage("42", "me", page.get(0).getSendTime(), 2);
		assertEquals(1, older.size());
		assertEquals("hello", older.get(0).getContent());
		assertEquals(0, dao.getChatListData("me", "42").getNotReadNum());

		dao.deleteChat("42", "me");
		assertNull(dao.getChatListData("me", "42"));
		assertEquals(1, dao.getChatList("me").size());
	}
}
