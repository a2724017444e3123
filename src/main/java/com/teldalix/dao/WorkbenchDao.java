/*
 * Declares storage for WorkbenchMessage records: paged lookup by user and status, lookup by
 * message id, batch save-or-update and a per-user count.
 */
package com.teldalix.dao;

import com.teldalix.entry.WorkbenchMessage;

import java.util.List;

/**
 * <pre>
 *  类的用途：工作台信息
 *
 * </pre>
 */
public interface WorkbenchDao {

    public List<WorkbenchMessage> getAllMessage(String uid, int status, int index, int pageSize);

    public WorkbenchMessage getMessageByMsgId(int msgId);

    public void saveOrUpdateMessages(List<WorkbenchMessage> workbenchs);

    public int getPendingReviewCount(String uid);
}
