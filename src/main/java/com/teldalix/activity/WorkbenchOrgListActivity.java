/*
 * Shows a paged list of organizations for the id passed as the "oid" extra. onCreate reads the
 * extra and builds the WorkbenchBiz around the handler, then initView attaches a
 * RecyclerViewFragment whose load listener asks the biz for the page the fragment wants. Each
 * answer arrives as a Message on the handler, which merges it into the list shared with the
 * fragment and updates the total and the empty view. onDestroy cancels the biz's pending requests.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Visitable;
import com.teldalix.fragment.RecyclerViewFragment;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Organizations of the workbench's resources (extra oid): pages of WorkbenchBiz.companies with the
 * total count; a tap opens the organization.
 */
public class WorkbenchOrgListActivity extends WhiteThemeBaseActivity {

	TextView titleTv;
	TextView totalCountTv;
	LinearLayout emptyLayout;
	ImageView noNetworkImg;

	private int oid;
	private WorkbenchBiz workbenchBiz;
	private RecyclerViewFragment recyclerViewFragment;
	/**
	 * Backs the fragment's rows and is indexed by the tap position, so it must stay in the same
	 * order as the data last passed to setDataRefresh.
	 */
	private final List<Visitable> list = new ArrayList<>();

	/**
	 * The biz built in onCreate posts its results here; msg.obj is the page of companies on
	 * success or the error text on failure.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WorkbenchBiz.COMPANIES_SUCCESS: {
					List<InstitutionClass> companies = (List<InstitutionClass>) msg.obj;
					// Page 1 is a fresh load and replaces the list; later pages append. For
					// example, pages 1 and 2 of 20 each give 40 rows.
					if (recyclerViewFragment.page == 1) {
						list.clear();
					}
					if (companies != null) {
						list.addAll(companies);
						if (!companies.isEmpty()) {
							// The total is read from the first item of the page, so an empty page
							// leaves the previous count on screen.
							totalCountTv.setText("共" + companies.get(0).getTotalCount() + "家机构");
						}
					}
					recyclerViewFragment.setDataRefresh(list);
					recyclerViewFragment.setLoadingComplete();
					// Gets the size of this page, or 0 when the response had none.
					recyclerViewFragment.setCanPullUp(companies == null ? 0 : companies.size());
					emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				}
				// A failure only ends the loading state and toasts the text; rows already loaded
				// stay.
				case WorkbenchBiz.COMPANIES_FAIL:
					recyclerViewFragment.setLoadingComplete();
					UIUtils.toastMessage(WorkbenchOrgListActivity.this, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workbench_org_list);
		// -1 when the extra is missing; it is passed on to the requests unchanged.
		oid = getIntent().getIntExtra("oid", -1);
		titleTv.setText("机构");
		workbenchBiz = new WorkbenchBizImpl(handler);
		initView();
	}

	private void initView() {
		// Without a network, nothing is attached and nothing loads; tapping the image runs
		// initView again.
		if (!NetUtil.isNetworkAvailable(this)) {
			noNetworkImg.setVisibility(View.VISIBLE);
			return;
		}
		noNetworkImg.setVisibility(View.GONE);
		// The guard keeps a retry from attaching a second fragment.
		if (recyclerViewFragment == null) {
			recyclerViewFragment = RecyclerViewFragment.newInstance();
			// The fragment calls this with the page number it wants, and the token is read again
			// on each call.
			recyclerViewFragment.setRecyclerViewLoadDataListener(page ->
					workbenchBiz.companies(app.getProperty("token"), oid, page, RecyclerViewFragment.LIMIT));
			recyclerViewFragment.setRecyclerViewOnClickListener(new RecyclerViewFragment.RecyclerViewOnClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					Config.workbenchOrgInfo(WorkbenchOrgListActivity.this, list.get(position));
				}

				@Override
				public void onChildViewClick(int parentPosition, int position) {
				}
			});
			// commitAllowingStateLoss lets the commit go through even after the activity's state
			// has been saved.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.workbench_org_list_frame, recyclerViewFragment).commitAllowingStateLoss();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.no_network_img:
				initView();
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

	@Override
	protected void onDestroy() {
		// Requests are cancelled before the activity is torn down, so no new results reach the
		// handler after this point.
		workbenchBiz.cancelAll();
		super.onDestroy();
	}
}
