/*
 * Declares a fetch of recommended meets with its request, success and fail codes.
 */
package com.teldalix.biz;

public interface RecommendMeetBiz {
	
	int HEET_GET_GET_RECOMMENDMEET_CODE = 10;
    int GET_RECOMMENDMEET_SUCCESS = 300;
    int GET_RECOMMENDMEET_FAIL = 400;
    void getRecommendMeets();
	
	void	cancleHttp(int code);
}
