/*
 * Room list for a private server. Rooms come from an AccountConfState session, are stored in
 * RoomListManager and are shown from its copy. The session is created on the first load and reused
 * for later ones. exit logs out and releases the session before closing the list activity, while
 * onDestroy only releases it.
 */
package com.drabefen.fastmeetingcloud.fragment;

import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;

import java.util.Arrays;

/**
 * 私有服务器的会议室列表（由会议服务器给出）；退出时注销服务器上的帐号
 */
public class PrivateRoomListFragment extends BaseRoomListFragment implements RoomListActivity.ExitRoomListListener {

    private AccountConfState confState;

    @Override
    protected void loadRooms() {
        // Created lazily once; later loads reuse the same session and only request the list again.
        if (confState == null) {
            confState = new AccountConfState(new AccountConfStateNotify() {
                @Override
                public void onLoginResult(int result) {
                }

                @Override
                public void onRoomList(RoomInfo[] rooms) {
                    // Stores the rooms in the shared cache first and then shows a copy, so the
                    // cache and the screen hold the same rooms.
                    RoomListManager.setRooms(Arrays.asList(rooms));
                    showRooms(RoomListManager.getRooms());
                }

                @Override
                public void onCreateRoomResult(int result, RoomInfo room) {
                }
            });
        }
        confState.requestRoomList();
    }

    @Override
    public void exit() {
        if (confState != null) {
            // Logout runs before release. Clearing the field means a later load builds a new
            // session.
            confState.logout();
            confState.release();
            confState = null;
        }
        if (getActivity() instanceof RoomListActivity) {
            ((RoomListActivity) getActivity()).finishWithAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // No logout here; exit is the path that signs the account out.
        if (confState != null) {
            confState.release();
            confState = null;
        }
        super.onDestroy();
    }
}
