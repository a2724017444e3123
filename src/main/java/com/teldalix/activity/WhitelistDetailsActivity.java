/*
 * Shows one whitelist entry of a roadshow and removes it on request. onCreate fills the labels
 * from the Audience extra. A tap on remove sends oid, the token, mid and the entry's id to
 * WorkbenchBiz. Its reply on the handler either closes the screen with RESULT_OK or toasts the
 * error.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.entry.Audience;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * A whitelisted person of a roadshow (extras audience, mid, oid): name, company, position, phone
 * and e-mail with whether the invitation was sent by SMS / mail; the person can be removed from
 * the whitelist.
 */
public class WhitelistDetailsActivity extends WhiteThemeBaseActivity implements View.OnClickListener {

	private Audience audience;
	private String mid;
	private int oid;
	private WorkbenchBiz workbenchBiz;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WorkbenchBiz.REMOVE_WHITELIST_SUCCESS:
					UIUtils.toastMessage(WhitelistDetailsActivity.this, "删除成功");
					// RESULT_OK tells the opening screen that the entry is gone; a failure leaves
					// the result unset and the screen open.
					setResult(RESULT_OK);
					finish();
					break;
				case WorkbenchBiz.REMOVE_WHITELIST_FAIL:
					UIUtils.toastMessage(WhitelistDetailsActivity.this, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whitelist_details);
		audience = (Audience) getIntent().getSerializableExtra("audience");
		mid = getIntent().getStringExtra("mid");
		oid = getIntent().getIntExtra("oid", 0);
		// Without an entry there is nothing to show or remove, so the screen closes before any
		// view is touched.
		if (audience == null) {
			finish();
			return;
		}
		findViewById(R.id.back_img).setOnClickListener(this);
		// In the labels below, a null field shows as empty, and an invite note is added only after
		// a non-empty phone or e-mail. For example, sms 1 adds （已短信邀请） and any other value adds
		// （未短信邀请）.
		findViewById(R.id.whitelist_remove_tv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText("白名单详情");
		((TextView) findViewById(R.id.whitelist_name_tv)).setText(textOf(audience.getNickName()));
		((TextView) findViewById(R.id.whitelist_company_tv)).setText(textOf(audience.getCompanyName()));
		((TextView) findViewById(R.id.whitelist_position_tv)).setText(textOf(audience.getPosition()));
		((TextView) findViewById(R.id.whitelist_mobile_tv)).setText(textOf(audience.getMobile())
				+ (StringUtils.isEmpty(audience.getMobile()) ? "" : (audience.getSms() == 1 ? "（已短信邀请）" : "（未短信邀请）")));
		((TextView) findViewById(R.id.whitelist_email_tv)).setText(textOf(audience.getEmail())
				+ (StringUtils.isEmpty(audience.getEmail()) ? "" : (audience.getMail() == 1 ? "（已邮件邀请）" : "（未邮件邀请）")));
		// Its replies come to handler as REMOVE_WHITELIST_SUCCESS or REMOVE_WHITELIST_FAIL.
		workbenchBiz = new WorkbenchBizImpl(handler);
	}

	private static String textOf(String s) {
		// Null becomes empty, so neither setText nor the string concatenations ever show the word
		// null.
		return s == null ? "" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.whitelist_remove_tv:
				Integer id = audience.getId();
				// A missing id is sent as 0.
				workbenchBiz.removeWhitelist(oid, app.getProperty("token"), mid, id == null ? 0 : id);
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
}
