/*
 * Sets a new password in one of two modes chosen by the isForget extra. The forgotten-password
 * path sends the account and authCode, and the other path sends the stored token. The confirm
 * click validates both fields locally, disables the button and calls RegisterBiz.changePwd. The
 * result comes back on the handler, where message 5 closes the screen and message 6 re-enables the
 * button and shows the error text.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.DeleteEditText;

import me.jessyan.autosize.internal.CustomAdapt;

public class SetNewPasswordActivity extends BaseActivity implements CustomAdapt {
    @BindView(R.id.new_pwd_et)
    DeleteEditText newPwdEt;
    @BindView(R.id.sure_pwd_et)
    DeleteEditText surePwdEt;
    @BindView(R.id.sure_btn)
    Button sureBtn;

    private RegisterBiz registerBiz;
    private boolean isForget;
    private String account;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        Intent intent = getIntent();
        isForget = intent.getBooleanExtra("isForget",false);
        account = intent.getStringExtra("account");
        authCode = intent.getStringExtra("authCode");
        // Defaults to an empty string so changePwd never receives null in the forgotten-password
        // mode.
        if (authCode == null){
            authCode = "";
        }
        if (registerBiz == null){
            registerBiz = new RegisterBizImpl(this,handler);
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Uses the application context because the activity finishes right after the
                // toast.
                case 5:
                    UIUtils.toastMessage(getApplicationContext(),"修改密码成功");
                    finish();
                    break;

                case 6:
                    // Re-enables the button that was disabled on submit, so the user can retry
                    // after seeing the error.
                    sureBtn.setEnabled(true);
                    UIUtils.toastMessage(SetNewPasswordActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @OnClick({R.id.back_img, R.id.sure_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                hidePad();
                finish();
                break;

            case R.id.sure_btn:
                String newPwdContet = newPwdEt.getText().toString();
                String surePwdContet = surePwdEt.getText().toString();
                // Checks run in order and stop at the first failure: empty new password, empty
                // confirmation, confirmation shorter than 6, mismatch. For example, "abc12" in
                // both fields fails the length check with 5 characters.
                if (StringUtils.isEmpty(newPwdContet)){
                    UIUtils.toastMessage(this,"请输入新密码");
                }else if (StringUtils.isEmpty(surePwdContet)){
                    UIUtils.toastMessage(this,"请输入确认新密码");
                }else if (surePwdContet.length() < 6){
                    UIUtils.toastMessage(this,"请输入6-16位字符");
                }else if (!surePwdContet.equals(newPwdContet)){
                    UIUtils.toastMessage(this,"两次输入的新密码不一致");
                }else {
                    // Stays disabled until the handler reports back, so repeated taps cannot send
                    // a second request.
                    sureBtn.setEnabled(false);
                    String token = app.getProperty("token");
                    if (isForget){
                        registerBiz.changePwd(1, account, authCode,newPwdContet,2);
                    }else {
                        registerBiz.changePwd(3,"",token,newPwdContet,1);
                    }
                    hidePad();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hidePad();
    }

    /**
     * With isBaseOnWidth true and a size of 360, AutoSize scales the layout so the screen width
     * equals 360 dp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }
}
