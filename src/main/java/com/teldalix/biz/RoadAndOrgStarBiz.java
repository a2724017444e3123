package com.teldalix.biz;

/**
 * 
 * @ClassName: RoadAndOrgStarBiz
 * @Description: 活动星球和机构博物馆 星球和博物馆实体类逻辑接口类
 */
public interface RoadAndOrgStarBiz {

	/**
	 * 获取博物馆数据
	 * 
	 * @param int
	 *            userId 用户ID
	 * @param int
	 *            page 页码
	 * @return void
	 * 
	 */
	void getOrgStar(int userId, int page);

	/**
	 * Codes in this interface run from 540 to 555. Each call's request code is larger than its own
	 * success and failure codes, for example 548 for the request with 546 and 547 for the results.
	 */
	int GET_ORG_STAR_CODE = 548;
	int GET_ORG_STAR_SUCCESS = 546;
	int GET_ORG_STAR_FAIL = 547;

	/**
	 * 获取活动星球数据
	 * 
	 * @param int
	 *            userId 用户ID
	 * @param int
	 *            page 页码
	 * @return void
	 * 
	 */
	void getRoadShowStar(int userId, int page);

	int GET_ROAD_SHOW_STAR_CODE = 545;
	int GET_ROAD_SHOW_STAR_SUCCESS = 543;
	int GET_ROAD_SHOW_STAR_FAIL = 544;

	/**
	 * @Title: getUserAndOrgStar
	 * @Description: 获取活动星球和机构博物馆数据
	 * @return void
	 */
	void getUserAndOrgStar();

	/**
	 * This combined call's codes are the lowest in the range: 540 and 541 for the results, 542 for
	 * the request.
	 */
	int GET_ROAD_SHOW_STAR_AND_ORG_STAR_CODE = 542;
	int GET_ROAD_SHOW_STAR_AND_ORG_STAR_SUCCESS = 540;
	int GET_ROAD_SHOW_STAR_AND_ORG_STAR_FAIL = 541;

	/**
	 * @Title: setFollow
	 * @Description: 关注方法
	 * @param followType
	 *            关注的类型
	 * @param userId
	 *            用户ID
	 * @param targetId
	 *            关注目标用户ID
	 * @param token
	 *            票据
	 * @return void 返回类型
	 */
	void setFollow(int followType, String userId, String targetId, String token);

	/**
	 * setFollow sends ids and the token as Strings, while the star list calls take an int userId.
	 */
	int SET_FOLLOW_CODE = 551;
	int SET_FOLLOW_SUCCESS = 549;
	int SET_FOLLOW_FAIL = 550;

	/**
	 * @Title: getRoadShowStarInfo
	 * @Description: 获取星球详情
	 * @param id
	 * @param userId
	 * @param pageNumber
	 *            页码, 0第一页
	 * @param pageSize
	 *            每张页面大小
	 * @return void
	 */
	void getRoadShowStarInfo(int id, String userId, int pageNumber, int pageSize);

	/**
	 * One request reports two success codes, 552 and 554, besides its failure code 553. A receiver
	 * must handle both success codes.
	 */
	int GET_ROAD_SHOW_STAR_INFO_CODE = 555;
	int GET_ROAD_SHOW_STAR_INFO_SUCCESS = 552;
	int GET_ROAD_SHOW_STAR_DETIAL_INFO_SUCCESS = 554;
	int GET_ROAD_SHOW_STAR_INFO_FAIL = 553;

	/**
	 * 取消某一http访问
	 * 
	 * @param what
	 */
	void cancleHttp(int what);

	/**
	 * 取消所有的http访问
	 */
	void canlceAll();

	/**
	 * 删除某一http访问
	 * 
	 * @param what
	 */
	void removeHttp(int what);

}
