/*
 * Password-change screen: the save action checks the three fields locally and only then shows a
 * progress dialog and sends the request through RegisterBizImpl with the stored token. Results
 * come back to the handler, which dismisses the dialog, finishes on code 5 and toasts the message
 * in obj on code 6. Cancelling the dialog cancels the pending request.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.DeleteEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener, OnClickListener {
	@ViewInject(R.id.left_common_text)
	private TextView left_common_text = null;
	@ViewInject(R.id.center_common_text)
	private TextView center_common_text = null;
	@ViewInject(R.id.right_common_text)
	private TextView right_common_text = null;

	@ViewInject(R.id.old_pwd_edit)
	private DeleteEditText old_pwd_edit = null;//旧密码
	@ViewInject(R.id.new_pwd_edit)
	private DeleteEditText new_pwd_edit = null;//新密码
	@ViewInject(R.id.sure_pwd_edit)
	private DeleteEditText sure_pwd_edit = null;//确认密码

	private ProgressDialog progressDialog = null;
	private RegisterBizImpl registerBizImpl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_layout);
		dataInit();
		viewInit();
	}

	private void dataInit() {
		// handler is a field initialized with the instance, so it already exists when onCreate
		// passes it to the biz object.
		registerBizImpl = new RegisterBizImpl(this, handler);
	}

	private void viewInit() {
		left_common_text.setOnClickListener(this);//左边返回点击事件
		center_common_text.setText("设置密码");//标题
		right_common_text.setText("保存");//保存
		right_common_text.setVisibility(View.VISIBLE);
		right_common_text.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		// Cancelling the dialog routes to onCancel.
		DialogUtil.setDialogCanceleListener(progressDialog, this);
	}

	/**
	 * 点击保存
	 */
	private void goSaveBtn() {
		// Checks run in order: empty old, new and confirm fields, confirm mismatch, new equal to
		// old; the first failure toasts and stops without a request. Example: "a", "b", "c" gives
		// the mismatch toast.
		String oldPwd = old_pwd_edit.getText().toString();
		String newPwd = new_pwd_edit.getText().toString();
		String surePwd = sure_pwd_edit.getText().toString();
		if (StringUtils.isEmpty(oldPwd)) {
			UIUtils.ToastMessage(this, "旧密码不能为空!");
			return;
		}
		if (StringUtils.isEmpty(newPwd)) {
			UIUtils.ToastMessage(this, "新密码不能为空!");
			return;
		}
		if (StringUtils.isEmpty(surePwd)) {
			UIUtils.ToastMessage(this, "确认新密码不能为空!");
			return;
		}
		if (!newPwd.equals(surePwd)) {
			UIUtils.ToastMessage(this, "确认新密码与新密码不一致!");
			return;
		}

		if (oldPwd.equals(newPwd)) {
			UIUtils.ToastMessage(this, "新密码不能与旧密码一致!");
			return;
		}

		DialogUtil.showDialog(progressDialog, "正在为您修改密码...");
		// The leading 0 matches the id passed to cancleHttp in onCancel.
		registerBizImpl.changePwd(0, app.getProperty("token"), oldPwd, newPwd, 0);
	}

	@Override
	public void onClick(View v) {
		hidePad();
		switch (v.getId()) {
			case R.id.left_common_text://返回
				hidePad();
				finish();
				break;
			case R.id.right_common_text://保存
				hidePad();
				goSaveBtn();
				break;
			default:
				break;
		}
	}

	/**
	 * 点击取消
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the request started with id 0 in goSaveBtn.
		registerBizImpl.cancleHttp(0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, before the code is checked.
			DialogUtil.dismissDialog(progressDialog);
			switch (msg.what) {
				case 5://修改密码成功
					UIUtils.ToastMessage(getApplicationContext(), "修改密码成功!");
					finish();
					break;

				case 6: //修改密码失败提示
					// obj is cast to String, so this message must carry a String.
					String text = (String) msg.obj;
					UIUtils.ToastMessage(ChangePwdActivity.this, text);
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
