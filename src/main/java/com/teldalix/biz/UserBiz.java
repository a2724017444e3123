package com.teldalix.biz;

/**
 * The code groups here are not consistent. Some calls have only a request code, and for getVersion
 * the request code 300 is declared after its results.
 */
public interface UserBiz
{
    /**
     * @Title: loginOut @Description: 通讯录页面注销 @param sessionId 票据
     * @return void 返回类型
     */
    void loginOut(String sessionId);

    /**
     * Logout declares only a request code, with no success or failure codes.
     */
    public static final int HTTP_LOGIN_OUT = 400;

    /**
     * @Title: getUserInfo @Description: 获取用户个人资料等信息 @param
     * userid 用户ID @param otherUserid 别人的ID @return void 返回类型
     */
    void getUserInfo(String userid,int otherUserid);

    /**
     * otherUserid is an int while userid is a String.
     */
    public static final int HTTP_GET_USER_INFO_CODE = 111;

    /**
     * saveUserCity declares no result codes.
     */
    void saveUserCity(String sessionId, String localCity,
                      String localdistrictCity,int userid);

    /**
     * 单条消息写入数据库
     *
     * @param sessionId 票据
     * @param pushmsg
     *            消息体
     * @param targetId
     *
     */
    void saveSingleMsg(String sessionId, String pushmsg,String targetId);

    /**
     * For this call the failure code 200 is lower than the success code 201.
     */
    public static final int HTTP_SAVE_SINGLE_MSG_CODE = 100;
    public static final int SAVE_SINGLE_MSG_FAIL = 200;
    public static final int SAVE_SINGLE_MSG_SUCCESS = 201;

    /**
     * @Title: getVersion @Description: 获取Version @return void 返回类型
     */
    void getVersion();

    public static final int GET_VERSION_SUCCESS = 301;
    public static final int GET_VERSION_FAIL = 302;
    public static final int HTTP_GET_VERSION_CODE = 300;
    
    /**
     * @Title: GetUserRealInfo
     */
    void getUserRealInfo(String mUserId);

    public static final int HTTP_GET_USER_REALINFO_CODE = 500;
    public static final int GET_USER_REALINFO_SUCCESS = 501;
    public static final int GET_USER_REALINFO_FAIL = 502;

    /**
     * @Title: ServiceStatus
     */
    void serviceStatus();

    /**
     * These codes belong to getMQTTConfig, declared below, and not to serviceStatus. The HTT_
     * prefix is the constant's actual name.
     */
    public static final int HTT_GET_MQTT_CONFIG_CODE = 600;
    public static final int GET_MQTT_CONFIG_SUCCESS = 601;
    public static final int GET_MQTT_CONFIG_FAIL = 602;

    /**
     * @Title: getMQTTConfig @Description: 获取MQTT配置 @param sid
     * @return void 返回类型
     */
    void getMQTTConfig(String sid);

    /**
     * 取消某一http访问
     * 
     * @param what
     */
    void cancleHttp(int what);

}
