package com.teldalix.biz;

import com.teldalix.entry.Meet;

public interface CydarexBiz {
	/**
	 * Results use different digits from the request code, not code plus one.
	 */
	int	HTTP_ADD_ONE_CODE= 1122;
	int	ADD_ONE_SUCCESS= 1133;
	int ADD_ONE_FAIL =1144;
	/**
	 * 顶一下
	 * @param meet
	 * @param userId
	 * @param targetId
	 * @param objectType
	 */
	void addOne(Meet meet, String userId,String targetId,String objectType,String desc);
	
	int 	HTTP_GET_NEW_COMMENTS_CODE= 2211;
	int		GET_NEW_COMMENTS_SUCCESS= 2222;
	int   GET_NEW_COMMENTS_FAIL= 2233;
	/**
	 * 获取最新回答
	 * @param cydarexId
	 * @param userId
	 */
	void getNewComments(String cydarexId,String userId,String invite);
	
	/**
	 * No result constants are declared for this code or for HTTP_GET_COMMENTS_BEFORE_CODE.
	 */
	int HTTP_GET_COMMENTS_AFTER_CODE =3311;
	/**
	 * 取得回答后
	 * @param cydarexId
	 * @param invite
	 * @param userId
	 */
	void getCommentsAfter(String cydarexId,String invite,String userId,String pageSize);

	int	HTTP_GET_COMMENTS_BEFORE_CODE= 4411;
	/**
	 * 取得回答前
	 * @param cydarexId
	 * @param invite
	 * @param userId
	 */
	void getCommentsBefore(String cydarexId,String invite,String userId,String pageSize);
	
	/** 获取问答会是否结束*/
	int GET_CYDAREX_IS_LIVING_CODE = 10090;
	/**
	 * Success sits below the request code and fail just under it.
	 */
	int GET_CYDAREX_IS_LIVING_SUCCESS=10088;
	int GET_CYDAREX_IS_LIVING_FAIL=10089;
	void getCydarexIsLiving(String userId,String cydarexId);
	
	/**获取问答会评论人数*/
	int GET_CYDAREX_CON_NUM_CODE = 10091;
	int GET_CYDAREX_CON_NUM_SUCCESS=10093;
	int GET_CYDAREX_CON_NUM_FAIL=10092;
	void getCydarexConNum(String userId,String cydarexId);
	
	/**获取问答会Info**/
	int GET_CYDAREX_INFO_CODE = 10094;
	int GET_CYDAREX_INFO_SUCCESS=10096;
	int GET_CYDAREX_INFO_FAIL=10095;
	void getCydarexInfo(String userId,String cydarexId);
	
	
	void cancelAll();
	/**
	 * Cancels the one request that has the given code.
	 */
	void cancelNum(int code);
}
