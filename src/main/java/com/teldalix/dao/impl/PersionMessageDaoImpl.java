/*
 * Stores chat rows through xUtils and builds the chat list from them with one raw query. Reading a
 * conversation page has a side effect: getPersionMessage marks every received message from that
 * peer as read, which drops that peer's notReadNum to 0. CHAT_LIST_SQL picks one row per peer with
 * a correlated subquery. getChatList appends an order and getChatListData appends a peer filter,
 * and both map the cursor through chatList.
 */
package com.teldalix.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.entry.ChatListData;
import com.teldalix.entry.PersionMessage;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat messages in t_table_persion_message; a conversation is all rows of one user with one peer
 * (senderUid), in order of send time. Loading a conversation marks its received messages read.
 */
public class PersionMessageDaoImpl implements PersionMessageDao {
	/** Per peer of the user, the newest message (by send time) and the count of unread received ones. */
	private static final String CHAT_LIST_SQL = "select m.senderUid, m.nickerName, m.avatar, m.sendTime, m.content,"
			+ " (select count(*) from t_table_persion_message u where u.user = m.user and u.senderUid = m.senderUid"
			+ " and u.receiver = 1 and u.\"read\" = 0) as notReadNum"
			+ " from t_table_persion_message m where m.user = ? and m.id = (select n.id from t_table_persion_message n"
			+ " where n.user = m.user and n.senderUid = m.senderUid order by n.sendTime desc, n.id desc limit 1)";
	/**
	 * Shared DbUtils handle from RscDbUtils.getIntence; used by every method here.
	 */
	private DbUtils RscDBUtils = null;

	public PersionMessageDaoImpl(Context context) {
		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public boolean savePersionMessage(PersionMessage message) {
		try {
			// In xUtils, saveBindingId reports success and writes the generated id back into the
			// message, which getIdMessage and updateMessageIsRead can use later.
			return RscDBUtils.saveBindingId(message);
		} catch (DbException e) {
			// A database failure is reported as false instead of being thrown.
			return false;
		}
	}

	@Override
	public void savePersionMessageList(List<PersionMessage> messages) {
		try {
			// Failures are swallowed, so callers cannot tell whether the list was stored.
			RscDBUtils.saveAll(messages);
		} catch (DbException e) {
		}
	}

	@Override
	public List<PersionMessage> getPersionMessage(String senderUid, String user, String sendTime, int count) {
		List<PersionMessage> list = null;
		Selector selector = Selector.from(PersionMessage.class).where("user", "=", user).and("senderUid", "=", senderUid);
		// A null or empty sendTime reads the newest page. Otherwise only strictly older rows are
		// read, compared as stored values, so sendTime must sort in time order.
		if (sendTime != null && sendTime.length() > 0) {
			selector.and("sendTime", "<", sendTime);
		}
		try {
			// Descending order by sendTime with limit count takes the newest count messages before
			// the bound; for example, with 50 stored and count 20 it reads the 50th down to the
			// 31st.
			list = RscDBUtils.findAll(selector.orderBy("sendTime", true).limit(count));
			// Runs after the read and covers the whole conversation, so every unread received
			// message from this peer becomes read, including those outside the page.
			RscDBUtils.execNonQuery(new SqlInfo("update t_table_persion_message set \"read\" = 1"
					+ " where user = ? and senderUid = ? and receiver = 1", user, senderUid));
		} catch (DbException e) {
		}
		// If findAll threw, the read update was skipped as well, because it comes after findAll in
		// the same try.
		if (list == null) {
			return new ArrayList<PersionMessage>();
		}
		// Read newest first for the limit, shown oldest first.
		Collections.reverse(list);
		return list;
	}

	@Override
	public PersionMessage getIdMessage(long id) {
		try {
			// Looks the row up by id; returns null when the row is missing or on a database error.
			return RscDBUtils.findById(PersionMessage.class, id);
		} catch (DbException e) {
			return null;
		}
	}

	@Override
	public PersionMessage getMaxIdMessage(String user, String senderUid) {
		try {
			// Orders by id descending, not by sendTime, and takes the first row.
			return RscDBUtils.findFirst(Selector.from(PersionMessage.class).where("user", "=", user)
					.and("senderUid", "=", senderUid).orderBy("id", true));
		} catch (DbException e) {
			return null;
		}
	}

	@Override
	public void updateMessageIsRead(long id) {
		try {
			// Marks one message read by id whether or not it was received, unlike the bulk update
			// in getPersionMessage.
			RscDBUtils.execNonQuery(new SqlInfo("update t_table_persion_message set \"read\" = 1 where id = ?", id));
		} catch (DbException e) {
		}
	}

	@Override
	public void deleteChat(String senderUid, String user) {
		try {
			// Deletes the whole conversation, so the peer no longer appears in getChatList.
			RscDBUtils.execNonQuery(new SqlInfo("delete from t_table_persion_message where user = ? and senderUid = ?", user, senderUid));
		} catch (DbException e) {
		}
	}

	@Override
	public List<ChatListData> getChatList(String user) {
		// Sorted by the newest message's sendTime, descending.
		return chatList(new SqlInfo(CHAT_LIST_SQL + " order by m.sendTime desc", user));
	}

	@Override
	public ChatListData getChatListData(String user, String senderUid) {
		// Appends the peer condition to the outer where clause; the bind values follow placeholder
		// order, user first and then senderUid.
		List<ChatListData> list = chatList(new SqlInfo(CHAT_LIST_SQL + " and m.senderUid = ?", user, senderUid));
		return list.size() == 0 ? null : list.get(0);
	}

	private List<ChatListData> chatList(SqlInfo sqlInfo) {
		// Starts empty and is returned even on failure, so both callers always get a list, never
		// null.
		List<ChatListData> list = new ArrayList<ChatListData>();
		Cursor cursor = null;
		try {
			// The column indexes below follow the select list of CHAT_LIST_SQL; reordering that
			// list requires matching changes here.
			cursor = RscDBUtils.execQuery(sqlInfo);
			while (cursor.moveToNext()) {
				ChatListData data = new ChatListData();
				data.setSenderUid(cursor.getString(0));
				data.setNickerName(cursor.getString(1));
				data.setAvatar(cursor.getString(2));
				data.setSendTime(cursor.getString(3));
				data.setContent(cursor.getString(4));
				// notReadNum comes from the subquery count; netNotReadNum is never set here and
				// stays 0.
				data.setNotReadNum(cursor.getInt(5));
				list.add(data);
			}
		} catch (Exception e) {
			// No table yet (nothing saved) reads as no conversations.
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Rows come back in the order the SQL produced: by sendTime for getChatList, and at most
		// one row per peer for getChatListData.
		return list;
	}
}
