/*
 * Room list for the public cloud. It fetches the rooms the user attends over HTTP, parses them
 * into RoomInfo, stores them in RoomListManager and shows them. On failure it shows an error toast
 * and falls back to whatever the cache already holds.
 */
package com.drabefen.fastmeetingcloud.fragment;

import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.http.HttpRequest;
import com.drabefen.http.base.BaseHttpRequest;
import com.drabefen.nativeapi.adaptor.RoomInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公有云的会议室列表（我参加的会议室，由接口给出）
 */
public class RoomListFragment extends BaseRoomListFragment {

    @Override
    protected void loadRooms() {
        new HttpRequest().getRoomList(new BaseHttpRequest.HttpResult() {
            @Override
            public void onSuccess(String method, String result) {
                RoomListManager.setRooms(parse(result));
                showRooms(RoomListManager.getRooms());
            }

            @Override
            public void onFailure(String method, int responseCode, String errorMessage) {
                ToastUtils.shortToast(errorMessage);
                // Shows the last cached rooms, which is an empty list if nothing was loaded since
                // the last clear.
                showRooms(RoomListManager.getRooms());
            }
        }, null, 1, 100);
    }

    /**
     * Accepts either a bare JSON array or an object holding the array under result. For example,
     * {"result":[{"roomId":5,"roomName":"A","ifRoomPwd":"1"}]} gives one room with id 5, name A
     * and a password. It never throws: a missing array gives an empty list, and any parse error
     * returns the rooms read up to that point.
     */
    private static List<RoomInfo> parse(String result) {
        List<RoomInfo> rooms = new ArrayList<>();
        try {
            Object json = new org.json.JSONTokener(result).nextValue();
            JSONArray array = json instanceof JSONArray ? (JSONArray) json
                    : ((JSONObject) json).optJSONArray("result");
            if (array == null) {
                return rooms;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RoomInfo room = new RoomInfo();
                // Missing fields fall back to the org.json defaults: 0 for the id and an empty
                // string for the name.
                room.roomID = item.optLong("roomId");
                room.roomName = item.optString("roomName");
                // Only the string 1 marks a password; any other value or a missing key means none.
                room.hasPassword = "1".equals(item.optString("ifRoomPwd"));
                rooms.add(room);
            }
        } catch (Exception e) {
            return rooms;
        }
        return rooms;
    }
}
