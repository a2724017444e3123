/*
 * Runs an Alipay top-up and related account checks from an Activity. Each public call shows the
 * shared progress dialog and starts an AliPlayBiz request, and the replies arrive on the internal
 * mHandler. For a payment, the signed order string goes through the Alipay PayTask on a worker
 * thread. The parsed status, paired with the stored out_trade_no, is then forwarded to the
 * caller's handler as ALI_PLAY_RESULT; order lookups are forwarded the same way, and a sufficient
 * balance goes out as PAY_BALANCE_OK. Cancelling the progress dialog cancels all pending biz
 * requests, and a low balance opens a one-button warning dialog.
 */
package com.teldalix.utils.AliPlayUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teldalix.activity.RscPayActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.AliPlayBiz;
import com.teldalix.biz.impl.AliPlayBizImpl;
import com.teldalix.entry.PayBalance;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

//注意：必须在Activity中初始化，初始化时会创建进度条
public class AliPlayUtil implements DialogInterface.OnCancelListener {
    private Context context;
    /**
     * The caller's handler; this class sends it only ALI_PLAY_RESULT and PAY_BALANCE_OK messages.
     */
    private Handler handler;
    /**
     * Private, so only the payment thread started in mHandler posts this code; it is kept apart
     * from the public result code the caller sees.
     */
    private static final int ALI_PLAY_CODE=3889;
    public static final int ALI_PLAY_RESULT=3888;
    public static final int PAY_BALANCE_OK=3890;
    private AliPlayBiz aliPlayBiz=null;
    private ProgressDialog progressDialog=null;
    /**
     * Order number from the last signing reply. It stays empty until such a reply arrives and is
     * attached to every result sent to the caller, including order-status lookups.
     */
    private String out_trade_no="";
    /**
     * The low-balance warning dialog, kept so that a new one replaces the old one and dialogMiss
     * can close it.
     */
    private Dialog dialog=null;

    //支付结果由外部传入的handler处理
    public AliPlayUtil(Context context,Handler handler){
        // mHandler is a field initializer, so it already exists here even though it is declared
        // further down; the biz sends its replies to mHandler, not to the caller's handler.
        this.context=context;
        this.handler=handler;
        aliPlayBiz=new AliPlayBizImpl(context, mHandler);
        progressDialogInit();
    }
    private void progressDialogInit(){
        progressDialog=new ProgressDialog(context);
        DialogUtil.init(progressDialog,true,false);
        // Registers this object as the cancel listener, so cancelling the spinner aborts the
        // outstanding biz requests through onCancel.
        DialogUtil.setDialogCanceleListener(progressDialog,this);
    }

    /**
     * description：启动支付宝支付，第一步，生成签名
     * @param money
     */
    public void startPlay(double money){
        if(aliPlayBiz==null) aliPlayBiz=new AliPlayBizImpl(context, handler);
        // Cancels any earlier request before asking for a new payment signature.
        aliPlayBiz.cancelAll();
        DialogUtil.showDialog(progressDialog,"生成订单信息中...");
        aliPlayBiz.getPaySign(money);
    }

    /**
     * description：获取用户余额
     * @param userId
     */
    public void getUserBalance(String userId){
        DialogUtil.showDialog(progressDialog,"获取账户余额中...");
        aliPlayBiz.getOrgBalance(userId);
    }

    /** 获取当前用户的余额 */
    public void getUserBalance(){
        // Reads the user id from the application's "uid" property; the application object must be
        // a MyApplication or the cast throws.
        getUserBalance(((MyApplication) context.getApplicationContext()).getProperty("uid"));
    }

    /**
     * description：获取订单的状态
     * @param rechargeNo
     */
    public void getRechargeByRechargeNo(String rechargeNo){
        DialogUtil.showDialog(progressDialog,"查询订单状态中...");
        aliPlayBiz.getRechargeByRechargeNo(rechargeNo);
    }

    //进度条取消的回调函数
    @Override
    public void onCancel(DialogInterface dialog) {
        if(aliPlayBiz!=null) aliPlayBiz.cancelAll();
    }

    /**
     * 支付结果状态码
     */
    public static final String PLAY_SUCCESS="9000";
    public static final String PLAYING = "8000";
    public static final String PLAYING2 = "6004";

