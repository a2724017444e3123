/*
 * Runs the verification-code step that leads to SetNewPasswordActivity, in one of two modes chosen
 * by the "isForget" intent extra. In forget mode the user types a phone number or email and asks
 * for a code. Otherwise the account comes from preferences or app properties and is shown masked,
 * and the user may pick between phone and email. Clicks all go through onClick, which sets
 * verifyAccount and the code button and edit pair, then calls registerBiz.sendSms or checkCode.
 * Results come back as messages on handler, which starts the countdown, shows toasts, or opens the
 * next screen.
 */
package com.teldalix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;
import com.tandong.bottomview.view.BottomView;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * The AutoSize callbacks at the end make layouts scale against a 360dp screen width.
 */
public class RetrievePasswordActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.verify_code_edit)
    DeleteEditText verifyCodeEdit;
    @BindView(R.id.auth_code_tv)
    CodeTextView authCodeTv;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.verify_group)
    Group verifyGroup;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.phone_login_tv)
    TextView phoneLoginTv;
    @BindView(R.id.phone_login_line_tv)
    TextView phoneLoginLineTv;
    @BindView(R.id.email_login_tv)
    TextView emailLoginTv;
    @BindView(R.id.email_login_line_tv)
    TextView emailLoginLineTv;
    @BindView(R.id.zone_tv)
    TextView zoneTv;
    @BindView(R.id.number_edit)
    DeleteEditText numberEdit;
    @BindView(R.id.code_edit)
    DeleteEditText codeEdit;
    @BindView(R.id.verify_auth_code_tv)
    CodeTextView verifyAuthCodeTv;
    @BindView(R.id.show_psw_img)
    ImageView showPswImg;
    @BindView(R.id.code_edit_layout)
    LinearLayout codeEditLayout;
    @BindView(R.id.code_edit_line)
    View codeEditLine;
    @BindView(R.id.retrieve_next_button)
    Button retrieveNextButton;
    @BindView(R.id.retrieve_layout)
    Group retrieveLayout;

    private RegisterBiz registerBiz;
    /**
     * Read once in initView. It picks which form group is visible and is passed on to the next
     * screen.
     */
    private boolean isForget;
    /**
     * The account the code is sent to and checked against. In verify mode it starts as the stored
     * account and the mode picker can replace it. In forget mode it is rebuilt from numberEdit on
     * each code request.
     */
    private String verifyAccount;
    /**
     * Copy of verifyAccount taken when a code is requested in verify mode. next_button restores
     * it, so the code is checked against the account it was sent to even if the mode picker
     * changed verifyAccount afterwards.
     */
    private String verifySmsAcount;

    /**
     * Shared by the zone picker and the verify-mode picker. Each opening builds a fresh sheet and
     * overwrites the field, which the sheet's click lambdas read to dismiss it.
     */
    private BottomView zoneBottomView;
    private ImageView select86Img, select852Img;
    /**
     * The code button and edit pair used by the last code request. handler case 0 needs them, and
     * codeEt stays null until a code button is clicked.
     */
    private CodeTextView authCode;
    private DeleteEditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        ButterKnife.bind(this);
        initView();

        // handler is a field initializer, so it already exists when the biz object is handed it
        // here.
        if (registerBiz == null) {
            registerBiz = new RegisterBizImpl(this, handler);
        }
    }

    private void initView() {
        phoneLoginTv.setText("通过手机");
        emailLoginTv.setText("通过邮箱");
        isForget = getIntent().getBooleanExtra("isForget", false);
        if (isForget) {
            verifyGroup.setVisibility(View.GONE);
            retrieveLayout.setVisibility(View.VISIBLE);
            codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // Fallback order: the "user" preference first, then the mobile property, then the
            // email property.
            verifyAccount = PreferencesUtils.getString(getApplicationContext(), "user", "");
            if (StringUtils.isEmpty(verifyAccount)) {
                verifyAccount = app.getProperty("mobile");
                if (StringUtils.isEmpty(verifyAccount)) {
                    verifyAccount = app.getProperty("email");
                }
            }
            // For example 0085261234567 (13 digits) masks to 008526***4567, and the next step
            // turns it into "00852 6***4567".
            String retrieveStr = transformAccount(verifyAccount);
            if (retrieveStr.startsWith("00852")) {
                retrieveStr = retrieveStr.replace("00852", "00852 ");
            }
            accountTv.setText(retrieveStr);
            // A masked account containing '@' is an email, so the hint switches to the email-code
            // wording.
            if (retrieveStr.contains("@")) {
                verifyCodeEdit.setHint("邮箱验证码");
            }
            String mobile = app.getProperty("mobile");
            String email = app.getProperty("email");
            // The "more" link only matters when both a mobile and an email exist, because the
            // picker then has two choices.
            if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(email)) {
                moreTv.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick({R.id.close_img, R.id.auth_code_tv, R.id.next_button, R.id.more_tv, R.id.back_img,
            R.id.phone_login_tv, R.id.email_login_tv, R.id.zone_tv, R.id.verify_auth_code_tv,
            R.id.retrieve_next_button})
    public void onClick(View view) {
        // Each id reaches here through the debounced listeners set up in the binding class.
        switch (view.getId()) {
            case R.id.back_img:
            case R.id.close_img:
                hidePad();
                finish();
                break;
            case R.id.auth_code_tv:
                // Forget mode uses the code button and edit of the entry form.
                authCode = authCodeTv;
                codeEt = codeEdit;
                verifyAccount = numberEdit.getText().toString().trim();
                // The zone prefix is added only while the phone tab is active and the zone reads
                // 00852. For example, 61234567 becomes 0085261234567, while 0086 numbers are sent
                // as typed.
                if (phoneLoginLineTv.getVisibility() == View.VISIBLE && "00852".equals(zoneTv.getText().toString())) {
                    verifyAccount = "00852" + verifyAccount;
                }
                getAuthCode();
                break;
            case R.id.verify_auth_code_tv:
                authCode = verifyAuthCodeTv;
                codeEt = verifyCodeEdit;
                // Snapshot the account the code goes to, for the next_button restore below.
                verifySmsAcount = verifyAccount;
                getAuthCode();
                break;
            case R.id.phone_login_tv:
                // The phone tab limits input to digits; the email tab below also allows letters
                // and ._@-+.
                numberEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                switchAccount(phoneLoginTv);
                break;
            case R.id.email_login_tv:
                numberEdit.setKeyListener(DigitsKeyListener.getInstance("._@-+0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
                switchAccount(emailLoginTv);
                break;
            case R.id.more_tv:
                moreVerifyMode();
                break;
            // There is no break here, so next_button falls through into the shared submit checks
            // after restoring the snapshot.
            case R.id.next_button:
                if (!StringUtils.isEmpty(verifySmsAcount)) {
                    verifyAccount = verifySmsAcount;
                }
            case R.id.retrieve_next_button:
                // No code button has been clicked yet, so there is no edit to read a code from.
                if (codeEt == null) {
                    UIUtils.toastMessage(this, "请先获取验证码");
                    return;
                }
                String authCode = codeEt.getText().toString().trim();
                if ((codeEt != null) && StringUtils.isEmpty(authCode)) {
                    UIUtils.toastMessage(this, "请输入验证码");
                    return;
                }
                // The outcome arrives on handler as 200 or 201.
                registerBiz.checkCode(verifyAccount, authCode, 0);
                hidePad();
                break;
            case R.id.zone_tv:
                // The tick shown in the sheet follows the current zone text, and choosing a row
                // rewrites zoneTv and dismisses the sheet.
                zoneBottomView = null;
                zoneBottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.zone_layout);
                zoneBottomView.setAnimation(R.style.BottomToTopAnim);
                zoneBottomView.showBottomView(true);
                View zoneView = zoneBottomView.getView();
                select86Img = zoneView.findViewById(R.id.select_86_img);
                select852Img = zoneView.findViewById(R.id.select_852_img);
                if ("0086".equals(zoneTv.getText().toString())) {
                    select86Img.setVisibility(View.VISIBLE);
                    select852Img.setVisibility(View.INVISIBLE);
                } else {
                    select86Img.setVisibility(View.INVISIBLE);
                    select852Img.setVisibility(View.VISIBLE);
                }
                zoneView.findViewById(R.id.china_layout).setOnClickListener(v -> {
                    zoneTv.setText("0086");
                    select86Img.setVisibility(View.VISIBLE);
                    select852Img.setVisibility(View.INVISIBLE);
                    zoneBottomView.dismissBottomView();
                });
                zoneView.findViewById(R.id.hk_layout).setOnClickListener(v -> {
                    zoneTv.setText("00852");
                    select86Img.setVisibility(View.GONE);
                    select852Img.setVisibility(View.INVISIBLE);
                    zoneBottomView.dismissBottomView();
                });
        }
    }

    /**
     * Sends to whatever verifyAccount holds at call time. The arguments 2, "" and 0 are passed as
     * they are, and the result comes back on handler as 0 or 1.
     */
    private void getAuthCode() {
        registerBiz.sendSms(verifyAccount, 2, "", 0);
    }

    /**
     * Builds the picker sheet from the mobile and email properties, showing both rows when both
     * exist or only the one available row otherwise.
     */
    private void moreVerifyMode() {
        String mobile = app.getProperty("mobile"), email = app.getProperty("email");
        zoneBottomView = null;
        zoneBottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.verify_mode_layout);
        zoneBottomView.setAnimation(R.style.BottomToTopAnim);
        zoneBottomView.showBottomView(false);
        View modeView = zoneBottomView.getView();
        LinearLayout modeOneLayout = modeView.findViewById(R.id.mode_one_layout);
        LinearLayout modeTwoLayout = modeView.findViewById(R.id.mode_two_layout);
        TextView modeOneTv = modeView.findViewById(R.id.mode_one_tv);
        TextView modeTwoTv = modeView.findViewById(R.id.mode_two_tv);
        TextView oneLineTv = modeView.findViewById(R.id.one_line_tv);
        TextView twoLineTv = modeView.findViewById(R.id.two_line_tv);
        ImageView modeOneImg = modeView.findViewById(R.id.mode_one_img);
        ImageView modeTwoImg = modeView.findViewById(R.id.mode_two_img);

        String mobileAccount = "", emailAccount = "";
        if (!StringUtils.isEmpty(mobile)) {
            mobileAccount = transformAccount(mobile);
            if (mobileAccount.startsWith("00852")) {
                mobileAccount = mobileAccount.replace("00852", "00852 ");
            }
        }
        if (!StringUtils.isEmpty(email)) {
            emailAccount = transformAccount(email);
        }
        if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(email)) {
            modeOneTv.setText("通过手机" + mobileAccount + "验证");
            modeTwoTv.setText("通过邮箱" + emailAccount + "验证");
            // The phone row is ticked only when verifyAccount equals the mobile property exactly;
            // any other value ticks the email row.
            if (verifyAccount.equals(mobile)) {
                modeOneImg.setVisibility(View.VISIBLE);
                modeTwoImg.setVisibility(View.GONE);
            } else {
                modeOneImg.setVisibility(View.GONE);
                modeTwoImg.setVisibility(View.VISIBLE);
            }
            // mobileAccount is reassigned above, so lambdas cannot capture it; this final copy can
            // be captured.
            String mobileText = mobileAccount;
            modeOneLayout.setOnClickListener(v -> {
                modeOneImg.setVisibility(View.VISIBLE);
                modeTwoImg.setVisibility(View.GONE);
                accountTv.setText(mobileText);
                // The label shows the masked text, but the raw value becomes the account used for
                // the next send and check.
                verifyAccount = mobile;
                zoneBottomView.dismissBottomView();
                verifyCodeEdit.setHint("短信验证码");
            });
            String emailText = emailAccount;
            modeTwoLayout.setOnClickListener(v -> {
                modeOneImg.setVisibility(View.GONE);
                modeTwoImg.setVisibility(View.VISIBLE);
                accountTv.setText(emailText);
                verifyAccount = email;
                zoneBottomView.dismissBottomView();
                verifyCodeEdit.setHint("邮箱验证码");
            });
        } else {
            // With only one account, the other row and its divider are hidden and nothing in the
            // row is clickable.
            if (!StringUtils.isEmpty(mobile)) {
                modeTwoLayout.setVisibility(View.GONE);
                twoLineTv.setVisibility(View.GONE);
                modeOneTv.setText("通过手机" + mobileAccount + "验证");
                modeOneImg.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtils.isEmpty(email)) {
                    modeOneLayout.setVisibility(View.GONE);
                    oneLineTv.setVisibility(View.GONE);
                    modeTwoTv.setText("通过邮箱" + emailAccount + "验证");
                    modeTwoImg.setVisibility(View.VISIBLE);
                }
            }
        }
        // Cancel only dismisses and leaves verifyAccount unchanged.
        modeView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            zoneBottomView.dismissBottomView();
        });
    }

    private String transformAccount(String account) {
        if (account.contains("@")) {
            return account.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
        } else if (account.length() == 11) {
            return account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return account.replaceAll("(\\d{6})\\d{3}(\\d{4})", "$1***$2");
        }
    }

    /**
     * Created with the no-argument constructor, it binds to the looper of the thread constructing
     * the activity, so handleMessage runs there and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // code sent
                case 0:
                    // Starts the countdown on whichever code button made the request.
                    authCode.StartMyCountDownTimer();
                    codeEt.setFocusable(true);
                    codeEt.requestFocus();
                    InputMethodManager manager = (InputMethodManager) codeEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggling the soft input brings up the keyboard for the focused code edit.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    UIUtils.toastMessage(RetrievePasswordActivity.this, "获取验证码成功");
                    break;
                // message from sending the code
                case 1:
                    UIUtils.toastMessage(RetrievePasswordActivity.this, msg.obj.toString());
                    break;
                // code verified
                case 200:
                    // Records "<user preference>;<current millis>" under operating_time before
                    // leaving this screen.
                    String property = PreferencesUtils.getString(getApplicationContext(), "user", "") + ";" + System.currentTimeMillis();
                    PreferencesUtils.putString(RetrievePasswordActivity.this, "operating_time", property);
                    Intent intent = new Intent(RetrievePasswordActivity.this, SetNewPasswordActivity.class);
                    intent.putExtra("account", verifyAccount);
                    intent.putExtra("authCode", codeEt.getText().toString());
                    intent.putExtra("isForget", isForget);
                    startActivity(intent);
                    // Finished so that Back from the new-password screen does not return here.
                    finish();
                    break;
                // verification failed
                case 201:
                    UIUtils.toastMessage(getApplicationContext(), msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        hidePad();
    }

    /**
     * Clears any typed code, highlights the chosen tab, and shows the zone selector only for
     * phone. The hints of both edits follow the chosen tab.
     */
    private void switchAccount(TextView tv) {
        codeEdit.setText("");
        if (phoneLoginTv.equals(tv)) {
            phoneLoginTv.setTextColor(0xffdab866);
            phoneLoginLineTv.setVisibility(View.VISIBLE);
            emailLoginTv.setTextColor(0xff999999);
            emailLoginLineTv.setVisibility(View.INVISIBLE);
            zoneTv.setVisibility(View.VISIBLE);
            numberEdit.setHint("手机号码");
            codeEdit.setHint("短信验证码");
        } else {
            emailLoginTv.setTextColor(0xffdab866);
            emailLoginLineTv.setVisibility(View.VISIBLE);
            phoneLoginTv.setTextColor(0xff999999);
            phoneLoginLineTv.setVisibility(View.INVISIBLE);
            zoneTv.setVisibility(View.GONE);
            numberEdit.setHint("邮箱地址");
            codeEdit.setHint("邮箱验证码");
        }
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
