/*
 * Declares the live-room and live-activity operations together with the integer constants that tag
 * their outcomes. Most operations have a group of three values: a request code plus success and
 * failure. The low ranges put the code first (110, 111, 112), while the 6xx ranges put it last
 * (645, 646, 647). Values are not unique across groups, so a handler must know which request a
 * value came from before reading it. Cancellation uses the method names canlceAll, cancleHttp and
 * removeHttp.
 */
package com.teldalix.biz;

import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.CydarexLiveInfo;

public interface LiveRoomBiz {

    // 获取房间默认标签
    int HTTP_ROOM_DEFAULT_TAGS_CODE = 100;
    int ROOM_DEFAULT_TAGS_SUCCESS = 101;
    int ROOM_DEFAULT_TAGS_FAIL = 102;
    // 新建直播间
    int HTTP_CREATE_ROOM_CODE = 110;
    int CREATE_ROOM_SUCCESS = 111;
    int CREATE_ROOM_FAIL = 112;
    // 修改直播间
    int HTTP_EDIT_ROOM_CODE = 180;
    int EDIT_ROOM_SUCCESS = 181;
    int EDIT_ROOM_FAIL = 182;
    // 上传封面图片
    int HTTP_UPLOAD_IMG_CODE = 120;
    int UPLOAD_IMG_SUCCESS = 121;
    int UPLOAD_IMG_FAIL = 122;
    // 获取直播间信息
    int HTTP_ROOM_INFO_CODE = 130;
    /**
     * The room-info triple, 130 to 132, is a separate group from GET_ACTIVITY_INFO_CODE at 662.
     */
    int ROOM_INFO_SUCCESS = 131;
    int ROOM_INFO_FAIL = 132;
    //获取群组用户
    int HTTP_GROUP_MEMBERS_CODE = 600;
    //创建群组
    int HTTP_CREATE_GROUP_CODE = 400;
    /**
     * The group-creation triple is 400 to 402. The group-members request at 600 has only a request
     * code, with no success or failure value.
     */
    int CREATE_GROUP_SUCCESS = 401;
    int CREATE_GROUP_FAIL = 402;

    int HTTP_APPLY_LIVING_ROOM_CODE = 1020;
    /**
     * These values, 1020 to 1022, are declared just before applyLivingRoom, which takes no
     * arguments.
     */
    int APPLY_LIVING_ROOM_SUCCESS = 1021;
    int APPLY_LIVING_ROOM_FAIL = 1022;

    void applyLivingRoom();
    //插入系统消息
    int HTTP_SNS_MEET_ASK_CREATE_CODE = 500;
    int SNS_MEET_ASK_CREATE_SUCCESS = 501;
    int SNS_MEET_ASK_CREATE_FAIL = 502;

    void snsMeetAskCreate(String activityId, String ask);
    //获取群组
    int HTTP_GET_GROUP_LIST_CODE = 210;
    int GET_GROUP_LIST_SUCCESS = 211;
    int GET_GROUP_LIST_FAIL = 212;


    //删除群成员
    int HTTP_DELETE_USER_FROM_GROUP_CODE = 1007;
    int DELETE_USER_FROM_GROUP_SUCCESS = 1008;
    int DELETE_USER_FROM_GROUP_FAIL = 1009;
    //邀请投票
    int HTTP_INVITE_USER_2_MEET_CODE = 900;
    /**
     * Invite-to-meet is 900 to 902, while invite-by-group continues at 1000 to 1002.
     */
    int INVITE_USER_2_MEET_SUCCESS = 901;
    int INVITE_USER_2_MEET_FAIL = 902;

    //邀请群投票
    int HTTP_INVITE_USER_2_MEET_BY_GROUP_CODE = 1000;
    int INVITE_USER_2_MEET_BY_GROUP_SUCCESS = 1001;
    int INVITE_USER_2_MEET_BY_GROUP_FAIL = 1002;

