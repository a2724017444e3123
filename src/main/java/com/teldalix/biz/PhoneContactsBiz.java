package com.teldalix.biz;

//手机通讯录
public interface PhoneContactsBiz {
	
	/**
	 * 从手机通讯录中查找
	 * @param phoneNumber
	 * @param userId
	 */
	void searchFromPhone(String phoneNumber,String userId);
	/**
	 * Interface constants are implicitly public static final. The request code is followed by its
	 * success and failure results, in steps of one: 100, 101, 102.
	 */
	int HTTP_SEARCH_FROM_PHONE_CODE = 100;// 从通讯录中查找对应的http标识码
	
	int SEARCH_FROM_PHONE_SUCCESS = 101;
	int SEARCH_FROM_PHONE_FAIL = 102;
	
	/**
	 * 邀请通讯录好友注册
	 */
	void inviteRegisterSendSms(String content,String userMobile,String meetUrl,String userId);
	int HTTP_INVITE_REGISTER_SEND_SMS_CODE = 200;// 邀请通讯录好友注册-发送短信对应的http标识码
	
	int INVITE_REGISTER_SEND_SMS_SUCCESS = 201;
	int INVITE_REGISTER_SEND_SMS_FAIL = 202;
	
	
	/**
	 * 添加到资源库
	 * @param name
	 * @param phone
	 * @param userId
	 * @param type 1名片，2基者名片
	 */
	void addToSource(String name,String phone,String userId,String type);
	int HTTP_ADD_TO_SOURCE_CODE = 300;// 添加到资源库对应的http标识码
	
	int ADD_TO_SOURCE_SUCCESS = 301;
	int ADD_TO_SOURCE_FAIL = 302;
	
	
	/**
	 * 通过名片中信息对资源库建立分组
	 * @param userId
	 * @param cardId
	 * @param type 1名片，2基者名片
	 */
	void orgSource(String userId,String cardId,int type);
	int HTTP_ORG_SOURCE_CODE = 400;// 通过名片中信息对资源库建立分组对应的http标识码
	
	int ORG_SOURCE_SUCCESS = 401;
	int ORG_SOURCE_FAIL = 402;
	
	/**
	 * 取消某一http访问
	 * @param what
	 */
	void cancleHttp(int what);
	
	/**
	 * 取消所有的http访问
	 */
	void cancleAll();

}
