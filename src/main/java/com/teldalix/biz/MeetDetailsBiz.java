package com.teldalix.biz;

import com.teldalix.entry.CardInfo;

/**
 * 会议室接口
 */
public interface MeetDetailsBiz {
    // 获取会议室详情
    int HTTP_GET_MEET_DETAILS_CODE = 202;
    int GET_MEET_DETAILS_SUCCESS = 100;
    int GET_MEET_DETAILS_FAIL = 101;
    // 创建邀约
    int HTTP_INVITE_ACTION_CODE = 204;
    int INVITE_ACTION_SUCCESS = 103;
    int INVITE_ACTION_FAIL = 113;
    //申请会议
    int HTTP_MEETING_APPLY_CODE = 203;
    int MEETING_APPLY_SUCCESS = 102;
    //无权操作
    int MEETING_APPLY_FAIL = 1002;
    // 会议信息来源
    int HTTP_MEETING_SOURCE_CODE = 205;
    int MEETING_SOURCE_SUCCESS = 104;
    int MEETING_SOURCE_FAIL = 114;

    /**
     * MEETING_FAVORIE_* keep that spelling; the codes themselves are consecutive at 300 to 302.
     */
    int HTTP_MEETING_FAVORITE_CODE = 300;
    int MEETING_FAVORIE_SUCCESS = 301;
    int MEETING_FAVORIE_FAIL = 302;

    /**
     * These two use bare names without a _CODE suffix, but they are request codes all the same.
     */
    int HTTP_MEET_SHARE_CALLBACK = 500;
    int MEET_SHARE_CALLBACK_SUCCESS = 501;
    int MEET_SHARE_CALLBACK_FAIL = 502;

    int HTTP_MEET_DOWN_CALLBACK = 600;
    int MEET_DOWN_CALLBACK_SUCCESS = 601;
    int MEET_DOWN_CALLBACK_FAIL = 602;

    // 获得线下签到状态
    int HTTP_OFFLINE_STATUS_CODE = 1000;
    int OFFLINE_STATUS_SUCCESS = 1001;
    // 失败情况下， -1可以返回referUserId相应的用户认证状态， 1认证中， 0或者没有返回参数，未认证
    int OFFLINE_STATUS_FAIL = 1002;
    //申请线下参会
    int HTTP_APPLY_OFFLINE_JOIN_CODE = 1003;
    int APPLY_OFFLINE_JOIN_SUCCESS = 1004;
    //信息或认证不完整(直接跳转到个人信息或认证)
    //参数: needComplete=1(个人信息)，needCertification=1(需要认证)，needNormalVip=1(需要【普通】认证)， needSperVip=true(需要【专享】认证)
    int APPLY_OFFLINE_JOIN_FAIL = 1005;
    //会议详情网络失败
    int APPLY_OFFLINE_JOIN_NET_FAIL = 1006;
    // 会议动态
    int HTTP_LIVE_CONTENT_CODE = 1007;
    int LIVE_CONTENT_SUCCESS = 1008;
    int LIVE_CONTENT_FAIL = 1009;

    // 问答预览
    int HTTP_QA_CONTENT_CODE = 1010;
    int QA_CONTENT_SUCCESS = 1011;
    int QA_CONTENT_FAIL = 1012;
    // 获取参会须知
    int HTTP_GET_NOTICE_CODE = 1013;
    int GET_NOTICE_SUCCESS = 1014;
    int GET_NOTICE_FAIL = 1015;

    /**
     * 会议详情->活动列表页
     */
    int HTTP_ACTIVITY_LIST_CODE = 1016;
    int ACTIVITY_LIST_SUCCESS = 1017;
    int ACTIVITY_LIST_FAIL = 1018;
    /**
     * An extra success result of the activity list request, carrying a live or replay URL instead
     * of a list.
     */
    int ACTIVITY_LIST_URL_SUCCESS = 1111;//直播或者回播的URl

    //评价
    int HTTP_EVALUATE_CODE = 1019;
    int EVALUATE_SUCCESS = 1020;
    int EVALUATE_FAIL = 1021;
    //提交评价
    int HTTP_SUBMIT_EVALUATE_CODE = 1022;
    int SUBMIT_EVALUATE_SUCCESS = 1023;
    int SUBMIT_EVALUATE_FAIL = 1024;

    // 提交问答
    int HTTP_SUBMIT_ASK_CODE = 1025;
    int SUBMIT_ASK_SUCCESS = 1026;
    int SUBMIT_ASK_FAIL = 1027;

