package com.teldalix.dao;

import com.teldalix.entry.QuestionOrChatMsg;

import java.util.ArrayList;

/**
 *在线参会页面问答/聊天消息
 * 
 */
public interface QuestionOrChatMsgDao {
	/**保存一条数据*/
	public void saveQuestionOrChatMsg(QuestionOrChatMsg q);
	/**根据会议ID获取问答或聊天消息*/
	public ArrayList<QuestionOrChatMsg> getQuestionOrChatMsgs(String meetId, boolean isQuestion);
	/**根据问题id删除一条记录*/
	public void deleteQuestionOrChatMsg(String id);
	/**删除一个会议的问答数据*/
	public void deleteQuestionData(String meetId);
	/**根据会议id删除所有会议数据*/
	public void deleteAllQuestionOrChatMsg(String meetId);
	/**删除一个会议消息推送的专用数据*/
	public void deleteBroadcastMsgData(String meetId);
}
