package com.teldalix.biz;

/**
 * 我的收藏
 *
 */
public interface PreferBeginBiz {
	
	/**
	 * 获取最近三天我的预见
	 * @param newsType
	 * @param id
	 */
	void getThreeDayPreBeginSee(int newsType,String id);
	/**
	 * Success and failure use the pair 10/11. The list call uses the next pair, 12/13.
	 */
	int GET_THREE_PREFER_BEGIN_SEE_SUCCESS = 10;
	int GET_THREE_PREFER_BEGIN_SEE_FAIL = 11;
	
	
	/**
	 * 历史预见列表
	 * @param pageNum 页码
	 * @param pageSize 每页展示多少条数目
	 * @param newsType 类型
	 * @param id 是资讯id，新闻id，活动ID
	 */
	void getPreBeginSeeList(int pageNum,int pageSize,int newsType,String id);
	int GET_PREFER_BEGIN_SEE_LIST_SUCCESS = 12;
	int GET_PREFER_BEGIN_SEE_LIST_FAIL = 13;
	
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
