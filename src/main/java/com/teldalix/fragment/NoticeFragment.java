/*
 * Shows a message screen: a ListView whose header holds two summary rows (system notices and audit
 * notices) and whose body lists chat conversations read from a local DAO. onResume refreshes both
 * parts and registers a receiver for two broadcast actions. onPause unregisters it, cancels any
 * pending timer and closes the adapter. A chat broadcast restarts a 1.5 second countdown whose
 * finish reloads the chat list, so a burst of broadcasts ends in one reload, while a notice
 * broadcast refreshes only the header rows at once. Chat rows open a chat detail screen, and
 * header rows open a notice list with type 1 or 2.
 */
package com.teldalix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.ChatDetailActivity;
import com.teldalix.activity.MsgNoticeListActivity;
import com.teldalix.adapter.ChatListAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.MeetNoticeDao;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.dao.PushCommentDao;
import com.teldalix.dao.impl.MeetNoticeDaoImpl;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.dao.impl.PushCommentDaoImpl;
import com.teldalix.entry.ChatListData;
import com.teldalix.entry.MeetNotice;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.view.NoticeTopItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Cached across onCreateView calls, so the layout, its header and the DAOs are built only once
     * per fragment instance.
     */
    private View contentView = null;
    private ListView messageLv = null;
    private PersionMessageDao persionMessageDao = null;
    private MeetNoticeDao meetNoticeDao = null;
    /**
     * Last chat list loaded by setUi; onItemClick indexes into it, so it has to match what the
     * adapter is showing.
     */
    private List<ChatListData> list = new ArrayList<ChatListData>();
    private ChatListAdapter adapter = null;
    private ChatReceiver receiver = null;
    private MyApplication app;
    /**
     * Pending delay timer; each chat broadcast replaces it, and onPause cancels it.
     */
    private MyCountDownTimer countDownTimer = null;
    private NoticeTopItemView system_msg_layout = null; // 系统消息
    private NoticeTopItemView auditMsgLayout = null;  // 审批消息
    
    private PushCommentDao pushCommentDao = null;
    
    /**
     * handleMessage does nothing; the handler is used only through post(), to run adapter updates
     * on the thread that created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent first, because a view can have only one
        // parent and the container would throw when adding a view that still has one.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.notice_fragment_layout, container, false);
            // viewInit runs only on the first inflation, so listeners and the header are never
            // added twice.
            viewInit();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the list header with the two notice rows, creates the DAOs and the adapter, and wires
     * click listeners; the receiver is only created here and is registered later in onResume.
     */
    private void viewInit() {
    	app = (MyApplication)getActivity().getApplicationContext();
        messageLv = (ListView) contentView.findViewById(R.id.messageMainLv);
        /**
         * ListView 添加 顶部布局
         */
        LinearLayout topLinearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.notice_top_layout, null);
        // The header takes adapter position 0, which is why onItemClick subtracts one from the
        // position.
        messageLv.addHeaderView(topLinearLayout);
        system_msg_layout = (NoticeTopItemView) topLinearLayout.findViewById(R.id.system_msg_layout);
        system_msg_layout.setMustLayout(R.drawable.news_meeting, "系统消息");
        system_msg_layout.setOnClickListener(this);
        
        auditMsgLayout = (NoticeTopItemView) topLinearLayout.findViewById(R.id.audit_msg_layout);
        auditMsgLayout.setMustLayout(R.drawable.audit_msg_icon, "审批消息");
        auditMsgLayout.setOnClickListener(this);
        
        persionMessageDao = new PersionMessageDaoImpl(getActivity().getApplicationContext());
        meetNoticeDao = new MeetNoticeDaoImpl(getActivity().getApplicationContext());
        adapter = new ChatListAdapter(getActivity());
        messageLv.setAdapter(adapter);
        messageLv.setOnItemClickListener(this);
        receiver = new ChatReceiver();
        pushCommentDao = new PushCommentDaoImpl(getActivity().getApplicationContext());
    }

    /**
     * Refreshes the header rows on the calling thread, then queries the chat list for the "user"
     * property on a worker thread and posts the result to the handler, because adapter changes
     * must happen on the UI thread.
     */
    public void setUi() {
    	setNoticeUi();
        new Thread(new Runnable() {  
            @Override  
            public void run() {  
            	if(app == null){
            		app = (MyApplication)getActivity().getApplicationContext();;
            	}
                // The query result replaces the list field itself, not only the adapter's copy, so
                // later clicks use the new data.
                list = persionMessageDao.getChatList(app.getProperty("user"));
                handler.post(new Runnable() {  
                    @Override  
                    public void run() {  
                    	adapter.setList(list);
                    	adapter.notifyDataSetChanged();
                    }
                });  
            }  
        }).start();  
    }
    
    /**
     * 刷新系统消息和审批消息
     */
    private void setNoticeUi(){
    	if(app == null){
    		app = (MyApplication)getActivity().getApplicationContext();
    	}
    	
    	int count = PreferencesUtils.getInt(getActivity().getApplicationContext(), "msgCount", 0);
        /**
         * 当为负数时，重新赋值
         */
        if(count < 0){
        	count = 0;
        }
        /**
         * 系统 消息
         */
        String user = app.getProperty("user");
        MeetNotice model = meetNoticeDao.getFirstNoticeId(user, 1);
        if(model == null){
        	system_msg_layout.setItemLayout(count, "", "");
        } else {
        	// Notices of class 704 hold JSON, and only their "content" field is shown; if parsing
        	// or the cast to JSONObject fails, the raw content is shown instead. Appending ""
        	// turns a null value into the text "null".
        	if(model.getMsgClass() == 704){
        		try {
    				JSONObject meeingJo = (JSONObject) JSON.parse(model.getContent());
    				system_msg_layout.setItemLayout(count, model.getSendTime()+"", meeingJo.getString("content")+"");
    			} catch (Exception e) {
    				system_msg_layout.setItemLayout(count, model.getSendTime()+"", model.getContent()+"");
    			}
        	} else {
        		system_msg_layout.setItemLayout(count, model.getSendTime()+"", model.getContent()+"");
        	}
        	
        }
        
        /**
         * 审批消息
         */
        int auditCount = PreferencesUtils.getInt(getActivity().getApplicationContext(), "auditMsgCount", 0);
        /**
         * 当为负数时，重新赋值
         */
        if(auditCount < 0){
        	auditCount = 0;
        }
        model = meetNoticeDao.getFirstNoticeId(user, 2);
        if(model == null){
        	auditMsgLayout.setItemLayout(auditCount, "", "");
        } else {
        	auditMsgLayout.setItemLayout(auditCount, model.getSendTime(), model.getContent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both parts are refreshed before the receiver is registered, so the screen is current
        // when it comes back.
        setUi();
        //消息接收广播
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            //注册消息到来的广播的filter，在receiver里实现它的动作
            filter.addAction("com.teldalix.reciver.message.chat");
            filter.addAction("com.teldalix.reciver.messageActivity.meetNotice");
            // The receiver is registered on the activity and must be unregistered in onPause;
            // every registration here has a matching unregister there.
            getActivity().registerReceiver(receiver, filter);
        }
        MobclickAgent.onPageStart("noticeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // this relies on onResume having registered the same non-null receiver.
            getActivity().unregisterReceiver(receiver);
        }
        if (countDownTimer != null) {
            // Cancelled so that a pending countdown cannot reload the list after the screen is
            // paused.
            countDownTimer.cancel();
        }
        if (adapter != null) {
            adapter.closeAll();
        }
        MobclickAgent.onPageEnd("noticeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        /**
         * 系统 消息  会议消息
         */
        Intent intent = new Intent(getActivity(), MsgNoticeListActivity.class);
        // Type 1 is the default, so any clicked view other than the audit row opens the system
        // notice list.
        int msgType = 1;
        /**
         * 审批 消息
         */
        if(id == R.id.audit_msg_layout){
        	msgType = 2;
        }
        intent.putExtra("type", msgType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.start_close);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header. Tapping the first chat row gives 1 and becomes index 0;
        // tapping the header gives 0, becomes -1, and returns.
        position = position - 1;
        if(position<0){
            return;
        }
        ChatListData item = list.get(position);
        if (item != null) {
            String uid = item.getSenderUid();
            String name = item.getNickerName();
            String avatar = item.getAvatar();
            Intent intent = new Intent();
            intent.setClass(getActivity(), ChatDetailActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("name", name);
            intent.putExtra("avatar", avatar);
            startActivity(intent);
        }
    }

    /**
     * 定义CountDownTimer抽象类实现其两个抽象方法来重构用户消息
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * millisInFuture 表示调用start()方法后的计时时长，
         * countDownInterval 表示计时器的间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时结束触发onFinish()方法，在这里完成UI的（重绘）刷新
         */
        @Override
        public void onFinish() {
            //刷新
            setUi();
        }

        /**
         * 计时未结束并每隔一个countDownInterval（500ms）触发onTick()方法。
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * Sorts incoming broadcasts by action: chat messages get a delayed full reload, and meeting
     * notices get an immediate header-only refresh.
     */
    class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到单聊消息广播，延时刷新界面
        	if (intent.getAction().equals("com.teldalix.reciver.message.chat")){
        		if (countDownTimer != null) {
        			countDownTimer.cancel();
        		}
        		// Runs 1500 ms with 500 ms ticks that do nothing. For example, three chat
        		// broadcasts 400 ms apart lead to a single setUi call 1500 ms after the last one.
        		countDownTimer = new MyCountDownTimer(1500, 500);
        		countDownTimer.start();
        	}  else if(intent.getAction().equals("com.teldalix.reciver.messageActivity.meetNotice")) {
        		setNoticeUi();
        	}
        }
    }
}
