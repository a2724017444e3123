/*
 * Runs a people search for the workbench, with the kind chosen by the "type" extra. Typing search
 * or Enter calls search(), which fixes the query, checks the network, and either attaches a
 * RecyclerViewFragment on the first run or reloads page 1 afterwards. getData sends the request
 * for a page, and the handler merges the answers into the list shared with the fragment, tagging
 * each row with the query. A tap on a row's child view adds that person through the biz, and the
 * handler marks the matching row and sets the result.
 */
package com.teldalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.fragment.RecyclerViewFragment;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SearchEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Search in the workbench's people (extras type and oid; type 3 searches the contacts, the others
 * the roadshow pool of that tab). Results show the query highlighted; a person can be added to the
 * resources, which makes the caller reload (result 2003).
 */
public class WorkbenchSearchActivity extends WhiteThemeBaseActivity {

	SearchEditText searchEt;
	ImageView cancelSearchImg;
	TextView closeTv;
	LinearLayout emptyLayout;
	ImageView noNetworkImg;

	private int type;
	private int oid;
	/**
	 * The query last searched, not what is typed now; rows get this value so they match the
	 * request that produced them.
	 */
	private String query = "";
	private WorkbenchBiz workbenchBiz;
	private RecyclerViewFragment recyclerViewFragment;
	private final List<Visitable> list = new ArrayList<>();
	/**
	 * The person whose add request is pending; the add answer is matched back to a row through
	 * this field.
	 */
	private Audience addUser;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Both codes carry a list of results in msg.obj and are handled alike.
				case 1025:
				case 1035: {
					if (recyclerViewFragment.page == 1) {
						list.clear();
					}
					List<Visitable> result = (List<Visitable>) msg.obj;
					// size counts everything the server returned, including items the loop drops,
					// so setCanPullUp sees the page size rather than the number of rows kept.
					int size = result == null ? 0 : result.size();
					if (result != null) {
						for (Visitable visitable : result) {
							// Only WorkbenchUser and InstitutionClass items are kept, and each is
							// given the query before it is added.
							if (visitable instanceof WorkbenchUser) {
								((WorkbenchUser) visitable).setQuery(query);
								list.add(visitable);
							} else if (visitable instanceof InstitutionClass) {
								((InstitutionClass) visitable).setQuery(query);
								list.add(visitable);
							}
						}
					}
					recyclerViewFragment.setDataRefresh(list);
					recyclerViewFragment.setLoadingComplete();
					recyclerViewFragment.setCanPullUp(size);
					emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				}
				// Failure codes only end the loading state and toast msg.obj; the rows stay.
				case 1027:
				case 1036:
					recyclerViewFragment.setLoadingComplete();
					UIUtils.toastMessage(WorkbenchSearchActivity.this, String.valueOf(msg.obj));
					break;
				// 1047 is treated as a success with a fixed toast; 1048 toasts the server text.
				case 1047:
				case 1048: {
					String toastMsg = msg.what == 1047 ? "添加成功" : String.valueOf(msg.obj);
					UIUtils.toastMessage(WorkbenchSearchActivity.this, toastMsg);
					// The row is marked as in the resources on success, and also when the text
					// contains 联系人已存在, so both cases refresh the row.
					if (msg.what == 1047 || toastMsg.contains("联系人已存在")) {
						for (Visitable visitable : list) {
							// Only the first WorkbenchUser whose audience equals addUser is
							// marked.
							if (visitable instanceof WorkbenchUser && ((WorkbenchUser) visitable).getAudience().equals(addUser)) {
								((WorkbenchUser) visitable).getAudience().setInSource(1);
								break;
							}
						}
						recyclerViewFragment.setDataRefresh(list);
						// The result is set so the caller can reload after this screen closes.
						setResult(2003);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workbench_search);
		// type defaults to 1 and oid to -1 when the extras are missing.
		type = getIntent().getIntExtra("type", 1);
		oid = getIntent().getIntExtra("oid", -1);
		workbenchBiz = new WorkbenchBizImpl(handler);
		// The editor action is checked first; for the Enter key, event can be null, and only the
		// key release counts, so one press searches once. Returning true consumes the event.
		searchEt.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
				search();
				return true;
			}
			return false;
		});
	}

	private void search() {
		String text = searchEt.getText().toString().trim();
		// Blank input only shows a toast; the last query and its results stay.
		if (StringUtils.isEmpty(text)) {
			UIUtils.toastMessage(this, "请输入搜索内容");
			return;
		}
		hidePad();
		// query is set before the network check, so a retry from the no-network image reads the
		// box again.
		query = text;
		if (!NetUtil.isNetworkAvailable(this)) {
			noNetworkImg.setVisibility(View.VISIBLE);
			return;
		}
		noNetworkImg.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// The first search attaches the fragment, and its load listener is getData. Later searches
		// reuse it.
		if (recyclerViewFragment == null) {
			recyclerViewFragment = RecyclerViewFragment.newInstance();
			recyclerViewFragment.setRecyclerViewLoadDataListener(this::getData);
			recyclerViewFragment.setRecyclerViewOnClickListener(new RecyclerViewFragment.RecyclerViewOnClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					Visitable visitable = list.get(position);
					if (visitable instanceof WorkbenchUser) {
						Config.workbenchUserInfo(WorkbenchSearchActivity.this, visitable, type);
					} else if (visitable instanceof InstitutionClass) {
						Config.workbenchOrgInfo(WorkbenchSearchActivity.this, visitable);
					}
				}

				@Override
				public void onChildViewClick(int parentPosition, int position) {
					// Uses position, not parentPosition, to index the list.
					Visitable visitable = list.get(position);
					if (visitable instanceof WorkbenchUser) {
						addUser = ((WorkbenchUser) visitable).getAudience();
						// addUser is stored before the request so the answer can find its row; oid
						// is sent as a string.
						workbenchBiz.addUser(oid + "", app.getProperty("token"), 6, addUser);
					}
				}
			});
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.workbench_search_frame, recyclerViewFragment).commitAllowingStateLoss();
		} else {
			// Resetting the page to 1 makes the handler clear the old results before adding the
			// new ones.
			recyclerViewFragment.page = 1;
			getData(1);
		}
	}

	private void getData(int page) {
		String token = app.getProperty("token");
		// Type 3 searches the contacts; any other type searches the meet pool, with type sent as a
		// string. The trailing numbers are passed as they are.
		if (3 == type) {
			workbenchBiz.contacts(token, oid, query, page, RecyclerViewFragment.LIMIT, -4, 0);
		} else {
			workbenchBiz.joinMeetPool(token, oid, "", "" + type, query, page, RecyclerViewFragment.LIMIT, -2);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// Clears only the box; results on screen and query stay.
			case R.id.cancel_search_img:
				searchEt.setText("");
				break;
			case R.id.close_tv:
				hidePad();
				finish();
				break;
			case R.id.no_network_img:
				search();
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
		workbenchBiz.cancelAll();
		super.onDestroy();
	}
}
