/*
 * Sends a room invitation through FanAndAttentionBiz while a progress dialog is shown and relays
 * the outcome to the caller. The biz reports to the private handler, which turns code 718 into
 * INVITE_SUCCESS for uiHandler, toasts the string carried by 719, and dismisses the dialog for any
 * message. Cancelling the dialog asks the biz to cancel request 720.
 */
package com.teldalix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;

public class InviteFriendUtil implements DialogInterface.OnCancelListener{
    public static final int INVITE_SUCCESS = 549;
    private ProgressDialog progressDialog = null;
    private Handler uiHandler = null;
    private FanAndAttentionBiz fanAndAttentionBiz = null;
    private Context context;

    public InviteFriendUtil(Context context, Handler uiHandler){
        this.uiHandler = uiHandler;
        this.context = context;
        // The handler field initializer has already run before this constructor body, so the biz
        // receives a non-null Handler.
        this.fanAndAttentionBiz = new FanAndAttentionBizImpl(context, handler);
        progressDialog = new ProgressDialog(context);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    public void setFollow(String snsRoomId,String toMemberId){

        //显示进度条
        DialogUtil.showDialog(progressDialog, "邀请ing...");
        //邀请好友接口
        fanAndAttentionBiz.inviteFriendsForRoom(snsRoomId,toMemberId);

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 718:
                    Message message = new Message();
                    message.what = INVITE_SUCCESS;
                    // handleMessage is called directly, so uiHandler processes the result
                    // synchronously on this handler's thread instead of through its queue.
                    uiHandler.handleMessage(message);
                    break;
                case 719:
                    String msgStr = (String) msg.obj;
                    UIUtils.toastMessage(context, msgStr);
                    break;
            }
            DialogUtil.dismissDialog(progressDialog);
        }
    };
    @Override
    public void onCancel(DialogInterface dialog) {
        if(fanAndAttentionBiz != null){
            fanAndAttentionBiz.cancelHttp(720);
        }
    }
}
