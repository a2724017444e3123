package com.teldalix.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.entry.ChatListData;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;
import com.teldalix.views.ui.SimpleSwipeListener;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe list of chat conversations. Each row shows avatar, time, name, last content and an unread
 * badge. The delete action removes the conversation from storage, cancels its notification and
 * drops it from the list.
 */
public class ChatListAdapter extends BaseSwipeAdapter {
    private List<ChatListData> list = new ArrayList<>();
    private Context context = null;
    private PersionMessageDao persionMessageDao = null;

    public ChatListAdapter(Context context){
        this.context = context;
        persionMessageDao = new PersionMessageDaoImpl(context.getApplicationContext());
    }

    /**
     * Replaces the reference and does not refresh; the caller must call notifyDataSetChanged. Must
     * not be null, because getCount calls size() on it.
     */
    public void setList(List<ChatListData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.chat_swipe;
    }

    @Override
    public View generateView(int i, View view, ViewGroup viewGroup) {
        // Always inflates a new row and ignores the passed view. Row content is set separately in
        // fillValues.
        view = LayoutInflater.from(context).inflate(R.layout.chat_list_item_swipelayout, viewGroup,false);
        SwipeLayout wipeLayout = (SwipeLayout) view.findViewById(R.id.chat_swipe);
        wipeLayout.addSwipeListener(new SimpleSwipeListener(){
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        return view;
    }

    @Override
    public void fillValues(int position, View view) {
        LinearLayout deleteLayout = (LinearLayout)view.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener( new MyOnClickListener(position));
        ChatListData chatListData = list.get(position);
        RoundImageView meetImg  = (RoundImageView) view.findViewById(R.id.meet_img);
        GlideCatchUtil.getInstance().ImageLoading(context, chatListData.getAvatar(), meetImg,R.drawable.user_default);

        TextView meetTimeTv = (TextView) view.findViewById(R.id.meet_time_tv);
        meetTimeTv.setText(""+chatListData.getSendTime());
        TextView meetNamedTv = (TextView) view.findViewById(R.id.meet_name_tv);
        meetNamedTv.setText(""+chatListData.getNickerName());
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        contentTv.setText(""+chatListData.getContent());
        TextView messageNum = (TextView) view.findViewById(R.id.message_notice_num_text);
        int notNotReadNum  = chatListData.getNotReadNum();
        int netNotReadNum =chatListData.getNetNotReadNum();
        // Badge count is the sum of local and network unread counts, e.g. 2 + 3 shows "5". At zero
        // or below the badge is made INVISIBLE, so it keeps its space, and the text is still set.
        int num = notNotReadNum + netNotReadNum;
        if(num <=0) {
            messageNum.setVisibility(View.INVISIBLE);
        }else {
            messageNum.setVisibility(View.VISIBLE);
        }
        messageNum.setText(""+num);
        meetImg.setOnClickListener(new MyOnClickListener(position));
    }

    /**
     * Holds the position from bind time. Only clicks on delete_layout act; a click on the avatar
     * reaches here but matches no branch.
     */
    class MyOnClickListener implements  View.OnClickListener{
        private  int position = 0;
        public MyOnClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.delete_layout) {
                // The swiped row is closed before the item at this position is removed.
                closeItem(position);
                ChatListData chatListData =  list.get(position);
                try {
                    // The notification id is the sender uid parsed as an int. Any failure here,
                    // such as a non-numeric uid, is ignored so the delete still goes ahead.
                    int notifyId =Integer.parseInt(chatListData.getSenderUid());
                    NotificationManager myNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    myNotiManager.cancel(notifyId);
                }catch (Exception e){

                }
                MyApplication myApplication = (MyApplication)context.getApplicationContext();
                String user = myApplication.getProperty("user");
                // Reads the item at position, so it must run before list.remove.
                persionMessageDao.deleteChat(list.get(position).getSenderUid(),user);
                list.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns at once when no layout is open; null entries are skipped.
     */
    public void closeAll() {
        List<SwipeLayout> list = getOpenLayouts();
        if (list == null || list.size() == 0){
            return;

        }
        for (int i =0;i < list.size(); i++){
            SwipeLayout swipeLayout = list.get(i);
            if (swipeLayout ==null){
                continue;
            }
            closeAllExcept(swipeLayout);
        }
    }
}
