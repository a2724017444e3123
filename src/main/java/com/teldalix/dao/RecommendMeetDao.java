/*
 * Contract for saving, clearing and listing the locally cached recommended meetings.
 */
package com.teldalix.dao;

import com.teldalix.entry.RecommendMeet;

import java.util.List;

public interface RecommendMeetDao {
	/**添加所有推荐会议*/
	public void saveALLRecommendMeet(List<RecommendMeet> searchMeets);
	/**删除所有推荐会议*/
	public void deleteAllRecommendMeet();
	
	public List<RecommendMeet> getALLRecommendMeet();
}
