/*
 * Wraps account, room, verification and binding endpoints as one method per call. Each method
 * builds a form body where it needs one and passes it, with a path, to the inherited postRequest,
 * putRequest, getRequest or deleteRequest. Paths come either from the constants declared here or
 * from ServerConfig.getAddress keys, and several methods append a user name or room ID to a base
 * path. Optional fields are added only when set, meaning non-null for strings and not -1 for
 * paging and user counts, so the server never receives those keys when a caller leaves them out.
 * Results come back through the HttpResult that every method takes.
 */
package com.drabefen.http;

import com.drabefen.http.base.BaseHttpRequest;
import com.drabefen.http.model.ReqModifyUserInfo;
import com.drabefen.http.model.ReqRegisterUser;
import com.drabefen.http.model.ReqRoomInfo;
import com.drabefen.manager.config.ServerConfig;

import okhttp3.FormBody;

/**
 * Declares no instance fields; each method only assembles parameters and delegates to the
 * inherited request helpers.
 */
public class HttpRequest extends BaseHttpRequest {
    private static final String METHOD_REQUEST_GET_ROOM_INFO = "/open/rooms/getroominfo";
    /**
     * The get, bind and unbind paths share the base /api/bind/. getBindInfo, bindUser and
     * unbindUser are told apart only by their HTTP method (GET, POST, DELETE) and the segments
     * they append.
     */
    public final static String METHOD_GET_BIND_INFO = "/api/bind/";
    public final static String METHOD_BIND_USER = "/api/bind/";
    public final static String METHOD_UNBIND_USER = "/api/bind/";
    /**
     * Marks an int parameter meaning "leave this field out". getRoomList and getMyCreateRooms
     * compare against it, while createRoom and modifyRoom test the literal -1, which has the same
     * value.
     */
    public final static int NULL_INT = -1;

    //  通过API查询用户信息
    public static final String METHOD_GET_USERINFO = "/api/users/myself";

    // 通过API注册用户
    public static final String METHOD_REGISTER_USER = "/open/userservice/register";

    // 通过终端ID注册设备
    public static final String METHOD_REGISTER_DEVICE_A2 = "/open/terminals/A2";

    // 获取用户权限信息
    public static final String METHOD_GET_USER_RIGHT = "/security/userrightservice/getuserright";

    // 获取会议室列表
    public static final String METHOD_GET_ROOM_LIST = "/security/roomlookupservice/having";

    // 获取我创建的会议室列表
    public static final String METHOD_GET_MYCREATE_ROOMS = "/security/roomlookupservice/mycreate";

    // 创建会议室
    public static final String METHOD_CREATE_ROOM = "/security/roomservice/create";

    // 修改会议室
    public static final String METHOD_MODIFY_ROOM = "/security/roomservice/update";

    // 删除会议室
    public static final String METHOD_DELETE_ROOM = "/security/roomservice/delete";

    // 查询单个会议室信息
    public static final String METHOD_QUERY_ROOM_INFO = "/security/roomservice/getroominfo";

    // 更新邀请码
    public static final String METHOD_UPDATE_INVITE_CODE = "/security/room/invite/";

    // 获取验证码
    public static final String METHOD_GET_VERIFY_CODE = "/open/smsservice/getverifycode";

    // 校验用户名
    public static final String METHOD_VERIFY_USERNAME = "/open/verifyservice/username";

    // 校验邮箱
    public static final String METHOD_VERIFY_EMAIL = "/open/verifyservice/email";

    // 注册手机用户
    public static final String METHOD_REGISTER_MOBILE = "/open/users/v2";

    // 校验手机号
    public static final String METHOD_VERIFY_MOBILE = "/open/verifyservice/mobile";

    // 修改用户信息
    public static final String METHOD_MODIFY_USERINFO = "/api/users/";

    // 查询试用会议室信息
    public static final String METHOD_GET_DEMO_INFO = "/open/rooms/demo";

