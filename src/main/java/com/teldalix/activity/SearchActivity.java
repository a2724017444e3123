/*
 * Drives a search screen: the user types a query or picks a history entry, a request runs through
 * a biz object, and the reply reaches a main-thread handler that turns three JSON sections into
 * typed list rows. Before a search the screen shows stored history and hot-search suggestions, and
 * getData swaps these for the result list after clearing the shared searchResults list that the
 * handler then fills. The type extra read at creation chooses history slot 2 (type 3) or slot 1,
 * and whether suggestions are fetched at all. A broadcast receiver registered in initView and
 * removed in onDestroy lets the history view delete entries or rerun a query. Clearing the input
 * field cancels the request and restores history mode.
 */
package com.teldalix.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.GetSpecialTopicBizImpl;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.SearchDao;
import com.teldalix.dao.impl.SearchDaoImpl;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Meet;
import com.teldalix.entry.SearchInfo;
import com.teldalix.entry.SearchIntelligent;
import com.teldalix.entry.SearchOrg;
import com.teldalix.entry.SearchRoadshow;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.HistorySearchView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecommendSearchView;
import com.teldalix.view.SearchEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseSwipeBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, TextView.OnEditorActionListener, SearchEditText.OnClearListener {

	@BindView(R.id.search_edit)
	SearchEditText searchView = null;
	@BindView(R.id.search_cancel_tv)
	TextView searchCanCelTV = null;
	@BindView(R.id.historySearView)
	HistorySearchView historySearchView = null;
	@BindView(R.id.recommendMeetView)
	RecommendSearchView recommendSearchView = null;
	@BindView(R.id.search_recycler_view)
	PullRecyclerView searchRecyclerView = null;

	private GetSpecialTopicBizImpl getSearchImpl = null;
	private ProgressDialog progressDialog = null;
	/**
	 * The last submitted query. Item clicks save it to history and onResume reruns it, so it must
	 * be set before getData runs.
	 */
	private String searchStr = "";
	private List<SearchInfo> historySearchInfos = new ArrayList<SearchInfo>();
	private SearchDao searchDao = null;
	private SearchReceiver receiver = null;
	private RecommendBiz recommendBiz = null;
	private InputMethodManager imm = null;
	private MultiTypeAdapter adapter = null;
	/**
	 * Shared with the adapter. getData clears it, the handler appends parsed rows to it, and item
	 * clicks index into it by adapter position.
	 */
	List<Visitable> searchResults = new ArrayList<Visitable>();
	/**
	 * Read from the launching intent. A value of 3 selects history slot 2 and hides suggestions;
	 * any other value uses slot 1.
	 */
	private int type = 0;
	private static final int getMoreNum = 2;

	/**
	 * Receives replies on the main thread. Code 0 carries the result JSON, 1 an error message and
	 * 501 a hot-search map, while 502 only hides the suggestion view.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 搜索结果
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null) {
                    // Section counts feed the beforeSize of later sections, so each row knows
                    // where its section starts. With 3 roadshows and 2 talents, talent rows get 3
                    // and org rows get 5.
                    int roadShowSize = 0;
                    if (jsonObject.containsKey("roadshow")) {
                        JSONObject roadshowObject = jsonObject.getJSONObject("roadshow");
                        // A missing isMore key counts as false. Every row in a section carries the
                        // same flag and the same section size.
                        boolean isMore = roadshowObject.containsKey("isMore")?roadshowObject.getBoolean("isMore"):false;
                        JSONArray roadShowArray = null;
                        if (roadshowObject.containsKey("items")){
                            roadShowArray = roadshowObject.getJSONArray("items");
                        }
                        if (roadShowArray != null && roadShowArray.size() > 0){
                            int size = roadShowArray.size();
                            roadShowSize = size;
                            for (int i = 0 ; i < size ; i ++){
                                SearchRoadshow searchRoadshow = new SearchRoadshow();
                                searchRoadshow.setMore(isMore);
                                searchRoadshow.setSearchContent(searchStr);
                                Meet meet = FormatUtil.analysisRoadshowJson(roadShowArray.getJSONObject(i));
                                searchRoadshow.setMeet(meet);
                                searchRoadshow.setSize(size);
                                searchResults.add(searchRoadshow);
                            }
                        }
                    }
                    int intelligentSize = 0;
                    if (jsonObject.containsKey("talent")){
                        JSONObject intelligentObject = jsonObject.getJSONObject("talent");
                        boolean isMore = intelligentObject.containsKey("isMore")?intelligentObject.getBoolean("isMore"):false;
                        JSONArray intelligentArray = null;
                        if (intelligentObject.containsKey("items")){
                            intelligentArray = intelligentObject.getJSONArray("items");
                        }
                        if (intelligentArray != null && intelligentArray.size() > 0){
                            int size = intelligentArray.size();
                            intelligentSize = size;
                            for (int i = 0 ; i < size ; i ++){
                                SearchIntelligent searchIntelligent = new SearchIntelligent();
                                searchIntelligent.setMore(isMore);
                                searchIntelligent.setSearchContent(searchStr);
                                Intelligent intelligent = FormatUtil.analysisIntelligentJson(intelligentArray.getJSONObject(i));
                                searchIntelligent.setIntelligent(intelligent);
                                searchIntelligent.setCurrentSize(size);
                                searchIntelligent.setBeforeSize(roadShowSize);
                                searchResults.add(searchIntelligent);
                            }
                        }

                    }
                    if (jsonObject.containsKey("org")){
                        JSONObject orgObject = jsonObject.getJSONObject("org");
                        boolean isMore = orgObject.containsKey("isMore")?orgObject.getBoolean("isMore"):false;
                        JSONArray orgArray = null;
                        if (orgObject.containsKey("items")){
                            orgArray = orgObject.getJSONArray("items");
                        }
                        if (orgArray != null && orgArray.size() > 0){
                            int size = orgArray.size();
                            for (int i = 0 ; i < size ; i ++){
                                SearchOrg searchOrg = new SearchOrg();
                                searchOrg.setMore(isMore);
                                searchOrg.setSearchContent(searchStr);
                                JSONObject itemObj = orgArray.getJSONObject(i);
                                // Each org field is copied only when its key is present, so absent
                                // keys leave the row's defaults.
                                if (itemObj.containsKey("oid")){
                                    searchOrg.setOid(itemObj.getInteger("oid"));
                                }
                                if (itemObj.containsKey("orgName")){
                                    searchOrg.setOrgName(itemObj.getString("orgName"));
                                }
                                if (itemObj.containsKey("logo")){
                                    searchOrg.setLogo(itemObj.getString("logo"));
                                }
                                if (itemObj.containsKey("subCount")){
                                    searchOrg.setSubCount(itemObj.getInteger("subCount"));
                                }
                                if (itemObj.containsKey("tags")){
                                    searchOrg.setTags(itemObj.getString("tags"));
                                }
                                if (itemObj.containsKey("orgUrl")){
                                    searchOrg.setOrgUrl(itemObj.getString("orgUrl"));
                                }
                                searchOrg.setCurrentSize(size);
                                searchOrg.setBeforeSize(roadShowSize+intelligentSize);
                                searchResults.add(searchOrg);
                            }

                        }

                    }
                }
                // This check also runs when the JSON is null, so an empty reply shows the
                // no-results toast as well.
                if (searchResults.size()==0){
                    UIUtils.toastMessage(SearchActivity.this,"没有找到您想要的结果");
                }
                // The list is handed over and the adapter reattached on every reply, before the
                // keyboard and dialog are closed.
                adapter.setList(searchResults);
                searchRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 1:// 搜索失败
				// The error reply also closes the keyboard and dialog, leaving the result list
				// empty as getData left it.
				String errorMsg = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), errorMsg);
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 501:// 热门搜索
				Map<String, Object> topNavType = (Map<String, Object>) msg.obj;
				if (topNavType.containsKey("hotSearch")) {
					List<String> strings = (List<String>) topNavType.get("hotSearch");
					recommendSearchView.setRecommendMeetData(strings);
				} else {
					recommendSearchView.setVisibility(View.GONE);
				}
				// Suggestions can arrive after a search has already shown the results list; hiding
				// them here keeps both views from showing together.
				if (searchRecyclerView.getVisibility() == View.VISIBLE) {
					recommendSearchView.setVisibility(View.GONE);
				}
				break;
			case 502: {
				recommendSearchView.setVisibility(View.GONE);
			}
				break;
			}
		}

	};
	/**
	 * Returned by the list's touch listener. While it is true the list consumes every touch, so
	 * scrolling and item clicks do nothing.
	 */
	private boolean mIsRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		type = getIntent().getIntExtra("type", 0);
		dataInit();
		initView();
	}

	private void dataInit() {
		// The search biz and the recommend biz both post to this same handler, so their message
		// codes must stay distinct.
		getSearchImpl = new GetSpecialTopicBizImpl(this, handler);
		searchDao = new SearchDaoImpl(this);
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}
	private void initView() {
	    searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull gestures stay disabled, and the list remains hidden until getData shows it.
        searchRecyclerView.setCanScrollAtRereshing(true);
        searchRecyclerView.setCanPullDown(false);
        searchRecyclerView.setCanPullUp(false);
        searchRecyclerView.setVisibility(View.GONE);
        searchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
		searchView.setOnEditorActionListener(this);
		searchView.setOnClearListener(this);
		searchCanCelTV.setOnClickListener(this);
		// The DAO read below replaces this list object rather than filling it, so code must always
		// go through the field and not keep an older reference.
		historySearchInfos.clear();
		if (3 == type) {
			historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 2);
		} else {
			historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 1);
		}
		historySearchView.setSearchData(historySearchInfos, false);
		if (receiver == null) {
			receiver = new SearchReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.teldalix.view.HistorySearchView.clearHistorySearch");
		intentFilter.addAction("com.teldalix.view.HistorySearchView.clearSingerHistorySearch");
		intentFilter.addAction("com.teldalix.view.HistorySearchView.setHistorySearch");
		intentFilter.addAction("com.teldalix.activity.sc.isFavorite");
		registerReceiver(receiver, intentFilter);
		// Online, suggestions are requested from the server. Offline, they come from the
		// comma-separated string saved under saveHotSearch, and the view is hidden when nothing
		// was saved.
		if (3 != type) {
			if (recommendBiz == null) {
				recommendBiz = new RecommendBizImpl(this, handler);
			}
			if (NetUtil.isNetworkAvailable(this)) {
				recommendBiz.getTopNav("trends");
			} else {
				String saveHotSearch = PreferencesUtils.getString(this, "saveHotSearch");
				if (StringUtils.isEmpty(saveHotSearch)) {
					recommendSearchView.setVisibility(View.GONE);
				} else {
					String[] strings = saveHotSearch.split(",");
					List<String> tempList = Arrays.asList(strings);
					recommendSearchView.setRecommendMeetData(tempList);
				}
			}
		} else {
			recommendSearchView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new MultiTypeAdapter(searchResults);
		}
		// Cancelling this dialog calls onCancel, which cancels the running search.
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, SearchActivity.this);
		adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes searchResults directly. This works because the adapter was
                // built on this same list.
                Visitable visitable = searchResults.get(position);
                if (visitable instanceof SearchRoadshow){
                    SearchRoadshow searchRoadshow = (SearchRoadshow) visitable;
                    Meet meet = searchRoadshow.getMeet();
                    // A roadshow type of 1 opens the roadshow screen by id; any other type opens
                    // the live screen with the whole meet.
                    if (1 == meet.getRoadshowType()){
                        Config.startRoadshow(SearchActivity.this, meet.getMid());
                    }else {
                        Config.startLive(SearchActivity.this,meet,4);
                    }
                }else if (visitable instanceof SearchIntelligent){
                    SearchIntelligent searchIntelligent = (SearchIntelligent) visitable;
                    Intelligent intelligent = searchIntelligent.getIntelligent();
                    Config.startIntelligent(SearchActivity.this, intelligent.getUid(), intelligent.getAvatar());
                }else if (visitable instanceof SearchOrg){
                    SearchOrg searchOrg = (SearchOrg) visitable;
					Config.startOrgDetail(SearchActivity.this,searchOrg.getOrgUrl());
                }
                // Opening any result saves the current query to the history slot chosen by type,
                // stamped with the current time.
                String userName = app.getProperty("user");
                String savetime = FormatUtil.getCurrentTime();
                if (3 == type) {
                    searchDao.saveSearchData(userName, searchStr, savetime, 2);
                } else {
                    searchDao.saveSearchData(userName, searchStr, savetime, 1);
                }
            }
        });
	}

	/**
	 * Switches the screen to result mode and clears old rows first, because the handler only
	 * appends. The shown dialog blocks a second search until a reply or a cancel dismisses it.
	 */
	private void getData() {

		historySearchView.setVisibility(View.GONE);
		recommendSearchView.setVisibility(View.GONE);
		searchRecyclerView.setVisibility(View.VISIBLE);
		searchResults.clear();
		DialogUtil.showDialog(progressDialog, "请耐心等待...");
		getSearchImpl.search(searchStr, type,1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel_tv:
			// 返回
			this.goBack();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled by the same codes used elsewhere, 500 for suggestions and
		// 2 for search, before the receiver registered in initView is removed.
		if (3 != type) {
			if (recommendBiz != null) {
				recommendBiz.cancleHttp(500);
			}
		}
		if (getSearchImpl != null) {
			getSearchImpl.cancelHttp(2);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 软键盘输入搜索监听
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reacts to the keyboard search action or an Enter key. It always returns false, so the
		// editor's own handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// A showing dialog means a search is already running, and the fast-click check
			// throttles repeats. Either one drops the action.
			if (progressDialog != null && progressDialog.isShowing()) {
				return false;
			}
			if (!Config.isNotFastClick()) {
				return false;
			}
			// Input made only of whitespace trims to empty and is rejected with a toast.
			searchStr = searchView.getText().toString().trim();
			if (searchStr.equals("")) {
				UIUtils.toastMessage(getApplicationContext(), "输入不能为空");
			} else {
				// 输入法搜索
				try {
					hideInputWindow(imm);
				} catch (Exception e) {
				}
				getData();
			}
		}
		return false;
	}

	/**
	 * 关闭软键盘
	 */
	private void hideInputWindow(InputMethodManager mInputMethodManager) {
		// Uses the decor view's window token. If the window has no decor view yet, the keyboard is
		// left as it is.
		if (mInputMethodManager != null) {
			View peekDecorView = getWindow().peekDecorView();
			if (peekDecorView != null) {
				mInputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		}
		// Returns false for every key, including Back after goBack has already finished the
		// activity.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reruns the last query once when Config.isInform is set. The flag is reset before
		// getData, so the next resume does not search again.
		if (!"".equals(searchStr)) {
			if (Config.isInform) {
				Config.isInform = false;
				getData();
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void goBack() {
		this.finish();
		overridePendingTransition(R.anim.start_close, R.anim.activity_close);
	}

	/**
	 * Handles requests from the history view: delete one entry, clear the whole slot, or rerun an
	 * entry as a new search.
	 */
	class SearchReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.teldalix.view.HistorySearchView.clearSingerHistorySearch".equals(action)) {
				// This local variable hides the activity's searchStr field; the setHistorySearch
				// branch assigns the field explicitly.
				String searchStr = intent.getStringExtra("searchStr");
				if (!StringUtils.isEmpty(searchStr)) {
					SearchInfo searchInfo = null;
					// Only the first matching entry leaves the in-memory list, but the DAO delete
					// below runs even when no entry matched.
					for (SearchInfo item : historySearchInfos) {
						if (searchStr.equals(item.getSearchStr())) {
							searchInfo = item;
							break;
						}
					}
					if (searchInfo != null) {
						historySearchInfos.remove(searchInfo);
					}
					if (searchDao != null) {
						// The delete uses the stored user, the same one used for reads and saves.
						String userName = app.getProperty("user");
						searchDao.deleteSingerHistorySearchData(userName, searchStr);
						if (historySearchView != null && historySearchInfos.size() == 0) {
							historySearchView.setVisibility(View.GONE);
						}
					}
				}
			} else if ("com.teldalix.view.HistorySearchView.clearHistorySearch".equals(action)) {
				if (searchDao != null) {
					String userName = app.getProperty("user");
					// Clears the slot chosen by type.
					searchDao.deleteSearchData(userName, 3 == type ? 2 : 1);
					// The in-memory list is emptied to match the cleared slot, and the view is
					// redrawn from it.
					historySearchInfos.clear();
					if (historySearchView != null) {
						historySearchView.setSearchData(historySearchInfos, false);
					}
				}
			} else if ("com.teldalix.view.HistorySearchView.setHistorySearch".equals(action)) {
				String searchStr = intent.getStringExtra("searchStr");
				if (!StringUtils.isEmpty(searchStr)) {
					// Sets the field, not the local, so later item clicks and onResume use this
					// query.
					SearchActivity.this.searchStr = searchStr;
					searchView.setText(SearchActivity.this.searchStr);
					getData();
				}
			} else if ("com.teldalix.activity.sc.isFavorite".equals(action)) {
				String mid = intent.getStringExtra("mid");
				if (StringUtils.isEmpty(mid)) {
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismissing the progress dialog by cancel also cancels the search request.
		getSearchImpl.cancelHttp(2);
	}

	@Override
	public void onClear() {
		// Aborts any running search and returns to history mode. History is reloaded from the DAO
		// and passed with true, unlike the false used at start-up.
		getSearchImpl.cancelHttp(2);
		historySearchView.setVisibility(View.VISIBLE);
		if (3 != type) {
			recommendSearchView.setVisibility(View.VISIBLE);
		}
		searchRecyclerView.setVisibility(View.GONE);
		historySearchInfos.clear();
		if (3 == type) {
			historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 2);
		} else {
			historySearchInfos = searchDao.getSearchData(app.getProperty("user"), 1);
		}
		historySearchView.setSearchData(historySearchInfos, true);
	}

}
