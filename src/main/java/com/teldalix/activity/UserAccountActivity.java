/*
 * Account page: a header with the balance and three month tabs, over a paged list of records for
 * the selected month. AliPlayBiz posts results to the handler: 10071 carries the balance, 10074 a
 * page of records, 10072 and 10075 error texts. Tab clicks go through changeTab, which calls the
 * list's showRefreshView; onRefresh asks for page 1 of the selected month, and onLoadMore asks for
 * the following page, 10 records per page. Config.USER_ACCOUNT_FLAG is set on create and cleared
 * in onRefresh, so onResume reloads the current month only while the flag is still set.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.PayDetailAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.AliPlayBiz;
import com.teldalix.biz.impl.AliPlayBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.PayBalance;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户页面
 */
public class UserAccountActivity extends BaseActivity implements
		View.OnClickListener,CommomXListView.IXListViewListener {

	private TextView leftCommonTV = null;
	private TextView centerCommonTV = null;
	private TextView right_common_text = null;
	private ImageView not_net_image = null;
	
	private CommomXListView payLv = null;
	private LinearLayout headView = null;
	private FrameLayout contentLayout = null;
	private TextView moneyText = null;
	private TextView timeText = null;
	private TextView goPayText = null;
	private RelativeLayout payNoticeLayout = null;
	private TextView payNoticeText = null;
	private ImageView closeImage = null;
	private TextView qianYueText = null;
	private TextView shangYueText = null;
	private TextView dangqianYueText = null;
	private LinearLayout emptyLayout = null;
	
	private PayDetailAdapter payDetailAdapter = null;

	/**
	 * Shared with the adapter: the handler clears it on page 1 and appends each page, then
	 * notifies the adapter.
	 */
	private List<PayBalance> list = new ArrayList<PayBalance>();
	
	/**
	 * 1 is the current month, 2 the previous one, 3 the one before; -1 forces the next changeTab
	 * call to run.
	 */
	private int current_tab = 1;
	
	private AliPlayBiz aliPlayBiz = null;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10071:
				headView.setVisibility(View.VISIBLE);
				not_net_image.setVisibility(View.INVISIBLE);
				PayBalance pb = (PayBalance) msg.obj;
				moneyText.setText(""+pb.getAvailableBalance());
				timeText.setVisibility(View.GONE);
				payNoticeText.setText("提示:发"+getString(R.string.live_name)+"要求账户余额不低于"+pb.getMoneyThreshold()+"元哦~");
				contentLayout.setVisibility(View.VISIBLE);
				goPayText.setOnClickListener(UserAccountActivity.this);

				closeImage.setOnClickListener(UserAccountActivity.this);
				break;
			case 10072:
				String info = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), info);
				// Errors switch to the no-network image only when there are no records and the
				// balance content has never been shown; otherwise the existing page stays as it
				// is.
				if(list == null || list.size() == 0){
					if(contentLayout.getVisibility() != View.VISIBLE){
						not_net_image.setVisibility(View.VISIBLE);
						headView.setVisibility(View.GONE);
						break;
					}
				}
				emptyLayout.setVisibility(View.GONE);
				break;
			case 10074:
				not_net_image.setVisibility(View.INVISIBLE);
				headView.setVisibility(View.VISIBLE);
				// Page 1 replaces the list, while later pages append to it.
				if(payLv.getCurrentPage() == 1){
					payLv.stopRefresh();
					list.clear();
				}
				payLv.stopLoadMore();
				List<PayBalance> rcList = (List<PayBalance>) msg.obj;
				// A short page ends paging: 7 records turn load-more off. Exactly 10 keeps it on,
				// and an empty next page then turns it off.
				if(rcList.size() < 10){
					payLv.setPullLoadEnable(false);
				}else{
					payLv.setPullLoadEnable(true);
				}
				list.addAll(rcList);
				payDetailAdapter.notifyDataSetChanged();
				if(list == null || list.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.GONE);
				}
				break;
			case 10075:
				// A failed later page rolls the counter back, so a failure on page 3 returns to 2
				// and the next load-more asks for 3 again. A failed first page stops the refresh
				// and disables load-more.
				if (payLv.getCurrentPage() > 1) {
					payLv.stopLoadMore();
					payLv.reduceCurrentPage();
				} else if (payLv.getCurrentPage() == 1) {
					payLv.stopRefresh();
					payLv.setPullLoadEnable(false);
				}
				String resultLoad = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), resultLoad);
				payLv.stopLoadMore();
				if(list == null || list.size() == 0){
					if(contentLayout.getVisibility() != View.VISIBLE){
						not_net_image.setVisibility(View.VISIBLE);
						headView.setVisibility(View.GONE);
						break;
					}
				}
				emptyLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_activity_layout);
		dataInit();
		viewInit();
	}

	private void dataInit() {
		// Set here so the first onResume loads the current month.
		Config.USER_ACCOUNT_FLAG = true;
		aliPlayBiz = new AliPlayBizImpl(this, handler);
	}

	private void viewInit() {
		leftCommonTV = (TextView) findViewById(R.id.left_common_text);
		leftCommonTV.setOnClickListener(this);
		centerCommonTV = (TextView) findViewById(R.id.center_common_text);
		centerCommonTV.setText("我的账户");
		right_common_text = (TextView) findViewById(R.id.right_common_text);
		right_common_text.setVisibility(View.INVISIBLE);
		
		not_net_image = (ImageView) findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		
		payLv = (CommomXListView) findViewById(R.id.payLv);
		headView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.my_account_headview, null);
		// The header is placed inside the list, which is why the views below are looked up through
		// headView rather than the activity.
		payLv.initWithContext(headView);
		payLv.setPullLoadEnable(false);
		payLv.setPullRefreshEnable(true);
		payLv.setXListViewListener(this);
		payDetailAdapter = new PayDetailAdapter(this, list);
		payLv.setAdapter(payDetailAdapter);
		payDetailAdapter.notifyDataSetChanged();
		
		contentLayout = (FrameLayout) headView
				.findViewById(R.id.contentLayout);
		contentLayout.setVisibility(View.INVISIBLE);
		moneyText = (TextView) headView.findViewById(R.id.moneyText);
		timeText = (TextView) headView.findViewById(R.id.timeText);
		timeText.setVisibility(View.VISIBLE);
		timeText.setText("");
		goPayText = (TextView) headView.findViewById(R.id.goPayText);
		payNoticeLayout = (RelativeLayout) headView.findViewById(R.id.payNoticeLayout);
		payNoticeText = (TextView) headView.findViewById(R.id.payNoticeText);
		closeImage = (ImageView) headView.findViewById(R.id.closeImage);
		
		qianYueText = (TextView) headView.findViewById(R.id.qianYueText);
		qianYueText.setOnClickListener(this);
		shangYueText = (TextView) headView.findViewById(R.id.shangYueText);
		shangYueText.setOnClickListener(this);
		dangqianYueText = (TextView) headView.findViewById(R.id.dangqianYueText);
		dangqianYueText.setOnClickListener(this);
		emptyLayout = (LinearLayout) headView.findViewById(R.id.emptyLayout);
		// Index 0 labels tab 1, index 1 tab 2 and index 2 tab 3. onRefresh and onLoadMore send
		// these texts as the month parameter.
		String[] threeStrs = FormatUtil.getThreeMonthStrs();
		dangqianYueText.setText(threeStrs[0]);
		shangYueText.setText(threeStrs[1]);
		qianYueText.setText(threeStrs[2]);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Config.USER_ACCOUNT_FLAG) {
			// 需要刷新时回到顶部并重新加载当前月的数据
			handler.post(new Runnable() {
				@Override
				public void run() {
					payLv.setSelection(0);
				}
			});
			// Without this reset, changeTab would return at once whenever tab 1 is already
			// selected, and no reload would be triggered.
			current_tab = -1;
			changeTab(dangqianYueText, 1);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void goRscPayActivity() {
		Intent intent = new Intent();
		intent.setClass(this, RscPayActivity.class);
		startActivity(intent);
	}
	
	private void goCloseImage(){
		payNoticeLayout.setVisibility(View.GONE);
	}
	
	private void changeTab(TextView tv,int tab){
		// Clicking the tab that is already selected does nothing.
		if(current_tab == tab){
			return;
		}else{
			current_tab = tab;
		}
		// Unselected tabs get translucent white (ARGB alpha 0x77) and the selected tab an opaque
		// colour.
		qianYueText.setTextColor(0x77ffffff);
		shangYueText.setTextColor(0x77ffffff);
		dangqianYueText.setTextColor(0x77ffffff);
		tv.setTextColor(0xffddd3ab);
		handler.post(new Runnable() {
			@Override
			public void run() {
				payLv.setSelection(0);
			}
		});
		payLv.showRefreshView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		case R.id.goPayText:
			this.goRscPayActivity();
			break;
		case R.id.closeImage:
			this.goCloseImage();
			break;
		case R.id.qianYueText:
			this.changeTab(qianYueText, 3);
			break;
		case R.id.shangYueText:
			this.changeTab(shangYueText, 2);
			break;
		case R.id.dangqianYueText:
			this.changeTab(dangqianYueText, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		Config.USER_ACCOUNT_FLAG = false;
		// Drops every pending request first, so a late reply for the previous month or page cannot
		// be mixed into the fresh list.
		aliPlayBiz.cancelAll();
		payLv.stopLoadMore();
		payLv.resumeCurrentPage();
		String monthStr = null;
		// Any value other than 1 or 2 falls through to the oldest month.
		if(current_tab == 1){
			monthStr = dangqianYueText.getText().toString();
		}else if(current_tab == 2){
			monthStr = shangYueText.getText().toString();
		}else{
			monthStr = qianYueText.getText().toString();
		}
		aliPlayBiz.getRechageConsum(monthStr,1, 10);
	}

	@Override
	public void onLoadMore() {
		payLv.stopRefresh();
		// Cancels only the request registered under 10073 before the page counter is advanced.
		aliPlayBiz.cancelHttp(10073);
		payLv.addCurrentPage();
		String monthStr = null;
		if(current_tab == 1){
			monthStr = dangqianYueText.getText().toString();
		}else if(current_tab == 2){
			monthStr = shangYueText.getText().toString();
		}else{
			monthStr = qianYueText.getText().toString();
		}
		aliPlayBiz.getRechageConsum(monthStr,payLv.getCurrentPage(), 10);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding requests so no replies reach the handler after the views are gone.
		if(aliPlayBiz != null){
			aliPlayBiz.cancelAll();
		}
	}

}
