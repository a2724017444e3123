/*
 * Runs the screen where a user applies to claim the store given by the "oid" extra, allowing
 * submission only after real-name verification and after the agreement box is ticked. onCreate
 * reads the extras and builds an InstitutionBiz around the shared handler. Each onResume builds a
 * UserBiz around the same handler, if there is none yet, and requests the user info again. The
 * handler's messages then update the ID-card area, isCanClaim and the submit button. Submitting
 * calls claimFlagShip. Message 1007 sets result 200 and shows a success dialog that finishes the
 * screen when closed.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.UIUtils;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Description: 门店认领申请
 */
public class IrStoreClaimActivity extends BaseActivity implements CustomAdapt {

    public static final String FLAG = "IrStoreClaimActivity";   //IrStoreClaimActivity
    /**
     * Passed to setResult when the handler receives message 1007, so a caller that started this
     * screen for a result can tell the claim succeeded.
     */
    public static final int RESULT_CLAIM_SUCCESS = 200;//成功
    public static final int RESULT_CLAIM_FAILED = 500;//失败

    @BindView(R.id.cl_ir_store_claim_real_name)
    ConstraintLayout clReadName;
    @BindView(R.id.iv_ir_store_claim_arrow)
    ImageView ivArrowRight;
    @BindView(R.id.iv_ir_store_claim_card)
    ImageView ivCard;
    @BindView(R.id.rb_ir_store_claim_check)
    RadioButton rbCheck;
    @BindView(R.id.tv_ir_store_claim_real_name)
    TextView tvRealName;
    @BindView(R.id.btn_ir_store_claim_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_ir_store_claim_card)
    TextView tvCard;
    @BindView(R.id.rl_ir_store_claim_card)
    RelativeLayout rlCard;

    private ProgressDialog progressDialog = null;

    private String oid;
    private String claimAgreeUrl;
    private String tel;

    /**
     * Becomes true when a user-info message brings a card image URL that differs from one already
     * seen. onBackPressed then asks for confirmation instead of finishing.
     */
    private boolean isUpload = false;
    /**
     * True only while cardStatus is "1" or "3". Both the checkbox listener and the handler need it
     * before they enable submit.
     */
    private boolean isCanClaim = false;
    private boolean mCheckState = false;//选择框状态
    private boolean isSuccessClaim = false;//是否已经成功申请认定门店

    /**
     * Holds whichever dialog was shown last, so the listeners inside it dismiss that same dialog.
     */
    AlertDialog currentDialog;

    private boolean isFirst = true;//顶部提示框，只在第一次进入设置，更新用户信息的时候不再调用

    /**
     * The literal text "null" means no user info has arrived yet, so the first message never sets
     * isUpload.
     */
    private String cardUrl = "null";
    private String noCardTip = "";
    private String cardTip = "";

