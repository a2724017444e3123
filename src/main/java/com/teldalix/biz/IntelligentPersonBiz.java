package com.teldalix.biz;

/**
 * 智客接口
 *
 */

public interface IntelligentPersonBiz {
    /**
     * Codes 100 to 302 are also used by LiveRoomBiz and InstitutionBiz, so a code only means
     * something together with its interface.
     */
    int HTTP_TALENT_LIST_CODE = 100;//拉取人才 问脉通智客接口
    int TALENT_LIST_SUCCESS = 101;
    int TALENT_LIST_FAIL = 102;

    int HTTP_TALENT_ROADSHOW_CODE = 300;//人才路演接口
    int TALENT_ROADSHOW_SUCCESS = 301;
    int TALENT_ROADSHOW_FAIL = 302;

    //获取用户信息
    int HTTP_GET_USER_INFO_CODE = 200;
    //获取用户信息成功
    int GET_USER_INFO_SUCCESS = 201;
    /**
     * Without its own comment, this is the failure result for HTTP_GET_USER_INFO_CODE.
     */
    int GET_USER_INFO_FAIL = 202;

    /**
     * @param classification     拉取人才类型  传 1人才 ，5问脉通
     * @param page
     * @param pageSize
     */
    void talentList(int classification, int page, int pageSize);

    /**
     * 人才路演接口
     *
     * @param userId
     * @param page
     */
    void talentRoadShow(String userId, int page);

    /**
     * 取消Http
     *
     * @param code
     */
    void cancelHttp(int code);

    /**
     * 取消全部http
     */
    void cancelAll();

    /**
     * Uses HTTP_GET_USER_INFO_CODE, 200.
     */
    void getUserInfo(String userId);
}
