/*
 * First step of password recovery: the user enters a phone number or email, requests a code, and
 * submits it. Both requests go through RegisterBizImpl, and handleMessage reacts by message id. Id
 * 0 starts the resend countdown and focuses the code field. Id 200 opens SetPwdActivity for a
 * result, passing the code and user. Ids 1 and 201 toast the text in msg.obj. A progress dialog
 * covers each request. Cancelling the dialog or leaving the screen calls cancleHttp. A result code
 * 5 from SetPwdActivity clears login info, sets autoLogin and closes this screen.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class LookPwdActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener,
View.OnClickListener{
	
	@ViewInject(R.id.left_common_text) private TextView left_common_text = null;
	@ViewInject(R.id.center_common_text) private TextView center_common_text = null;
	@ViewInject(R.id.look_user_edit) private DeleteEditText look_user_edit = null;
	@ViewInject(R.id.auth_Code_text) private CodeTextView auth_Code_text = null;
	@ViewInject(R.id.look_code_edit) private DeleteEditText look_code_edit = null;
	@ViewInject(R.id.look_submit_btn) private Button look_submit_btn = null;
	/**
	 * Created in dataInit and given the handler field.
	 */
	private RegisterBizImpl registerBizImpl = null;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_pwd_layout);
		dataInit();
		viewInit();
	}
	
	/**
	 * 数据初始化
	 */
	private void dataInit(){
		// handler is a field initializer, so it already exists when onCreate reaches this line.
		registerBizImpl = new RegisterBizImpl(this, handler);
	}
	
	/**
	 * 控件初始化
	 */
	private void viewInit(){
		left_common_text.setOnClickListener(this);
		auth_Code_text.setOnClickListener(this);
		look_submit_btn.setOnClickListener(this);
		center_common_text.setText("找回密码");
		// The code field accepts at most six characters and opens a numeric keyboard.
		look_code_edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		look_code_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
	}
	
	/**
	 * 退出当前界面
	 */
	private void goBack(){
		if(registerBizImpl != null){
			// Any request still in progress is cancelled before the screen finishes.
			registerBizImpl.cancleHttp(0);
		}
		finish();
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		// An empty input shows a toast and sends nothing. Otherwise the input must pass the email
		// check or the mobile check before the request is sent.
		String user = look_user_edit.getText().toString().trim();
		
		if(StringUtils.isEmpty(user)){
			UIUtils.ToastMessage(this, "请输入手机号码/邮箱地址!");
		}else{
			boolean emailChecked = RegexUtils.checkEmail(user);
			boolean mobileChecked = RegexUtils.checkMobile(user);
			
			if(!emailChecked && !mobileChecked) {
				UIUtils.ToastMessage(this, "手机号码/邮箱格式不正确");
			}else{
				// The dialog stays up until handleMessage dismisses it or the user cancels it.
				DialogUtil.showDialog(progressDialog, "获取中...");
				registerBizImpl.sendSms(user, 2, "", 0);
			}
		}
	}
	
	/**
	 * 去下一步操作
	 */
	private void goNext(){
		// Checks run in order: empty user, empty code, then format. The code check is requested
		// only when all three pass.
		String userInput = look_user_edit.getText().toString();
		String codeInput = look_code_edit.getText().toString();
		
		if(StringUtils.isEmpty(userInput)){
			UIUtils.ToastMessage(this, "请输入手机号码/邮箱地址!");
		}else if(StringUtils.isEmpty(codeInput)){
			UIUtils.ToastMessage(this, "请输入验证码!");
		}else{
			boolean emailChecked = RegexUtils.checkEmail(userInput);
			boolean mobileChecked = RegexUtils.checkMobile(userInput);
			if(!emailChecked && !mobileChecked) {
				UIUtils.ToastMessage(this, "手机号码/邮箱格式不正确");
			}else{
				DialogUtil.showDialog(progressDialog, "检查验证码中...");
				registerBizImpl.checkCode(userInput, codeInput, 0);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		hidePad();
		switch (v.getId()) {
		case R.id.auth_Code_text:
			getCode();
			break;
		case R.id.left_common_text:
			goBack();
			break;
		case R.id.look_submit_btn:
			hidePad();
			goNext();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through goBack so a pending request is cancelled. Every key
			// returns true, so other keys get no default handling.
			goBack();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SetPwdActivity must return an intent; without data the result is ignored even when the
		// code is 5.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Request code 10 matches the startActivityForResult call in handleMessage case 200.
		case 10:
			if (resultCode == 5) {
				app.clearLoginInfo();
				PreferencesUtils.putBoolean(this.getApplicationContext(), "autoLogin", true);
				
				goBack();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown that handleMessage case 0 starts.
		auth_Code_text.StopMyCountDownTimer();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message before the switch, so no result path
			// leaves it showing.
			DialogUtil.dismissDialog(progressDialog);
			String desc = "";
			switch (msg.what) {
			case 0:
				// The countdown starts only after a successful send.
				auth_Code_text.StartMyCountDownTimer();
				look_code_edit.setFocusable(true);
				look_code_edit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) look_code_edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard so the user can type the code right away.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
				UIUtils.ToastMessage(getApplicationContext(), "获取验证码成功");
				break;
			case 1:
				desc = (String) msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), desc);
				break;
			case 200:
				// The fields are read when the check succeeds, so SetPwdActivity gets the text
				// shown at that moment.
				String userInput = look_user_edit.getText().toString();
				String codeInput = look_code_edit.getText().toString();
				Intent intent = new Intent();
				intent.setClass(LookPwdActivity.this, SetPwdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("code", codeInput);
				bundle.putString("user", userInput);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
				break;
			case 201:
				desc = (String) msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), desc);
				break;
			}
		}
	};
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cancelling the progress dialog also cancels the request it was covering.
		if(registerBizImpl != null){
			registerBizImpl.cancleHttp(0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
