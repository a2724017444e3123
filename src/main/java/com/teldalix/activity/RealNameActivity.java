/*
 * Shows the user's real-name verification state and lets them start a new identity-card capture.
 * On the first resume after creation, getUserData asks UserBizImpl for the user record with the
 * stored token. Results come back as Messages to the shared handler, which calls
 * getUserInfoSuccess to pick the visible views from auditStatus and cardStatus. Tapping the upload
 * area or the re-verify button either opens the account-binding dialog for third-party logins with
 * no phone or email, or launches EasyCamera. A RESULT_OK with request code 10 becomes a handler
 * message that switches the screen to its under-review or failure state, and goBack decides what
 * result or next screen to leave behind before finishing.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.biz.impl.UpdataBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener for every clickable view and as the cancel listener of the
 * progress dialog, so cancelling that dialog aborts pending requests.
 */
public class RealNameActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Request tag passed to getUserInfo and to cancleHttp, so onCancel aborts the same user-info
     * request it started.
     */
    private static final int getUserDataNum = 1;

    /**
     * Tag handed to updataBizImpl.cancelHttp when the progress dialog is cancelled.
     */
    private static final int upCardNum = 2;

    @BindView(R.id.left_common_text)
    TextView left_common_text = null;

    @BindView(R.id.center_common_text)
    TextView center_common_text = null;

    @BindView(R.id.right_common_text)
    TextView right_common_text = null;

    @BindView(R.id.showImage)
    ImageView showImage = null;

    @BindView(R.id.up_file_layout)
    LinearLayout up_file_layout = null;

    @BindView(R.id.show_btn)
    Button show_btn = null;

    @BindView(R.id.showTextLayout)
    LinearLayout showTextLayout = null;

    /**
     * Retry link: shown when loading user info fails (handler case 9), and tapping it repeats the
     * getUserInfo request.
     */
    @BindView(R.id.update_text)
    TextView update_text = null;

    @BindView(R.id.showOtherImage)
    ImageView showOtherImage = null;

    /**
     * Status badge whose background is swapped between the auditing, unapprove, no_audit and
     * authenticated drawables by the handler and getUserInfoSuccess.
     */
    @BindView(R.id.audit_image)
    ImageView audit_image = null;

    /**
     * Made visible only by the branch for auditStatus 2 with an empty cardStatus; every other
     * state path hides it.
     */
    @BindView(R.id.realDemoImage)
    ImageView realDemoImage = null;

    @BindView(R.id.infoText)
    TextView infoText;

    private UserBizImpl getUserBizImpl = null;

    private UpdataBizImpl updataBizImpl = null;

    /**
     * Shared by the load and retry flows; built in viewInit, so it exists before onResume calls
     * getUserData.
     */
    private ProgressDialog progressDialog = null;

    private static int RESULT_LOAD_IMAGE = 1;

    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;

    /**
     * Last record received through handler message 8; showImageView reads its card URLs from here.
     */
    private UserInfo userInfo = null;

    @BindView(R.id.goBindLayout)
    LinearLayout goBindLayout = null;

    @BindView(R.id.goBindText)
    TextView goBindText = null;

    @BindView(R.id.binding_hint_msg_tv)
    TextView bindingHintMsgTV = null;

    /**
     * Intent extra key for mSource; the value IrStoreClaimActivity makes the screen close once the
     * upload-success hint is dismissed.
     */
    public static final String START_SOURCE = "source";

    private String mSource = "";

    /**
     * Read from the launching intent and passed straight to EasyCamera.startCamera.
     */
    private String mid = "";

    /**
     * When true and isNativeAuth is false, goBack returns RESULT_OK with isDetailVerify=true to
     * the caller.
     */
    private boolean isDetailVerify = false;

    /**
     * Takes priority over isDetailVerify in goBack; the caller then gets RESULT_OK only if the
     * cardStatus property is 1, for example after handler case 0 has stored it.
     */
    private boolean isNativeAuth = false;

    /**
     * Created during field initialisation on the activity's thread and given to every biz object,
     * so all results, including those posted by onActivityResult, are applied to views on the main
     * thread. Codes 0 and 1 are the upload success and failure built in onActivityResult; codes 8
     * and 9 carry a UserInfo or an error string.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @SuppressLint("SdCardPath")
        @Override
        public void handleMessage(Message msg) {
            final int code = msg.what;
            String message = "";
            switch (code) {
                case 0:
                    // 上传成功
                    message = (String) msg.obj;
                    // Switches straight to the under-review layout using the local capture instead
                    // of re-fetching the record; if resultFile is null, showImage is shown but
                    // keeps whatever it held.
                    showImage.setVisibility(View.VISIBLE);
                    if (resultFile != null) {
                        Glide.with(RealNameActivity.this).load(resultFile).into(showImage);
                    }
                    showOtherImage.setVisibility(View.GONE);
                    update_text.setVisibility(View.GONE);
                    up_file_layout.setVisibility(View.GONE);
                    show_btn.setVisibility(View.GONE);
                    // Text and disabled state are set even though the button is hidden, matching
                    // the cardStatus 1 branch of getUserInfoSuccess.
                    show_btn.setText("审核中");
                    show_btn.setEnabled(false);
                    showTextLayout.setVisibility(View.VISIBLE);
                    infoText.setText(message);
                    HintUtils.showMeetStautsHint(RealNameActivity.this, message, "我知道了");
                    // Reads the dialog HintUtils holds after showing the hint; if there is one and
                    // the screen was opened from IrStoreClaimActivity, dismissing it finishes this
                    // screen.
                    if ("IrStoreClaimActivity".equals(mSource)) {
                        AlertDialog dialog = HintUtils.getMyDialog();
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    RealNameActivity.this.finish();
                                }
                            });
                        }
                    }
                    audit_image.setBackgroundResource(R.drawable.auditing);
                    audit_image.setVisibility(View.VISIBLE);
                    setRealDemoImage(false);
                    goBindLayout.setVisibility(View.GONE);
                    DialogUtil.dismissDialog(progressDialog);
                    // Cached in the application so goBack can see a submitted card (cardStatus 1)
                    // without another request.
                    app.setProperty("auditStatus", "2");
                    app.setProperty("cardStatus", "1");
                    break;
                case 1:
                    // 上传失败
                    message = (String) msg.obj;
                    // Only a toast; the previous layout stays, apart from hiding the retry link
                    // and the status badge.
                    UIUtils.toastMessage(getApplicationContext(), message);
                    update_text.setVisibility(View.GONE);
                    DialogUtil.dismissDialog(progressDialog);
                    audit_image.setVisibility(View.GONE);
                    break;
                case 8:
                    // 获取数据
                    DialogUtil.dismissDialog(progressDialog);
                    // Stored before rendering so showImageView reads the same record.
                    userInfo = (UserInfo) msg.obj;
                    getUserInfoSuccess(userInfo);
                    break;
                case 9:
                    // 获取数据失败
                    DialogUtil.dismissDialog(progressDialog);
                    message = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(), message);
                    // Reveals the retry link, whose click repeats the same request.
                    update_text.setVisibility(View.VISIBLE);
                    audit_image.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Bind prompt built by dealThirdLogin; onResume dismisses it, so returning from the bind
     * screen does not show it again.
     */
    private AlertDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//进入实名页面移除之前所有实名页面
        // Finishes any real-name screen already in the app's activity list before this one
        // initialises, so earlier instances do not stay underneath it.
        List<Activity> activities = ((MyApplication) getApplication()).getActivityList();
        for (Activity activity : activities) {
            if (activity instanceof RealNameActivity) {
                activity.finish();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_layout);
        // Raising the flag here makes the first onResume load the user record; onResume lowers it
        // again.
        Config.REAL_NAME_REFERSH = true;
        dataInit();
        viewInit();
    }

    private void dataInit() {
        Intent msgIntent = getIntent();
        // A positive noticeId means the screen was opened from a notice, which is marked read
        // through MessageBizImpl; its results also go to the shared handler.
        int msgId = msgIntent.getIntExtra("noticeId", -1);
        if (msgId > 0) {
            MessageBizImpl msgBiz = new MessageBizImpl(app, handler);
            String token = app.getProperty("token");
            msgBiz.updateMsgStatus(token, msgId);
        }
        // Both biz objects post to the shared handler and are needed later by onClick and
        // onCancel.
        getUserBizImpl = new UserBizImpl(this, handler);
        updataBizImpl = new UpdataBizImpl(this, handler);
        Intent intent = getIntent();
        isDetailVerify = intent.getBooleanExtra("isDetailVerify", false);
        isNativeAuth = intent.getBooleanExtra("isNativeAuth", false);
        // getStringExtra gives null when the extra is absent; mSource is only compared through the
        // constant's equals, so null is tolerated.
        mSource = intent.getStringExtra(START_SOURCE);
        mid = intent.getStringExtra("mid");
    }

    private void viewInit() {
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        // Cancelling the progress dialog calls onCancel, which aborts the pending requests.
        DialogUtil.setDialogCanceleListener(progressDialog, this);

        // Title bar: the left text is the back action, and the right save text stays hidden.
        left_common_text.setText("");
        left_common_text.setOnClickListener(this);
        center_common_text.setText("实名认证");
        right_common_text.setText("保存");
        right_common_text.setVisibility(View.GONE);
        right_common_text.setOnClickListener(this);

        // Every status-dependent view starts hidden; getUserInfoSuccess or the handler reveals the
        // right parts once data arrives.
        up_file_layout.setVisibility(View.GONE);
        up_file_layout.setOnClickListener(this);
        show_btn.setVisibility(View.GONE);
        show_btn.setOnClickListener(this);
        show_btn.setEnabled(false);
        showTextLayout.setVisibility(View.GONE);
        update_text.setVisibility(View.GONE);
        update_text.setOnClickListener(this);
        showOtherImage.setVisibility(View.GONE);

        goBindLayout.setVisibility(View.GONE);
        goBindText.setOnClickListener(this);
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread; it shows the progress dialog,
     * then requests the user record with the stored token under getUserDataNum.
     */
    public void getUserData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showDialog(progressDialog, "获取认证信息中...");
                getUserBizImpl.getUserInfo(app.getProperty("token"), getUserDataNum);
            }
        });
    }

    private void setRealDemoImage(boolean show) {
        if (show) {
            realDemoImage.setVisibility(View.VISIBLE);
        } else {
            realDemoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the front and back card images of the last userInfo through the Glide cache helper; an
     * empty URL hides the matching view, and nothing happens while userInfo is null.
     */
    private void showImageView() {
        if (userInfo != null) {
            if (!userInfo.getCardImageUrl().equals("")) {
                showImage.setVisibility(View.VISIBLE);
                GlideCatchUtil.getInstance().ImageLoading(this, userInfo.getCardImageUrl(), showImage);
            } else {
                showImage.setVisibility(View.GONE);
            }
            if (!userInfo.getCardBackUrl().equals("")) {
                showOtherImage.setVisibility(View.VISIBLE);
                GlideCatchUtil.getInstance().ImageLoading(this, userInfo.getCardBackUrl(), showOtherImage);
            } else {
                showOtherImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the layout from two status strings. With auditStatus 2, cardStatus 1 shows the
     * submitted images as under review, 2 shows them as rejected with an enabled re-verify button,
     * and empty shows the upload area and the demo picture. auditStatus 3 shows the images as
     * verified with a re-verify button and may reveal the bind banner. Any other value only hides
     * update_text and goBindLayout, leaving the rest as it was.
     */
    private void getUserInfoSuccess(UserInfo userInfo) {
        // Shared with the rest of the app through the application object before rendering.
        app.setUserInfo(userInfo);
        update_text.setVisibility(View.GONE);
        goBindLayout.setVisibility(View.GONE);
        if (userInfo.getAuditStatus().equals("2")) {
            if (userInfo.getCardStatus().equals("1")) {
                update_text.setVisibility(View.GONE);
                up_file_layout.setVisibility(View.GONE);
                showImageView();
                show_btn.setVisibility(View.GONE);
                show_btn.setText("审核中");
                show_btn.setEnabled(false);
                showTextLayout.setVisibility(View.VISIBLE);
                infoText.setText(userInfo.getUserAuditTxt());
                audit_image.setBackgroundResource(R.drawable.auditing);
                audit_image.setVisibility(View.VISIBLE);
                setRealDemoImage(false);
            } else if (userInfo.getCardStatus().equals("2")) {
                update_text.setVisibility(View.GONE);
                up_file_layout.setVisibility(View.GONE);
                showImageView();
                // Rejected card: the button is enabled and leads into onClick's capture path.
                show_btn.setVisibility(View.VISIBLE);
                show_btn.setText("重新认证");
                show_btn.setEnabled(true);
                showTextLayout.setVisibility(View.VISIBLE);
                infoText.setText(userInfo.getUserAuditTxt());
                audit_image.setBackgroundResource(R.drawable.unapprove);
                audit_image.setVisibility(View.VISIBLE);
                setRealDemoImage(false);
            } else if (userInfo.getCardStatus().equals("")) {
                update_text.setVisibility(View.GONE);
                // No card yet: the tap target is up_file_layout, which shares show_btn's click
                // path.
                up_file_layout.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.GONE);
                showOtherImage.setVisibility(View.GONE);
                show_btn.setVisibility(View.GONE);
                showTextLayout.setVisibility(View.VISIBLE);
                infoText.setText(userInfo.getUserAuditTxt());
                audit_image.setBackgroundResource(R.drawable.no_audit);
                audit_image.setVisibility(View.VISIBLE);
                setRealDemoImage(true);
            }
        } else if (userInfo.getAuditStatus().equals("3")) {
            update_text.setVisibility(View.GONE);
            up_file_layout.setVisibility(View.GONE);
            showImageView();
            show_btn.setVisibility(View.VISIBLE);
            show_btn.setText("点击重新认证");
            show_btn.setEnabled(true);
            showTextLayout.setVisibility(View.VISIBLE);
            infoText.setText(userInfo.getUserAuditTxt());
            audit_image.setBackgroundResource(R.drawable.authenticated);
            audit_image.setVisibility(View.VISIBLE);
            setRealDemoImage(false);
            // The bind banner appears only for verified users whose record sets isShowBind, using
            // the text from setBindString.
            boolean isShowBind = userInfo.isShowBind();
            if (isShowBind) {
                bindingHintMsgTV.setText(setBindString());
                goBindLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Colours only the middle phone/email phrase; start is the length after the first append, so
     * with a 5-character str1 and a 5-character str2 the span covers 5 to 10, exactly str2.
     */
    private SpannableStringBuilder setBindString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str1 = "识别到您的";
        builder.append(str1);
        int start = builder.length();
        String str2 = "手机/邮箱";
        builder.append(str2);
        int end = start + str2.length();
        builder.setSpan(new ForegroundColorSpan(0xffb6b05c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String str3 = "已是路演中账号,如果您想同步您相关账号的信息请进行绑定。";
        builder.append(str3);
        return builder;
    }

    // 判断当前页面如果关闭了,是跳转到相应的页面
    private void goBack() {
        // Native-auth callers get RESULT_OK only once a card is recorded as submitted, otherwise
        // the default RESULT_CANCELED. Detail-verify callers always get RESULT_OK with
        // isDetailVerify. Any other launch starts SplashActivity when no RscMainActivity is in the
        // activity list, so the app comes back through the splash screen when the main screen is
        // gone.
        if (isNativeAuth) {
            if ("1".equals(app.getProperty("cardStatus"))) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            }
        } else {
            if (isDetailVerify) {
                Intent intent = new Intent();
                intent.putExtra("isDetailVerify", true);
                setResult(RESULT_OK, intent);
            } else {
                boolean isMainAct = false;
                List<Activity> list = app.getActivityList();
                // Scans the whole list; any RscMainActivity instance counts.
                for (Activity activity : list) {
                    if (activity instanceof RscMainActivity) {
                        isMainAct = true;
                    }
                }
                if (!isMainAct) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    startActivity(intent);
                }
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so it picks the same result or next screen as the
        // title-bar back text.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    // 判断是否为第三方登录
    private boolean checkThirdLogin() {
        // True only when both stored flags are set and the app has neither a mobile nor an email
        // property. For example, a third-party login with isShowBind, an empty mobile and an empty
        // email yields true, while either contact being present yields false.
        boolean isThirdLogin = PreferencesUtils.getBoolean(getApplicationContext(), "isThirdLogin", false);
        boolean isShowBind = PreferencesUtils.getBoolean(getApplicationContext(), "isShowBind", false);
        boolean flag = false;
        if (isShowBind && isThirdLogin) {
            String phone = app.getProperty("mobile");
            String email = app.getProperty("email");
            if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email)) {
                flag = true;
            }
        }
        return flag;
    }

    private void dealThirdLogin() {
        // Reuses the unattestation layout with its binding section shown; the window content is
        // replaced after show() because AlertDialog installs its own layout when first shown.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.unattestation);
        window.findViewById(R.id.attested_layout).setVisibility(View.GONE);
        window.findViewById(R.id.binding_layout).setVisibility(View.VISIBLE);
        TextView titleText = (TextView) window.findViewById(R.id.titleText);
        TextView hintText = (TextView) window.findViewById(R.id.hint_tv);
        hintText.setText(setSpanString());
        titleText.setText("绑定手机号码/邮箱");
        TextView close_img = (TextView) window.findViewById(R.id.close_img);
        close_img.setText("跳过");
        // Skip only dismisses, so the capture flow is not started and the user stays on this
        // screen.
        close_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        TextView go_attestation_tv = (TextView) window.findViewById(R.id.go_attestation_tv);
        go_attestation_tv.setText("去绑定");
        go_attestation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then opens UserSaveActivity in third-party bind mode,
                // flagged as coming from this screen.
                myDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(RealNameActivity.this, UserSaveActivity.class);
                intent.putExtra("isThirdBind", true);
                intent.putExtra("fromReal", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same span technique as setBindString: str1 is 16 characters counting the newline,
     * so start is 16 and the 7-character phone/email phrase is coloured from 16 to 23.
     */
    private SpannableStringBuilder setSpanString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str1 = "您目前是第三方帐号登录,需\n绑定";
        builder.append(str1);
        int start = builder.length();
        String str2 = "手机号码/邮箱";
        builder.append(str2);
        int end = start + str2.length();
        builder.setSpan(new ForegroundColorSpan(0xffb6b05c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String str3 = "后方可进行实名认证!";
        builder.append(str3);
        return builder;
    }

    @Override
    public void onClick(View v) {
        // show_btn and up_file_layout share one path: third-party users without a phone or email
        // get the binding dialog first, and everyone else goes to the camera.
        switch (v.getId()) {
            case R.id.left_common_text:
                goBack();
                break;
            case R.id.show_btn:
            case R.id.up_file_layout:
                boolean thirdLogin = checkThirdLogin();
                if (thirdLogin) {
                    dealThirdLogin();
                    return;
                } else {
                    photograph();
                }
                break;
            case R.id.update_text:
                DialogUtil.showDialog(progressDialog, "获取认证信息中...");
                // Retry for a failed load; it sends the same request as getUserData, but this code
                // already runs on the UI thread.
                getUserBizImpl.getUserInfo(app.getProperty("token"), getUserDataNum);
                break;
            case R.id.goBindText:
                // Bind-banner tap: unlike the dialog's button, this passes isNew=false and no
                // fromReal flag.
                Intent intent = new Intent(this, UserSaveActivity.class);
                intent.putExtra("isThirdBind", true);
                intent.putExtra("isNew", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void photograph() {
        // Launches EasyCamera with this activity and the mid from the launching intent;
        // onActivityResult handles what comes back.
        EasyCamera.startCamera(this, 1, mid);
    }

    /**
     * Local capture file kept for handler case 0, which displays it instead of fetching the
     * uploaded image.
     */
    private File resultFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled, and the outcome is posted to the handler
        // rather than applied here, so both outcomes share the handler's layout code.
        if (resultCode == RESULT_OK) {
            // 10: 拍照认证页面返回
            if (requestCode == 10) {
                // isSuccess picks the message: true carries the userAuditTxt extra and records the
                // captured file through EasyCamera.getOutput, and false carries a fixed failure
                // text.
                boolean succ = data.getBooleanExtra("isSuccess", false);
                Message msg = new Message();
                if (succ) {
                    msg.what = 0;
                    msg.obj = data.getStringExtra("userAuditTxt");
                    Uri imageUrl = EasyCamera.getOutput(data);
                    String resultPath = FileUtils.getRealFilePath(this, imageUrl);
                    resultFile = new File(resultPath);

                } else {
                    msg.what = 1;
                    msg.obj = "认证失败";
                }
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each biz object is checked before use, and the user-info request is cancelled before the
        // upload one; if getUserBizImpl is null, neither is cancelled.
        if (getUserBizImpl == null) {
            return;
        }
        getUserBizImpl.cancleHttp(getUserDataNum);
        if (updataBizImpl == null) {
            return;
        }
        updataBizImpl.cancelHttp(upCardNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the flag is up, then lowers it, so ordinary resumes keep the current
        // layout.
        if (Config.REAL_NAME_REFERSH) {
            getUserData();
            Config.REAL_NAME_REFERSH = false;
        }
        // Closes a lingering bind dialog on return, for example from UserSaveActivity.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        // 友盟上传统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟上传统计时长
        MobclickAgent.onPause(this);
    }
}
