package com.teldalix.biz;

/**
 * 赢回来
 * 
 */
public interface WonBackBiz {
	
	/**
	 * 获取最近三天的赢回来
	 * @param newsType
	 * @param id
	 */
	void getThreeDayWonBackSee(int newsType,String id);
	/**
	 * Success and failure use 10/11 and the list uses 12/13, the same values as in PreferBeginBiz.
	 */
	int GET_THREE_WON_BACK_SEE_SUCCESS = 10;
	int GET_THREE_WON_BACK_SEE_FAIL = 11;
	
	
	/**
	 * 历史预见列表
	 * @param pageNum 页码
	 * @param pageSize 每页展示多少条数目
	 * @param newsType 类型
	 * @param id 是资讯id，新闻id，活动ID
	 */
	void getWonBackSeeList(int pageNum,int pageSize,int newsType,String id);
	int GET_WON_BACK_SEE_LIST_SUCCESS = 12;
	int GET_WON_BACK_SEE_LIST_FAIL = 13;

	/**
	  * 游学接口详情 
	  * 
	  * @param meetId
	  * @param userId
	 */
	void getMeetDetial(int meetId,String userId);
	/**
	 * Detail results use 16/17, while getMeetClass, declared after it, uses 14/15.
	 */
	int GET_MEET_DETAIL_SUCCESS = 16;
	int GET_MEET_DETAIL_FAIL = 17;
	

	/**
	  * 获取会议分类
	  * 
	  * @param meetId
	 */
	void getMeetClass(int meetId);
	/**
	 * These are the result codes for getMeetClass.
	 */
	int GET_SHAI_XUAN_TYPE_SUCCESS = 14;
	int GET_SHAI_XUAN_TYPE_FAIL = 15;
	
	
	/**
	 * 删除某一http访问
	 * @param what
	 */
	void removeHttp(int what);
	
	/**
	 * 取消某一http访问
	 * @param what
	 */
	void cancleHttp(int what);
	
	/**
	 * 取消所有的http访问
	 */
	void canlceAll();
	
	

}
