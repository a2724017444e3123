/*
 * Keeps per-meeting question and chat messages in t_table_question_chat_msg of the shared RSC
 * database. Reads split rows by whether question_id equals the empty string, and the delete
 * methods narrow by meeting id, question_id or msg_type. Each delete does nothing when its key is
 * empty per StringUtils.isEmpty, and every DbException is swallowed, so callers never see a
 * failure.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.QuestionOrChatMsgDao;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.RscDbUtils;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题操作接口实现类
 * 
 */
public class QuestionOrChatMsgDaoImpl implements QuestionOrChatMsgDao {

	private Context context = null;
	private DbUtils RscDBUtils = null;
	
	public QuestionOrChatMsgDaoImpl(Context context){
		this.context = context;
		RscDBUtils = RscDbUtils.getIntence(this.context);
	}
	

	@Override
	public void saveQuestionOrChatMsg(QuestionOrChatMsg q) {
		
		try {
			// saveOrUpdate rather than save, so storing a message that is already present is not
			// treated as a second insert.
			RscDBUtils.saveOrUpdate(q);
		} catch (DbException e) {
			System.out.println("error");
		}
	}
	/**
	 * isQuestion true selects rows of this meeting whose question_id equals "", false selects
	 * those where it differs. A failed or null query still yields a new, empty ArrayList.
	 */
	@Override
	public ArrayList<QuestionOrChatMsg> getQuestionOrChatMsgs(String meetId, boolean isQuestion) {
		
		List<QuestionOrChatMsg> qList = null;
		String separator = "";
		try {
			if (isQuestion) {
				separator = "=";
			}else {
				separator = "!=";
			}
			qList = RscDBUtils.findAll(Selector.from(QuestionOrChatMsg.class).where("mid","=",meetId).and("question_id", separator, ""));
		} catch (DbException e) {
		}
		
		
		ArrayList<QuestionOrChatMsg> qListArray = null;
		if (qList != null) {
			qListArray  = new ArrayList<QuestionOrChatMsg>();
			qListArray.addAll(qList);
		}else {
			qListArray = new ArrayList<QuestionOrChatMsg>();
		}
		return qListArray;
	}
	/**
	 * Matches on the question_id column, so every row sharing that question_id is removed.
	 */
	@Override
	public void deleteQuestionOrChatMsg(String id) {
		String sql = "";
		try {
			if (!StringUtils.isEmpty(id)) {
				sql = "delete from t_table_question_chat_msg where question_id = ?";
				RscDBUtils.execNonQuery(new SqlInfo(sql, id));
			}
		} catch (DbException e) {
		}
	}
	/**
	 * Removes only rows of this meeting whose question_id is not empty, keeping those with an
	 * empty question_id.
	 */
	@Override
	public void deleteQuestionData(String meetId) {
		String sql = "";
		try {
			if (!StringUtils.isEmpty(meetId)) {
				sql = "delete from t_table_question_chat_msg where mid = ? and question_id !=''";
				RscDBUtils.execNonQuery(new SqlInfo(sql, meetId));
			}
		} catch (DbException e) {
			
		}
	}
	@Override
	public void deleteAllQuestionOrChatMsg(String meetId) {
		String sql = "";
		try {
			if (!StringUtils.isEmpty(meetId)) {
				sql = "delete from t_table_question_chat_msg where mid = ?";
				RscDBUtils.execNonQuery(new SqlInfo(sql, meetId));
			}
		} catch (DbException e) {
			
		}
		
	}
	/**
	 * Removes only rows of this meeting with msg_type 1, leaving other message types in place.
	 */
	@Override
	public void deleteBroadcastMsgData(String meetId) {
		String sql = "";
		try {
			if (!StringUtils.isEmpty(meetId)) {
				sql = "delete from t_table_question_chat_msg where mid = ? and msg_type = 1";
				RscDBUtils.execNonQuery(new SqlInfo(sql, meetId));
			}
			
		} catch (DbException e) {
			
		}
		
	}

	
	
}