    /**
     * 处理签名、支付、余额及订单查询的消息
     */
    private Handler mHandler = new Handler(){
        // Runs on the thread whose Looper was current when this class was built, because the
        // Handler uses the no-argument constructor; the pay thread's result comes back here before
        // any dialog is touched.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10068:
                    @SuppressWarnings("unchecked")
                    HashMap<String,String> map=(HashMap<String,String>)msg.obj;
                    // Signing reply: the map carries the signed order string and its order number,
                    // which is kept so it can be paired with the payment result.
                    final String sign=map.get("sign");
                    out_trade_no=map.get("out_trade_no");

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask needs an Activity, so the context given to the constructor
                            // must be one; pay blocks until the Alipay flow ends, which is why it
                            // runs on the worker thread.
                            PayTask alipay = new PayTask((Activity) context);
                            String result = alipay.pay(sign,true);
                            Message msg = new Message();
                            msg.what = ALI_PLAY_CODE;
                            msg.obj = result;
                            // Posts back to mHandler so that the ALI_PLAY_CODE case runs on the
                            // handler's thread.
                            mHandler.sendMessage(msg);
                        }
                    };
                    //must be put in a seperate thread
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    // The spinner closes as soon as the thread starts, not when the payment ends.
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 10069: // 生成订单信息失败
                    DialogUtil.dismissDialog(progressDialog);
                    UIUtils.toastMessage(context,"生成订单信息失败");
                    break;
                case 10071: // 获取账户余额成功
                    DialogUtil.dismissDialog(progressDialog);
                    PayBalance payBalance=(PayBalance)msg.obj;
                    float tariff=payBalance.getMoneyThreshold();
                    double money=payBalance.getAvailableBalance();
                    // Warns only when the available balance is below the threshold; an equal
                    // amount passes.
                    if(money < tariff){
                        String moneyStr=tariff+"";
                        Spannable spannableString = Spannable.Factory.getInstance().newSpannable("机构账户余额不足"+moneyStr+"元, 请马上充值!");
                        // The prefix 机构账户余额不足 is eight characters long, so the span starts at 8
                        // and covers just the amount: a threshold of 50.0 gives "50.0", which
                        // colours characters 8 to 12.
                        spannableString.setSpan(new ForegroundColorSpan(0xff7a3b39), 8, moneyStr.length()+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showDialog(spannableString);
                    }else{
                        Message msg1 = new Message();
                        msg1.what = PAY_BALANCE_OK;
                        // The balance is enough, so the caller is told it may go on.
                        handler.sendMessage(msg1);
                    }
                    break;
                case 10072: // 获取账户余额失败
                    String message2=(String)msg.obj;
                    DialogUtil.dismissDialog(progressDialog);
                    UIUtils.toastMessage(context,""+message2);
                    break;
                case ALI_PLAY_CODE:
                    // Payment finished: forwards the status parsed from the Alipay result string
                    // together with the stored order number.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    //拿到out_trade_no：resultStatus=9000：支付成功:resultStatus=4000：支付失败
                    Map<String,String> mapTmp= new HashMap<>();
                    mapTmp.put("resultStatus", resultStatus);
                    mapTmp.put("out_trade_no", out_trade_no);
                    Message msg3 = new Message();
                    msg3.what = ALI_PLAY_RESULT;
                    msg3.obj=mapTmp;
                    handler.sendMessage(msg3);
                    break;
                case 10077:
                    DialogUtil.dismissDialog(progressDialog);
                    // Order-status reply: obj is an int. Only 2 maps to PLAY_SUCCESS and any other
                    // value maps to "4000", so the caller handles it the same way as a direct
                    // payment result.
                    int resultNo=(int)msg.obj;
                    if(resultNo==2){ //成功
                        Map<String,String> mapTmp1= new HashMap<>();
                        mapTmp1.put("resultStatus", PLAY_SUCCESS);
                        mapTmp1.put("out_trade_no", out_trade_no);
                        Message msg4 = new Message();
                        msg4.what = ALI_PLAY_RESULT;
                        msg4.obj=mapTmp1;
                        handler.sendMessage(msg4);
                    }else{
                        Map<String,String> mapTmp1= new HashMap<>();
                        mapTmp1.put("resultStatus", "4000");
                        mapTmp1.put("out_trade_no", out_trade_no);
                        Message msg4 = new Message();
                        msg4.what = ALI_PLAY_RESULT;
                        msg4.obj=mapTmp1;
                        handler.sendMessage(msg4);
                    }
                    break;
                case 10078: // 查询订单状态，失败
                    String message4=(String)msg.obj;
                    DialogUtil.dismissDialog(progressDialog);
                    UIUtils.toastMessage(context,""+message4);
                    break;
            }
        };
    };

    private void goRscPayActivity(){
        Intent  intent = new Intent();
        intent.setClass(context, RscPayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Closes the low-balance dialog if one is open and clears the field so showDialog starts
     * fresh.
     */
    public void dialogMiss(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
    private void showDialog(Spannable spannable){
        // Only one warning dialog exists at a time; any earlier one is dismissed first.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // A back press or a touch outside cancels the dialog rather than dismissing it, so the
        // field is cleared here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AliPlayUtil.this.dialog=null;
            }
        });
        // Set after show(), so this layout replaces the content the AlertDialog installs when it
        // is first shown.
        window.setContentView(R.layout.dialog_show_layout);
        WindowManager.LayoutParams param=window.getAttributes();
        // The width is the screen width minus two 30-dip margins, each converted by
        // FormatUtil.dip2px.
        param.width= window.getWindowManager().getDefaultDisplay().getWidth() - 2*FormatUtil.dip2px(context,30.0F);
        window.setAttributes(param);
        TextView showText= (TextView) window.findViewById(R.id.showText);
        TextView sureText= (TextView) window.findViewById(R.id.sureText);
        TextView cancelText= (TextView) window.findViewById(R.id.cancelText);
        View shuLine=window.findViewById(R.id.shuLine);
        LinearLayout lineLayout=(LinearLayout)window.findViewById(R.id.lineLayout);

        // Turns the two-button layout into one button: the cancel text becomes the visible confirm
        // button, and the divider, the sure button and the line are hidden.
        shuLine.setVisibility(View.GONE);
        cancelText.setText("确定");
        cancelText.setTextColor(0xffffffff);
        cancelText.setBackgroundColor(0xffdbb866);
        sureText.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);

        showText.setText(spannable);
        sureText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    if (dialog!=null&&dialog.isShowing()) {
                        dialog.dismiss();
                        goRscPayActivity();
                    }
                    dialog=null;
                }
                return true;
            }
        });

        // Acts on ACTION_UP only and returns true to consume every touch event; the field is
        // cleared even if the dialog had already closed.
        cancelText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    if (dialog!=null&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog=null;
                }
                return true;
            }
        });
    }
}
