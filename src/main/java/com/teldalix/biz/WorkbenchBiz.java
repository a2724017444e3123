package com.teldalix.biz;

import com.teldalix.entry.Audience;

/**
 * Most groups here are request, success, failure from 1013 upward, but index uses 666/777/888.
 * Some groups reuse the same numbers, so check existing values before adding a code.
 */
public interface WorkbenchBiz {
	/**
	 * 
	 * @param userId
	 *            参会人id
	 * @param type
	 */
	void index(String userId, int type);
	int HTTP_INDEX_CODE = 666;

	int INDEX_SUCCESS = 777;
	int INDEX_FAIL = 888;

	/**
	 * 
	 * @param status
	 *            报名状态(0:全部,1:临时报名(未审核),2:已报名(已审核成功),3:预约(申请)报名(未通过),
	 *            4:预约(申请)报名(拒绝))
	 * @param userId
	 *            参会人ID
	 * @param pageSize
	 * @param pageNum
	 */
	void getMeets(int status, String userId, int pageSize, int pageNum);
	int HTTP_MEETS_CODE = 1013;

	int MEETS_SUCCESS = 1014;
	int MEETS_FAIL = 1015;

	/**
	 * 
	 * @param userId
	 *            参会人ID
	 * @param meetId
	 *            会议id
	 * @param token
	 */
	void getMeetInfo(String userId, int meetId, String token);
	int HTTP_MEET_INFO_CODE = 1016;

	int MEET_INFO_SUCCESS = 1017;
	int MEET_INFO_FAIL = 1018;

	/***
	 * 
	 * @param sId
	 *            Id
	 * @param meetId
	 *            会议Id
	 * @param pageNumber
	 *            页码
	 * @param pageSize
	 * @param orgId
	 *            机构id
	 * @param type
	 *            分类
	 * @param status
	 *            申请类型 0：列出所有 1：申请列表（申请报名并没有审核） 2：参会人列表( 审核成功) 3：
	 *            申请列表(审核失败) 4.黑名单
	 * @param scheduBizType
	 */
	void joinUser(String sId, int meetId, String pageNumber, String pageSize,
			String orgId, int type, int status, int scheduBizType);
	int HTTP_JOIN_USER_CODE = 1019;

	int JOIN_USER_SUCCESS = 1020;
	int JOIN_USER_FAIL = 1021;

	/**
	 * 工作台获取基金会主席Token.
	 * 
	 * @param userid
	 * @param index
	 * @param sid
	 */
	void financeClass(String userid, int index, String sid);

	int HTTP_FINANCE_CLASS_CODE = 1022;

	int FINANCE_CLASS_SUCCESS = 1023;
	int FINANCE_CLASS_FAIL = 1024;

	/**
	 * @param userId
	 * @param roadShowId
	 * @param userName
	 * @param token
	 * @param userEmail
	 * @param apply
	 *            申请类型
	 * @param number
	 *            可带入人数
	 * @param type
	 *            加入方式
	 */
	void joinMeetPool(String userId, int roadShowId,

	String userName, String token, String userEmail, int apply, int number,
			int type);
	int HTTP_JOIN_MEET_POOL_CODE = 1025;

	/**
	 * This success code has the same value as the request code above it.
	 */
	int JOIN_MEET_POOL_SUCCESS = 1025;
	int JOIN_MEET_POOL_FAIL = 1027;

	/**
	 * 推荐
	 * 
	 * @param userId
	 *            参会人id
	 * @param lastIndex
	 * @param pageNumber
	 *            页码
	 * @param pageSize
	 * @param type
	 * @param scheduBizType
	 */
	void recommend(String userId, int lastIndex, int pageNumber, int pageSize,
			int type, int scheduBizType);
	int HTTP_RECOMMEND_CODE = 1028;

	int RECOMMEND_SUCCESS = 1029;
	int RECOMMEND_FAIL = 1030;

	/**
	 * 关注列表
	 * 
	 * @param sid
	 * @param type
	 *            1关注我的,2 我关注的
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 *            参会人ID
	 */
	void subscribers(String sid, int type, int pageNumber, int pageSize,
			int userId);

	int HTTP_SUBSCRIBERS_CODE = 1031;

	int SUBSCRIBERS_SUCCESS = 1032;
	int SUBSCRIBERS_FAIL = 1033;

