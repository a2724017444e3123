/*
 * Accepts or ignores a meeting invitation for a caller and reports success through the caller's
 * handler. setAgreeOption records the meeting id, shows a progress dialog, and passes "accept" or
 * "ignore" with the stored token to MeetDetailsBiz. The reply comes back to the internal handler,
 * which shows a toast, forwards AGREE_UTILS_SUCCESS with the meeting id on success, and closes the
 * dialog for any message. Cancelling the dialog cancels the pending request.
 */
package com.teldalix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;

/**
 * 用户同意 或者拒绝会议邀请 公有类
 *
 */
public class AgreeUtils implements DialogInterface.OnCancelListener
{
    private Context context;

    private Handler uiHandler = null;

    public final static int AGREE_UTILS_SUCCESS = 100;

    private ProgressDialog progressDialog = null;

    private MeetDetailsBiz meetDetailsBiz = null;

    // 当前操作的会议mid
    private String mid = "";

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The success message is passed by calling uiHandler.handleMessage directly, so
                // the caller's handler runs it at once on this thread instead of queueing it.
                case 103:
                    UIUtils.toastMessage(context, "操作成功");
                    Message sendMsg = new Message();
                    sendMsg.what = AGREE_UTILS_SUCCESS;
                    sendMsg.obj = mid;// 返回 当前操作的会议mid
                    uiHandler.handleMessage(sendMsg);
                    break;

                case 113:
                    String reason = (String) msg.obj;
                    // An empty failure reason falls back to a default text, so the toast is never
                    // blank.
                    if (StringUtils.isEmpty(reason))
                    {
                        reason = "操作失败";
                    }
                    UIUtils.toastMessage(context, "" + reason);
                    break;

            }
            // 不管成功与否，关闭对话框
            DialogUtil.dismissDialog(progressDialog);

        }

    };

    public AgreeUtils(Context context, Handler uiHandler)
    {
        this.context = context;
        this.uiHandler = uiHandler;
        // The business object replies to the internal handler, not to uiHandler, so the toast and
        // dialog handling happen here first.
        meetDetailsBiz = new MeetDetailsBizImpl(handler);
        progressDialog = new ProgressDialog(context);
        // The dialog can be cancelled with back but not by touching outside, and cancelling
        // reaches onCancel below.
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, AgreeUtils.this);
    }

    /**
     * 用户同意 或者拒绝会议邀请
     * 
     * @param agree true 同意 false 拒绝
     * @param mid 当前操作的会议mid
     */
    public void setAgreeOption(boolean agree, String mid)
    {
        // Overwritten on each call, so the success reply reports the mid of the most recent call.
        this.mid = mid;
        DialogUtil.showDialog(progressDialog, "操作中,请耐心等待...");
        String action;
        if (agree)
        {
            action = "accept";
        } else
        {
            action = "ignore";
        }
        // The cast requires the context's application to be MyApplication.
        String token = ((MyApplication) context.getApplicationContext()).getProperty("token");
        meetDetailsBiz.inviteAction(mid, token, action);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (meetDetailsBiz != null)
        {
            // Cancels the request tagged 204 when the user dismisses the progress dialog.
            meetDetailsBiz.cancelHttp(204);
        }
    }

}
