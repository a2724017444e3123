/*
 * Shows a paged, pull-to-refresh list of Intelligent entries and lets the user open an entry's
 * detail screen, follow it, or start a live view. List and follow requests go through two biz
 * objects that report back by posting messages to the shared handler. The handler merges pages
 * into intelligentList and updates follow state and fan counts. The page number lives in the
 * XListView: it is reset on refresh and advanced only when a full page arrives. The last tapped
 * entry is kept in the intelligent field, so the follow reply, the login return and the detail
 * screen's result can find its rows by uid.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.teldalix.activity.IntelligentPersonActivity;
import com.teldalix.adapter.IntelligentPersonAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.IntelligentPersonBiz;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.IntelligentPersonBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Intelligent;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 人物界面
 */
public class IntelligentPersonFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, IntelligentPersonAdapter.OnItemViewClickListener,XListView.IXListViewListener{

	
	@BindView(R.id.list_view)
	 XListView listView;
	private IntelligentPersonAdapter adapter;
	private List<Intelligent> intelligentList = new ArrayList<>();
	private IntelligentPersonBiz intelligentPersonBiz;

	/**
	 * Entry last tapped by row or button. The handler's case 549, onResume and onActivityResult
	 * match list rows against its uid, so it must be set before any of these run.
	 */
	private Intelligent intelligent;

	/**
	 * Category sent with every talentList request. It should be set before the first load, and
	 * defaults to 0.
	 */
	private int type=0;
	public void setType(int type){
		this.type=type;
	}

