/*
 * Serializable activity item holding an id, subject, time, enrollment count and status, a link and
 * a workbench flag. getSubject and getTime return "" instead of null. type() calls the TypeFactory
 * overload for Activity and returns its int.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

import java.io.Serializable;

/**
 * @desc: 活动
 */
public class Activity implements Visitable, Serializable {

	private int id; // 活动id
	private String subject; // 活动主题
	private String time; // 活动时间
	private int enrollCnt; // 报名数量
	private int enrollStatus; // 报名状态
	private String linkUrl; // 活动跳转链接
    private boolean isWorkbench; //是否从工作台页面跳转过来

	public boolean isWorkbench() {
		return isWorkbench;
	}

	public void setWorkbench(boolean workbench) {
		isWorkbench = workbench;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTime() {
		return time == null ? "" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getEnrollCnt() {
		return enrollCnt;
	}

	public void setEnrollCnt(int enrollCnt) {
		this.enrollCnt = enrollCnt;
	}

	public int getEnrollStatus() {
		return enrollStatus;
	}

	public void setEnrollStatus(int enrollStatus) {
		this.enrollStatus = enrollStatus;
	}

	public String getLinkUrl() {
		// Unlike subject and time, a null link is returned as null.
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
