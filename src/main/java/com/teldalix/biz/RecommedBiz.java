/*
 * Declares fetches for the hot, related-to-me, related and daily-recommended road show lists. Each
 * fetch has codes N00 for the request, N01 for success and N02 for failure. start and limit page
 * the results.
 */
package com.teldalix.biz;

public interface RecommedBiz {
	
	/**热门标签下的路演会及路演社团列表**/
	int HTTP_GET_HOT_ROADSHOW_OR_ORG_CODE = 100; 
	int GET_HOT_ROADSHOW_OR_ORG_SUCCESS = 101; 
	int GET_HOT_ROADSHOW_OR_ORG_FAIL = 102; 
	void getHotRoadShowOrOrg();
	
	/**和我相关的路演会列表**/
	int HTTP_ABOUT_ME_CODE = 200;
	int ABOUT_ME_SUCCESS = 201;
	int ABOUT_ME_FAIL = 202;
	void aboutMe(int start, int limit);
	
	/**相关路演会列表**/
	int HTTP_RELATED_ROADSHOW_CODE = 300;
	int RELATED_ROADSHOW_SUCCESS = 301;
	int RELATED_ROADSHOW_FAIL = 302;
	void relatedRoadShow(int start, int limit);
	
	/**单日推荐路演会列表**/
	int HTTP_TODAY_RECOMMEND_CODE = 400;
	int TODAY_RECOMMEND_SUCCESS = 401;
	int TODAY_RECOMMEND_FAIL = 402;
	void todayRecommend(int start, int limit);
	
	/**
	 * Takes one of the HTTP_*_CODE values.
	 */
	void cancleHttp(int code);
	void cancleAll();
	
}
