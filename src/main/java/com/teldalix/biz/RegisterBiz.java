package com.teldalix.biz;

public interface RegisterBiz {


	/**
	 * 验证码校验
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param code
	 *            验证码
	 */
	void checkCode(String phoneNumber, String code, int tag);

	/**
	 * 发送验证码
	 * 
	 * @param phoneNumber
	 * @param tag
	 *            WHAT标识
	 * @param content
	 *            其它额外的标识符（供接收数据处可以确定入口）
	 * @param requestId
	 */
	void sendSms(String phoneNumber, int tag, String content, int requestId);



	/**
	 * 注册修改密码
	 */
	void changUser(boolean isLogin, String pwd, String confirmPwd,
			String phoneNumber, int tag);

	/**
	 * 修改密码
	 */
	void changePwd(int tag, String newPwd, String repeatPwd,
			String phoneNumber, int userId);

	/**
	 * what matches a tag passed to one of the calls above.
	 */
	void cancleHttp(int what);

	/**
	 * Removes the handler registered for what, without cancelling the request.
	 */
	void removeHttpHandler(int what);

}