	@Override
	public void initViews(View view) {
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new IntelligentPersonAdapter(getActivity(),this,intelligentList);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
		swingBottomInAnimationAdapter.setListView(listView);
		listView.setAdapter(swingBottomInAnimationAdapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		// The handler field is already initialised during construction, so the biz gets a live
		// handler and its replies arrive as messages 101 and 102.
		if (intelligentPersonBiz == null) {
			intelligentPersonBiz = new IntelligentPersonBizImpl(getActivity(),handler);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.intelligent_person_fragment;
	}

	@Override
	public void loadData() {
		listView.showRefreshView();
	}

	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			List<Intelligent> tempList ;
			switch (msg.what){
				case 101: // list loaded
					tempList = (List<Intelligent>) msg.obj;
					// Page 1 means a refresh, so the new page replaces the list instead of being
					// appended to it.
					if(listView.getCurrentPage()==1){
						intelligentList.clear();
						listView.stopRefresh();
					}
					listView.stopLoadMore();
					// The page size is 10, set in loadTalentList. A reply of 7 items marks the
					// last page and turns load-more off, with the toast shown only past page 1. A
					// reply of exactly 10 advances the page counter, so the next load-more asks
					// for the following page.
					if(tempList.size()<10){
						listView.setPullLoadEnable(false);
						if(listView.getCurrentPage()>1){
							UIUtils.toastMessage(getActivity(), getActivity().getString(R.string.loading_complete));
						}
					}else{
						listView.addCurrentPage();
						listView.setPullLoadEnable(true);
					}
					intelligentList.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 102: // list load failed
					if(listView.getCurrentPage()==1){
						listView.stopRefresh();
					}else{
						listView.stopLoadMore();
					}
					UIUtils.toastMessage(getActivity(), msg.obj.toString());
					break;
				case 549: // follow succeeded
					// Flips the follow flag on every row with the tapped uid and moves its fan
					// count by one in the new direction.
					for(Intelligent intelligent:intelligentList){
						if(intelligent.getUid().equals(IntelligentPersonFragment.this.intelligent.getUid())){
							intelligent.setFollow(!intelligent.getFollow());
							if(intelligent.getFollow()){
								intelligent.setFansCnt(intelligent.getFansCnt()+1);
							}else{
								intelligent.setFansCnt(intelligent.getFansCnt()-1);
							}
						}
					}
					adapter.notifyDataSetChanged();
					break;
				case 550: // follow failed
					UIUtils.toastMessage(getActivity(), msg.obj.toString());
					break;
			}
		}
	};


	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if(null==listView){
			return;
		}
		listView.stopLoadMore();
		// Resets the page counter so this request asks for page 1 and the handler clears the old
		// rows.
		listView.resumeCurrentPage();
		// Cancels pending requests first so that a late reply from an older request is not merged
		// into the new list.
		intelligentPersonBiz.cancelAll();
		loadTalentList();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		listView.stopRefresh();
		intelligentPersonBiz.cancelAll();
		loadTalentList();
	}

	//加载达人列表
	protected void loadTalentList(){
		intelligentPersonBiz.talentList(type,listView.getCurrentPage(),10);
	}
	private Boolean clickLogin = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header, so rows are offset by one: position 3 reads index 2.
		if (position < 1) {
			return;
		}
		intelligent = intelligentList.get(position-1);
		Intent intent = new Intent(getActivity(), IntelligentPersonActivity.class);
		intent.putExtra("uid", intelligent.getUid());
		intent.putExtra("avatar", intelligent.getAvatar());
		startActivityForResult(intent, 1111);

	}

	@Override
	public void onItemViewClick(int index, int type) {
		// This index comes from the adapter and has no header offset.
		intelligent = intelligentList.get(index);
		if(!Config.isLogin){
			Config.startLogin(getActivity());
			// Remembers the attempted action so onResume can send the follow once the user comes
			// back logged in.
			clickLogin = true;
			return;
		}
		// Type 1 is the follow button; any other type opens a live view for the entry's meet
		// value.
		if(1 == type){
			if(PreferencesUtils.getBoolean(getActivity(),"isShowBind",false)){
				HintUtils.showHint(getActivity());
				return;
			}
			attention();
		}else{
			Config.startLive(getActivity(), intelligent.getMeet(),5);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1111&&resultCode==2222){
			// A result with requestCode 1111 and resultCode 2222 is only produced by the detail
			// screen started in onItemClick.
			Boolean isRefresh = data.getBooleanExtra("isRefresh",false);
			if(isRefresh){
				listView.showRefreshView();
			}
			// Defaults to the current state, so a result without an isFollow extra returns early
			// and changes nothing.
			Boolean isFollow = this.intelligent.getFollow();
			isFollow = data.getBooleanExtra("isFollow",isFollow);
			if(isFollow.equals(intelligent.getFollow())){
				return;
			}
			for(Intelligent intelligent:intelligentList){
				if(intelligent.getUid().equals(IntelligentPersonFragment.this.intelligent.getUid())){
					if(isFollow){
						intelligent.setFansCnt(intelligent.getFansCnt()+1);
					}else{
						intelligent.setFansCnt(intelligent.getFansCnt()-1);
					}
					intelligent.setFollow( isFollow);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries the follow for the entry that was tapped before the login screen was shown.
		if(clickLogin && intelligent!=null && Config.isLogin){
			clickLogin = false;
			attention();
		}
		MobclickAgent.onPageStart("RecommendFragment");
	}


	private RoadAndOrgStarBiz roadAndOrgStarBiz;
	private MyApplication app = null;
	private void attention() {
		// The biz and app are created lazily together, so app is non-null whenever this method
		// reads the token.
		if(roadAndOrgStarBiz ==null){
			roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(getActivity(), handler);
			app = (MyApplication) getActivity().getApplication();
		}
		// The request only ever sends "do", and only for an entry that is not already followed;
		// tapping a followed entry sends nothing.
		if(!intelligent.getFollow()){
			String token = app.getProperty("token");
			roadAndOrgStarBiz.setFollow(1, intelligent.getUid(), "do", token);

		}
	

	}

	@Override
	public void onPause() {
		super.onPause();
		// Null checks are needed because either biz may not have been created yet.
		if(intelligentPersonBiz!=null){
			intelligentPersonBiz.cancelAll();
		}
		if(roadAndOrgStarBiz!=null){
			roadAndOrgStarBiz.canlceAll();
		}
		MobclickAgent.onPageEnd("RecommendFragment");
	}
}
