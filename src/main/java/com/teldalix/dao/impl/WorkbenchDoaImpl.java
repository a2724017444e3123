/*
 * Reads and writes WorkbenchMessage rows through the shared DbUtils handle. It offers a bulk
 * upsert, a listing for one uid with optional id and type filters ordered by c_time, a count of
 * rows with apply_status 1, and a lookup by id. Each method catches DbException: getAllMessage and
 * getMessageByMsgId then return null, getPendingReviewCount returns 0, and saveOrUpdateMessages
 * does nothing further.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.WorkbenchDao;
import com.teldalix.entry.WorkbenchMessage;
import com.teldalix.utils.RscDbUtils;

import java.util.List;

/**
 * 工作台的数据库操作
 */
public class WorkbenchDoaImpl implements WorkbenchDao {

    private Context context = null;
    private DbUtils RscDBUtils = null; // 代办通知数据库操作

	public WorkbenchDoaImpl(Context context) {
		super();
		this.context = context;
        this.RscDBUtils = RscDbUtils.getIntence(context);
	}

    /**
     * 批量更新或插入
     * @param workbenchMessages
     */
    @Override
    public void saveOrUpdateMessages(List<WorkbenchMessage> workbenchMessages) {
        try {
            // Writes the whole list first. The read-back on the next line takes its uid from the
            // first element, so an empty list reaches get(0) and throws IndexOutOfBoundsException,
            // which this catch does not handle.
            RscDBUtils.saveOrUpdateAll(workbenchMessages);
            Selector selector = Selector.from(WorkbenchMessage.class).where("uid", "=", workbenchMessages.get(0).getUid());
            List<WorkbenchMessage> messages = RscDBUtils.findAll(selector);
            System.out.print(messages);
        } catch (DbException e) {
            e.getMessage();
        }
    }

    /**
     * 获取所有的消息列表
     * @param uid
     * @param msgId
     * @param status
     * @param count 获取多少条消息，为 -1 时获取全部
     */
    @Override
    public List<WorkbenchMessage> getAllMessage(String uid, int msgId, int status, int count) {


        try {
            Selector selector = Selector.from(WorkbenchMessage.class).where("uid", "=", uid);
            // Filters apply only when positive: a msgId or status of 0 or less means no filter on
            // that column.
            if(msgId > 0 ){
                selector.and("id", "=", msgId);
            }
            if(status > 0 ){
                selector.and("type", "=", status);
            }

            // true means descending, so the newest c_time comes first.
            selector.orderBy("c_time", true);
            // count is passed to limit unchanged.
            selector.limit(count);
            return RscDBUtils.findAll(selector);
        } catch (DbException e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * 获取未审批条数
     * @param uid
     */
    @Override
    public int getPendingReviewCount(String uid) {
        try {
            Selector selector = Selector.from(WorkbenchMessage.class).where("uid", "=", uid).and("apply_status", "=", 1);
            List<WorkbenchMessage> pending = RscDBUtils.findAll(selector);
            // Treats a null result as zero pending rows.
            return pending == null ? 0 : pending.size();
        } catch (DbException e) {
            e.getMessage();
            return 0;
        }
    }

    @Override
    public WorkbenchMessage getMessageByMsgId(int mid) {
        // Matches on id only, with no uid condition.
        Selector selector = Selector.from(WorkbenchMessage.class).where("id", "=", mid);
        try {
            WorkbenchMessage workbenchMessage = RscDBUtils.findFirst(selector);
            return workbenchMessage;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
