/*
 * Runs a follow or unfollow request behind a progress dialog and relays the outcome to the
 * caller's handler. setFollow shows the dialog and passes the operation to RoadAndOrgStarBiz,
 * which was built with this class's private handler. That handler turns the result into messages
 * for uiHandler and then dismisses the dialog. Cancelling the dialog asks the biz to cancel its
 * HTTP request.
 */
package com.teldalix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;

import java.util.Map;

public class FollowUtil implements DialogInterface.OnCancelListener {

    /**
     * 关注操作返回结果
     */
    public static final int SET_FOLLOW_SUCCESS = 549;
    /**
     * Sent to uiHandler with the myAttentionCnt value when the follow result includes that key.
     */
    public static final int GET_MY_ATTION_CNT_SUCCESS = 601;

    private ProgressDialog progressDialog = null;
    private RoadAndOrgStarBiz roadAndOrgStarBiz = null;
    private Handler uiHandler = null;
    private Context context;

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            Message uiMsg = null;
            switch (msg.what) {
                case 549:

                    Map<String,Object> msg1 = (Map<String, Object>) msg.obj;

                    // A null result map is rerouted into the 550 branch by a direct recursive
                    // call; that inner call dismisses the dialog, and the return skips the outer
                    // dismissal.
                    if(msg1 == null){
                        uiMsg = new Message();
                        uiMsg.what = 550;
                        handler.handleMessage(uiMsg);
                        return;
                    }

                    uiMsg = new Message();
                    uiMsg.what = SET_FOLLOW_SUCCESS;
                    uiMsg.obj = msg1.get("uidOrOid");
                    uiHandler.handleMessage(uiMsg);
                    if (msg1.containsKey("myAttentionCnt")) {
                        Message uiMsg2 = new Message();
                        uiMsg2.what = GET_MY_ATTION_CNT_SUCCESS;
                        uiMsg2.obj = msg1.get("myAttentionCnt");
                        uiHandler.handleMessage(uiMsg2);
                    }

                    break;

                case 550:
                    String str = (String)msg.obj;
                    UIUtils.toastMessage(context, str);
                default:
                    break;

            }

            // Reached for every message that does not return early, so the dialog closes after
            // both the success branch and the toast branch.
            DialogUtil.dismissDialog(progressDialog);
        }

    };


    public FollowUtil(Context context, Handler uiHandler){
        this.uiHandler = uiHandler;
        this.context = context;


        progressDialog = new ProgressDialog(context);
        // The biz reports back through the private handler above, not through the caller's
        // uiHandler.
        roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(context, handler);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    /**
     * 关注或取消关注
     */
    public void setFollow(int type, String attentionUid, String AttentionCur, String middleOid){

        String mesg = "";
        String operate = "";
        // An empty or "0" value is treated as not followed, as the lists show it, so the call
        // follows; any other value cancels the follow.
        if(StringUtils.isEmpty(AttentionCur) || AttentionCur.trim().equals("0")){//未关注 去关注
            mesg = "关注中...";
            operate = "do";
        }else{
            mesg = "取消中...";
            operate = "cancel";
        }

        // The dialog stays up until the handler processes a message or the user cancels it.
        DialogUtil.showDialog(progressDialog, mesg);

        roadAndOrgStarBiz.setFollow(type, attentionUid, operate, middleOid);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (roadAndOrgStarBiz != null) {
            // Cancelling the progress dialog asks the biz to abort its pending request through
            // cancleHttp.
            roadAndOrgStarBiz.cancleHttp(551);
        }
    }
}
