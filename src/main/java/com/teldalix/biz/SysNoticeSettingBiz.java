package com.teldalix.biz;

/**
 * 系统信息通知设置
 *
 */
public interface SysNoticeSettingBiz {

	
	/**
	 * 获取通知状态
	 * @param userId
	 */
	void getSysNoticeStaue(String userId);
	/**
	 * Codes here are small consecutive ints: get uses 0 to 2 and set uses 3 to 5. Each triple is
	 * success, failure, then a third back code.
	 */
	int getSysNoticeStaueSuccess = 0;
	int getSysNoticeStaueFail = 1;
	int getStaueBackNum = 2;
	
	
	/**
	 * 设置通知状态
	 * @param userId
	 * @param token
	 * @param isCloseSysNotice
	 */
	void setSysNoticeStaue(String userId,String token,boolean isCloseSysNotice);
	int setSysNoticeStaueSuccess = 3;
	int setSysNoticeStaueFail = 4;
	int setStaueBackNum = 5;
	
	
	void cancleHttp(int what);

	/**
	 * 删除某一http访问
	 * @param what
	 */
	void removeHttpHandler(int what);
}
