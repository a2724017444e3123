package com.teldalix.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.ChatAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.entry.ChatListData;
import com.teldalix.entry.PersionMessage;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.ContainsEmojiEditText;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        XListView.IXListViewListener{
    @BindView(R.id.left_common_text)
    TextView leftCommonTV = null;
    @BindView(R.id.center_common_text)
    TextView centerCommonTV = null;
    @BindView(R.id.chatLv) XListView chatLv = null;
    @BindView(R.id.sendEdit) ContainsEmojiEditText sendEdit = null;
    @BindView(R.id.sendBtn) Button sendBtn = null;

    private String uid = "";
    private String name = "";
    private String avatar = "";
    private PersionMessageDao persionMessageDao = null;
    private ChatAdapter adapter = null;
    private List<PersionMessage> list = new ArrayList<>();
    private ChatDetialReceiver receiver = null;
    private MessageBiz messageBiz = null;
    private ProgressDialog progressDialog = null;
    private ChatListData chatListData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only one chat screen stays open: any earlier ChatDetailActivity in the app's activity
        // list is finished before this one builds its views.
        List<Activity> activityList = ((MyApplication)getApplication()).getActivityList();
        for(Activity activity:activityList){
            if(activity instanceof ChatDetailActivity){
                activity.finish();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail_layout);
        viewInit();
        receiver = new ChatDetialReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.teldalix.reciver.detial.chat");
        registerReceiver(receiver,filter);
        // The receiver is registered before this check, so an early finish still reaches
        // onDestroy, where it is unregistered.
        if(StringUtils.isEmpty(uid) || StringUtils.isEmpty(name)){
            finish();
            return;
        }

    }

    @Override
    public void onLoadMore() {

    }

    private void viewInit(){
        messageBiz = new MessageBizImpl(app,handler);
        persionMessageDao = new PersionMessageDaoImpl(getApplicationContext());
        chatLv.setPullLoadEnable(false);
        chatLv.setPullRefreshEnable(false);
        chatLv.setXListViewListener(this);
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        leftCommonTV.setOnClickListener(this);
        centerCommonTV.setText(name+"");
        sendBtn.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog,true,false);
        DialogUtil.setDialogCanceleListener(progressDialog,this);

        // When the stored chat entry still counts unread messages on the server, those are fetched
        // first and local history is loaded once they arrive (handler case 605).
        chatListData = persionMessageDao.getChatListData(app.getProperty("user"),uid);
        if(chatListData != null && chatListData.getNetNotReadNum()>0){
            DialogUtil.showDialog(progressDialog,"正在加载未读数据...");
            messageBiz.getUnreadPrivateMsgList(app.getProperty("token"),uid,20);
        }else{

            // Passing an empty send time asks for the newest 10 local messages; pull-to-refresh is
            // enabled only when there is history to page back from.
            list = persionMessageDao.getPersionMessage(uid,app.getProperty("user"),"",10);
            if(list != null && list.size()>0){
                chatLv.setPullRefreshEnable(true);
            } else if(list == null){
                list = new ArrayList<>();
            }
        }
        // The adapter gets this same list object, so later add and addAll calls on list show up
        // after notifyDataSetChanged.
        adapter = new ChatAdapter(this,list);
        chatLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if(list != null && list.size()>0)
            chatLv.setSelection(list.size()-1);

        // The notification id for a chat is the peer uid as an int; a uid that does not parse
        // skips the cancel.
        try {
            int key = Integer.parseInt(uid);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(key);
        }catch (Exception e){

        }
    }

    /**
     * If RscMainActivity is not in the activity list, SplashActivity is started so that leaving
     * the chat does not close the app.
     */
    private void goBack(){
        hidePad();
        List<Activity> activityList = app.getActivityList();
        boolean isHas = false;
        for(Activity activity:activityList){
            if(activity instanceof RscMainActivity){
                isHas = true;
            }
        }
        if(!isHas){
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBack();
        }
        // Returning false leaves the key unconsumed, and goBack has already finished the activity.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_common_text:
                goBack();
                break;
            case R.id.sendBtn:
                String msg = sendEdit.getText().toString();
                if(StringUtils.isEmpty(msg)){
                    UIUtils.toastMessage(getApplicationContext(),"输入的内容不能为空!");
                    return;
                }
                // A history request (705) still running is cancelled and its refresh spinner
                // stopped, so its result cannot be merged into the list while a send is in
                // progress.
                messageBiz.cancelHttp(705);
                chatLv.stopRefresh();
                DialogUtil.showDialog(progressDialog,"正在发送,请耐心等待...");
                messageBiz.sendPrivateMsg(app.getProperty("token"),uid,msg);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The history request is cancelled so that its reply does not reach the handler after the
        // screen is gone.
        messageBiz.cancelHttp(705);
        chatLv.stopRefresh();
        unregisterReceiver(receiver);
    }

    /**
     * Older messages are paged using the send time of the oldest shown message: local storage is
     * tried first, and the server only when local storage has no more.
     */
    @Override
    public void onRefresh() {
        messageBiz.cancelHttp(705);
        if(list != null && list.size()>0){
            List<PersionMessage> lists = persionMessageDao.getPersionMessage(uid,
                    app.getProperty("user"),
                    list.get(0).getSendTime(),
                    10);
            if(lists != null && lists.size()>0){
                list.addAll(0,lists);
                adapter.notifyDataSetChanged();
                chatLv.stopRefresh();
            }else{
                messageBiz.getSendMsgHistoryList(app.getProperty("token"),list.get(0),10);
            }

        }else{
            chatLv.stopRefresh();
        }

    }

    /**
     * Cancelling the progress dialog stops the send (407) and unread-fetch (607) requests that the
     * dialog was covering.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        messageBiz.cancelHttp(407);
        messageBiz.cancelHttp(607);
    }



    /**
     * Messages already stored are sent here by row id; only those from the open conversation's
     * peer are appended and marked read.
     */
    class ChatDetialReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.teldalix.reciver.detial.chat")){
                long id = intent.getLongExtra("id",-1);
                PersionMessage persionMessage = persionMessageDao.getIdMessage(id);
                if(persionMessage == null)
                    return;
                if(persionMessage.getSenderUid().equals(uid)){
                    chatLv.setPullRefreshEnable(true);
                    persionMessageDao.updateMessageIsRead(id);
                    list.add(persionMessage);
                    adapter.notifyDataSetChanged();
                    try {
                        int key = Integer.parseInt(uid);
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(key);
                    }catch (Exception e){

                    }
                }

            }

        }
    }

    /**
     * The what codes pair with the request codes: 405/406 send ok/fail, 605/606 unread fetch,
     * 706/707 history page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 405:
                    PersionMessage message = (PersionMessage) msg.obj;
                    // The server reply for a sent message gets the peer's avatar and name before
                    // it is saved, so the stored row can be shown without another lookup.
                    message.setAvatar(avatar);
                    message.setNickerName(name);
                    persionMessageDao.savePersionMessage(message);
                    list.add(message);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    sendEdit.setText("");
                    if(list != null && list.size()>0)

                        chatLv.setSelection(list.size()-1);

                    DialogUtil.dismissDialog(progressDialog);
                    hidePad();
                    break;
                case 406:
                    DialogUtil.dismissDialog(progressDialog);
                    String error = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(),error);
                    break;
                case 605:
                    List<PersionMessage> lists = (List<PersionMessage>) msg.obj;
                    // A full batch of 20 means more unread messages may remain, so it is saved and
                    // the next batch is requested. A shorter batch ends the loop and local history
                    // is reloaded.
                    if(lists == null || lists.size() != 20){
                        persionMessageDao.savePersionMessageList(lists);

                        // This builds a new list, so it is passed to the adapter with setList;
                        // otherwise the adapter would keep showing the old list.
                        list = persionMessageDao.getPersionMessage(uid,app.getProperty("user"),"",10);
                        if(list != null && list.size()>0){
                            chatLv.setPullRefreshEnable(true);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        DialogUtil.dismissDialog(progressDialog);
                    }else{

                        persionMessageDao.savePersionMessageList(lists);
                        messageBiz.getUnreadPrivateMsgList(app.getProperty("token"),uid,20);
                    }

                    break;
                case 606:
                    DialogUtil.dismissDialog(progressDialog);
                    String errors = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(),errors);
                    break;

                case 706:
                    List<PersionMessage> messageList = (List<PersionMessage>) msg.obj;
                    if(messageList != null && messageList.size()>0) {
                        // Older pages go at the front so the list stays in time order, oldest
                        // first.
                        list.addAll(0, messageList);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        persionMessageDao.savePersionMessageList(messageList);
                    }
                    chatLv.stopRefresh();
                    break;
                case 707:
                    chatLv.stopRefresh();
                    String err = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(),err);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
