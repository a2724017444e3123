/*
 * Sets a new password for a user: the code and user values passed in the launching intent are sent
 * to RegisterBizImpl.changePwd along with the entered password, after local checks on the two
 * input fields. The reply arrives asynchronously on the handler given to RegisterBizImpl. On what
 * 5 the activity stores the new login and finishes with result code 5. On what 6 it shows the
 * failure text. dataInit must run before any click, since it builds the request object.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.DeleteEditText;
import com.umeng.analytics.MobclickAgent;

public class SetPwdActivity extends BaseSwipeBackActivity implements View.OnClickListener{

	@ViewInject(R.id.left_common_text)
	private TextView left_common_text = null;

	@ViewInject(R.id.center_common_text)
	private TextView center_common_text = null;

	@ViewInject(R.id.look_user_edit)
	private DeleteEditText  set_new_edit = null;

	@ViewInject(R.id.auth_Code_text)
	private TextView auth_Code_text = null;

	@ViewInject(R.id.look_code_edit)
	private  DeleteEditText sure_code_edit = null;

	@ViewInject(R.id.look_submit_btn)
	private Button look_submit_btn = null;

	private RegisterBizImpl registerBizImpl = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Filled from the intent extras "code" and "user" in dataInit, defaulting to empty; both go to
	 * changePwd unchanged.
	 */
	private String codeString = "";
	private String userString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_pwd_layout);
		dataInit();
		viewInit();
	}


	@SuppressLint("NewApi")
	private void dataInit() {
		Bundle bundle = getIntent().getExtras();
		codeString = bundle.getString("code", "");
		userString = bundle.getString("user","");
		registerBizImpl = new RegisterBizImpl(SetPwdActivity.this,handler);
	}

	private void viewInit() {
		set_new_edit.setHint("设置新密码");
		sure_code_edit.setHint("确定新密码");
		// Caps both fields at 16 characters; with the 6-character check in goSureBtn this gives
		// the 6 to 16 range the toast mentions.
		set_new_edit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16)});
		sure_code_edit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16)});

		set_new_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		sure_code_edit.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		look_submit_btn.setText("确定");
		auth_Code_text.setVisibility(View.GONE);
		center_common_text.setText("设置密码");
		left_common_text.setOnClickListener(this);
		look_submit_btn.setOnClickListener(this);
		progressDialog =new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);
	}

	private void goBack(){
		this.finish();
	}

	private void goSureBtn(){

		// These locals shadow the fields of the same names: here userString is the new password
		// and codeString its confirmation, while this.userString and this.codeString still hold
		// the intent values.
		String userString = set_new_edit.getText().toString();

		String codeString = sure_code_edit.getText().toString();

		if(StringUtils.isEmpty(userString)){

			UIUtils.ToastMessage(SetPwdActivity.this, "请输入新密码");
			return;
		}

		if(StringUtils.isEmpty(codeString)){
			UIUtils.ToastMessage(SetPwdActivity.this,"请输入新密码");
			return;
		}

		// Only the confirmation is measured; the equality check below carries the minimum to the
		// new password, e.g. a 5-character "abc12" stops here.
		if(codeString.length()<6){
			UIUtils.ToastMessage(SetPwdActivity.this,"请输入6-16位字符");
			return;
		}

		if(!codeString.equals(userString)){
			UIUtils.ToastMessage(SetPwdActivity.this,"两次输入的新密码不一致");
			return;
		}

		DialogUtil.showDialog(progressDialog,"修改中...");
		registerBizImpl.changePwd(1,this.userString,this.codeString,userString,2);
	}

	@Override
	public void onClick(View v) {
		hidePad();
		switch (v.getId()) {
		case R.id.left_common_text:
			goBack();

			break;
		case R.id.look_submit_btn:
			hidePad();
			goSureBtn();
			break;
		}
	}

	private void setGoBack(){
		Intent intent=new Intent();
		setResult(5,intent);
		this.finish();
	}

    // 5: password changed; 6: failure, with the message text in obj
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	// Runs before the switch, so the progress dialog closes for any message, including
        	// unhandled codes.
        	DialogUtil.dismissDialog(progressDialog);
            switch (msg.what) {
            case 6:
            	String strMsg = (String) msg.obj;
            	UIUtils.ToastMessage(SetPwdActivity.this, strMsg);

            	break;
            case 5:
            	UIUtils.ToastMessage(getApplicationContext(), "修改密码成功");
            	// Saves the intent user value with the confirmation text, which matched the new
            	// password when it was submitted.
            	app.setLoginUser(userString,sure_code_edit.getText().toString());
            	setGoBack();
                break;
            }
        }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes without setting a result, like the title-bar back text; every key press is
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time each visible session
		// of this screen.
		MobclickAgent.onResume(SetPwdActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SetPwdActivity.this);
	}
}
