package com.teldalix.biz;

/**
 * 我拿到的邀请，我发出的邀请
 */
public interface MeMeetBiz {
    //获得邀约信息
    int GET_INVITED_SUCCESS = 101;
    int GET_INVITED_FAIL = 100;
    //获取我的会议
    int GET_MY_MEET_SUCCESS = 201;
    int GET_MY_MEET_FAIL = 200;

    /**
     * 我拿到的会议请求
     *  @param pageIndex    分页起始位置
     * @param pageSize     分页大小
     * @param msgStatus    筛选信息 待处理，已通过，已拒绝1，2，3
     */
    void getMyselfMeet( int pageIndex, int pageSize, int msgStatus);

    /**
     * Both lists use the same 100/101 and 200/201 pattern as other interfaces, so results are
     * identified by the interface that sends them.
     */
    void cancelHttp(int code);

    void cancelAll();

    /** cancelAll under the name some screens use. */
    default void cancleAllHttp() {
        cancelAll();
    }

    /**
     * 我收到的邀请：GET_INVITED_SUCCESS with a List of InvitedMeet, GET_INVITED_FAIL with a message.
     */
    void getInvitedMeet(int pageIndex);
}
