/*
 * Lists Group entries in swipeable rows through BaseSwipeAdapter. generateView inflates a row, and
 * fillValues fills it from the Group at that position. In invitation mode the row shows a
 * selection mark. Otherwise it shows an arrow and a delete action, and tapping delete closes the
 * row and passes the Group to the Handler supplied at construction as a message with what 666.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Group;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseSwipeAdapter {
    /**
     * Starts empty so getCount works before setGroupList is called. setGroupList replaces the
     * reference, so passing null makes getCount throw.
     */
    private List<Group> groupList = new ArrayList<>();
    private Context context = null;
    private boolean isInvitation = false;
    private Handler handler = null;
    /**
     * Holds the swipe layout of whichever row was filled most recently; every fillValues call
     * overwrites it.
     */
    public SwipeLayout swipeLayout = null;

    public GroupListAdapter(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    public void setInvitation(boolean invitation) {
        isInvitation = invitation;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int i) {
        return groupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.member_swipe_layout;
    }

    @Override
    public View generateView(int i, View view, ViewGroup viewGroup) {
        // The layout is chosen by isInvitation; the view argument is not reused.
        if(isInvitation){
            return LayoutInflater.from(context).inflate(R.layout.group_item_2_layout,viewGroup,false);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.group_item_layout,viewGroup,false);
        }
    }

    @Override
    public void fillValues(int position, View view) {
        swipeLayout = (SwipeLayout) view.findViewById(R.id.member_swipe_layout);
        TextView deleteTv = (TextView) view.findViewById(R.id.delete_tv);
        ImageView groupImgView = (ImageView) view.findViewById(R.id.group_img);
        TextView groupNameTv = (TextView) view.findViewById(R.id.group_name_tv);
        ImageView arrowsImg = (ImageView) view.findViewById(R.id.arrows_img);
        ImageView selectImg = (ImageView) view.findViewById(R.id.select_img);


        Group group = groupList.get(position);
        GlideCatchUtil.getInstance().ImageLoading(context, group.getGroupImg(),groupImgView);
        if(isInvitation){
            arrowsImg.setVisibility(View.GONE);
            selectImg.setVisibility(View.VISIBLE);
            // Both branches set an image, so a reused row does not keep another group's selection
            // mark.
            if(group.isSelect()){
                selectImg.setImageResource(R.drawable.select_pic);
            }else{
                selectImg.setImageResource(R.drawable.select_df);
            }
        }else {
            selectImg.setVisibility(View.GONE);
            arrowsImg.setVisibility(View.VISIBLE);
        }
        groupNameTv.setText(group.getGroupName());
        // The listener below is still attached in invitation mode, but a GONE view cannot be
        // tapped.
        if(!isInvitation){
            deleteTv.setVisibility(View.VISIBLE);
        }else {
            deleteTv.setVisibility(View.GONE);
        }

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeItem(position);
                Message message = new Message();
                message.what = 666;
                message.obj = group;
                // handleMessage is called directly, so the message is handled at once on the
                // calling thread instead of being queued. The receiver identifies it by what ==
                // 666 and finds the Group in obj.
                handler.handleMessage(message);
            }
        });


    }


}
