/*
 * Runs a search screen for live roadshow listings. The keyboard search action or a tapped history
 * entry sets searchStr and calls getData, which asks LiveRoomBiz for page 1 of 10 results. Results
 * come back as messages to the shared handler, which fills the list, the room header view and the
 * empty-state text, while onLoadMore requests further pages. Search history is read from and
 * written to SearchDao under the stored user property. A registered broadcast receiver lets
 * HistorySearchView clear the history or start a search, and clearing the search box cancels
 * requests and switches the results list back to the history view.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.LiveShowAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.SearchDao;
import com.teldalix.dao.impl.SearchDaoImpl;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.SearchInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.HistorySearchView;
import com.teldalix.view.LiveSearchHeadView;
import com.teldalix.view.RecommendMeetView;
import com.teldalix.view.SearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: LiveSearchActivity
 * @Description: 搜索界面
 * 
 */
public class LiveSearchActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, SearchEditText.OnClearListener, AdapterView.OnItemClickListener,
		DialogInterface.OnCancelListener, CommomXListView.IXListViewListener, LiveSearchHeadView.HeadViewListener {

	@ViewInject(R.id.search_edit)
	private SearchEditText searchView = null;
	@ViewInject(R.id.search_cancel_tv)
	private TextView searchCanCelTV = null;

	@ViewInject(R.id.historySearView)
	private HistorySearchView historySearchView = null; // 历史搜索

	/**
	 * Found in initView rather than injected; the LiveSearchHeadView built there becomes its
	 * header.
	 */
	private CommomXListView search_listview = null;
	@ViewInject(R.id.recommendMeetView)
	private View recommendMeetView = null; // 推荐会议页面 (activity_search, shared with SearchActivity, holds a RecommendSearchView here)

	private ProgressDialog progressDialog = null;
	/**
	 * Trimmed query of the latest search; onLoadMore reuses it for later pages, and it is saved
	 * into history on item clicks and header callbacks.
	 */
	private String searchStr = ""; // 搜索内容
	/**
	 * Replaced rather than refilled on each reload, because getSearchData returns a new list that
	 * is then handed to historySearchView.
	 */
	private List<SearchInfo> historySearchInfos = new ArrayList<SearchInfo>(); // 历史搜索内容
	private SearchDao searchDao = null; // 搜索记录
	private SearchReceiver receiver = null; // 广播接收
	private LiveShowAdapter adapter = null;
	private InputMethodManager imm = null;
	/**
	 * Backing list shared with adapter; each change here is followed by
	 * adapter.notifyDataSetChanged, as getData and the handler do.
	 */
	private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();
	/**
	 * Built with handler, so its replies arrive as the messages 684 and 685 handled at the end of
	 * the class.
	 */
	private LiveRoomBiz liveRoomBiz = null;
	private TextView show_text = null;
	private LiveSearchHeadView liveSearchHeadView = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// dataInit must run before initView, which reads history through searchDao and builds the
		// adapter; handler is already set because field initializers run before onCreate.
		dataInit();
		initView();
	}
	protected LiveShowAdapter createListAdapter() {
		adapter = new LiveShowAdapter(this, list, handler);
		adapter.notifyDataSetChanged();
		return adapter;
	}

	private void dataInit() {
		searchDao = new SearchDaoImpl(this);
		liveRoomBiz = new LiveRoomBizImpl(this, handler);
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		liveSearchHeadView = new LiveSearchHeadView(this);
		liveSearchHeadView.setListener(this);

		show_text = (TextView) findViewById(R.id.show_text);
		show_text.setVisibility(View.GONE);
		search_listview = (CommomXListView) findViewById(R.id.search_listview);
		search_listview.initWithContext(liveSearchHeadView);
		search_listview.setPullLoadEnable(false);
		search_listview.setPullRefreshEnable(false);
		search_listview.setXListViewListener(this);
		search_listview.setOnItemClickListener(this);
		searchView.setOnEditorActionListener(this);
		searchView.setOnClearListener(this);
		searchView.setHint("搜索路演直播");
		searchCanCelTV.setOnClickListener(this);

		// 读取历史搜索
		historySearchInfos.clear();
		// The argument 2 is the same value passed to every save and delete in this class, so all
		// history reads and writes here use one set.
		historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 2);
		historySearchView.setSearchData(historySearchInfos, false);

		receiver = new SearchReceiver();
		if (receiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.teldalix.view.HistorySearchView.clearHistorySearch");
			filter.addAction("com.teldalix.view.HistorySearchView.setHistorySearch");
			// Unregistered in onDestroy; the two actions match the two branches in
			// SearchReceiver.onReceive.
			registerReceiver(receiver, filter);
		}

		BaseAdapter mAdapter = createListAdapter();
		// Wraps the list adapter to animate rows; the wrapper is what the list shows, but data
		// changes still go through adapter.notifyDataSetChanged.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		swingBottomInAnimationAdapter.setListView(search_listview);

		search_listview.setAdapter(swingBottomInAnimationAdapter);

		// 初始化提示对话框
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		recommendMeetView.setVisibility(View.GONE);
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		historySearchView.setVisibility(View.GONE);
		search_listview.setVisibility(View.VISIBLE);
		// Old results are cleared before the request so they are not shown while the dialog waits;
		// the empty-state text stays invisible until the first page answers.
		list.clear();
		show_text.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
		search_listview.setPullLoadEnable(false);
		DialogUtil.showDialog(progressDialog, "请耐心等待...");
		// Always asks for page 1 with a page size of 10; the handler treats a page with fewer than
		// 10 items as the last one.
		liveRoomBiz.moderatedLive(1, 10, searchStr);
		search_listview.resumeCurrentPage();// restore current page
	}

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.start_close, R.anim.activity_close);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel_tv: {
			goBack();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		liveRoomBiz.canlceAll();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// Either the IME search action or a hardware Enter key starts a search; returning false
		// lets the editor keep its default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			searchStr = searchView.getText().toString().trim();
			if (searchStr.equals("")) {
				UIUtils.ToastMessage(getApplicationContext(), "输入不能为空");
			} else {
				try {
					// Any exception from hiding the keyboard is swallowed so the search still
					// starts.
					hideInputWindow(imm);
				} catch (Exception e) {
				}
				getData();
			}
		}
		return false;
	}

	private void hideInputWindow(InputMethodManager imm) {
		if (imm != null) {
			// peekDecorView returns null when the window has no decor yet, and then there is no
			// token to hide the keyboard from.
			View view = this.getWindow().peekDecorView();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the custom close animation; the method returns false for every
			// key, including back.
			goBack();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		if (search_listview.getVisibility() == View.VISIBLE) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void onPause() {
		super.onPause();
	}

	// 历史搜索广播接收
	class SearchReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.teldalix.view.HistorySearchView.clearHistorySearch")) {
				if (searchDao != null) {
					String user = app.getProperty("user");
					// History is deleted under the stored user, the same one used for reads and
					// saves.
					if (Config.isLogin) {
						user = app.getProperty("user");
					}
					searchDao.deleteSearchData(user, 2);
					historySearchInfos.clear();
					if (historySearchView != null) {
						historySearchView.setSearchData(historySearchInfos, false);
					}
				}
			} else if (intent.getAction().equals("com.teldalix.view.HistorySearchView.setHistorySearch")) {
				// This local searchStr shadows the field, which is why the field is set through
				// LiveSearchActivity.this.
				String searchStr = intent.getStringExtra("searchStr");
				// An empty extra does nothing, so a blank history entry never starts a search.
				if (!StringUtils.isEmpty(searchStr)) {
					LiveSearchActivity.this.searchStr = searchStr;
					searchView.setText(LiveSearchActivity.this.searchStr);
					getData();
				}
			}
		}
	}

	@Override
	public void headViewListener() {
		// Called back by liveSearchHeadView through setListener; records the current query with a
		// timestamp, the same save that onItemClick does.
		String user = app.getProperty("user");
		String time = FormatUtil.getCurrentTime();
		searchDao.saveSearchData(user, searchStr, time, 2);
	}

	@Override
	public void onClear() {
		// Pending requests are cancelled before the screen switches back to the history view.
		liveRoomBiz.canlceAll();
		search_listview.stopLoadMore();
		historySearchView.setVisibility(View.VISIBLE);
		show_text.setVisibility(View.INVISIBLE);
		search_listview.setVisibility(View.GONE);
		historySearchInfos.clear();
		// 读取历史搜索
		historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 2);
		// Passes true here while initView passes false; the flag is forwarded unchanged to
		// HistorySearchView.
		historySearchView.setSearchData(historySearchInfos, true);
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and a 685 reply moves it back. For example,
		// after page 1 a load-more asks for page 2, and if that fails the counter returns to 1.
		search_listview.addCurrentPage();
		if (searchStr.equals("")) {
			UIUtils.ToastMessage(getApplicationContext(), "输入不能为空");
		} else {
			liveRoomBiz.moderatedLive(search_listview.getCurrentPage(), 10, searchStr);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view has two header rows before the first item
		position = position - 2;
		// For example, a tap on row 2 maps to list index 0; taps on the header rows give a
		// negative index and are ignored.
		if (position >= 0) {
			CydarexLiveInfo cydarexLiveInfo = list.get(position);
			Config.startLivingDetail(LiveSearchActivity.this, cydarexLiveInfo);
			String user = app.getProperty("user");
			String time = FormatUtil.getCurrentTime();
			// The query is saved here and in headViewListener, not when the search itself runs.
			searchDao.saveSearchData(user, searchStr, time, 2);
		}
		
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		search_listview.stopLoadMore();
		liveRoomBiz.canlceAll();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 684:{
				// Page 1 replaces the results; later pages append to them.
				if(search_listview.getCurrentPage() == 1){
					list.clear();
				}
				search_listview.stopLoadMore();
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// The map carries the result meets under publicMeets and the matching rooms under
				// rooms; the rooms reach the header only on page 1.
				List<CydarexLiveInfo> tempList1 = ((List<CydarexLiveInfo>) map.get("publicMeets"));
				List<LiveRoomInfo> listRooms = (List<LiveRoomInfo>) map.get("rooms");
				if(search_listview.getCurrentPage() == 1){
					liveSearchHeadView.setheadList(listRooms);
				}
				// A short page marks the end: 7 items turn pull-to-load off, while exactly 10 turn
				// it on, so a final page of exactly 10 still allows one more request.
				if(tempList1.size() < 10){
					search_listview.setPullLoadEnable(false);
				}else{
					search_listview.setPullLoadEnable(true);
				}
				list.addAll(tempList1);
				adapter.notifyDataSetChanged();
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
				if(search_listview.getCurrentPage() == 1){
					// The empty text appears only on page 1, and only when neither the list nor
					// the room header has data.
					if((list == null || list.size() == 0) && !liveSearchHeadView.hasData()){//没有数据的时候
						show_text.setVisibility(View.VISIBLE);
					}else{
						show_text.setVisibility(View.INVISIBLE);
					}
				}
				
				// The header's live label follows whether any meets are listed, and it is checked
				// after every page.
				if(list != null && list.size() !=0){
					liveSearchHeadView.setLiveText(true);
				}else{
					liveSearchHeadView.setLiveText(false);
				}
			}break;
			case 685:{
				search_listview.stopLoadMore();
				String errInfo = (String) msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), errInfo);

				// With no results loaded, pull-to-load is turned off.
				if(list.size() == 0){
					search_listview.stopLoadMore();
					search_listview.setPullLoadEnable(false);
				}
				// Rolls back the increment made in onLoadMore, so the next load-more requests the
				// failed page again.
				search_listview.reduceCurrentPage();
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
			}break;
			}
		};
	};
}
