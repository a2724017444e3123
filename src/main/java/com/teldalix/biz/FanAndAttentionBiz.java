/*
 * Declares the fan, following, user search and friend-invite requests along with the integer
 * constants that mark their outcomes. Cancellation goes through cancelHttp and cancelAll, and the
 * default aliases forward to those two.
 */
package com.teldalix.biz;

public interface FanAndAttentionBiz {

    /**
     * Here each request code is numbered above its results, e.g. the fans list is 703 with success
     * 701 and failure 702.
     */
    int GET_FANS_LIST_CODE = 703;
    int GET_FANS_LIST_SUCCESS = 701;
    int GET_FANS_LIST_FAIL = 702;//获取粉丝列表

    int GET_MY_ATTENTION_LIST_CODE = 708;
    int GET_MY_ATTENTION_LIST_SUCCESS = 706;
    int GET_MY_ATTENTION_LIST_FAIL = 707;//获取我的关注列表

    /**
     * The following-count and fan-count results, 704 and 705, have no request code or failure
     * value of their own.
     */
    int GET_MY_AttentionCnt_SUCCESS = 704;
    //关注和粉丝数
    int GET_MY_FANSCNT_SUCCESS = 705;

    int GET_USER_SEARCH_LIST_CODE = 711;
    int GET_USER_SEARCH_LIST_SUCCESS = 709;
    int GET_USER_SEARCH_LIST_FAIL = 710;//获取用户查询列表

    int GET_HIS_INFO_CODE = 714;
    int GET_HIS_INFO_SUCCESS = 712;
    int GET_HIS_INFO_FAIL = 713;//获取他的信息

    int GET_FRIENDS_LIST_FOR_INVITE_CODE = 717;
    int GET_FRIENDS_LIST_FOR_INVITE_SUCCESS = 715;
    int GET_FRIENDS_LIST_FOR_INVITE_FAIL = 716;//获取可以邀请的好友列表

    int INVITE_FRIENDS_CODE = 720;
    int INVITE_FRIENDS_SUCCESS = 718;
    int INVITE_FRIENDS_FAIL = 719;//邀请好友


    void getFanList(int page, int pageSize, String fanType);

    void getMyAttentionLsit(int page, int pageSize);

    void getSearchUserList(String searchType, int page, int pageSize, int fanOrFens);

    void getHisInfo(String userIds);

    void getFriendsListForInvite(String useName, int page, int pageSize);

    void inviteFriendsForRoom(String activityId, String userIds);

    void cancelHttp(int code);

    void cancelAll();

    /** cancelHttp under the spelling some screens use. */
    default void cancleHttp(int code) {
        // Only cancelHttp and cancelAll need implementing; this alias and canlceAll forward to
        // them, so overriding the two real methods covers both spellings.
        cancelHttp(code);
    }

    /** cancelAll under the spelling some screens use. */
    default void canlceAll() {
        cancelAll();
    }
}
