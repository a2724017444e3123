/*
 * Turns signaling replies into objects and passes them on through a ParseCallback with a protocol
 * number and sub-number 0. The online member list is read from a JSONObject, without the local
 * user from OnlineUserManager, and goes to the callback given in that call. Received-call
 * information is read from JSON text with Gson and goes to the callback given to the constructor.
 */
package com.drabefen.onlinecall.websocket;

import com.google.gson.Gson;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;
import com.drabefen.onlinecall.model.OnlineUserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令解析器
 */
class SignalingParser {

    /**
     * Only parseCallReceived uses this callback; parseOnlineMemberList reports to its own
     * parameter instead.
     */
    private ParseCallback callback;
    private Gson gson;
    SignalingParser(ParseCallback callback) {
        this.callback = callback;
        gson = new Gson();
    }

    /**
     * 解析在线用户列表
     */
    public void parseOnlineMemberList(JSONObject resultAsJsonObject, ParseCallback parseCallback) throws JSONException {
        // If the key is absent, the method returns and the callback is never called.
        if (!resultAsJsonObject.has("OnlineMemberList")) return;
        String key = "OnlineMemberList";
        JSONArray contactArray = resultAsJsonObject.getJSONArray(key);
        List<OnlineUserInfo> userInfoList = new ArrayList<>(contactArray.length());

        // The local user is read from the singleton on each call, so an entry is skipped only if
        // it matches the local user at that moment.
        OnlineUserInfo localOnlineUser = OnlineUserManager.getInstance().getLocalOnlineUser();

        boolean hasLocal = (localOnlineUser != null);
        // The -1 values are never compared, because hasLocal guards the test below.
        long localUserId = -1;
        long localUserCornet = -1;
        if (hasLocal) {
            localUserId = localOnlineUser.getStrUserId();
            localUserCornet = localOnlineUser.getStrUserCornet();
        }

        for (int i = 0; i < contactArray.length(); i++) {
            JSONObject tmpObject = contactArray.getJSONObject(i);

            // optLong gives 0 when a field is missing or not numeric. An entry without "Cornet"
            // therefore matches a local cornet of 0.
            long tmpUserId = tmpObject.optLong("UserId");
            long tmpCornet = tmpObject.optLong("Cornet");

            // 跳过本地用户自身
            if (hasLocal
                    && (localUserId == tmpUserId
                        || localUserCornet == tmpCornet)
            ) {
                // A match on either field is enough to skip the entry. For example, local id 7
                // with cornet 600 skips both {UserId 7, Cornet 601} and {UserId 9, Cornet 600}.
                continue;
            }

            OnlineUserInfo tmpOnlineUserInfo = new OnlineUserInfo();
            tmpOnlineUserInfo.setStrUserId(tmpUserId);
            tmpOnlineUserInfo.setStrUserCornet(tmpCornet);
            tmpOnlineUserInfo.setAllowCheck(tmpObject.optInt("AllowCheck"));
            tmpOnlineUserInfo.setStrUserPhoneNum(tmpObject.optString("Tel"));
            tmpOnlineUserInfo.setTerminalType(tmpObject.optInt("TerminalType"));
            tmpOnlineUserInfo.setStrNickName(tmpObject.optString("UserDisplayName"));
            tmpOnlineUserInfo.setUserState(tmpObject.optInt("UserState"));

            userInfoList.add(tmpOnlineUserInfo);
        }
        // The list is still delivered when it is empty, for example when the array held only the
        // local user.
        parseCallback.onParseCallback(50201, 0, userInfoList);
    }

    /**
     * 解析呼叫接收信息
     * @param resultAsJsonObject 呼叫接收信息的json字符串
     */
    private void parseCallReceived(String resultAsJsonObject){
        // The argument is raw JSON text, which Gson maps straight onto ResponseCalledReceiverInfo
        // fields.
        ResponseCalledReceiverInfo info = gson.fromJson(resultAsJsonObject, ResponseCalledReceiverInfo.class);
        callback.onParseCallback(50207,0,info);
    }

    // 不做处理
    void handleMessage(String receiveMsg) {
    }
}