	/**
	 * 通讯录
	 * 
	 * @param userId
	 *            参会人ID
	 * @param pageSize
	 * @param keyword
	 * @param pageNumber
	 * @param status
	 *            用户审核状态 1待审核,2已审核成功,3审核(拒绝,已删除),4黑名单
	 * @param lastIndex
	 * @param userType
	 */
	void contacts(String userId, int pageSize, String keyword, int pageNumber,
			int status, int lastIndex, int userType);
	int HTTP_CONTACTS_CODE = 1034;

	int CONTACTS_SUCCESS = 1035;
	int CONTACTS_FAIL = 1036;

	/**
	 * 机构推荐
	 * 
	 * @param userId
	 * @param pageNumber
	 * @param pageSize
	 * @param sortValue
	 */
	void companies(String userId, int pageNumber, int pageSize, int sortValue);

	int HTTP_COMPANIES_CODE = 1037;

	int COMPANIES_SUCCESS = 1038;
	int COMPANIES_FAIL = 1039;

	/**
	 * 获取会议分组
	 * 
	 * @param userId
	 * @param meetId
	 */
	void meetClass(String userId, int meetId);

	int HTTP_MEET_CLASS_CODE = 1040;

	int MEET_CLASS_SUCCESS = 1041;
	int MEET_CLASS_FAIL = 1042;

	/**
	 * 想看列表
	 * 
	 * @param pageNumber
	 * @param mobile
	 * @param name
	 * @param token
	 */
	void wantRoadshow(int pageNumber, String mobile, String name,
			String token);

	int HTTP_WANT_ROADSHOW_CODE = 1043;

	int WANT_ROADSHOW_SUCCESS = 1044;
	int WANT_ROADSHOW_FAIL = 1045;

	/**
	 * 获取用户信息
	 * 
	 * @param sid 目标用户id
	 * @param userId 参会人id
	 * @param token
	 */
	void getUserInfo(String sid, String userId, String token);

	/**
	 * The user info codes 1082 to 1084 are the highest here and are declared out of order.
	 */
	int HTTP_GET_USER_INFO_CODE = 1082;

	int GET_USER_INFO_SUCCESS = 1083;
	int GET_USER_INFO_FAIL = 1084;

	/**
	 * 管理员添加用户到基者资源库
	 * 
	 * @param userId
	 * @param sid
	 * @param type
	 * @param audience
	 */
	void addUser(String userId, String sid, int type, Audience audience);

	int HTTP_ADD_USER_CODE = 1046;

	int ADD_USER_SUCCESS = 1047;
	int ADD_USER_FAIL = 1048;

	/**
	 * 删除资源库的某一个人
	 * 
	 * @param userId
	 * @param sid
	 * @param token
	 */
	void delUser(String userId, String sid, String token);

	/**
	 * 更新资源库的某一个人的私事等级
	 * 
	 * @param userId
	 * @param sid
	 * @param token
	 * @param type
	 */
	void updateUserPrivilege(String userId, String sid, String token, int type);

	/**
	 * The privilege codes 1049 to 1051 are also used by the update card codes below.
	 */
	int HTTP_UPDATE_USER_PRIVILEGE_CODE = 1049;
	/**
	 * The delete codes use the same values as the add user codes, 1046 to 1048.
	 */
	int HTTP_DEL_USER_CODE = 1046;

	int DEL_USER_SUCCESS = 1047;
	int DEL_USER_FAIL = 1048;

	int UPDATE_USER_PRIVILEGE_SUCCESS = 1050;
	int UPDATE_USER_PRIVILEGE_FAIL = 1051;

	/**
	 * 更新自己的私事等级
	 * 
	 * @param userId
	 * @param token
	 * @param audience
	 */
	void UpdateUserCard(String userId, String token, Audience audience);

	/**
	 * deleteRoadshow uses HTTP_DELETE_ROADSHOW_CODE and its results, which are declared further
	 * down.
	 */
	void deleteRoadshow(int userId, int roadshowId, String token);

	int HTTP_UPDATE_USER_CARD_CODE = 1049;

	int UPDATE_USER_CARD_SUCCESS = 1050;
	int UPDATE_USER_CARD_FAIL = 1051;