    // 我参加的会
    int HTTP_JOIN_USER_INFO_CODE = 1028;
    int JOIN_USER_INFO_SUCCESS = 1029;
    int JOIN_USER_INFO_FAIL = 1030;
    /**
     * 答案来源
     */
    String OP_PLAY = "play";
    String OP_DOWNLOAD = "download";

    /**
     * 取消网络接口
     *
     * @param taskCode
     */
    void cancelHttp(int taskCode);

    /**
     * 取消全部
     */
    void cancelAll();

    /**
     * 获取会议室详情
     *  @param meetId  会议id
     * @param times   为了更新猜你喜欢相关会议
     * @param isLogin
     */
    void getMeetDetails(String meetId, String times, String isLogin);

    /**
     * 创建邀约
     *
     * @param meetId
     * @param introduction
     * @param inviteTo
     */
    void inviteAction(String meetId, String introduction, String inviteTo);

    /**
     * 申请会议
     *
     * @param meetId
     * @param userId
     */
    void meetingApply(String meetId, String userId);

    /**
     * 会议信息来源
     *
     * @param userId
     * @param meetId
     * @param source
     * @param orgId
     * @param orgName
     */
    void meetingSource(String userId, String meetId, String source, String orgId, String orgName);

    /**
     * 收藏
     * @param userId
     * @param meetId
     * @param isFavorite
     */
    void meetingFavorite(String userId, String meetId, boolean isFavorite);

    /**
     * 回调会议分享进度
     * @param userId
     * @param meetId
     * @param shareChannel
     */
    void meetShareCallback(String userId, String meetId, String shareChannel);

    /**
     * 回调会议下载进度
     * @param userId
     * @param meetId
     */
    void meetDownCallback(String userId, String meetId);
    //线上会议浏览量++
    void addMeetView(String uuid, String meetId);

    /**
     * 获得线下签到状态
     *
     * @param meetId
     * @param userId
     */
    void offlineStatus(String meetId, String userId);

    /**
     * 申请线下参会
     * @param meetId
     * @param userId
     * @param name
     * @param creator
     */
    void applyOfflineJoin(String meetId, String userId, String name, CardInfo creator);

    /**
     * 会议动态
     * @param meetId
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    void liveContent(String meetId, String userId, int pageIndex, int pageSize);

    /**
     * 问答预览
     * @param meetId
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    void qaContent(String meetId, String userId, int pageIndex, int pageSize);

    /**
     * 获取参会注意事项
     * @param meetId
     * @param userId

     */
    void getNotice(String meetId, String userId);

    /**
     * 获取活动列表
     * @param meetId
     * @param sessionId
     * @param type
     * @param isLogin
     */
    void activityList(String meetId, String sessionId, int type, boolean isLogin);


    /**
     * 点评
     * @param activityId
     * @param comment
     */
    void evaluate(String activityId, String comment);

    /**
     * 提交评价
     * @param sessionId
     * @param feedback
     * @param rate
     */
    void submitEvaluate(String sessionId, String feedback, int rate);

    /**
     * 提问
     *
     * @param activityId
     * @param introduction
     * @param contenActionPraisent
     * @param inviteTo
     */
    void submitAsk(String activityId, String introduction, String contenActionPraisent, String inviteTo,
                          String nickName ,String phoneNumber,String company,String position);

    /**
     * 会议已经参与的
     * @param meetId
     * @param userId
     */
    void getJoinUserInfo(String meetId,String userId);

    /**
     * The codes for this and the next two methods are not declared here.
     */
    void checkPhoneInvited(String userId, String completedPhoneNumber, String meetId);

    void relateMeets(String meetId, String typeTage, String userId, String count);

    void getAudiences(String userId, String status, String meetId, int pageIndex, int pageSize, int filter);

    /** cancelHttp under the spelling some screens use. */
    default void cancleHttp(int taskCode) {
        cancelHttp(taskCode);
    }

    /** cancelAll under the spelling some screens use. */
    default void cancleAll() {
        cancelAll();
    }

    /** addMeetView without a login token. */
    default void addMeetView(String meetId) {
        addMeetView(meetId, "");
    }

    /** getMeetDetails without entering the detail page (enterDetail "0"). */
    default void getMeetDetails(String meetId, String token) {
        getMeetDetails(meetId, token, "0");
    }
}
