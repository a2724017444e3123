/*
 * Fetches the user's groups and deletes a group over the WebSocket processor, reporting results to
 * one IGroupEvent listener. Both requests are sent only when WebSocketManager has a processor;
 * otherwise nothing is sent and no callback fires. The listener is shared by both operations and
 * may be null, in which case results are dropped.
 */
package com.drabefen.onlinecall.model;

import com.google.gson.Gson;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.utils.LogUtils;
import com.drabefen.onlinecall.websocket.CallbackCover;
import com.drabefen.onlinecall.websocket.WebSocketManager;

import java.util.List;

public class GroupModel {

    /**
     * Created on the first getInstance call through a plain null check.
     */
    private static GroupModel instance;

    private IGroupEvent groupEvent;

    private GroupModel() {
    }

    public static GroupModel getInstance() {
        if (instance == null) {
            instance = new GroupModel();
        }
        return instance;
    }

    public void getUserGroupListInfo() {
        if (WebSocketManager.getInstance()
                .getProcessor() != null) {
            WebSocketManager.getInstance()
                    .getProcessor()
                    .getAllGroup(1, new CallbackCover() {
                        @Override
                        public void onSuccess(String largeData) {
                            Gson gson = new Gson();
                            LogUtils.loge(largeData);
                            List<ResponseGroupInfo.GroupsBean> groupList
                                    = gson.fromJson(largeData, ResponseGroupInfo.class).getGroups();
                            // Groups of type 1 are filtered out; walking backwards means removing
                            // index i never shifts an item still to visit. Example: types [1, 0,
                            // 1] removes index 2, then index 0, leaving the type 0 group.
                            if (groupList != null) {
                                for (int i = groupList.size()-1; i >= 0; i--) {
                                    ResponseGroupInfo.GroupsBean bean = groupList.get(i);
                                    // 过滤类型为 1 的群组
                                    if (bean.getGroupType() == 1) {
                                        groupList.remove(i);
                                    }
                                }
                            }

                            if (groupEvent != null) {
                                // A response with no groups array arrives here as null, the same
                                // value failure and timeout send.
                                groupEvent.onGroupListCallBack(groupList);
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            if (groupEvent != null) {
                                groupEvent.onGroupListCallBack(null);
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (groupEvent != null) {
                                groupEvent.onGroupListCallBack(null);
                            }
                        }
                    });
        }
    }

    /**
     * The position is passed back unchanged to onSuccess so the caller can find the row it asked
     * to delete; the response body is not read.
     */
    public void deleteUserGroup(final long groupId, final int position) {
        if (WebSocketManager.getInstance().getProcessor() != null) {
            WebSocketManager.getInstance().getProcessor().deleteGroup(0L, groupId, new CallbackCover() {
                @Override
                public void onSuccess(String largeData) {
                    if (groupEvent != null) {
                        groupEvent.onSuccess(position);
                    }
                }

                @Override
                public void onFailure(int code) {
                    // A failed delete reports onFailure without the position.
                    if (groupEvent != null) {
                        groupEvent.onFailure();
                    }
                }
            });
        }
    }

    public void setIGroupEvent(IGroupEvent groupEvent){
        this.groupEvent = groupEvent;
    }

    public interface IGroupEvent {

        void onGroupListCallBack(List<ResponseGroupInfo.GroupsBean> groupList);

        void onSuccess(int position);

        void onFailure();
    }

}
