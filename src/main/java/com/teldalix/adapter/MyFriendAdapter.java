/*
 * Shows a swipeable friend list grouped under sort-letter headers, with the row look driven by an
 * adapter-wide type. Types 1, 2 and 4 show a selection mark that reflects each user's isSelect
 * flag. Type 3 shows a delete button, and type 2 also uses a different row layout.
 * BaseSwipeAdapter calls generateView to build a row and fillValues to bind it. Deleting closes
 * the swiped row and passes the user to the owner's Handler as message 666.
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
import com.teldalix.entry.User;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseSwipeAdapter  {

    private Context context = null;
    private List<User> myFriendList = new ArrayList<>();
    //type 1、2、4：显示选择图标   3：显示删除按钮
    private int type = 0;

    private Handler handler = null;
    /**
     * Reassigned on every fillValues call, so it holds the swipe layout of the most recently bound
     * row, not of any particular user.
     */
    public SwipeLayout swipeLayout =null;

    public MyFriendAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Replaces the list reference; the list must not be null because getCount reads its size.
     */
    public void setMyFriendList(List<User> myFriendList) {
        this.myFriendList = myFriendList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return myFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return myFriendList.get(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.member_swipe_layout;
    }

    @Override
    public View generateView(int position, View convertView, ViewGroup parent) {
        View row;
        // convertView is not used, so every call inflates a new row. Type 2 gets its own layout;
        // all other types share the default one.
        if(2==type){
            row= LayoutInflater.from(context).inflate(R.layout.my_friend_item_2_layout,parent,false);
        }else {
            row= LayoutInflater.from(context).inflate(R.layout.my_friend_item_layout,parent,false);
        }
        return row;
    }

    @Override
    public void fillValues(int position, View view) {
        swipeLayout = (SwipeLayout) view.findViewById(R.id.member_swipe_layout);
        TextView deleteTv = (TextView) view.findViewById(R.id.delete_tv);
        TextView letterTv = (TextView) view.findViewById(R.id.letter_tv);
        RoundImageView userImg = (RoundImageView) view.findViewById(R.id.user_img);
        TextView userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        TextView companyNameTv = (TextView) view.findViewById(R.id.company_name_tv);
        ImageView selectImg=(ImageView)view.findViewById(R.id.select_img);
        ImageView vImage = (ImageView) view.findViewById(R.id.v_image);

        final User user = myFriendList.get(position);

        // Selection and delete are decided separately, so type 3 shows only the delete button and
        // any type other than 1 to 4 shows neither.
        if(1==type||2==type||4==type){
            selectImg.setVisibility(View.VISIBLE);
            if(user.isSelect()){
                selectImg.setImageResource(R.drawable.select_pic);
            }else {
                selectImg.setImageResource(R.drawable.select_df);
            }
        }else {
            selectImg.setVisibility(View.GONE);
        }

        if(3==type){
            deleteTv.setVisibility(View.VISIBLE);
        }else {
            deleteTv.setVisibility(View.GONE);
        }

        // A header letter shows for the first row and wherever the sort letter differs from the
        // previous user's; for example, previous "A" and current "B" shows "B". Groups are only
        // contiguous when the list is sorted by that letter.
        if (position == 0) {
            letterTv.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            User preUser = myFriendList.get(position - 1);
            if (preUser != null) {
                if (!user.getSortLetters().equals(preUser.getSortLetters())) {
                    letterTv.setVisibility(View.VISIBLE);
                } else {
                    letterTv.setVisibility(View.GONE);
                }
            } else {
                letterTv.setVisibility(View.GONE);
            }
        }
        letterTv.setText(user.getSortLetters());

        // The audit status is compared as the string "3"; only that value shows the badge image.
        if ("3".equals(user.getAuditStatus())) {
            vImage.setVisibility(View.VISIBLE);
        } else {
            vImage.setVisibility(View.GONE);
        }
        GlideCatchUtil.getInstance().ImageLoading(context, user.getAvatar(), userImg, R.drawable.user_default);
        userNameTv.setText(user.getNickerName());
        // Organization and position are joined with a single space.
        companyNameTv.setText(user.getOrgName()
                + " " + user.getPositionName());

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is closed first so its swiped-open state does not carry over.
                // handleMessage is called directly, so the handler's code runs synchronously on
                // the click's thread instead of going through the message queue.
                closeItem(position);
                Message message = new Message();
                message.what = 666;
                message.obj = user;
                handler.handleMessage(message);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
