/*
 * Declares a topic fetch by id. Only success and fail codes are given, with no request code.
 */
package com.teldalix.biz;

/*专题*/
public interface SpecialTopicMapBiz {
	
	/**专题 ****/
    int GET_SpecialTopicMap_SUCCESS = 1088;
    int GET_SpecialTopicMap_FAIL = 1089;
    void getSpecialTopicMap(int topicId);
    
    /**取消所有的Http请求*/
    void cancleAllHttp();
    
    /**取消单个请求**/
    void cancleHttp(int code);
    
}