    /**
     * Sends an OAuth2 password grant: grant_type=password with the account and password as form
     * fields, posted to the fixed /oauth2/token path.
     */
    public void login(HttpResult httpResult, String account, String pwd) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("grant_type", "password");
        requestBody.add("username", account);
        requestBody.add("password", pwd);

        String url = "/oauth2/token";
        postRequest(httpResult, url, requestBody.build());
    }

    /**
     * userName, password, companyName, email, mobile and verifyCode are added unconditionally;
     * only displayName and agentCode are skipped when null.
     */
    public void registerUser(HttpResult httpResult, ReqRegisterUser reqRegisterUser) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userName", reqRegisterUser.getUserName());
        requestBody.add("password", reqRegisterUser.getPassword());
        if (reqRegisterUser.getDisplayName() != null) {
            requestBody.add("displayName", reqRegisterUser.getDisplayName());
        }
        requestBody.add("companyName", reqRegisterUser.getCompanyName());
        requestBody.add("email", reqRegisterUser.getEmail());
        requestBody.add("mobile", reqRegisterUser.getMobile());
        requestBody.add("verifyCode", reqRegisterUser.getVerifyCode());
        if (reqRegisterUser.getAgentCode() != null) {
            requestBody.add("agentCode", reqRegisterUser.getAgentCode());
        }

        postRequest(httpResult, METHOD_REGISTER_USER, requestBody.build());
    }

    /**
     * Posts an empty form, so the request carries no parameters of its own.
     */
    public void getUserRight(HttpResult httpResult) {
        FormBody.Builder requestBody = new FormBody.Builder();
        postRequest(httpResult, METHOD_GET_USER_RIGHT, requestBody.build());
    }

    /**
     * Every filter is optional: with roomName null, curPage 2 and pageSize NULL_INT, the form
     * holds only curPage=2.
     */
    public void getRoomList(HttpResult httpResult, String roomName, int curPage, int pageSize) {
        FormBody.Builder requestBody = new FormBody.Builder();
        if (roomName != null) {
            requestBody.add("roomName", roomName);
        }
        if (curPage != NULL_INT) {
            requestBody.add("curPage", String.valueOf(curPage));
        }
        if (pageSize != NULL_INT) {
            requestBody.add("pageSize", String.valueOf(pageSize));
        }
        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_QUERY_ALLMEETINGROOM"), requestBody.build());
    }

    /**
     * Same optional-field rules as getRoomList, sent to a different configured address.
     */
    public void getMyCreateRooms(HttpResult httpResult, String roomName, int curPage, int pageSize) {
        FormBody.Builder requestBody = new FormBody.Builder();
        if (roomName != null) {
            requestBody.add("roomName", roomName);
        }
        if (curPage != NULL_INT) {
            requestBody.add("curPage", String.valueOf(curPage));
        }
        if (pageSize != NULL_INT) {
            requestBody.add("pageSize", String.valueOf(pageSize));
        }
        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_QUERY_ALLMANAGERMEEINGROOM"), requestBody.build());
    }

    /**
     * roomName is always added. Every other field is optional, with null strings and a
     * maxUserCount of -1 left out.
     */
    public void createRoom(HttpResult httpResult, ReqRoomInfo reqRoomInfo) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("roomName", reqRoomInfo.getRoomName());

        if (reqRoomInfo.getVerifyMode() != null) {
            requestBody.add("verifyMode", reqRoomInfo.getVerifyMode());
        }
        if (reqRoomInfo.getMaxUserCount() != -1) {
            requestBody.add("maxUserCount", String.valueOf(reqRoomInfo.getMaxUserCount()));
        }
        if (reqRoomInfo.getIfRoomPwd() != null) {
            requestBody.add("ifRoomPwd", reqRoomInfo.getIfRoomPwd());
        }
        if (reqRoomInfo.getPassword() != null) {
            requestBody.add("password", reqRoomInfo.getPassword());
        }
        if (reqRoomInfo.getIfChairPwd() != null) {
            requestBody.add("ifChairPwd", reqRoomInfo.getIfChairPwd());
        }
        if (reqRoomInfo.getChairPassword() != null) {
            requestBody.add("chairPassword", reqRoomInfo.getChairPassword());
        }

        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_CREATE_MEETINGROOM"), requestBody.build());
    }

    /**
     * roomId is the only field always sent, so the form carries the room plus just the fields the
     * caller set. For example, roomId 7, maxUserCount 10 and all strings null sends roomId=7 and
     * maxUserCount=10.
     */
    public void modifyRoom(HttpResult httpResult, ReqRoomInfo reqRoomInfo) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("roomId", String.valueOf(reqRoomInfo.getRoomId()));

        if (reqRoomInfo.getRoomName() != null) {
            requestBody.add("roomName", reqRoomInfo.getRoomName());
        }
        if (reqRoomInfo.getVerifyMode() != null) {
            requestBody.add("verifyMode", reqRoomInfo.getVerifyMode());
        }
        if (reqRoomInfo.getMaxUserCount() != -1) {
            requestBody.add("maxUserCount", String.valueOf(reqRoomInfo.getMaxUserCount()));
        }
        if (reqRoomInfo.getIfRoomPwd() != null) {
            requestBody.add("ifRoomPwd", reqRoomInfo.getIfRoomPwd());
        }
        if (reqRoomInfo.getPassword() != null) {
            requestBody.add("password", reqRoomInfo.getPassword());
        }
        if (reqRoomInfo.getIfChairPwd() != null) {
            requestBody.add("ifChairPwd", reqRoomInfo.getIfChairPwd());
        }
        if (reqRoomInfo.getChairPassword() != null) {
            requestBody.add("chairPassword", reqRoomInfo.getChairPassword());
        }

        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_EDIT_MEETINGROOM"), requestBody.build());
    }

    /**
     * The int ID becomes text for the form; deleteRoom and queryRoomInfo differ only in their
     * configured address.
     */
    public void deleteRoom(HttpResult httpResult, int roomId) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("roomId", String.valueOf(roomId));
        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_REMOVE_MEETINGROOM"), requestBody.build());
    }

    public void queryRoomInfo(HttpResult httpResult, int roomId) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("roomId", String.valueOf(roomId));
        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_QUERY_MEETINGROOMINFO"), requestBody.build());
    }

    /**
     * Sent as PUT with the room ID appended to the path, so roomId 42 gives
     * /security/room/invite/42. The two ints become form text by concatenation with an empty
     * string.
     */
    public void updateInviteCode(HttpResult httpResult, int roomId, int userRight, int expireDay) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userRight", "" + userRight);
        requestBody.add("expireDay", "" + expireDay);
        putRequest(httpResult, METHOD_UPDATE_INVITE_CODE + roomId, requestBody.build());
    }

    /**
     * mobile is always sent, and contentTemplate only when it is non-null.
     */
    public void getVerifyCode(HttpResult httpResult, String mobile, String contentTemplate) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("mobile", mobile);
        if (contentTemplate != null) {
            requestBody.add("contentTemplate", contentTemplate);
        }

        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_QUERY_MOBILECODE"), requestBody.build());
    }

    /**
     * verifyUserName, verifyEmail and verifyMobile each post one field to a fixed open path.
     */
    public void verifyUserName(HttpResult httpResult, String userName) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userName", userName);
        postRequest(httpResult, METHOD_VERIFY_USERNAME, requestBody.build());
    }

    public void verifyEmail(HttpResult httpResult, String email) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("email", email);
        postRequest(httpResult, METHOD_VERIFY_EMAIL, requestBody.build());
    }

    public void verifyMobile(HttpResult httpResult, String mobile) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("mobile", mobile);
        postRequest(httpResult, METHOD_VERIFY_MOBILE, requestBody.build());
    }

    public void getUserInfo(HttpResult httpResult) {
        getRequest(httpResult, ServerConfig.getAddress("INTERFACE_QUERY_USERINFO"));
    }

    /**
     * Every field is optional, so a request with none set sends an empty form; the user name goes
     * into the path, not the body.
     */
    public void modifyUserInfo(HttpResult httpResult, ReqModifyUserInfo reqModifyUserInfo) {
        FormBody.Builder requestBody = new FormBody.Builder();
        if (reqModifyUserInfo.getTel() != null) {
            requestBody.add("tel", reqModifyUserInfo.getTel());
        }
        if (reqModifyUserInfo.getSex() != null) {
            requestBody.add("sex", reqModifyUserInfo.getSex());
        }
        if (reqModifyUserInfo.getMobile() != null) {
            requestBody.add("mobile", reqModifyUserInfo.getMobile());
        }
        if (reqModifyUserInfo.getEmail() != null) {
            requestBody.add("email", reqModifyUserInfo.getEmail());
        }
        if (reqModifyUserInfo.getNickName() != null) {
            requestBody.add("nickName", reqModifyUserInfo.getNickName());
        }
        if (reqModifyUserInfo.getAddress() != null) {
            requestBody.add("address", reqModifyUserInfo.getAddress());
        }

        // The user name is appended straight onto the configured address with no separator added
        // here.
        putRequest(httpResult, ServerConfig.getAddress("INTERFACE_EDIT_USERINFO") + reqModifyUserInfo.getUserName(), requestBody.build());
    }

    public void getDemoInfo(HttpResult httpResult) {
        getRequest(httpResult, METHOD_GET_DEMO_INFO);
    }

    /**
     * mobile, verifyCode and clientSource are always added; agentCode only when it is non-null.
     */
    public void registerMobile(HttpResult httpResult, String mobile, String verifyCode, String clientSource, String agentCode) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("mobile", mobile);
        requestBody.add("verifyCode", verifyCode);
        requestBody.add("clientSource", clientSource);
        if (agentCode != null) {
            requestBody.add("agentCode", agentCode);
        }

        postRequest(httpResult, ServerConfig.getAddress("INTERFACE_CREATE_USER_V2"), requestBody.build());
    }

    /**
     * thirdPartyToken is optional, and the binding is posted to /api/bind/ followed by the user
     * name.
     */
    public void bindUser(HttpResult httpResult, String userName, String value, String type, String token) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("bindingValue", value);
        requestBody.add("bindingType", type);
        if (token != null) {
            requestBody.add("thirdPartyToken", token);
        }
        postRequest(httpResult, METHOD_BIND_USER + userName, requestBody.build());
    }

    /**
     * DELETE to the bind base plus user name and type, so userName u and type t give
     * /api/bind/u/t.
     */
    public void unbindUser(HttpResult httpResult, String userName, String type) {
        deleteRequest(httpResult, METHOD_UNBIND_USER + userName + "/" + type);
    }

    public void getBindInfo(HttpResult httpResult, String userName) {
        getRequest(httpResult, METHOD_GET_BIND_INFO + userName);
    }

    /**
     * Registers a terminal by ID and name at the fixed A2 device path.
     */
    public void registerA2Device(HttpResult httpResult, String terminalId, String terminalName) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("terminalId", terminalId);
        requestBody.add("terminalName", terminalName);
        postRequest(httpResult, METHOD_REGISTER_DEVICE_A2, requestBody.build());
    }

    /**
     * Posts terminal ID, user name and password as a form to the literal /open/users/A2 path,
     * which has no constant of its own.
     */
    public void registerA2User(HttpResult httpResult, String terminalId, String userName, String pwd) {
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("terminalId", terminalId);
        requestBody.add("terminalName", userName);
        requestBody.add("password", pwd);
        postRequest(httpResult, "/open/users/A2", requestBody.build());
    }
}
