/*
 * Searches users by a typed keyword and lists the results page by page; tapping a row opens that
 * user. The keyboard's send or Enter action trims the text and calls getData. getData clears the
 * list, shows the progress dialog and asks fanAndAttentionBiz for page 1. The biz later posts to
 * handler, which either appends the page or toasts an error, then closes the dialog. The adapter,
 * the handler and setGuanZhuText share the list field, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldalix.adapter.UserShowAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.User;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.SearchEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 搜索页
 */
public class UserSearchActivity extends BaseSwipeBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, CommomXListView.IXListViewListener, SearchEditText.OnClearListener {

	private SearchEditText searchView = null;
	private TextView searchCanCelTV = null;
  
    private CommomXListView search_listview = null;

    private FanAndAttentionBiz fanAndAttentionBiz = null;
    private UserShowAdapter adapter = null;
    /**
     * Backing list handed to the adapter in viewInit; it is changed in place and never replaced,
     * so the adapter always sees the same instance.
     */
    private List<User> list = new ArrayList<User>();
    private InputMethodManager imm = null;
    private ProgressDialog progressDialog = null;
    /**
     * Last submitted query, trimmed; onLoadMore reuses it so later pages match the first one even
     * if the edit text has changed since.
     */
    private String searchStr = "";
    private TextView no_user_show_text; 
    /**
     * 1 我关注的人和关注我的人 2 普通搜索
     */
    private int search_type = -1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_search_activity_layout);

		dataInit();
		viewInit();
	}

	/**
	 * 初始化数据
	 */
	private void dataInit() {
		// Defaults to 1 when the launching intent has no extra; any value other than 1 or 2 leaves
		// the hint unset in viewInit.
		search_type = this.getIntent().getIntExtra("search_type", 1);
		// The handler field is initialised when the object is constructed, before onCreate runs,
		// so it is non-null when passed here.
		fanAndAttentionBiz = new FanAndAttentionBizImpl(this, handler);
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	/**
	 * 初始化UI
	 */
	private void viewInit() {
		searchCanCelTV = (TextView)findViewById(R.id.user_search_cancel_tv);
		searchCanCelTV.setOnClickListener(this);
		
		searchView = (SearchEditText)findViewById(R.id.user_search_edit);
		
		
	  search_listview = (CommomXListView)findViewById(R.id.user_search_listview);
		search_listview.initWithContext(null);
		search_listview.setPullLoadEnable(false);
		search_listview.setPullRefreshEnable(false);
		search_listview.setXListViewListener(this);
		
		search_listview.setOnItemClickListener(this);
	  // Hidden until the first search; getData makes it visible.
	  search_listview.setVisibility(View.GONE);
		
		searchView.setOnEditorActionListener(this);
		searchView.setOnClearListener(this);
		
		adapter = new UserShowAdapter(this, list, 3);
		search_listview.setAdapter(adapter);
		
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		// Cancelling the dialog calls onCancel, which cancels all pending biz requests.
		DialogUtil.setDialogCanceleListener(progressDialog, this);
    no_user_show_text = (TextView)findViewById(R.id.no_user_show_text); 
    
    if(search_type == 1){
    	searchView.setHint("搜索我关注的人和关注我的人");
    }else if(search_type == 2){
    	searchView.setHint(" 姓名/公司/手机号");
    }
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts the IME send action or an Enter key event; a hardware Enter also delivers a down
		// event, and the inner check keeps only the up event (or a null event) so one press
		// searches once.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// 软键盘动作可能不带按键事件
			if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
				// While the dialog shows, a search is still in flight; returning false starts no
				// second request and leaves the action unconsumed.
				if (progressDialog != null && progressDialog.isShowing()) {
					return false;
				}
				searchStr = searchView.getText().toString().trim();
				if (searchStr.equals("")) {
					UIUtils.toastMessage(getApplicationContext(), "输入不能为空");
				}else {
					try {
						// Any failure while hiding the keyboard is swallowed so it cannot block
						// the search.
						hideInputWindow(imm);
					} catch (Exception e) {
					}
					getData();
				}
			}
			// Consumed even for empty input, so the editor does not also run its default action.
			return true;
		}
		return false;
	}
	
	/**
	 * The handler tests getCurrentPage() == 1 to decide whether to replace the list and update the
	 * empty text, so this fresh search must leave the list view's page counter at 1 by the time
	 * the response arrives.
	 */
	private void getData() {
	  search_listview.setVisibility(View.VISIBLE);
		list.clear();
		adapter.notifyDataSetChanged();
		// Load-more stays off until a full page of 10 comes back.
		search_listview.setPullLoadEnable(false);
		DialogUtil.showDialog(progressDialog, "请耐心等待...");
		int currentPage = 1;
		fanAndAttentionBiz.getSearchUserList(searchStr, currentPage, 10, search_type);
		search_listview.resumeCurrentPage();
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		// The page counter is advanced before the request; on failure, case 710 in the handler
		// calls reduceCurrentPage so the same page is requested next time.
		search_listview.addCurrentPage();
		if (searchStr.equals("")) {
			UIUtils.toastMessage(getApplicationContext(), "输入不能为空");
		} else {
			fanAndAttentionBiz.getSearchUserList(searchStr, search_listview.getCurrentPage(), 10, search_type);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is shifted by one for the row at position 0, which is ignored when tapped.
		int select_position = position - 1;
		if (select_position < 0) {
			return;
		}
		User user = list.get(select_position);
		if (user == null) {
			return;
		}
		// Users whose getTalent() is true open through Config.startIntelligent; all others open
		// UserDetailActivity with type 1 and their uid.
		if (user.getTalent()){
			Config.startIntelligent(UserSearchActivity.this, user.getHisUid(), user.getAvatar());
			return;
		}
		Intent intent = new Intent();
		intent.setClass(UserSearchActivity.this, UserDetailActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("uidOrOrgId", user.getHisUid());
		startActivity(intent);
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
		super.onDestroy();
		// Cancels outstanding requests so no late response reaches the handler after the activity
		// is gone.
		if (fanAndAttentionBiz != null) {
			fanAndAttentionBiz.cancelAll();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fanAndAttentionBiz != null) {
			fanAndAttentionBiz.cancelAll();
		}
	}

	private void hideInputWindow(InputMethodManager input) {
		if (input != null) {
			// peekDecorView returns null before the window has a decor view; in that case there is
			// no token to hide the keyboard from.
			View localView = getWindow().peekDecorView();
			if (null != localView) {
				input.hideSoftInputFromWindow(localView.getWindowToken(), 0);
			}
		}
	}
	
	private void goBack(){
		finish();
		overridePendingTransition(R.anim.start_close, R.anim.activity_close); // 设置切换动画
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 模拟手机Back键效果
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			goBack();
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId(); // 获取传过来的按钮ID
		if (id == R.id.user_search_cancel_tv) { // 取消按钮
			hideInputWindow(imm);
			goBack();
		}
	}
	
	/**
	 * 709 carries a List<User> page and 710 an error String; both stop the load-more footer, hide
	 * the keyboard and dismiss the dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 709: {
				// Page 1 replaces earlier results; later pages are appended.
				if (search_listview.getCurrentPage() == 1) {
					list.clear();
				}
				search_listview.stopLoadMore();
				List<User> itemList = (List<User>)msg.obj;
				// A short page ends paging: 7 items disables load-more, while exactly 10 keeps it
				// on, so one further page may still be asked for.
				if (itemList.size() < 10) {
					search_listview.setPullLoadEnable(false);
				} else {
					search_listview.setPullLoadEnable(true);
				}
				list.addAll(itemList);
				adapter.notifyDataSetChanged();
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
			  // The empty-result text reflects only the first page; an empty later page leaves it
			  // unchanged.
			  if(search_listview.getCurrentPage() == 1){
			    if(list == null || list.size() == 0){
			    	no_user_show_text.setVisibility(View.VISIBLE);
			    }else{
			    	no_user_show_text.setVisibility(View.INVISIBLE);
			    }
			  }
				break;
			}
			case 710: {
				search_listview.stopLoadMore();
				String resultString = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), resultString);
				// With nothing listed, load-more is switched off so the footer does not offer
				// paging through an empty result.
				if(list.size() == 0){
					search_listview.stopLoadMore();
					search_listview.setPullLoadEnable(false);
				}
				search_listview.reduceCurrentPage();
				hideInputWindow(imm);
				DialogUtil.dismissDialog(progressDialog);
			  
				break;
			}
			}
		}
	};
	
	/**
	 * 刷新listView View里面的关注按钮的状态
	 * @param uid
	 * @param attenText
	 */
	public void setGuanZhuText(String uid, String attenText){
	  // Returns without change when not logged in, before the adapter exists, or when there are no
	  // results.
	  if(!Config.isLogin){
	    return;
	  }
	  if(adapter == null){
	  	return;
	  }
	  if(list == null || list.size() == 0){
	    return;
	  }
	  // Updates only the first user whose uid matches, then stops; a later duplicate uid keeps its
	  // old text.
	  for(int i = 0; i < list.size(); i++){
	    User user = list.get(i);
	    if(user.getHisUid().equals(uid)){
	      user.setHasAttention2ThisFan(attenText);
	      adapter.notifyDataSetChanged();
	  	  return;
	    }
	  }
	}
	
	/**
	 * Clearing the search box leaves the current results on screen.
	 */
	@Override
	public void onClear() {
		
	}
}