    //增加群成员接口
    int HTTP_ADD_USER_TO_GROUP_CODE = 1001;
    /**
     * 1001 and 1002 repeat the invite-by-group success and failure values, so a switch statement
     * cannot list both groups as case labels.
     */
    int ADD_USER_TO_GROUP_SUCCESS = 1002;
    int ADD_USER_TO_GROUP_FAIL = 1003;
    //删除群接口
    int HTTP_DELETE_GROUP_CODE = 1004;
    /**
     * Success is 1006 and failure is 1005, the reverse of the code-first order used by the
     * neighbouring groups.
     */
    int DELETE_GROUP_SUCCESS = 1006;
    int DELETE_GROUP_FAIL = 1005;
    //群名称重命名
    int HTTP_RENAME_GROUP_NAME_CODE = 1010;
    int RENAME_GROUP_NAME_SUCCESS = 1011;
    int RENAME_GROUP_NAME_FAIL = 1012;

    /**
     * ACTIVITY
     */
    // 直播列表
    int HTTP_ACTIVITY_INFO_CODE = 150;
    int ACTIVITY_INFO_SUCCESS = 151;
    int ACTIVITY_INFO_FAIL = 152;
    //进入直播间
    int HTTP_ENTER_LIVE_CODE = 700;
    /**
     * Entering and leaving a live run 700 to 702 and 800 to 802.
     */
    int ENTER_LIVE_SUCCESS = 701;
    int ENTER_LIVE_FAIL = 702;
    //离开直播间
    int HTTP_LEAVE_LIVE_CODE = 800;
    int LEAVE_LIVE_SUCCESS = 801;
    int LEAVE_LIVE_FAIL = 802;
    //获取推荐好友
    int HTTP_GET_FRIEND_CODE = 300;
    int GET_FRIEND_SUCCESS = 301;
    int GET_FRIEND_FAIL  = 302;

    //路演直播列表

    int HTTP_ADD_LIAN_MAI_PERSONS_CODE = 9001;
    /**
     * The whitelist triple 9001 to 9003 belongs with addLianmaiPersons.
     */
    int ADD_LIAN_MAI_PERSONS_SUCCESS = 9002;
    int ADD_LIAN_MAI_PERSONS_FAIL = 9003;
    //载入路演列表界面数据
    int GET_ROAD_SHOW_LIVE_ROOM_LIST_CODE = 635;
    /**
     * Road-show list: the code 635 sits above success 633 and failure 634.
     */
    int GET_ROAD_SHOW_LIVE_ROOM_LIST_SUCCESS = 633;
    int GET_ROAD_SHOW_LIVE_ROOM_LIST_FAIL = 634;

    void getLivingRooms(String status, int page, int pageSize);

    /**
     * 新建直播间
     */
    int CREAT_LIVE_SUCCESS = 657;
    /**
     * The new-live group numbers success 657 and failure 658 before the code 659.
     */
    int CREAT_LIVE_FAIL = 658;
    int CREAT_LIVE_CODE = 659;


    /**
     * 管理直播列表
     */
    int GET_MY_LIVE_LIST_CODE = 647;
    int GET_MY_LIVE_LIST_SUCCESS = 645;
    int GET_MY_LIVE_LIST_FAIL = 646;
    /**
     * 直播间列表名片
     */
    int GET_LIVE_ROOM_CARD_CODE = 638;
    int GET_LIVE_ROOM_CARD_SUCCESS = 636;
    int GET_LIVE_ROOM_CARD_FAIL = 637;

    /**
     * 活动开始推流状态接口
     */

    int START_LIVING_PUSH_CODE = 680;
    int START_LIVING_PUSH_SUCCESS = 678;
    int START_LIVING_PUSH_FAIL = 679;

    /**
     * 活动停止推流状态接口
     */
    int STOP_LIVING_PUSH_CODE = 683;
    int STOP_LIVING_PUSH_SUCCESS = 681;
    int STOP_LIVING_PUSH_FAIL = 682;

    //获取直播间信息
    int GET_ACTIVITY_INFO_CODE = 662;
    /**
     * The activity-info triple, 660 to 662, is a separate group from HTTP_ACTIVITY_INFO_CODE at
     * 150.
     */
    int GET_ACTIVITY_INFO_SUCCESS = 660;
    int GET_ACTIVITY_INFO_FAIL = 661;

    //同意申请连麦直播
    int HTTP_AGREE_LIVING_CODE = 1030;
    int AGREE_LIVING_SUCCESS = 1031;
    int AGREE_LIVING_FAIL = 1032;


