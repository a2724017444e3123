package com.teldalix.biz;

/**
 * 登录逻辑类
 */

public interface LoginBiz {
    /**
     * HTTP_LOGIN_CODE has no SUCCESS or FAIL pair in this interface.
     */
    int HTTP_LOGIN_CODE = 222;
    int HTTP_GET_WEB_PAGE_FOR_APP_CODE = 100;
    int GET_WEB_PAGE_FOR_APP_SUCCESS = 101;
    int GET_WEB_PAGE_FOR_APP_FAIL = 102;

    /**
     * 登录
     *
     * @param userName username或手机号
     * @param pwd      密码
     * @param type     登录类型（自创，微信，web端）
     */
    void login(String userName, String pwd, int type, Object srcTag);

    /**
     * 获取动态地址
     * @param dataId
     */
    void getWebPageForApp(String dataId, String appHome);
    /**
     * 取消网络
     *
     * @param taskCode
     */
    void cancleHttp(int taskCode);
}
