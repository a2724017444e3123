/*
 * Declares a fetch of live interaction entries for one object id.
 */
package com.teldalix.biz;

public interface QuestionsAndAnswersBiz {
	
	int HTTP_LIVE_INTERACT_LIST_CODE = 1000;
    int LIVE_INTERACT_LIST_SUCCESS = 1001;
    int LIVE_INTERACT_LIST_FAIL = 1002;
    void liveInteractList(String objId);
    
    void cancelHttp(int code);
    
}
