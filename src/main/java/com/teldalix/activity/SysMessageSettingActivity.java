/*
 * Shows three push-notification switches and keeps them in step with the server through a biz
 * object that posts its results back to this activity's handler. On create the biz is built around
 * the handler; the view setup then wires the switch listeners and, when a token is stored, asks
 * for the current switch states. Each user toggle shows a modal dialog, records a template id and
 * the state to restore, and sends the new state. The handler either confirms the change or, on
 * failure, flips the same switch back. Switch changes made by the handler happen while the
 * progress dialog is still showing, or before the progress bar is hidden, so onCheckedChanged
 * ignores them.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.app.R;
import com.teldalix.biz.SysNoticeSettingBiz;
import com.teldalix.biz.impl.SysNoticeSettingBizImpl;
import com.teldalix.entry.PushSwitchStatue;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息推送
 */
public class SysMessageSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	@BindView(R.id.left_common_text)
	TextView left_common_text = null;
	@BindView(R.id.center_common_text)
	TextView center_common_text = null;

	// 认证审核
	@BindView(R.id.certification_Audit_btn)
	SwitchButton certification_Audit_btn = null;
	// 见面交易审核
	@BindView(R.id.meet_Audit_btn)
	SwitchButton meet_Audit_btn = null;
	// 路演邀请通知
	@BindView(R.id.road_show_invitation_btn)
	SwitchButton road_show_invitation_btn = null;

	@BindView(R.id.sys_no_net_image)
	ImageView sys_no_net_image = null;
	@BindView(R.id.sysSetLayout)
	View sysSetLayout = null;
	@BindView(R.id.progressbar)
	ProgressBar progressBar = null;
	@BindView(R.id.content_layout)
	LinearLayout content_layout = null;

	private ProgressDialog progressDialog = null;
	private SysNoticeSettingBiz sysNoticeSettingBiz = null;

	/**
	 * Holds the template id of the last switch the user toggled (201, 301 or 303); -1 until the
	 * first toggle. The failure branch of the handler reads it to pick which switch to restore.
	 */
	private int pushSwitchType = -1;
	/**
	 * Always the opposite of the state just requested, e.g. turning a switch on stores false.
	 */
	private boolean switchFlag = false;// 设置失败时要恢复的开关状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		dataInit();
		viewInit();
	}

	private void dataInit() {
		// The biz reports back through this handler: 0 for loaded states, 1 for a failed load, 3
		// for a saved switch and 4 for a failed save.
		sysNoticeSettingBiz = new SysNoticeSettingBizImpl(this, handler);
	}

	private void viewInit() {
		sysSetLayout.setVisibility(View.VISIBLE);
		sys_no_net_image.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);
		left_common_text.setOnClickListener(this);
		center_common_text.setText("消息推送");

		certification_Audit_btn.setOnCheckedChangeListener(this);
		meet_Audit_btn.setOnCheckedChangeListener(this);
		road_show_invitation_btn.setOnCheckedChangeListener(this);

		// Without a stored token no status request is sent, so the handler never runs to hide the
		// progress bar or fill the switches.
		String token = app.getProperty("token");
		if (!StringUtils.isEmpty(token)) {
			this.sysNoticeSettingBiz.getSysNoticeStaue(token);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_common_text:
				finish();
				break;
			default:
				break;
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

	/**
	 * Runs for both user taps and programmatic setChecked calls; the two early returns below are
	 * what keep programmatic calls from sending requests.
	 */
	@Override
	public void onCheckedChanged(CompoundButton bv, boolean isChecked) {
		// true:选中状态,false:未选中状态
		if (progressDialog.isShowing())
			return;
		if (progressBar.getVisibility() == View.VISIBLE)
			return;
		switch (bv.getId()) {
			case R.id.certification_Audit_btn:// 认证审核
				pushSwitchType = 201;
				switchFlag = !isChecked;
				break;
			case R.id.meet_Audit_btn:// 见面交易审核
				pushSwitchType = 301;
				switchFlag = !isChecked;
				break;
			case R.id.road_show_invitation_btn:// 路演邀请通知
				pushSwitchType = 303;
				switchFlag = !isChecked;
				break;
			default:
				break;
		}
		// The dialog is shown before the request goes out, so a restoring setChecked in the
		// failure branch returns early at the dialog check.
		if (pushSwitchType != -1) {
			DialogUtil.showDialog(progressDialog, "正在设置,请耐心等待...");
			String token = app.getProperty("token");
			sysNoticeSettingBiz.setSysNoticeStaue(token, pushSwitchType
					+ "", isChecked);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0: // 获取消息推送状态成功
					List<PushSwitchStatue> ls = (List<PushSwitchStatue>) message.obj;
					if (null != ls && ls.size() > 0) {
						// This local shadows the field, so loading server states never changes the
						// value used to undo a failed save.
						boolean switchFlag = false;
						for (PushSwitchStatue psw : ls) {
							switchFlag = psw.isSwitchFlag();
							int templateId = psw.getTemplateId();// 模板类型ID
							// 认证审核
							if (templateId == 201 || templateId == 202) {
								certification_Audit_btn.setChecked(switchFlag);
							} else {
								// 见面交易审核
								switch (templateId) {
									case 301:
									case 302:
										meet_Audit_btn.setChecked(switchFlag);
										break;
									// 路演邀请通知
									case 303:
										road_show_invitation_btn
												.setChecked(switchFlag);
										break;
									default:
										break;
								}
							}
						}
						progressBar.setVisibility(View.GONE);
						content_layout.setVisibility(View.VISIBLE);
						sysSetLayout.setVisibility(View.VISIBLE);
						sys_no_net_image.setVisibility(View.GONE);
					} else {
						progressBar.setVisibility(View.GONE);
						content_layout.setVisibility(View.VISIBLE);
						sysSetLayout.setVisibility(View.GONE);
						sys_no_net_image.setVisibility(View.VISIBLE);
					}
					break;
				case 1:// 请求失败
					progressBar.setVisibility(View.GONE);
					content_layout.setVisibility(View.VISIBLE);
					sysSetLayout.setVisibility(View.GONE);
					sys_no_net_image.setVisibility(View.VISIBLE);
					String resultLoad = (String) message.obj;
					UIUtils.toastMessage(getApplicationContext(), resultLoad);
					break;
				case 3:// 设置消息开关状态成功
					UIUtils.toastMessage(getApplicationContext(), "设置成功");
					break;
				case 4:// 设置消息开关状态失败
					// The dialog is still showing here, so the setChecked below does not send
					// another request.
					switch (pushSwitchType) {
						case 201:// 认证审核
						case 202:
							certification_Audit_btn
									.setChecked(switchFlag);
							break;
						case 301:// 见面交易审核
						case 302:
							meet_Audit_btn
									.setChecked(switchFlag);
							break;
						case 303:// 路演邀请
							road_show_invitation_btn
									.setChecked(switchFlag);
							break;
						default:
							break;
					}
					String resultDef = (String) message.obj;
					UIUtils.toastMessage(getApplicationContext(), resultDef);
					break;
				default:
					break;
			}
			DialogUtil.dismissDialog(progressDialog);// 关闭弹窗
		}
	};
}
