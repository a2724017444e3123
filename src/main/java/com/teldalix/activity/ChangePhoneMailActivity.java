/*
 * Lets the user bind or replace the phone number or email address on their account, chosen by the
 * "isPhone" intent extra. A code request (goCodeClick) and a submit (goSumitBtn) each check the
 * input, show the shared progress dialog and hand the work to RegisterBizImpl, tagged with
 * code_num or user_num. Results come back through the handler, which closes the dialog and then
 * starts the resend countdown or shows an error. On success it stores the new value in the app
 * properties, records an operation time and closes the screen. Cancelling the dialog cancels both
 * tagged requests.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.app.R;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.umeng.analytics.MobclickAgent;

public class ChangePhoneMailActivity extends BaseSwipeBackActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    @BindView(R.id.left_common_text)
    TextView left_common_text = null;// 标题左侧文本，返回键

    @BindView(R.id.center_common_text)
    TextView center_common_text = null;// 标题中文本

    @BindView(R.id.old_user_edit)
    EditText old_user_edit = null;// 旧帐号输入框

    @BindView(R.id.new_user_edit)
    EditText new_user_edit = null;// 新账号输入框

    @BindView(R.id.code_edit)
    EditText code_edit = null;// 验证输入框

    @BindView(R.id.notice_text)
    TextView notice_text = null;// 提示说明

    @BindView(R.id.sumit_btn)
    Button sumit_btn = null;// 立刻设置按钮

    @BindView(R.id.auth_Code_text)
    CodeTextView auth_Code_text = null;// 验证码按钮

    @BindView(R.id.has_bind_user_layout)
    RelativeLayout has_bind_user_layout = null;

    /**
     * Set false by viewInit when the stored account fails its format check. The old-account area
     * is then hidden, its value is not checked, and an empty old value is sent.
     */
    private boolean isShowBindLayout = true;// 是否显示旧的绑定手机号码的填写空白区域
    /**
     * Read once from the intent in dataInit and not changed after. It picks the hints, the format
     * checks and which app property, "mobile" or "email", is read and written.
     */
    private boolean isPhone = true;// true是手机号码，false是电子邮箱
    private RegisterBizImpl registerBizImpl = null;// 注册，和设置业务
    private ProgressDialog progressDialog = null;// 初始化一个加载框
    /**
     * Request tags passed to the RegisterBizImpl calls and to cancleHttp, so each request can be
     * cancelled by its tag.
     */
    private final static int code_num = 1;
    private final static int user_num = 2;
    /**
     * Kept as a field because the success branch of the handler runs later and writes this value
     * into the app properties.
     */
    private String newUser = "";

    /**
     * Handles the messages posted to the handler given to RegisterBizImpl in dataInit. It acts on
     * what values 0, 1, 7 and 8 and ignores any other value.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Every message ends the pending request, so the loading dialog is closed before any
            // branch runs.
            DialogUtil.dismissDialog(progressDialog);
            switch (msg.what) {
                case 0:
                    // 获取手机号码或者邮箱的验证码
                    auth_Code_text.StartMyCountDownTimer();
                    String meg = (String) msg.obj;
                    if (meg != null) {
                        UIUtils.toastMessage(getApplicationContext(), meg);
                    } else {
                        UIUtils.toastMessage(getApplicationContext(), "发送成功!");
                    }

                    break;
                case 1:
                    // 提示错误
                    String errorMeg1 = (String) msg.obj;
                    UIUtils.toastMessage(ChangePhoneMailActivity.this,
                            errorMeg1);
                    break;
                case 7:
                    // 提示设置成功
                    if (isPhone) {
                        app.setProperty("mobile", newUser);
                        UIUtils.toastMessage(getApplicationContext(), "绑定手机号码成功!");
                    } else {
                        app.setProperty("email", newUser);
                        UIUtils.toastMessage(getApplicationContext(), "绑定邮箱地址成功!");
                    }
                    // 记录操作时间
                    String names = PreferencesUtils.getString(
                            getApplicationContext(), "user", "");
                    String operatingTime = names + ";"
                            + System.currentTimeMillis();
                    PreferencesUtils.putString(ChangePhoneMailActivity.this, "operating_time", operatingTime);
                    // 关闭当前界面
                    finish();
                    break;

                case 8:
                    // 提示错误
                    String errorMeg2 = (String) msg.obj;
                    UIUtils.toastMessage(ChangePhoneMailActivity.this,
                            errorMeg2);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_mail_layout);
        dataInit();// 数据初始化
        viewInit();// 视图初始化
    }

    /**
     * 数据初始化
     */
    private void dataInit() {
        Bundle bundle = this.getIntent().getExtras();// 获取intent的传值
        // Falls back to phone mode when the extra is absent.
        isPhone = bundle.getBoolean("isPhone", true);

        // The handler passed here is the only path by which request results reach this screen.
        registerBizImpl = new RegisterBizImpl(this, handler);// 实例化注册和设置服务器处理类
    }

    /**
     * 视图初始化
     */
    private void viewInit() {
        left_common_text.setOnClickListener(this);

        if (isPhone) {
            String mobile = app.getProperty("mobile");

            // A stored value that passes neither checkMobile nor checkHKMobile is treated as no
            // bound phone, so the old-number area is hidden.
            if (!RegexUtils.checkMobile(mobile) && !RegexUtils.checkHKMobile(mobile)) {
                has_bind_user_layout.setVisibility(View.GONE);
                isShowBindLayout = false;
            }

            center_common_text.setText("手机号码");
            notice_text.setText("您可以使用验证过的手机号码登录,也可以用它来接收短信");

        } else {
            String email = app.getProperty("email");

            if (!RegexUtils.checkEmail(email)) {
                has_bind_user_layout.setVisibility(View.GONE);
                isShowBindLayout = false;
            }

            center_common_text.setText("邮箱地址");
            old_user_edit.setHint("请输入已绑定的邮箱地址");
            new_user_edit.setHint("请输入您的邮箱地址");
            code_edit.setHint("请输入邮件中的验证码");
            notice_text.setText("您可以使用验证过的邮箱地址登录,也可以用它来接收通知");

        }

        auth_Code_text.setOnClickListener(this);
        sumit_btn.setOnClickListener(this);

        //创建加载框
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        // Cancelling the dialog calls onCancel below, which aborts both outstanding requests.
        DialogUtil.setDialogCanceleListener(progressDialog, this);

    }

    /**
     * 处理-设置Button按钮的点击事件
     */
    private void goSumitBtn() {

        String oldString = old_user_edit.getText().toString();
        newUser = new_user_edit.getText().toString();
        String codeString = code_edit.getText().toString();

        // Checks run in order and stop at the first failure with a toast. First the required
        // fields, then the old account's format and its match with the stored one, then the new
        // account's format, and last that old and new differ.
        if (isShowBindLayout && StringUtils.isEmpty(oldString)) {
            UIUtils.toastMessage(ChangePhoneMailActivity.this,
                    "请输入帐号!");
            return;
        }

        if (StringUtils.isEmpty(newUser)) {
            UIUtils.toastMessage(ChangePhoneMailActivity.this,
                    "请输入帐号!");
            return;
        }

        if (StringUtils.isEmpty(codeString)) {
            UIUtils.toastMessage(ChangePhoneMailActivity.this,
                    "请输入验证码!");
            return;
        }

        if (isShowBindLayout) {
            if (isPhone) {
                // 如果是手机号码
                if (!RegexUtils.checkMobile(oldString) && !RegexUtils.checkHKMobile(oldString)) {
                    UIUtils.toastMessage(
                            ChangePhoneMailActivity.this,
                            "旧手机帐号格式不正确!");
                    return;
                }

                String mobile = app.getProperty("mobile");

                // The old value must equal the stored property exactly, so a well-formed but
                // different number is refused.
                if (!oldString.equals(mobile)) {
                    UIUtils.toastMessage(
                            ChangePhoneMailActivity.this,
                            "旧手机帐号不正确");
                    return;
                }

            } else {
                // 如果是邮箱
                if (!RegexUtils.checkEmail(oldString)) {
                    UIUtils.toastMessage(
                            ChangePhoneMailActivity.this,
                            "旧邮箱帐号格式不正确!");
                    return;
                }
                String email = app.getProperty("email");
                if (!oldString.equals(email)) {
                    UIUtils.toastMessage(
                            ChangePhoneMailActivity.this,
                            "旧邮箱帐号不正确");
                    return;
                }

            }
        }

        if (isPhone) {
            // 如果是手机号码
            if (!RegexUtils.checkMobile(newUser) && !RegexUtils.checkHKMobile(newUser)) {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "新手机帐号格式不正确!");
                return;
            }
        } else {
            // 如果是邮箱
            if (!RegexUtils.checkEmail(newUser)) {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "新邮箱帐号格式不正确!");
                return;
            }
        }

        // Compared only when an old account exists; when none is bound, any well-formed new value
        // is accepted.
        if (isShowBindLayout && oldString.equals(newUser)) {
            UIUtils.toastMessage(ChangePhoneMailActivity.this,
                    "修改的帐号不能和旧的帐号相同!");
            return;
        }

        // 显示加载框
        DialogUtil.showDialog(progressDialog, "设置中...");
        // Both branches use the user_num tag. They differ only in sending an empty old account
        // when none is bound.
        if (!isShowBindLayout) {
            // 说明是老用户未绑定账号
            registerBizImpl.changUser(isPhone, codeString, "", newUser,
                    user_num);
        } else {
            // 说明是老用户已经绑定邮箱或者手机号
            registerBizImpl.changUser(isPhone, codeString, oldString, newUser,
                    user_num);
        }

    }

    /**
     * 处理获取验证码按钮的点击事件
     */
    private void goCodeClick() {
        // Only the new account is checked and sent here. The request passes the literal 3, the
        // stored token and the code_num tag.
        String new_user = new_user_edit.getText().toString().trim();

        if (StringUtils.isEmpty(new_user)) {
            if (isPhone) {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "请输入手机号码!");
            } else {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "请输入邮箱地址!");
            }

            return;
        }

        if (isPhone) {
            // 如果是手机号码
            if (!RegexUtils.checkMobile(new_user) && !RegexUtils.checkHKMobile(new_user)) {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "手机号码格式不正确!");
                return;
            }
        } else {
            // 如果是邮箱
            if (!RegexUtils.checkEmail(new_user)) {
                UIUtils.toastMessage(ChangePhoneMailActivity.this,
                        "邮箱地址格式不正确!");
                return;
            }
        }

        // 显示加载框
        DialogUtil.showDialog(progressDialog, "请稍等...");
        // 发送请求
        this.registerBizImpl.sendSms(new_user, 3,
                app.getProperty("token"), code_num);

    }

    @Override
    public void onClick(View v) {
        // Each click first hides the soft keyboard, then closes the screen, submits, or requests a
        // code.
        switch (v.getId()) {
            case R.id.left_common_text:
                // 点击返回按钮
                hidePad();
                finish();
                break;
            case R.id.sumit_btn:
                // 点击“设置”按钮
                hidePad();
                goSumitBtn();
                break;
            case R.id.auth_Code_text:
                // 点击获取验证码按钮
                hidePad();
                goCodeClick();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that a successful code request started, so it does not keep running
        // for a closed screen.
        super.onDestroy();
        // 停止计时器
        auth_Code_text.StopMyCountDownTimer();
    }

    /**
     * Runs when the progress dialog is cancelled. Cancelling both tags covers whichever request is
     * pending.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消获取验证码的http
        this.registerBizImpl.cancleHttp(code_num);
        // 取消修改帐号的http
        this.registerBizImpl.cancleHttp(user_num);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to Umeng analytics; onResume and onPause make the
        // calls in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
