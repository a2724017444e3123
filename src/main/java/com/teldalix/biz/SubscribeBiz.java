/*
 * Declares three requests: talent-library tabs, one tab's paged list, and the user's paged
 * appointments. Each has a request code ending in 00, with success one above it and failure two
 * above it, so appointments use 600, 601 and 602.
 */
package com.teldalix.biz;

public interface SubscribeBiz {

	/**
	 * 人才库tab
	 */
	void talentTabs();
	public static final int HTTP_TALENT_TABS_CODE = 400;

	public static final int TALENT_TABS_SUCCESS = 401;
	public static final int TALENT_TABS_FAIL = 402;

	/**
	 * 人才库tab
	 * 
	 * @param tabId
	 * @param pageNumber
	 * @param pageSize
	 */
	void talentBookTab(int tabId, int pageNumber, int pageSize);
	public static final int HTTP_TALENT_BOOK_TAB_CODE = 500;

	public static final int TALENT_BOOK_TAB_SUCCESS = 501;
	public static final int TALENT_BOOK_TAB_FAIL = 502;

	/**
	 * 我的预约
	 * 
	 * @param pageNumber
	 * @param pageSize
	 */
	void myAppointment(int pageNumber, int pageSize);
	public static final int HTTP_MY_APPOINTMEET_CODE = 600;

	public static final int MY_APPOINTMEET_SUCCESS = 601;
	public static final int MY_APPOINTMEET_FAIL = 602;

	/**
	 * 取消某一http访问
	 * 
	 * @param what
	 */
	void cancelHttp(int what);

	/**
	 * Takes no argument, unlike cancelHttp, which takes a single int.
	 */
	void cancelAll();

}