    private UserBiz userBiz = null;
    private InstitutionBiz institutionBiz = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_store_claim);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        oid = intent.getStringExtra("oid");
        claimAgreeUrl = intent.getStringExtra("claimAgreeUrl");
        tel = intent.getStringExtra("tel");
        cardTip = intent.getStringExtra("cardTip");
        noCardTip = intent.getStringExtra("noCardTip");
        // The handler is a field initialiser, so it already exists when onCreate runs. The UserBiz
        // made in onResume shares it, so every result reaches the same switch.
        institutionBiz = new InstitutionBizImpl(getBaseContext(), handler);
    }

    private void initView() {

        // Taps on the radio button itself are ignored. Ticking goes through the overlay view
        // v_ir_store_claim_check in onViewClicked, which keeps mCheckState in step with the
        // button.
        rbCheck.setClickable(false);
        mCheckState = rbCheck.isChecked();

        //监听checkbox改变状态
        rbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This reads rbCheck.isChecked() rather than mCheckState, because onViewClicked
            // updates mCheckState only after setChecked has already fired this listener.
            if (isCanClaim && rbCheck.isChecked()) {
                tvSubmit.setClickable(true);
                tvSubmit.setBackgroundResource(R.drawable.shape_rectangle_yellow_radius_1dp);
            } else {
                tvSubmit.setClickable(false);
                tvSubmit.setBackgroundResource(R.drawable.shape_rectangle_gray_radius_1dp);
            }
        });

        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        // The spinner stays up until the handler gets message 8 or 9, which are the only places it
        // is dismissed.
        DialogUtil.showDialog(this.progressDialog, "加载中...");
    }

    /**
     * The success dialog can't be dismissed by back or an outside touch, so the user leaves
     * through confirm or close, and both finish the activity. The call row hands tel to Uri.parse
     * as given, with no scheme added.
     */
    private void showSuccessDialog() {
        currentDialog = new AlertDialog.Builder(this, R.style.NormalDialog)
                .setCancelable(false)
                .create();
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();

        Window dialogWindow = currentDialog.getWindow();
        // The lookups below search the layout set here, so they must come after this line.
        dialogWindow.setContentView(R.layout.dialog_ir_store_claim_success);

        TextView tvConfirm = dialogWindow.findViewById(R.id.tv_dialog_confirm);
        LinearLayout llCall = dialogWindow.findViewById(R.id.ll_dialog_call);
        ImageView ivClose = dialogWindow.findViewById(R.id.iv_dialog_close);

        tvConfirm.setOnClickListener(view -> {
            currentDialog.dismiss();
            finish();
        });
        llCall.setOnClickListener(view -> {
            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(tel));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        });
        ivClose.setOnClickListener(view -> {
            currentDialog.dismiss();
            finish();
        });
    }

    /**
     * Confirms leaving when the card image changed. "yes" only dismisses and stays on the screen,
     * "no" dismisses and finishes, and close or an outside touch just dismisses.
     */
    private void showIsStopDialog() {
        currentDialog = new AlertDialog.Builder(this, R.style.NormalDialog)
                .setCancelable(false)
                .create();
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.show();

        Window dialogWindow = currentDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_normal_msg);

        //设置弹窗内容
        TextView tvYes = dialogWindow.findViewById(R.id.yes);
        TextView tvNo = dialogWindow.findViewById(R.id.no);
        ImageView ivClose = dialogWindow.findViewById(R.id.iv_close);

        tvYes.setOnClickListener(v -> currentDialog.dismiss());
        tvNo.setOnClickListener(v -> {
            currentDialog.dismiss();
            finish();
        });
        ivClose.setOnClickListener(v -> currentDialog.dismiss());
    }

    @OnClick({R.id.iv_ir_store_claim_back, R.id.tv_ir_store_claim_book, R.id.btn_ir_store_claim_submit,
            R.id.cl_ir_store_claim_real_name, R.id.v_ir_store_claim_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ir_store_claim_back:
                onBackPressed();
                break;
            case R.id.tv_ir_store_claim_book://认领协议
                Config.startWebView(this, claimAgreeUrl);
                break;
            case R.id.btn_ir_store_claim_submit://提交
                // Submit is clickable only when isCanClaim and the box is ticked. The outcome
                // comes back to the handler as 1007 on success or 1008 with a message.
                if (NetUtil.isNetworkAvailable(getBaseContext())) {
                    institutionBiz.claimFlagShip(oid);
                } else {
                    Toast.makeText(this, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cl_ir_store_claim_real_name://身份认证
                // When this screen returns, onResume fetches the user info again, so a new card
                // status updates the page without extra code.
                Intent intent = new Intent(IrStoreClaimActivity.this, RealNameActivity.class);
                intent.putExtra("source", "IrStoreClaimActivity");
                startActivity(intent);
                break;
            case R.id.v_ir_store_claim_check://协议勾选框
                // The button is flipped from mCheckState, not from the button itself. For example,
                // false becomes setChecked(true), the listener enables submit if isCanClaim, and
                // then mCheckState becomes true.
                rbCheck.setChecked(!mCheckState);
                mCheckState = rbCheck.isChecked();
                break;
        }
    }

    //接收子线程消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfo userInfo;
            switch (msg.what) {
                case 8://获取用户信息成功
                    DialogUtil.dismissDialog(IrStoreClaimActivity.this.progressDialog);
                    userInfo = (UserInfo) msg.obj;
                    if (userInfo != null) {

                        if (app == null) {
                            app = (MyApplication) getApplicationContext();
                        }
                        app.setUserInfo(userInfo);

                        // Worked case: on the first message cardUrl is "null", so isUpload is
                        // false. A later message with a different URL than the stored one sets it
                        // to true. The same URL leaves it false.
                        isUpload = !cardUrl.equals("null") && !cardUrl.equals(userInfo.getCardImageUrl());

                        cardUrl = userInfo.getCardImageUrl();

                        String cardStatus = userInfo.getCardStatus();
                        // Statuses "1" and "3" both count as verified. The card image is shown and
                        // the row is locked so RealNameActivity can't be reopened.
                        if ("1".equals(cardStatus) || "3".equals(cardStatus)) {

                            clReadName.setClickable(false);
                            ivArrowRight.setVisibility(View.GONE);
                            tvCard.setVisibility(View.GONE);

                            GlideCatchUtil.getInstance().ImageLoading(IrStoreClaimActivity.this, userInfo.getCardImageUrl(), ivCard, 0, 5);

                            rlCard.setBackgroundResource(R.drawable.shape_rectangle_store_claim_card_stroke);
                        } else {

                            clReadName.setClickable(true);
                            ivArrowRight.setVisibility(View.VISIBLE);
                            tvCard.setVisibility(View.VISIBLE);

                            ivCard.setImageDrawable(null);

                            rlCard.setBackgroundResource(R.drawable.shape_rectangle_store_claim_card);
                        }
                        // The tip text is chosen only from the first message. Refreshes after
                        // returning from verification leave the original wording.
                        if (isFirst) {
                            isFirst = false;
                            if ("1".equals(cardStatus) || "3".equals(cardStatus)) {
                                tvRealName.setText(cardTip);
                            } else {
                                tvRealName.setText(noCardTip);
                            }
                        }
                        //实名认证通过才可认领
                        isCanClaim = "1".equals(cardStatus) || "3".equals(cardStatus);
                        // Mirrors the checkbox listener. Both checks are needed because either the
                        // verification status or the tick can be the last to change.
                        if (isCanClaim && mCheckState) {//实名认证通过且已勾选协议

                            tvSubmit.setClickable(true);
                            tvSubmit.setBackgroundResource(R.drawable.shape_rectangle_yellow_radius_1dp);

                        } else {

                            tvSubmit.setClickable(false);
                            tvSubmit.setBackgroundResource(R.drawable.shape_rectangle_gray_radius_1dp);

                        }
                    }
                    break;

                case 9://获取用户信息失败
                    Toast.makeText(IrStoreClaimActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    DialogUtil.dismissDialog(IrStoreClaimActivity.this.progressDialog);
                    break;

                case 1007://认领成功
                    isSuccessClaim = true;
                    setResult(RESULT_CLAIM_SUCCESS);//返回认领成功结果

                    showSuccessDialog();
                    break;

                case 1008:
                    // Shows the text the claim call put in msg.obj when it did not succeed.
                    UIUtils.toastMessage(IrStoreClaimActivity.this, msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();


        // onResume runs on first start and after every return, so the user info is fetched each
        // time. Only the first fetch has a spinner, since it is shown only in initView.
        if (userBiz == null) {
            userBiz = new UserBizImpl(this, handler);
        }

        if (app == null) {
            app = (MyApplication) getApplicationContext();
        }

        String token = app.getProperty("token");
        if (NetUtil.isNetworkAvailable(getBaseContext())) {
            userBiz.getUserInfo(token, 0);
        } else {
            Toast.makeText(this, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // A changed card image triggers the confirmation dialog. Otherwise the screen finishes
        // directly, and no result is set unless a claim succeeded.
        if (isUpload) {//未保存已修改内容弹框

            showIsStopDialog();
        } else {

            finish();
        }
    }

    /**
     * AutoSize scales the layout so the screen width counts as 360dp, because isBaseOnWidth
     * returns true.
     */
    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
