/*
 * Shows a list of rooms and opens the loading screen for the tapped one. Subclasses fetch rooms in
 * loadRooms and hand them back through showRooms. showRooms fills the rooms list and the adapter
 * in the same order, so a tapped position indexes the matching room. Loading runs each time the
 * fragment becomes visible, either on resume or on being unhidden.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.nativeapi.adaptor.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室列表：显示时载入列表，点击一个会议室进入
 */
public abstract class BaseRoomListFragment extends Fragment {

    /**
     * Kept parallel to the adapter's labels; a position in the list view is an index into this
     * list.
     */
    private final List<RoomInfo> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fsmeeting_fragment_room_list, container, false);
        ListView listView = view.findViewById(R.id.room_list_view);
        emptyTextView = view.findViewById(R.id.tv_room_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Relies on rooms and the adapter holding the same order, which showRooms maintains.
        listView.setOnItemClickListener((parent, v, position, id) -> enterRoom(rooms.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips loading while hidden. onHiddenChanged loads once the fragment is shown, so a
        // hidden fragment resumes without sending a request.
        if (!isHidden()) {
            loadRooms();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadRooms();
        }
    }

    /**
     * 载入会议室，完成后调用 showRooms
     */
    protected abstract void loadRooms();

    protected void showRooms(List<RoomInfo> list) {
        // Null until onCreateView has run, so results that arrive earlier are dropped.
        if (adapter == null) {
            return;
        }
        rooms.clear();
        if (list != null) {
            rooms.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (RoomInfo room : rooms) {
            // Each label is the name followed by the id in brackets. For example, a room named
            // Sales with id 100001 shows as "Sales (100001)".
            names.add(room.roomName + " (" + room.roomID + ")");
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        // Shows the empty hint only when there are no rooms, which includes the case of a null
        // list.
        emptyTextView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void enterRoom(RoomInfo room) {
        Intent intent = new Intent(getActivity(), LoadingActivity.class);
        // LoadingActivity receives this action string and the room id under the key roomId.
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", room.roomID);
        startActivity(intent);
    }
}
