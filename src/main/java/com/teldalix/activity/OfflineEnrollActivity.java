/*
 * Drives an offline enrollment screen: on creation it fetches the user's info and uses the card
 * status to show either the rejected-card layout or the general hint. It also lets the user take a
 * new card photo and submit an application for the meeting id passed in the intent. Every network
 * result comes back through one Handler, whose message codes refresh the screen, show toasts or
 * hint dialogs, or finish it. The isUpdate flag, set once a new photo returns or on message 2222,
 * decides whether submit sends anything, whether leaving asks for confirmation, and whether a
 * successful submit re-fetches the user before closing.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CardInfo;
import com.teldalix.entry.OfflineEnroll;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 常规报名
 **/
public class OfflineEnrollActivity extends PermissionSwipeBackActivity implements DialogInterface.OnCancelListener, CustomAdapt {
    private static final int RESULT_LOAD_IMAGE = 1;// 选择图像的返回
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;// 拍照
    /**
     * Request number handed to getUserInfo together with the token in getUserData.
     */
    private static final int getUserDataNum = 1;

    @BindView(R.id.operation_tv)
    TextView operationTv;
    @BindView(R.id.card_img)
    ImageView cardImg;
    @BindView(R.id.up_card_img)
    ImageView upCardImg;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.explain_tv)
    TextView explainTv;
    @BindView(R.id.top_hint_layout)
    LinearLayout topHintLayout;

    private UserBizImpl getUserBizImpl = null;

    private LiveRoomBiz liveRoomBiz = null;
    private UserInfo userInfo = null;
    private ProgressDialog progressDialog = null;
    /**
     * Card status last read by initView, from the fetched user or the cached app property; onClick
     * compares it to "3" to make the card area do nothing and to allow submitting.
     */
    private String cardStatus;

    /**
     * Replaced in onCreate by the intent's "mid" extra, which is null if the extra is absent; it
     * is sent with every submit.
     */
    private String mid = ""; //会议id
    /**
     * Filled from a successful submit reply (message 1004), created on first use and returned by
     * close(); still null if the screen closes before any submit succeeds.
     */
    private OfflineEnroll offlineEnroll;

    private MeetDetailsBiz meetDetailsBiz;
    /**
     * Taken from the camera result's "cardInfo" extra and sent on submit; null until a photo comes
     * back.
     */
    private CardInfo cardInfo; //更新名片信息
    /**
     * Set true by a returned photo or by message 2222 and never set back to false in this class.
     */
    private boolean isUpdate;//是否更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_enroll);
        mid = getIntent().getStringExtra("mid");
        if (liveRoomBiz == null) {
            // handler is a field initializer, so it already exists here and each biz object
            // created below reports to it.
            liveRoomBiz = new LiveRoomBizImpl(OfflineEnrollActivity.this, handler);
        }

        progressDialog = new ProgressDialog(this);
        getUserBizImpl = new UserBizImpl(this, handler);
        meetDetailsBiz = new MeetDetailsBizImpl(handler);
        // The progress dialog is created first because getUserData shows it straight away.
        getUserData();
    }

    //获取用户信息，判断有无名片
    public void getUserData() {
        DialogUtil.showDialog(progressDialog, "获取认证信息中...");
        getUserBizImpl.getUserInfo(app.getProperty("token"), getUserDataNum);
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, the main thread here, so each
     * case can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:// 获取个人信息
                    userInfo = (UserInfo) msg.obj;

                    // After a card update was submitted, the fresh user info only refreshes the
                    // cached audit and card status before closing with the result; otherwise it
                    // builds the first layout.
                    if (isUpdate) {
                        app.setProperty("auditStatus", userInfo.getAuditStatus());
                        app.setProperty("cardStatus", userInfo.getCardStatus());
                        OfflineEnrollActivity.this.close();
                    } else {
                        DialogUtil.dismissDialog(progressDialog);
                        initView();
                    }
                    break;

                case 9:// 失败
                    DialogUtil.dismissDialog(progressDialog);
                    UIUtils.toastMessage(OfflineEnrollActivity.this, "获取名片失败,请检查下网络!");
                    // On a failed first fetch userInfo is still null, so initView falls back to
                    // the cached "cardStatus" property.
                    initView();
                    break;

                case 1004:
                    if (offlineEnroll == null) {
                        offlineEnroll = new OfflineEnroll();
                    }

                    // Example: {"msg":"ok","data":{"status":1}} sets status 1, leaves tipTxt
                    // untouched and toasts "ok"; without "msg" the default success text is shown.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.containsKey("status")) {
                        int status = data.getIntValue("status");
                        offlineEnroll.setStatus(status);
                    }

                    if (data.containsKey("tipTxt")) {
                        String tipTxt = data.getString("tipTxt");
                        offlineEnroll.setTipTxt(tipTxt);
                    }

                    String msgDetail;
                    if (jsonObject.containsKey("msg")) {
                        msgDetail = jsonObject.getString("msg");
                    } else {
                        msgDetail = "申请提交成功";
                    }

                    UIUtils.toastMessage(OfflineEnrollActivity.this, msgDetail);
                    // With a new photo the user is fetched again so message 8 can store the new
                    // statuses before closing; otherwise the result is returned at once.
                    if (isUpdate) {
                        getUserData(); //在走一遍拿user接口，然后关闭页面
                    } else {
                        OfflineEnrollActivity.this.close();
                    }
                    break;

                case 1005:
                    jsonObject = (JSONObject) msg.obj;
                    String msgContent;
                    if (jsonObject.containsKey("msg")) {
                        msgContent = jsonObject.getString("msg");
                    } else {
                        msgContent = "提交失败，请重新提交";
                    }

                    // The submit click disabled the button while the request was pending, so any
                    // reply here makes it usable again.
                    submitTv.setEnabled(true);
                    if (jsonObject.containsKey("statusCode")) {
                        Integer code = jsonObject.getInteger("statusCode");
                        // Example: statusCode 268480522 or 268480523 shows a meeting-status hint
                        // and 268480524 a dialog that reports through handler; each returns before
                        // the toast, while any other code ends in a plain toast.
                        if (code.equals(268480522) || code.equals(268480523)) {
                            HintUtils.showMeetStautsHint(OfflineEnrollActivity.this, msgContent, "我知道了");
                            return;
                        } else if (code.equals(268480524)) {
                            HintUtils.newDialog(OfflineEnrollActivity.this, msgContent, "我知道了", handler);
                            return;
                        }
                    }

                    UIUtils.toastMessage(OfflineEnrollActivity.this, msgContent);
                    break;

                case 1006:                //获取数据失败
                    submitTv.setEnabled(true);
                    // The failure text is msg.obj.toString(), so this message needs a non-null
                    // obj.
                    UIUtils.toastMessage(OfflineEnrollActivity.this, msg.obj.toString());
                    break;
                case 1111:
                    // Finishes without setting a result, unlike 2222, which marks the card as
                    // updated and returns the result through close().
                    finish();
                    break;

                case 2222:
                    isUpdate = true;
                    close();
                    break;
            }
        }
    };

    private void initView() {
        // Prefers the fetched user; when it is null the last cached property is used.
        cardStatus = userInfo == null ? app.getProperty("cardStatus") : userInfo.getCardStatus();
        if ("3".equals(cardStatus)) {   //3表示名片被驳回，要重新认证
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText("重新认证");

            // The rejected card's image is loaded only when a URL is known, and the upload
            // placeholder is hidden so the old card and the re-verify button show instead.
            if (userInfo != null && userInfo.getCardImageUrl() != null) {
                GlideCatchUtil.getInstance().ImageLoading(OfflineEnrollActivity.this, userInfo.getCardImageUrl(), cardImg);
            }
            upCardImg.setVisibility(View.GONE);
            submitTv.setBackgroundResource(R.drawable.enroll_bg_circle1);

            topHintLayout.setVisibility(View.GONE);
            explainTv.setText("请确认名片是否符合您当前的职位信息，及时更新名片有助于您收到更加精准的会议邀请和沟通预约。");
        } else {
            // Any status other than "3" keeps the default layout and only swaps the hint text.
            topHintLayout.setVisibility(View.VISIBLE);
            explainTv.setText("路演中大部分会议只针对认证用户开放，身份认证通过后您将获得更多的参会权限。");
        }
    }

    //关闭当前页面
    public void close() {
        Intent intent = new Intent();
        // The caller gets offlineEnroll, null if nothing was submitted, and whether the card was
        // updated; -1 is Activity.RESULT_OK.
        intent.putExtra("offlineEnroll", offlineEnroll);
        intent.putExtra("isUpdateCard", isUpdate);
        setResult(-1, intent);

        finish();
    }

    @OnClick({R.id.back_img, R.id.operation_tv, R.id.card_layout, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Asks for confirmation only once a new photo exists, since leaving would drop it
                // unsubmitted.
                if (isUpdate) {
                    HintUtils.showOfflineEnrollHint(this, "您还未提交报名申请，确定要中止报名吗？", "退出", "继续报名", handler);
                } else {
                    finish();
                }
                break;
            case R.id.card_layout:
                // For a rejected card only the re-verify button opens the camera; otherwise this
                // case falls through into operation_tv.
                if ("3".equals(cardStatus)) {
                    return;
                }
            case R.id.operation_tv: //修改 //重新认证
                // The returned photo is handled in onActivityResult.
                EasyCamera.startCamera(this, 4, "");    //跳到拍照页面
                break;
            case R.id.submit_tv: //提交报名申请
                // Rapid repeat taps are dropped as decided by Config.isNotFastClick.
                if (!Config.isNotFastClick()) {
                    return;
                }

                // Submit only sends a request when the card was rejected or a new photo was taken.
                // userInfo can be null here if the user fetch failed, and no card image URL is
                // sent then.
                if ("3".equals(cardStatus) || isUpdate) {
                    String token = app.getProperty("token");
                    meetDetailsBiz.applyOfflineJoin(token, mid, userInfo == null ? null : userInfo.getCardImageUrl(), cardInfo);
                    // Stays disabled until message 1005 or 1006 re-enables it; on success the
                    // screen closes, after a user re-fetch when the card was updated.
                    submitTv.setEnabled(false);
                }
                break;
        }
    }

    //接收拍照返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; any other result code or request code leaves the screen unchanged.
        if (resultCode == -1 && requestCode == 10) {  //拍照结束后回来刷新界面
            // From here on submit sends a request and leaving asks for confirmation.
            isUpdate = true;
            Uri outputUri = EasyCamera.getOutput(data);
            String path = FileUtils.getRealFilePath(this, outputUri);
            // The card data arrives with the photo and is kept for the next submit.
            cardInfo = (CardInfo) data.getParcelableExtra("cardInfo");
            File file = new File(path);
            GlideCatchUtil.getInstance().ImageLoading(OfflineEnrollActivity.this, file, cardImg);

            // Switches to the edit state: placeholder hidden, operation button relabelled, submit
            // shown as active.
            upCardImg.setVisibility(View.GONE);
            operationTv.setVisibility(View.VISIBLE);
            operationTv.setText("修改");
            submitTv.setBackgroundResource(R.drawable.enroll_bg_circle1);
        }
    }

    @Override
    public void onBackPressed() {
        // Same confirmation as the back image, so the system back key cannot skip it.
        if (isUpdate) {
            HintUtils.showOfflineEnrollHint(this, "您还未提交报名申请，确定要中止报名吗？", "退出", "继续报名", handler);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (liveRoomBiz == null) {
            return;
        }
        // Passes 120 to cancleHttp when a dialog this activity listens to is cancelled; nothing
        // happens if liveRoomBiz was never created.
        liveRoomBiz.cancleHttp(120);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; onResume and onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public float getSizeInDp() {
        // AutoSize scales this screen to a 360 dp design, measured on width because isBaseOnWidth
        // returns true.
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
