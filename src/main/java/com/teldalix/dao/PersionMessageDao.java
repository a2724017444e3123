/*
 * Declares chat storage by user and peer. Single messages are looked up by row id, a conversation
 * is read in pages bounded by sendTime, and each peer gets a summary row for the chat list.
 */
package com.teldalix.dao;

import com.teldalix.entry.ChatListData;
import com.teldalix.entry.PersionMessage;

import java.util.List;

/**
 * Private chat messages of a user with each peer (senderUid).
 */
public interface PersionMessageDao {
	/**
	 * Returns whether the message was stored.
	 */
	public boolean savePersionMessage(PersionMessage message);
	public void savePersionMessageList(List<PersionMessage> messages);
	/** Up to count messages with the peer sent before sendTime ("" for the newest), oldest first. */
	public List<PersionMessage> getPersionMessage(String senderUid, String user, String sendTime, int count);
	public PersionMessage getIdMessage(long id);
	/**
	 * The newest stored row of that conversation by id, or null.
	 */
	public PersionMessage getMaxIdMessage(String user, String senderUid);
	public void updateMessageIsRead(long id);
	/**
	 * Parameter order is peer first, then user, as in getPersionMessage.
	 */
	public void deleteChat(String senderUid, String user);
	/** One entry per peer, the most recent conversation first. */
	public List<ChatListData> getChatList(String user);
	public ChatListData getChatListData(String user, String senderUid);
}
