package com.teldalix.biz;

//第三方账号绑定
public interface ThirdAccountBindBiz {

	/**
	 * 获取第三方绑定信息
	 */
	void get3AccountBindInfo();
	/**
	 * Get uses 200 to 202 and update uses 100 to 102, so the codes do not follow declaration
	 * order.
	 */
	final int HTTP_GET3_ACCOUNT_BIND_INFO_CODE = 200;

	final int GET3_ACCOUNT_BIND_INFO_SUCCESS = 201;
	final int GET3_ACCOUNT_BIND_INFO_FAIL = 202;

	/**
	 * 更新第三方绑定信息
	 * 
	 * @param thirdOpenId
	 * @param thridOpenUniqueId
	 * @param nickName
	 * @param avatar
	 * @param token
	 */
	void update3AccountBindInfo(String thirdOpenId, String thridOpenUniqueId,
			String nickName, String avatar, String token);
	final int HTTP_UPDATE3_ACCOUNT_BIND_INFO_CODE = 100;

	final int UPDATE3_ACCOUNT_BIND_INFO_SUCCESS = 101;
	final int UPDATE3_ACCOUNT_BIND_INFO_FAIL = 102;

	/**
	 * 绑定Rsc账号
	 * 
	 * @param openid
	 * @param openUnionId
	 * @param phoneNumber
	 * @param password
	 * @param licheng
	 * @param nickname
	 * @param avatar
	 */
	void bindRscAccount(String openid, String openUnionId,
			String phoneNumber, String password, String licheng,
			String nickname, int avatar);
	final int HTTP_BIND_RSC_ACCOUNT_CODE = 400;

	final int BIND_RSC_ACCOUNT_SUCCESS = 401;
	final int BIND_RSC_ACCOUNT_FAIL = 402;

	/**
	 * 解除账号绑定
	 * 
	 * @param openId
	 * @param openUniId
	 */
	void accountUnbind(String openId, String openUniId);
	final int HTTP_ACCOUNT_UNBIND_CODE = 500;

	final int ACCOUNT_UNBIND_SUCCESS = 501;
	final int ACCOUNT_UNBIND_FAIL = 502;

	/**
	 * 获取绑定的账号类型
	 */
	void userBindType(String openUniId);
	final int HTTP_USER_BIND_TYPE_CODE = 600;

	final int USER_BIND_TYPE_SUCCESS = 601;
	final int USER_BIND_TYPE_FAIL = 602;

	/**
	 * 取消某一http访问
	 * 
	 * @param what
	 */
	void cancleHttp(int what);

	/**
	 * 删除某一http访问
	 * 
	 * @param what
	 */
	void removeHttpHandler(int what);

}