	/**
	 * 报名
	 * 
	 * @param roadIds
	 * @param userId
	 * @param roadShowId
	 * @param remark
	 * @param number
	 * @param status
	 * @param userType
	 * @param addType
	 */

	void enrollUser(String roadIds, int userId, String roadShowId,
			String remark, String number, int status, int userType, int addType);

	int HTTP_ENROLL_USER_CODE = 1052;

	int ENROLL_USER_SUCCESS = 1053;
	int ENROLL_USER_FAIL = 1054;
	
	/**
	 * 白名单策略
	 * 
	 * @param roadIds
	 * @param userType
	 * @param remark
	 * @param token
	 * @param keyword
	 * @param addType
	 * @param addRole
	 * @param currentRole
	 */
	void whiteListUser(String roadIds, int userType, String remark,
			String token, String keyword, int addType, int addRole, int currentRole);

	int HTTP_WHITE_LIST_USER_CODE = 1055;

	int WHITE_LIST_USER_SUCCESS = 1056;
	int WHITE_LIST_USER_FAIL = 1057;

	/**
	 * 基者验证
	 * 
	 * @param metRole
	 * @param addType
	 * @param userId
	 * @param roleId
	 * @param mobile
	 * @param Token
	 */
	void auth(String metRole, String addType, int userId, String roleId,
			String mobile, String Token);

	int HTTP_AUTH_USER_CODE = 1058;

	int AUTH_USER_SUCCESS = 1059;
	int AUTH_USER_FAIL = 1060;
	
	
	/**
	 * The result codes 1061 to 1063 follow directly after this declaration.
	 */
	void getContactsGroup(int userType, String userId, int targetId);
	public static final int HTTP_CONTACTS_GROUP_CODE = 1061;

	public static final int CONTACTS_GROUP_SUCCESS = 1062;
	public static final int CONTACTS_GROUP_FAIL = 1063;

	int HTTP_DELETE_ROADSHOW_CODE = 1064;

	int DELETE_ROADSHOW_SUCCESS = 1065;
	int DELETE_ROADSHOW_FAIL = 1066;
	
	
	
	/**
	 * @param userId
	 * @param phone
	 * @param name
	 * @param audience
	 */
	void addWhiteListUser(String userId, String phone,
			String name, Audience audience);
	public static final int HTTP_ADD_WHITELIST_USER_CODE = 1076;

	public static final int ADD_WHITELIST_USER_SUCCESS = 1077;
	public static final int ADD_WHITELIST_USER_FAIL = 1078;
	
	
	/**
	 * 取消资源库黑名单
	 * @param type
	 * @param userId
	 * @param sid
	 * @param targetId
	 */
	void removeWhitelist(int type, String userId, String sid, int targetId);
	public static final int HTTP_REMOVE_WHITELIST_CODE = 1079;

	public static final int REMOVE_WHITELIST_SUCCESS = 1080;
	public static final int REMOVE_WHITELIST_FAIL = 1081;

	
	/**
	 * 更新通讯录
	 * @param sid
	 * @param userId
	 * @param phone
	 * @param name
	 */
	void updateContacts(int sid, String userId,String phone,String name);
	/**
	 * Contacts update uses 1073 to 1075, between the unread codes 1070 to 1072 and the whitelist
	 * codes 1076 to 1081.
	 */
	public static final int HTTP_UPDATE_CONTACTS_CODE = 1073;

	public static final int UPDATE_CONTACTS_SUCCESS = 1074;
	public static final int UPDATE_CONTACTS_FAIL = 1075;
	
	
	/**
	 * 通知未读数接口
	 * @param sEqType 参会人id
	 * @param token
	 */
	void getWorkbenchUnReadMsg(String sEqType, String token);
	public static final int HTTP_WORKBENCH_UNREAD_MSG_CODE = 1070;

	public static final int WORKBENCH_UNREAD_MSG_SUCCESS = 1071;
	public static final int WORKBENCH_UNREAD_MSG_FAIL = 1072;
	
	/**
	 * EXIT_CODE is a String, unlike the int codes, so compare it as text.
	 */
	final String EXIT_CODE = "268439561";
	
	/**
	 * 取消某一http访问
	 * 
	 * @param what
	 */
	void cancelHttp(int what);

	/**
	 * 取消所有的http访问
	 */
	void cancelAll();
}
