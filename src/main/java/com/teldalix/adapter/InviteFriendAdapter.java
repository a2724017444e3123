/*
 * Backs a ListView of users grouped by their sort letters. getView shows a letter header only on
 * the first user of each group. The invite button calls InviteFriendUtil.setFollow with the room
 * id and the user's uid. The util answers through the handler, where a message whose what is 549
 * shows a toast. getPositionForSection maps a letter to the first row of its group for index-bar
 * jumps.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.User;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.InviteFriendUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends android.widget.BaseAdapter {

    private Context context = null;
    private List<User> list = new ArrayList<User>();
    private MyApplication app;
    private InviteFriendUtil inviteFriendUtil = null;
    private String snsRoomId;

    public InviteFriendAdapter(Context context, List<User> list, String snsRoomId) {
        this.list = list;
        this.context = context;
        this.app = (MyApplication) context.getApplicationContext();
        // Field initializers run before the constructor body, so handler is already assigned when
        // it is passed to InviteFriendUtil.
        inviteFriendUtil = new InviteFriendUtil(context, handler);
        this.snsRoomId = snsRoomId;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so the
     * adapter must be constructed on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 549) {
                UIUtils.toastMessage(context, "\u9080\u8bf7\u5df2\u53d1\u9001\uff01");
            }
        }

    };

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_friend_item_layout, parent, false);
        }
        TextView zimuText = (TextView) ViewHolder.getViewById(convertView, R.id.zimuText);
        RoundImageView userImage = (RoundImageView) ViewHolder.getViewById(convertView, R.id.userImage);
        TextView inviteText = (TextView) ViewHolder.getViewById(convertView, R.id.inviteText);
        TextView nickNameText = (TextView) ViewHolder.getViewById(convertView, R.id.nickName_text);
        TextView decText = (TextView) ViewHolder.getViewById(convertView, R.id.dec_text);

        User user = list.get(position);

        // 首字母标题只在该分类的第一项显示
        if (position == 0) {
            zimuText.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            User last_user = list.get(position - 1);
            if (last_user != null) {
                // 与上一项首字母不同，则认为是该分类第一次出现
                if (!user.getSortLetters().equals(last_user.getSortLetters())) {
                    zimuText.setVisibility(View.VISIBLE);
                } else {
                    zimuText.setVisibility(View.GONE);
                }
            } else {
                zimuText.setVisibility(View.GONE);
            }
        }

        zimuText.setText(user.getSortLetters());
        GlideCatchUtil.getInstance().ImageLoading(context, user.getAvatar(), userImage, R.drawable.user_default);
        nickNameText.setText(""+user.getNickerName());
        decText.setText(user.getOrgName() + " " + user.getPositionName());

        // A new listener per bind captures the row position, so a recycled view invites the user
        // it currently shows.
        inviteText.setOnClickListener(new MyOnClickListener(position));

        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener {

        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            User user = list.get(position);
            // Only the invite text is handled. A click from any other view id does nothing.
            switch (v.getId()) {

            case R.id.inviteText:
                // 邀请好友
                inviteFriendUtil.setFollow(snsRoomId, user.getHisUid());

                break;

            }

        }

    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans the list in order and returns the first index whose upper-cased first letter
        // equals section. Example: section 66 matches the first row starting with "b" or "B". It
        // returns -1 when nothing matches. An empty sort string makes charAt(0) throw.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
