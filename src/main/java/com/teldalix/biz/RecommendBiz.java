package com.teldalix.biz;

/**
 * Every request code is a multiple of 100, and its success and failure codes are +1 and +2. The
 * same values are used in other Biz interfaces.
 */
public interface RecommendBiz {

	void getHotRoadShowOrOrg();
	
	/**
	 * Interface fields are implicitly public static final, so final adds nothing.
	 */
	final int HTTP_GET_HOT_ROADSHOW_OR_ORG_CODE = 100;
	
	final int GET_HOT_ROADSHOW_OR_ORG_SUCCESS = 101;
	final int GET_HOT_ROADSHOW_OR_ORG_FAIL = 102;
	
	
	/**
	 * 关于我
	 * @param pageNumber
	 * @param pageSize
	 */
	void aboutMe(int pageNumber,int pageSize);
	final int HTTP_ABOUT_ME_CODE = 200;
	final int ABOUT_ME_SUCCESS = 201;
	final int ABOUT_ME_FAIL = 202;
	
	
	/**
	 * 相关活动
	 * @param ssid
	 * @param pageNumber
	 */
	void relatedRoadShow(int ssid,int pageNumber);
	final int HTTP_RELATED_ROADSHOW_CODE = 300;
	final int RELATED_ROADSHOW_SUCCESS = 301;
	final int RELATED_ROADSHOW_FAIL = 302;
	
	
	/**
	 * 今日推荐
	 * @param pageNumber
	 * @param pageSize
	 */
	void todayRecommend(int pageNumber,int pageSize);
	final int HTTP_TODAY_RECOMMEND_CODE = 400;
	final int TODAY_RECOMMEND_SUCCESS = 401;
	final int TODAY_RECOMMEND_FAIL = 402;
	
	
	/**
	 * 获取顶部导航
	 * @param token
	 */
	void getTopNav(String token);
	final int HTTP_GET_TOP_NAV_CODE = 500;
	
	final int GET_TOP_NAV_SUCCESS = 501;
	final int GET_TOP_NAV_FAIL = 502;
	
	
	/**
	 * 获取机会接口
	 * @param token
	 */
	void getOpData(String token);
	final int HTTP_GET_OP_DATA_CODE = 600;
	final int GET_OP_DATA_SUCCESS = 601;
	final int GET_OP_DATA_FAIL = 602;
	
	/**
	 * 获取市场活动
	 * @param cityName
	 * @param sort
	 * @param status
	 * @param pageNum
	 * @param pageSize
	 */
	void getRoadShowList(String cityName,String sort,String status,int pageNum,int pageSize);
	final int HTTP_GET_ROADSHOW_LIST_CODE = 700;
	final int GET_ROADSHOW_LIST_SUCCESS = 701;
	final int GET_ROADSHOW_LIST_FAIL = 702;
	
	/**
	 * 获取市场活动筛选条件
	 * @param token
	 */
	void getRoadShowOptions(String token);
	final int HTTP_GET_ROADSHOW_OPTIONS_CODE = 800;
	final int GET_ROADSHOW_OPTIONS_SUCCESS = 801;
	final int GET_ROADSHOW_OPTIONS_FAIL = 802;
	
	/**
	 * 取消某一http访问
	 */
	void cancleHttp(int what);
	
	/**
	 * 取消所有的http访问
	 */
	void cancleAll();


}
