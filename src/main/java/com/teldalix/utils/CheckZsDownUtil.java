/*
 * Drives the download of an exclusive meeting resource in two stages. downSource asks
 * MeetDetailsBiz for source details while a cancellable progress dialog shows. The handler then
 * turns the JSON it receives as message 104 into a Gensee InitParam and asks VodSite for the VOD
 * object. VodSite answers through onVodObject or onVodErr, which feed CAN_DOWN or NOT_DOWN into
 * the same handler. On CAN_DOWN, the VOD id and the meet stored by downSource go to app.DownLoad,
 * and uiHandler receives what 10001. The context must be an Activity, because the handler casts it
 * on every message.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;

import java.util.List;

/**
 * 描述：检查专属信息
 */
public class CheckZsDownUtil implements DialogInterface.OnCancelListener, VodSite.OnVodListener{

    /**
     * Local message codes for VodSite outcomes, kept apart from the 104 and 114 codes the handler
     * also accepts.
     */
    private static final int CAN_DOWN = 200;
    private static final int NOT_DOWN = 201;
    private Context context = null;
    private ProgressDialog progressDialog = null;
    private MeetDetailsBiz meetDetailsBiz = null;
    private Meet meet = null;
    private Handler uiHandler = null;

    private MyApplication app;
    public CheckZsDownUtil(Context context,Handler uiHandler) {
        this.uiHandler = uiHandler;
        this.context = context;
        // The handler is a field initializer, so it already exists when it is passed here; results
        // from the biz arrive in its handleMessage, and cancelling the dialog reaches onCancel.
        meetDetailsBiz = new MeetDetailsBizImpl(handler);
        progressDialog = new ProgressDialog(context);
        app = (MyApplication)context.getApplicationContext()  ;
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    /**
     * 判断是不是专属资源
     * @param meet
     * @return true :是, false:不是
     */
    public boolean isZsSource(Meet meet){
        // Only a vodProvider of 1 counts as exclusive, and a null meet gives false; the log line
        // does not affect the result.
        boolean bl = false ;
        if (meet != null ){
            UIUtils.sysTemOut("VodProvider:" + meet.getVodProvider()
                    + ",:DownloadEnable:" + meet.isDownloadEnable());
            if (meet.getVodProvider() == 1){
                bl = true ;
            }
        }
        return bl ;
    }

    /**
     * 下载专属资源
     * @param meet
     */
    public void downSource(Meet meet){
        // Stored before the login check so that the CAN_DOWN branch later downloads this meet; a
        // null argument still overwrites it.
        this.meet = meet ;
        if (meet != null){
            if (!Config.isLogin){
                UIUtils.ToastMessage(context.getApplicationContext(), "用户没有登录");
            }else{
                // The token comes from the application's stored properties; the dialog stays up
                // until a 114, CAN_DOWN or NOT_DOWN message dismisses it.
                String token = app.getProperty("token");
                DialogUtil.showDialog(progressDialog, "加载下载信息中...");
                meetDetailsBiz.meetingSource(meet.getMid(), token, "download", "", "");
            }
        }
    }

    // 下载信息回调
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The cast happens on every message, including unhandled ones, so a context that is
            // not an Activity throws here.
            Activity activity = (Activity)context;
            switch (msg.what) {
                case 104://专属资源
                    JSONObject json2 = (JSONObject)msg.obj;
                    String url = json2.getString("genseeDomain");
                    String NickerName = json2.getString("nickerName");
                    String VodId = json2.getString("genseeVodId");
                    String jionPwd = json2.getString("genseeViewToken");

                    // A static Gensee setting, so it affects every later Gensee request in the
                    // process, not only this one.
                    GenseeConfig.thirdCertificationAuth = false;// 第三方验证
                    InitParam initParam = new InitParam();
                    initParam.setDomain(url);
                    initParam.setNickName(NickerName);
                    initParam.setLiveId(VodId);
                    initParam.setJoinPwd(jionPwd);

                    // The result arrives asynchronously at onVodObject or onVodErr, and the dialog
                    // keeps showing meanwhile.
                    initParam.setServiceType(ServiceType.ST_CASTLINE);
                    VodSite vod = new VodSite(context);
                    vod.setVodListener(CheckZsDownUtil.this);
                    vod.getVodObject(initParam);
                    break;
                case 114:
                    UIUtils.ToastMessage(context,"网络异常，获取下载信息失败!");
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case CAN_DOWN:
                    final String id = (String)msg.obj;
                    // VodSite callbacks pass their messages to handleMessage directly instead of
                    // queueing them, so this branch runs on the callback's thread. The UI work is
                    // therefore posted to the Activity. uiHandler is likewise invoked directly
                    // with what 10001.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app.DownLoad(id, meet);
                            Message m = new Message();
                            m.what = 10001;
                            uiHandler.handleMessage(m);
                        }
                    });
                    progressDialog.dismiss();
                    break;
                case NOT_DOWN:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.ToastMessage(context,"获取路演资源失败!");
                        }
                    });
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onVodObject(String VodId) {
        // Builds the message by hand and calls handleMessage synchronously rather than sending it
        // through the queue.
        Message msg = new Message();
        msg.what = CAN_DOWN;
        msg.obj = VodId;
        handler.handleMessage(msg);
    }

    /**
     * Details, Q&A and chat history play no part in downloading, so these callbacks do nothing.
     */
    @Override
    public void onVodDetail(VodObject arg0) {

    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {

    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
                              boolean arg3) {

    }

    @Override
    public void onVodErr(int arg0) {
        Message msg = new Message();
        msg.what = NOT_DOWN;
        handler.handleMessage(msg);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog aborts the pending source request through the biz.
        if (meetDetailsBiz != null ){
            meetDetailsBiz.cancleHttp(205);
        }
    }


}
