/*
 * Declares list and detail fetches for board messages. In each trio the request code is the
 * highest number.
 */
package com.teldalix.biz;

public interface PushCommentBiz {
	
	int GET_COMMENT_LIST_CODE=803;
	int GET_COMMENT_LIST_SUCCESS=801;
	int GET_COMMENT_LIST_FAIL=802;
	
	
	int GET_COMMENT_DETAIL_LIST_CODE=806;
	int GET_COMMENT_DETAIL_LIST_SUCCESS=804;
	int GET_COMMENT_DETAIL_LIST_FAIL=805;
	
	
	void removeHttp(int code);
	void getBbsMsgList();
	void	canlceAll();
	void	cancleHttp(int code);
	/**
	 * start and limit page through the detail list.
	 */
	void getBbsDetailedList(String userid,int start,int limit);
}
