/*
 * Runs the collect or uncollect request for a meeting behind a cancellable progress dialog.
 * scThisMeet shows the dialog and hands the work to ScBizImpl, which reports back through the
 * private handler. The handler passes a success result (what 0) on to the caller's handler or
 * toasts an error (what 1). It closes the dialog in every case. Cancelling the dialog asks the
 * business object to cancel the HTTP request with the same code 1.
 */
package com.teldalix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.teldalix.biz.impl.ScBizImpl;

/**
 * Listens for the progress dialog being cancelled so the pending request can be aborted.
 */
public class ScUtil implements DialogInterface.OnCancelListener{

    //常量定义
    private static final int backNum = 1;

    //成员变量
    private ProgressDialog progressDialog=null;

    /**
     * Business object built with this class's own handler, so its results come back here first.
     */
    private ScBizImpl scBizImpl=null;

    /**
     * Caller's handler; it receives only the success messages.
     */
    private Handler uiHandler=null;

    private Context context;

    /**
     * 构造函数，对相关变量进行初始化
     */
    public ScUtil(Context context,Handler handler){
        //赋值(初始化变量)
        this.uiHandler =handler;
        this.context=context;
        // The handler field's initializer has already run before this constructor body, so
        // this.handler is not null here.
        this.scBizImpl =new ScBizImpl(context,this.handler);
        this.progressDialog=new ProgressDialog(context);
        DialogUtil.init(progressDialog,true,false);
        DialogUtil.setDialogCanceleListener(progressDialog,this);
    }

    public void scThisMeet(String meetId,boolean isCollect){
        String title="";
        if(isCollect){
            title="收藏中...";
        }else{
            title="取消中..";
        }
        DialogUtil.showDialog(progressDialog,title);
        // The third argument 1 matches backNum, the code later passed to cancleHttp when the
        // dialog is cancelled.
        scBizImpl.doSc(meetId,isCollect,1);
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancels the request that scThisMeet started, using the same code 1.
        this.scBizImpl.cancleHttp(backNum);
    }
    /**
     * 定义一个handler对象
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For what 0, obj is expected to be the server's reply string.
                    String backMessage=(String)msg.obj;
                    //通知UI处理数据
                    Message msgGet=new Message();
                    msgGet.what=0;
                    msgGet.obj=backMessage;
                    // handleMessage is called directly, so the caller's handler runs synchronously
                    // on this thread rather than through its message queue.
                    uiHandler.handleMessage(msgGet);
                    break;
                    case 1:
                    String errorMsg=(String)msg.obj;
                    // For what 1, obj holds the error text, which is shown as a toast instead of
                    // being forwarded.
                    UIUtils.toastMessage(context,errorMsg);
                    break;

            }
            //不管哪个剧情都需要关闭progressDialog
            DialogUtil.dismissDialog(progressDialog);
        }
    };
}
