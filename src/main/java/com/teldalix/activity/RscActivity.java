/*
 * Shows one static page chosen by the launching intent: either the about panel with the installed
 * version, or an agreement in a web view. For an agreement, onCreate asks LoginBiz for the page.
 * The reply comes to the main-thread handler as 101 with the content, which showAgreement loads,
 * or as 102 with an error text, which is toasted.
 */
package com.teldalix.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

/**
 * Static page: "about" (app name and version) with extra isAbout, the live room agreement with
 * extra isLivingAgreement, otherwise the user agreement. The agreements are fetched from the
 * server (getWebPageForApp types "3" and "1") and shown in a web view.
 */
public class RscActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout aboutLayout;
	private WebView agreementWebView;
	private LoginBiz loginBiz;

	/**
	 * Bound to the main looper, so showAgreement always works on the web view from the UI thread,
	 * whichever thread the biz replies from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					showAgreement((String) msg.obj);
					break;
				case 102:
					UIUtils.toastMessage(RscActivity.this, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rsc);
		TextView leftTv = (TextView) findViewById(R.id.left_common_text);
		TextView titleTv = (TextView) findViewById(R.id.center_common_text);
		aboutLayout = (LinearLayout) findViewById(R.id.rsc_about_layout);
		agreementWebView = (WebView) findViewById(R.id.rsc_agreement_web_view);
		leftTv.setOnClickListener(this);

		boolean isAbout = getIntent().getBooleanExtra("isAbout", false);
		boolean isLivingAgreement = getIntent().getBooleanExtra("isLivingAgreement", false);
		if (isAbout) {
			titleTv.setText("关于我们");
			aboutLayout.setVisibility(View.VISIBLE);
			agreementWebView.setVisibility(View.GONE);
			TextView versionTv = (TextView) findViewById(R.id.rsc_version_tv);
			versionTv.setText("V" + getVersionName());
		} else {
			titleTv.setText(isLivingAgreement ? "直播间协议" : "用户协议");
			aboutLayout.setVisibility(View.GONE);
			agreementWebView.setVisibility(View.VISIBLE);
			// loginBiz is only created here, so it stays null on the about page; onDestroy checks
			// for that before cancelling.
			loginBiz = new LoginBizImpl(this, handler);
			String token = app.getProperty("token");
			// A missing token is sent as an empty string; type 3 asks for the live room agreement
			// and type 1 for the user agreement.
			loginBiz.getWebPageForApp(token == null ? "" : token, isLivingAgreement ? "3" : "1");
		}
	}

	private String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package can't be found the name is empty, so the label reads just V.
			return "";
		}
	}

	/**
	 * The server gives either the page's address or its HTML.
	 */
	private void showAgreement(String content) {
		// Empty or null content leaves the web view blank.
		if (StringUtils.isEmpty(content)) {
			return;
		}
		if (content.startsWith("http://") || content.startsWith("https://")) {
			agreementWebView.loadUrl(content);
		} else {
			// With a null base URL, relative links in the HTML have nothing to resolve against;
			// the text is read as UTF-8.
			agreementWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_common_text) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (loginBiz != null) {
			loginBiz.cancleHttp(100);
		}
		super.onDestroy();
	}
}
