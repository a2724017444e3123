package com.teldalix.biz;

import com.teldalix.entry.PersionMessage;

/**
 * 消息接口
 */

public interface MessageBiz {
    // 获取通知列表---220 ---200
    int HTTP_GET_MEET_NOTICE_CODE = 202;
    int GET_MEET_NOTICE_SUCCESS = 103;
    int GET_MEET_NOTICE_FAIL = 104;
    //删除通知
    int DELETE_NOTICE_SUCCESS = 204;
    int DELETE_NOTICE_FAIL = 203;
    int DELETE_NOTICE_CODE = 205;
    //获取聊天消息
    int HTTP_GET_CHAT_MSG_CODE = 201;
    int GET_CHAT_MSG_SUCCESS = 100;
    int GET_CHAT_MSG_FAIL = 101;
    //获取聊天记录
    int HTTP_GET_CHAT_HISTORY_CODE = 705;
    /**
     * These three carry an HTTP_ prefix even on their results, unlike the other blocks.
     */
    int HTTP_GET_CHAT_HISTORY_SUCCESS = 706;
    int HTTP_GET_CHAT_HISTORY_FAIL = 707;
    //发送消息
    int HTTP_SEND_PRIVATE_MSG_CODE = 407;
    int HTTP_SEND_PRIVATE_MSG_SUCCESS = 405;
    int HTTP_SEND_PRIVATE_MSG_FAIL = 406;
    //对应的消息变更为已读
    int HTTP_SEND_PRIVATE_MSG_UNREAD_CODE = 507;
    int HTTP_SEND_PRIVATE_MSG_UNREAD_SUCCESS = 505;
    int HTTP_SEND_PRIVATE_MSG_UNREAD_FAIL = 506;
    //获取未读消息
    int HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_CODE = 607;
    int HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_SUCCESS = 605;
    int HTTP_SEND_PRIVATE_MSG_UNREAD_LIST_FAIL = 606;


    /**
     * 获取会议提醒
     *
     * @param pageIndex （默认为1）
     * @param pageSize  大小（默认为30）
     */
    void getNewMeetNotice(String ownerId, String date, int pageIndex, int pageSize);

    /**
     * 取消网络连接
     *
     * @param taskCode
     */
    void cancelHttp(int taskCode);

    /**
     * 删除系统消息
     *
     * @param noticeId 通知id
     * @param ownerId  用户id（默认自带）
     */
    void delSystemMsg(String noticeId, String ownerId);

    /**
     * 获取未读消息
     *
     * @param msgId
     * @param status 已读状态(0:未读，1：已读)
     */
    void getUnreadPrivateMsgList(String msgId, String status, int pageIndex);

    /**
     * 获取历史聊天记录
     *
     * @param userId
     * @param page
     */
    void getSendMsgHistoryList(String userId, PersionMessage toUserId, int page);


    /**
     * 发送消息
     *
     * @param toUserId 接收方id
     * @param content  发送方内容
     */
    void sendPrivateMsg(String userId, String toUserId, String content);

    /**
     * There is no separate result constant for this call in this interface.
     */
    void getAppPrivateMsgUnread(String msgId);

    /**
     * 消息更新为已读
     *
     * @param msgId
     * @param readStatus 已读状态(0:未读，1：已读)
     */
    void updateMsgStatus(String msgId, int readStatus);


    /** cancelHttp under the spelling some screens use. */
    default void cancleHttp(int taskCode) {
        cancelHttp(taskCode);
    }

    /** getNewMeetNotice of every type (type 0). */
    default void getNewMeetNotice(String ownerId, String date, int pageSize) {
        getNewMeetNotice(ownerId, date, pageSize, 0);
    }
}
