/*
 * Builds signaling requests as JSON text and sends each one through the writer. Each builder puts
 * a "CmdId" and its fields into a new JSONObject, then calls writer.send with a second code, a
 * JSON string and a callback. The second code is usually CmdId plus one (50100 goes with 50101).
 * The exceptions are reportCurrentUserState, which repeats 50211, and doForceAuth, which sends
 * 50002 with 50001. A JSONException is only printed, and whatever was built is still sent. The
 * methods cover server info, groups, calls, online contacts, authentication, user state, and
 * favourite groups and contacts.
 */
package com.drabefen.onlinecall.websocket;

import android.text.TextUtils;

import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;
import com.drabefen.onlinecall.utils.TerminalTypeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令处理
 */
public class SignalingProcessor {
    /**
     * Every request in this class goes through writer.send. The state-reporting methods pass a
     * null callback here.
     */
    private IWriter writer;
    /**
     * This supplies the token read by doAuth and doForceAuth. doAuth reads it twice, once for the
     * emptiness check and once for the request body.
     */
    private IBossInfoHolder bossInfoHolder;

    SignalingProcessor(IWriter writer, IBossInfoHolder bossInfoHolder) {
        this.writer = writer;
        this.bossInfoHolder = bossInfoHolder;
    }

    

    /**
     * Sends CmdId 50300 with no other fields and passes 50301 to the writer.
     */
    void requestServerInfo(SignalCallback<String> signalCallback) {
        JSONObject sendJson = new JSONObject();

        try {
            sendJson.put("CmdId", 50300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The writer receives the serialized text, not the JSONObject, so later changes to
        // sendJson would have no effect.
        writer.send(50301, sendJson.toString(), signalCallback);
    }

    /*************************************** 模块功能分割线 ******************************************/

    private static final String GROUP_ID = "GroupId";
    /**
     * These key strings are shared by several builders. Changing one changes the wire format of
     * all of them.
     */
    private static final String TO_USER_ID = "ToUserId";
    private static final String USER_ID = "UserId";
    private static final String MEMBER_LIST = "MemberList";
    private static final String CALL_OUT_TYPE = "CalloutType";

    /**
     * 创建用户组
     */
    public void createGroup(String groupName, final int groupType, final List<OnlineUserInfo> selectedMembers, SignalCallback<String> signalCallback) {

        // Only each member's user id is sent. Members with ids 11 and 12 give MemberList
        // [{"UserId":11},{"UserId":12}].
        JSONObject object = new JSONObject();

        try {
            object.put("CmdId", 50100);
            object.put("GroupName", groupName);
            object.put("GroupType", groupType);

            JSONArray memberList = new JSONArray();

            // A null selectedMembers throws a NullPointerException, which the JSONException
            // handler does not catch, so nothing is sent. An empty list sends an empty MemberList.
            for (OnlineUserInfo userInfo : selectedMembers) {
                JSONObject tmp = new JSONObject();
                tmp.put(USER_ID, userInfo.getStrUserId());

                memberList.put(tmp);
            }
            object.put(MEMBER_LIST, memberList);

        } catch (JSONException e) {
            // After this handler runs, the object built so far is still sent below.
            e.printStackTrace();
        }

        writer.send(50101, object.toString(), signalCallback);
    }

    /**
     * 请求用户组列表
     */
    public void getAllGroup(int version, SignalCallback signalCallback) {
        // The version is sent under the exact key text written here, and the reply is sent with
        // code 50103.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50102);
            object.put("GroupVsersion", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50103, object.toString(), signalCallback);
    }

    /**
     * 添加用户到群组
     */
    public void addGroupMember(long strUserID, long groupID,
                               List<OnlineUserInfo> selectedMembers,SignalCallback callback) {
        // strUserID identifies the requester and is sent apart from the members being added. Those
        // members are encoded as in createGroup.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50104);
            object.put(USER_ID, strUserID);
            object.put(GROUP_ID, groupID);
            JSONArray memberList = new JSONArray();
            for (OnlineUserInfo userInfo : selectedMembers) {
                JSONObject tmp = new JSONObject();
                tmp.put(USER_ID, userInfo.getStrUserId());
                memberList.put(tmp);
            }
            object.put(MEMBER_LIST, memberList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50105, object.toString(),callback);
    }

    /**
     * 用户组重命名
     */
    public void renameGroup(long strUserID, long groupID, String groupName,SignalCallback callback) {
        // The new name goes under the same "GroupName" key that createGroup uses. The group is
        // chosen by GROUP_ID.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50106);
            object.put(USER_ID, strUserID);
            object.put(GROUP_ID, groupID);
            object.put("GroupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50107, object.toString(),callback);
    }

    /**
     * 从指定用户组删除用户
     */
    public void deleteGroupMember(long strUserID, long groupID,
                                  List<OnlineUserInfo> deleteList,SignalCallback callback) {
        // Removed members are listed with user ids only, in the same MemberList shape used for
        // adding.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50108);
            object.put(USER_ID, strUserID);
            object.put(GROUP_ID, groupID);
            JSONArray memberList = new JSONArray();
            for (OnlineUserInfo userInfo : deleteList) {
                JSONObject tmp = new JSONObject();
                tmp.put(USER_ID, userInfo.getStrUserId());
                memberList.put(tmp);
            }
            object.put(MEMBER_LIST, memberList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50109, object.toString(),callback);
    }

    /**
     * 删除一个用户组
     *
     * @param strUserID 用户id
     */
    public void deleteGroup(long strUserID, long groupID,SignalCallback callback) {
        // This sends only the requester and group ids, with CmdId 50110 and code 50111.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50110);
            object.put(USER_ID, strUserID);
            object.put(GROUP_ID, groupID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50111, object.toString(),callback);
    }

    /*************************************** 模块功能分割线 ******************************************/

    /*****************************************************************************************
     *                                       点对点呼叫逻辑                                      *
     *****************************************************************************************/

    /**
     * 发起呼叫
     * @param IdType 请求类型：0 使用用户id，1 使用短号，其他发送0
     * @param roomId 房间id
     * @param calloutType 呼叫类型
     * @param contactList 联系人列表
     */
    public void createCall(int IdType,
                           long roomId,
                           int calloutType,
                           List<OnlineUserInfo> contactList, SignalCallback callback) {

        // IdType chooses which id goes under ToUserId: 0 sends the user id, 1 sends the cornet,
        // and any other value sends 0. With IdType 1, cornet 6601, no phone and calloutType 2, an
        // entry is {"ToUserId":6601,"Tel":"","CalloutType":2}.
        JSONObject object = new JSONObject();

        try {
            object.put("CmdId", 50203);
            object.put("RequestType", IdType);
            object.put("RoomId", roomId);

            JSONArray calledList = new JSONArray();
            for (OnlineUserInfo o : contactList) {
                JSONObject tmp = new JSONObject();
                // 根据id类型发送指定id
                if (IdType == 0) {
                    tmp.put(TO_USER_ID, o.getStrUserId());
                } else if (IdType == 1) {
                    tmp.put(TO_USER_ID, o.getStrUserCornet());
                } else {
                    tmp.put(TO_USER_ID, 0);
                }
                // 手机号为空时发送空字符串
                String strUserPhoneNum = o.getStrUserPhoneNum();
                // Replacing null with "" keeps the "Tel" key in every entry. org.json's put with a
                // null value would leave the key out.
                if (strUserPhoneNum == null) strUserPhoneNum = "";
                tmp.put("Tel", strUserPhoneNum);

                // The call type is repeated in every callee entry. exchangeCallType instead sends
                // it once at the top level.
                tmp.put(CALL_OUT_TYPE, calloutType);
                calledList.put(tmp);
            }
            object.put("CalloutList",calledList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        writer.send(50204, object.toString(), callback);
    }

    /**
     * 取消呼出
     */
    public void cancelCall(int IdType,
                           List<OnlineUserInfo> contactList, SignalCallback callback) {
        // The list is built as in createCall but without RoomId or CalloutType, under the same
        // "CalloutList" key.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50212);
            object.put("RequestType", IdType);

            JSONArray calledList = new JSONArray();
            for (OnlineUserInfo o : contactList) {
                JSONObject tmp = new JSONObject();
                // 根据id类型发送指定id
                if (IdType == 0) {
                    tmp.put(TO_USER_ID, o.getStrUserId());
                } else if (IdType == 1) {
                    tmp.put(TO_USER_ID, o.getStrUserCornet());
                } else {
                    tmp.put(TO_USER_ID, 0);
                }
                // 手机号为空时发送空字符串
                String strUserPhoneNum = o.getStrUserPhoneNum();
                if (strUserPhoneNum == null) strUserPhoneNum = "";
                tmp.put("Tel", strUserPhoneNum);
                calledList.put(tmp);
            }
            object.put("CalloutList", calledList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50213, object.toString(), callback);
    }

    /**
     * 音视频交换
     * @param contactList 音频视频交换接收者
     */
    public void exchangeCallType(long termId, int calloutType, int IdType, List<OnlineUserInfo> contactList, SignalCallback callback) {
        // termId is sent as FromUserId. The new call type is sent once at the top level, and the
        // targets go under "CalloutModifyList" instead of "CalloutList".
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50208);
            object.put("FromUserId", termId);
            object.put(CALL_OUT_TYPE, calloutType);
            object.put("RequestType", IdType);

            JSONArray calledList = new JSONArray();
            for (OnlineUserInfo o : contactList) {
                JSONObject tmp = new JSONObject();
                // 根据id类型发送指定id
                if (IdType == 0) {
                    tmp.put(TO_USER_ID, o.getStrUserId());
                } else if (IdType == 1) {
                    tmp.put(TO_USER_ID, o.getStrUserCornet());
                } else {
                    tmp.put(TO_USER_ID, 0);
                }
                // 手机号为空时发送空字符串
                String strUserPhoneNum = o.getStrUserPhoneNum();
                if (strUserPhoneNum == null) strUserPhoneNum = "";
                tmp.put("Tel", strUserPhoneNum);
                calledList.put(tmp);
            }
            object.put("CalloutModifyList", calledList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50209, object.toString(), callback);
    }

    /**
     * 请求在线联系人列表
     *
     */
    public void getAllOlineContract(SignalCallback callback) {
        // The request carries only CmdId 50112 and is sent with code 50113.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50112);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50113, object.toString(), callback);
    }

    /**
     * 设置电话号码的可见性
     * @param allowCheck 电话号码是否可见
     */
    public void setPhoneNumVisible(int allowCheck, SignalCallback callback) {
        // The allowCheck value goes out unchanged under the same "AllowCheck" key that
        // SignalingParser reads from member entries.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50216);
            object.put("AllowCheck", allowCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50217, object.toString(), callback);
    }

    /**
     * 响应呼叫反馈
     * @param result 响应的结果
     * @param fromUserId 发送方id
     * @param toUserId 接收方的id
     */
    public void responseCall(int result, long fromUserId, long toUserId, int calloutType, SignalCallback callback) {
        // The literal "ToUserId" is the same text as TO_USER_ID. Both user ids and the call type
        // go at the top level, with no list.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId", 50205);
            object.put("Result", result);
            object.put("FromUserId", fromUserId);
            object.put("ToUserId", toUserId);
            object.put(CALL_OUT_TYPE, calloutType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50206, object.toString(), callback);
    }

    /*************************************** 模块功能分割线 ******************************************/

    /**
     * 认证
     * token为空时直接回调失败
     */
    public void doAuth(SignalCallback callback) {
        JSONObject sendJson = new JSONObject();
        // TextUtils.isEmpty treats both null and "" as empty. In that case the callback, if there
        // is one, gets onFailure(-1) and nothing is sent.
        if (TextUtils.isEmpty(bossInfoHolder.bossTokenHolder())) {
            if (null != callback) {
                callback.onFailure(-1);
            }
            return;
        }
        try {
            sendJson.put("CmdId", 50000);
            sendJson.put("TerminalType", TerminalTypeUtils.getCurrentTerminalType());
            sendJson.put("TokenId", bossInfoHolder.bossTokenHolder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // doForceAuth also uses code 50001, so both kinds of authentication share the same second
        // code.
        writer.send(50001, sendJson.toString(), callback);
    }

    /**
     * 强制认证
     */
    public void doForceAuth(SignalCallback callback) {
        // Unlike doAuth, this method does not check the token. A null token leaves out the
        // "TokenId" key, because org.json's put drops null values.
        JSONObject sendForceJson = new JSONObject();
        try {
            sendForceJson.put("CmdId", 50002);
            sendForceJson.put("TerminalType", TerminalTypeUtils.getCurrentTerminalType());
            sendForceJson.put("TokenId", bossInfoHolder.bossTokenHolder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50001, sendForceJson.toString(), callback);
    }

    /**
     * 发送用户状态
     * @param state 当前用户状态
     *              注意：发送时不传回调
     */
    protected void sendUserState(int state) {
        // Passing a null callback to the writer makes this a one-way notification.
        JSONObject json = new JSONObject();
        try {
            json.put("CmdId", 50200);
            json.put("UserState", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50201, json.toString(), null);
    }

    /**
     * Unlike the other builders, the same number 50211 is used as both CmdId and the send code.
     * The callback is null here too.
     */
    public void reportCurrentUserState(int state){
        JSONObject json = new JSONObject();
        try {
            json.put("CmdId", 50211);
            json.put("UserState",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50211,json.toString(),null);
    }

    /*************************************** 模块功能分割线 ****************************************/

    /**
     * 收藏组
     */
    public void enshrineGroup(List<ResponseGroupInfo.GroupsBean> groups,SignalCallback callback){
        // Only the group ids are taken from the beans. Two groups 3 and 8 give GroupIdList
        // [{"GroupId":3},{"GroupId":8}].
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId",50114);

            JSONArray group_id_list = new JSONArray();
            for (ResponseGroupInfo.GroupsBean group : groups) {
                JSONObject groupId = new JSONObject();
                groupId.put(GROUP_ID,group.getGroupId());
                group_id_list.put(groupId);
            }
            object.put("GroupIdList",group_id_list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50115,object.toString(),callback);
    }

    /**
     * 取消收藏组
     */
    public void unenshrineGroup(List<ResponseGroupInfo.GroupsBean> groups,SignalCallback callback){
        // The body is the same as in enshrineGroup; only the codes differ (50116 and 50117).
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId",50116);

            JSONArray group_id_list = new JSONArray();
            for (ResponseGroupInfo.GroupsBean group : groups) {
                JSONObject groupId = new JSONObject();
                groupId.put(GROUP_ID,group.getGroupId());
                group_id_list.put(groupId);
            }
            object.put("GroupIdList",group_id_list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50117,object.toString(),callback);
    }


    /*************************************** 模块功能分割线 ****************************************/

    /**
     * 请求收藏联系人
     */
    public void requestEnshrineContract(SignalCallback callback){
        // The request carries only CmdId 50118 and is sent with code 50119.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId",50118);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.send(50119,object.toString(),callback);
    }

    /**
     * 联系人收藏
     * @param isUnContact 联系人为非通讯录人员是使用
     */
    public void enshrineContract(List<OnlineUserInfo> contracts, int IdType, int isUnContact,
                                 SignalCallback callback){
        // Unlike the call builders, the chosen id goes under "UserId", and IdType is repeated in
        // every entry. The single isUnContact value is copied into each entry as well.
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId",50120);

            JSONArray contactList = new JSONArray();
            for (OnlineUserInfo contract : contracts) {
                JSONObject tmp = new JSONObject();
                // 根据id类型发送指定id
                if (IdType == 0) {
                    tmp.put(USER_ID, contract.getStrUserId());
                } else if (IdType == 1) {
                    tmp.put(USER_ID, contract.getStrUserCornet());
                } else {
                    tmp.put(USER_ID, 0);
                }
                // 根据idType发送
                tmp.put("IdType",IdType);
                String strUserPhoneNum = contract.getStrUserPhoneNum();
                if (strUserPhoneNum == null) strUserPhoneNum = "";

                tmp.put("Tel",strUserPhoneNum);
                tmp.put("IsUnContact",isUnContact);

                contactList.put(tmp);
            }
            object.put("ConllectionList",contactList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        writer.send(50121,object.toString(),callback);
    }


    /**
     * 取消收藏联系人
     * @param contracts 联系人
     * @param type 指定id的类型
     */
    public void unenshrineContract(List<OnlineUserInfo> contracts, int type, SignalCallback callback){

        // The list key is spelled the same way as in enshrineContract, and each entry has the same
        // shape apart from the "IsUnContact" flag, which is not sent here.
        JSONArray contactList = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("CmdId",50122);
            for (OnlineUserInfo contract : contracts) {
                JSONObject tmp = new JSONObject();
                // 根据id类型发送指定id
                if (type == 0) {
                    tmp.put(USER_ID, contract.getStrUserId());
                } else if (type == 1) {
                    tmp.put(USER_ID, contract.getStrUserCornet());
                } else {
                    tmp.put(USER_ID, 0);
                }
                // 根据idType发送
                tmp.put("IdType",type);
                String strUserPhoneNum = contract.getStrUserPhoneNum();
                if (strUserPhoneNum == null) strUserPhoneNum = "";
                tmp.put("Tel",strUserPhoneNum);
                contactList.put(tmp);
            }
            object.put("ConllectionList",contactList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent with code 50123, one more than its CmdId 50122.
        writer.send(50123,object.toString(),callback);
    }
}
