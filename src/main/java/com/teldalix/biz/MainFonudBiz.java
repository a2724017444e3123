package com.teldalix.biz;

public interface MainFonudBiz {
	/**
	 * 即将开始会议
	 * @param userId
	 * @param pageNum
	 * @param pageSize
	 */
	void GetRscNotStartMeets(int userId, int pageNum, int pageSize);
	
	/**
	 *  banner数据
	 * @param userId
	 */
	void GetBanner(int userId);
	
	/**
	 * 精品会议
	 * @param userId
	 * @param pageNum
	 * @param pageSize
	 */
	void BoutiqueMeet(int userId, int pageNum, int pageSize);
	
	/**
	 * 活动推荐
	 * @param userId
	 */
	void GetTopDayMeet(int userId);
	
	/**
	 * Takes the same int user id as the other calls.
	 */
	void WithMe(int userId);
}
