/*
 * Declares two requests, a picture download and a pushed-ads fetch, each paired with an int
 * request code and result codes.
 */
package com.teldalix.biz;

import com.teldalix.entry.Pics;

public interface PicDownBiz {

	/**
	 * 下载图片
	 */
	void downPic(Pics pics );
	int GET_PIC_DOWN_CODE = 510;// 下载图片对应的http标识码
	
	int GET_PIC_DOWN_FAIL = 511;
	int GET_PIC_DOWN_SUCCESS = 520;
	
	//获取推送的广告
	void getPushAds();
	int GET_PUSH_ADS_CODE = 602;
	int GET_PUSH_ADS_SUCCESS = 600;
	int GET_PUSH_ADS_FAIL = 601;
	
	
	/**
	 * 取消http访问
	 */
	void cancleHttp();

}
