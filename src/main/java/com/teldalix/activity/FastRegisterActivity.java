/*
 * Runs the sign-up form: the user enters a phone number or email, requests a verification code,
 * then submits the code and a password through RegisterBizImpl. Both actions validate the fields
 * locally, show a progress dialog and wait for the handler, which always dismisses the dialog
 * before acting on the result code. A successful registration stores the typed credentials on app,
 * sets the autoLogin and isFromRegister preferences, and closes the screen. An optional
 * "inputData" extra pre-fills the account field.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;
import com.umeng.analytics.MobclickAgent;

public class FastRegisterActivity extends BaseSwipeBackActivity implements View.OnClickListener{

	@ViewInject(R.id.left_common_text)
	private TextView left_common_text = null ;
	@ViewInject(R.id.center_common_text)
	private TextView center_common_text = null ;
	
	/** 注册用户名 */
	@ViewInject(R.id.regis_user_edit)
	private DeleteEditText regis_user_edit = null ;
	/** 获取验证码 */
	@ViewInject(R.id.auth_Code_text)
	private CodeTextView  auth_Code_text = null ;
	/** 验证码 */
	@ViewInject(R.id.regis_code_edit)
	private DeleteEditText regis_code_edit = null ;
	/** 注册密码 */
	@ViewInject(R.id.regis_pwd_edit)
	private DeleteEditText regis_pwd_edit = null ;
	/** 提交注册 */
	@ViewInject(R.id.regis_submit_btn)
	private Button regis_submit_btn = null ;
	
	/** 同意协议*/
	@ViewInject(R.id.agree_check_box)
	private CheckBox agree_check_box = null ;
	@ViewInject(R.id.rsc_agreement_text)
	private TextView rsc_agreement_text = null ;
	
	private RegisterBizImpl registerBizImpl = null ; 
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_register_layout);
		String inputData = getIntent().getStringExtra("inputData");
		// The injected views must already be bound at this point, because they are used right
		// after setContentView and before viewInit.
		if(!StringUtils.isEmpty(inputData)){
			regis_user_edit.setText(inputData);
			regis_code_edit.requestFocus();
		}
		dataInit();
		viewInit();
	}
	
	private void dataInit(){
		registerBizImpl = new RegisterBizImpl(FastRegisterActivity.this,handler);
	}
	
	private void viewInit(){
		left_common_text.setOnClickListener(this);
		auth_Code_text.setOnClickListener(this);
		regis_submit_btn.setOnClickListener(this);
		rsc_agreement_text.setOnClickListener(this);
		center_common_text.setText("注册帐号");
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);
	}
	
	/**
	 * Case 0 starts the resend countdown and moves focus to the code field. Cases 1 and 4 only
	 * toast msg.obj as a string. Case 3 completes the registration.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissDialog(progressDialog);
			switch (msg.what) {
			case 0:
				auth_Code_text.StartMyCountDownTimer();
				regis_code_edit.setFocusable(true);
				regis_code_edit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)regis_code_edit.getContext().  
				        getSystemService(Context.INPUT_METHOD_SERVICE);  
				// Toggles the soft keyboard so the user can type the code as soon as focus reaches
				// that field.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				UIUtils.ToastMessage(FastRegisterActivity.this, "获取验证码成功");
				break;
			case 1:
				String error = (String)msg.obj;
				UIUtils.ToastMessage(FastRegisterActivity.this, error);
				break;
			case 3:
				// Username and password are read back from the fields, not from the response, so
				// the registered credentials are whatever the fields hold when this message
				// arrives.
				String username = regis_user_edit.getText().toString();
				String pwd = regis_pwd_edit.getText().toString();
				app.setLoginUser( username, pwd);
				UIUtils.ToastMessage(getApplicationContext(), "注册成功!");				
				PreferencesUtils.putBoolean(getApplicationContext(), "autoLogin", true);
				PreferencesUtils.putBoolean(getApplicationContext(), "isFromRegister", true);
				goBack();
				break;
			case 4:
				String message = (String)msg.obj;
				UIUtils.ToastMessage(FastRegisterActivity.this, message);
				break;
			}
		}
		
	};
	
	
	private void goBack(){
		finish();
	}
	
	/**
	 * The checks run in order and only the first failure is reported. For example, an empty code
	 * together with an empty password reports only the code. The account-format check comes last,
	 * after the agreement box.
	 */
	private void goSubmitBtn(){
		String userName = regis_user_edit.getText().toString();
		String codeText = regis_code_edit.getText().toString();
		String pwd = regis_pwd_edit.getText().toString();
		if(StringUtils.isEmpty(userName)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入手机号码/邮箱地址!");
		}else if(StringUtils.isEmpty(codeText)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入验证码!");
		}else if(StringUtils.isEmpty(pwd)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入密码!");
		}else if(pwd.length()<6){
			UIUtils.ToastMessage(FastRegisterActivity.this, "密码必须是6-16位字符，建议由字母，数字和符号两种以上组合!");
		}else if(!agree_check_box.isChecked()){
			UIUtils.ToastMessage(getApplicationContext(),"请勾选我已阅读并同意接受路演中《用户协议》");
		}else if(!RegexUtils.checkEmail(userName)&&!RegexUtils.checkMobile(userName)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入正确的手机号码/邮箱地址!");
		}else{
			DialogUtil.showDialog(progressDialog, "注册中...");
			registerBizImpl.submitregister(userName, codeText, "", pwd, "", 1);
		}
	}
	
	private void getCode(){
		// Leading and trailing spaces are trimmed before the checks and before the code is
		// requested.
		String userName = regis_user_edit.getText().toString().trim();
		if(StringUtils.isEmpty(userName)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入手机号码/邮箱地址!");
		}else if(!RegexUtils.checkEmail(userName)&&!RegexUtils.checkMobile(userName)){
			UIUtils.ToastMessage(FastRegisterActivity.this, "请输入正确的手机号码/邮箱地址!");
		}else{
			DialogUtil.showDialog(progressDialog, "获取中...");	
			registerBizImpl.sendSms(userName, 1, "", 0);
		}
	}
	
	private void goRscActivity(){
		Intent intent = new Intent();
		intent.setClass(FastRegisterActivity.this, RscActivity.class); 
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			// hidePad runs before each of the first three actions but not before the agreement
			// screen opens.
			hidePad();
			goBack();
			break;
		case R.id.auth_Code_text:	
			hidePad();
			getCode();
			break;
		case R.id.regis_submit_btn:
			hidePad();
			goSubmitBtn();
			break;
		case R.id.rsc_agreement_text:
			goRscActivity();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity directly. The method returns false for every key, including
		// back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return false ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the resend countdown that handler case 0 started.
		auth_Code_text.StopMyCountDownTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FastRegisterActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FastRegisterActivity.this);
	}
}