    //删除直播
    int DELETE_ACTIVITY_CODE = 665;
    int DELETE_ACTIVITY_SUCCESS = 663;
    int DELETE_ACTIVITY_FAIL = 664;

    /**
     * Unlike the other interfaces here, these misspelled names are abstract, so every
     * implementation must supply canlceAll and cancleHttp itself.
     */
    void canlceAll();

    void cancleHttp(int taskCode);

    void removeHttp(int taskCode);

    /**
     * @param status 参数：
     *               0：全部，1：未开始，2：进行中，3：已结束
     * @param page
     * @param pageSize
     */
    void getLiveListForManage(String status, String activity_id, int page, int pageSize);

    void createRoom(String activityId, LiveRoomInfo liveRoomInfo);

    void editRoom(String activityId, String title, String description);

    void uploadImg(String fileName, String imgBase64Str);

    void roomInfo(String activityId);

    void groupMembers(String tag, int page, int pageSize);

    /**
     * 创建群组
     *
     * @param userId
     * @param userName
     */

    void creatGroup(String userId, String userName);

    void getRoomBusinessCard(String activityId);

    void roomDefaultTags(String roomId);


    /**
     * 添加白名单
     *
     * @param room_id
     * @param name
     * @param mobile
     */
    void addLianmaiPersons(String room_id, String name, String mobile);


    void getFriendsListForInvite(int page, int pageSize);

    void enterLive(String activityId);

    void leaveLive(String activityId);

    void activityInfo(String status);

    void inviteUser2Meet(String activityId, String users);

    void inviteUser2MeetByGroup(String activityId, String groupId);

    void addUserToGroup(String users, String activityId);

    /**
     * Integer parameters here and in deleteGroup accept null, unlike int.
     */
    void deleteUserFromGroup(Integer users, String roomId);


    void deleteGroup(Integer roomId);

    void getGroupList(String is_group,int page,int pageSize);
    void renameGroupName(String newName,String roomId);

    //创建直播，上传主题，开始和结束时间，邀请ID,直播活动类型
    void createLive(CydarexLiveInfo liveInfo,String token);

    //发布直播活动，的取消发布
    void delActivity(String activityId, String activityType);

    //活动开始推流
    void startLivingPush(String activityId);

    void stopLivingPush(String activityId);

    /**活动详情**/
    void getActivityInfo(String activity_id, int type);

    /** getActivityInfo without entering the live (enterLive -1). */
    default void getActivityInfo(String activity_id) {
        // The type is fixed at -1; a caller that needs another type uses the two-argument form.
        getActivityInfo(activity_id, -1);
    }

    // 演示直播列表（可带搜索词）
    int GET_MODERATED_LIVE_CODE = 686;
    /**
     * The moderated-live list takes an optional query string and is numbered 684 to 686.
     */
    int GET_MODERATED_LIVE_SUCCESS = 684;
    int GET_MODERATED_LIVE_FAIL = 685;
    void moderatedLive(int page, int pageSize, String query);

    // 邀请我的直播列表
    int GET_INVITE_LIVING_LIST_CODE = 692;
    /**
     * The invitation list is numbered 690 to 692.
     */
    int GET_INVITE_LIVING_LIST_SUCCESS = 690;
    int GET_INVITE_LIVING_LIST_FAIL = 691;
    void inviteLivingList(int page, int pageSize);

    // 直播间的直播列表
    int GET_ROOM_MEETS_CODE = 677;
    /**
     * The room-meets list is numbered 675 to 677.
     */
    int GET_ROOM_MEETS_SUCCESS = 675;
    int GET_ROOM_MEETS_FAIL = 676;
    void getRoomMeets(String snsRoomId, int page, int pageSize);

    // 忽略直播邀请
    int IGNORE_MEET_INVITE_CODE = 689;
    /**
     * Ignoring an invite is numbered 687 to 689.
     */
    int IGNORE_MEET_INVITE_SUCCESS = 687;
    int IGNORE_MEET_INVITE_FAIL = 688;
    void ignoreMeetInvite(String mid);

    // 直播点赞
    void agreeLiving(String mid);

}
