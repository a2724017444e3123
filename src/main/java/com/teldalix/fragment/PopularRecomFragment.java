/*
 * Shows a recommendation screen: a banner header, two header sections, and a paged list of meet
 * items, each cached through MainMeetDao. On creation the cached lists are shown straight away. A
 * refresh then chains three requests through the shared handler: the banner reply (0) starts the
 * first WithMe request, its reply (5) starts page 1 of the main list, and that reply (7) fills the
 * list. Load-more sends the next page under a separate request key. Pages are tracked by the list
 * view, so page 1 and later pages are told apart by its current page rather than by message type.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.impl.MainFoundBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.MainMeetDao;
import com.teldalix.dao.impl.MainMeetDaoImpl;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PopularRecomHeadView;
import com.teldalix.view.PopularRecomXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精品推荐 fragment
 * 
 */
@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class PopularRecomFragment extends BaseFragment implements PopularRecomXListView.IXListViewListener, AdapterView.OnItemClickListener {

	// Request key for pages after the first, so those requests can be cancelled apart from the
	// refresh chain.
	private static final int getMoreMeetDataNum = 2;

	// Request key for the refresh chain and for page 1 of the list.
	private static final int getDataNum = 1;

	private View contentView = null;
	private PopularRecomHeadView headView = null;
	private PopularRecomXListView lv = null;

	// Banner items; this list is replaced by the cached copy in viewInit and then refilled in
	// place on each banner reply.
	private List<FlowImageInfo> firstList = new ArrayList<FlowImageInfo>();
	private MainFoundBizImpl mainFoundBizImpl = null;
	private BoutiqueAdapter adapter = null;

	// Backing list shared with BoutiqueAdapter, so it must be changed in place (clear/addAll) and
	// never reassigned.
	private List<Meet> lists = new ArrayList<Meet>();
	private MainMeetDao mainMeetDao = null;

	private HashMap<String, List<Meet>> map = null;

	// Runs on the main thread and receives every reply from MainFoundBizImpl, keyed by msg.what.
	@SuppressLint("ResourceAsColor")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Banner reply: cache it, show it, then start the next request in the refresh chain.
			case 0:
				List<FlowImageInfo> tempLists = (List) msg.obj;
				mainMeetDao.setMainFlowNew(tempLists);
				firstList.clear();
				firstList.addAll(tempLists);
				headView.notifyFirstFlowView(firstList);
				mainFoundBizImpl.WithMe(getDataNum);
				break;
			// Header sections reply: save and show them off the main thread, while page 1 of the
			// main list (10 items) is requested at once.
			case 5:
				map = (HashMap<String, List<Meet>>) msg.obj;
				upDataWithMe();
				mainFoundBizImpl.BoutiqueMeet(getDataNum, 1, 10);
				break;
			case 7:
				// Page 1 replaces the list and ends the pull-to-refresh; later pages are appended.
				if(lv.getCurrentPage() == 1){
					lv.stopRefresh();
					lists.clear();
				}
				lv.stopLoadMore();
				
				List<Meet> tempList = (List<Meet>) msg.obj;
				if(lv.getCurrentPage()==1){
					// Only page 1 is cached, under type 5, which viewInit reads back on the next
					// creation.
					mainMeetDao.saveMeetList(tempList , 5);
					if(tempList.size()==0){
						headView.setJinpinShow(false);
					}else {
						headView.setJinpinShow(true);
					}
				}
				// A page shorter than the requested size of 10 is taken as the last one. For
				// example, 7 items disables load-more, and exactly 10 keeps it on.
				if (tempList.size()<10) {
					lv.setPullLoadEnable(false);
				}else{
					lv.setPullLoadEnable(true);
				}
				lists.addAll(tempList);
				adapter.notifyDataSetChanged();
				break;
			case 8:
				// A failed later page rolls the page counter back, so the next load-more asks for
				// the same page again.
				if(lv.getCurrentPage() > 1){
					lv.stopLoadMore();
					lv.reduceCurrentPage();
				}else if(lv.getCurrentPage() == 1){
					lv.stopRefresh();
				}
				String errorText = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), errorText);
				break;
			case 1:
				String failText = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), failText);
				lv.stopRefresh();
				break;
			default:
				break;
			}
		}
	};
	
	// Saves the "aboutMe" list as type 3 and the "todayMeet" list as type 4, on a worker thread.
	// The header updates are posted back to the handler because views may only be touched on the
	// main thread. Empty lists are not cached, but they are still passed to the header. Any
	// exception silently ends the work.
	private void upDataWithMe(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(map != null){
					try {
						Thread.sleep(100);
						List<Meet> list ;
						if(map.containsKey("aboutMe")){
							list = map.get("aboutMe");
							if (list !=null && list.size() > 0) {
								mainMeetDao.saveMeetList(list , 3);
							}
							handler.post(new Runnable() {
								public void run() {
									headView.notifyWithMeView(map.get("aboutMe"));
								}
							});
						}

						Thread.sleep(100);
						if(map.containsKey("todayMeet")){
							list = map.get("todayMeet");
							if (list !=null && list.size() > 0) {
								mainMeetDao.saveMeetList(list , 4);
							}
							handler.post(new Runnable() {
								public void run() {
									headView.notifyTodayMeet(map.get("todayMeet"));
								}
							});
						}
						
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "PopularRecomFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier creation is detached from its old parent so it can be
		// returned again, and viewInit runs only on the first inflate.
		if (contentView != null) {
			ViewGroup p = (ViewGroup) contentView.getParent();
			if (p != null)
				p.removeView(contentView);
		} else {
			contentView = inflater.inflate(R.layout.popular_recommendation_fragment, container, false);
			viewInit();
		}
		return contentView;
	}

	@SuppressLint("ResourceAsColor")
	private void viewInit() {
		// Setting this to true lets the next onResume scroll to the top and show the refresh view.
		Config.Popular_Fragment = true;
		mainMeetDao = new MainMeetDaoImpl(getActivity());
		mainFoundBizImpl = new MainFoundBizImpl(getActivity(), handler);
		lv = (PopularRecomXListView) contentView.findViewById(R.id.popularRecomXListView);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);

		headView = (PopularRecomHeadView) contentView.findViewById(R.id.popularRecomHeadView);
		firstList = mainMeetDao.getMainFlowNew();
		headView.notifyFirstFlowView(firstList);
		
		// Cached type 3 items are shown only to logged-in users. Types 4 and 5 are shown to
		// everyone.
		if(Config.isLogin){
			List<Meet> list = mainMeetDao.getMeetList(3);
			if (list !=null && list.size() > 0) {
				headView.notifyWithMeView(list);
			}
		}

		List<Meet> list = mainMeetDao.getMeetList(4);

		if (list !=null && list.size() > 0) {
			headView.notifyTodayMeet(list);
		}
		list = mainMeetDao.getMeetList(5);
		if (list !=null && list.size() > 0) {
			lists.clear();
			lists.addAll(list);
		}
		BaseAdapter mAdapter = createListAdapter();
		// The BoutiqueAdapter is wrapped in an animating adapter. The wrapper needs the list view
		// to run its animations.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		swingBottomInAnimationAdapter.setListView(lv);
		lv.setAdapter(swingBottomInAnimationAdapter);
		adapter.notifyDataSetChanged();
		lv.setOnItemClickListener(this);
	}
	
	protected BoutiqueAdapter createListAdapter() {
		adapter = new BoutiqueAdapter(getActivity(), lists, 1);
		adapter.notifyDataSetInvalidated();
		return adapter;
	}
	
	// Called on every resume. The scroll and refresh view appear only while
	// Config.Popular_Fragment is still true; onRefresh sets it to false and onDestroy sets it back
	// to true. The WithMe section is hidden whenever the user is logged out.
	private void defineUserState(){
		if(Config.Popular_Fragment){
			handler.post(new Runnable() {
				public void run() {
					lv.setSelection(0);
				}
			});
			lv.showRefreshView();
		}
		if(!Config.isLogin){
			headView.SetWithMeViewShow(false);
		}
	}
	
	public void onResume() {
		super.onResume();
		defineUserState();
		MobclickAgent.onPageStart("popularRecomFragment");
	};
	
	public void onDestroy() {
		super.onDestroy();
		Config.Popular_Fragment = true;
	}

	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("popularRecomFragment");
	};
	
	@Override
	public void onRefresh() {
		// Cancels both request keys so that no reply from an older request can land in the fresh
		// list. The page counter is then reset before the banner starts the chain again.
		Config.Popular_Fragment = false;
		mainFoundBizImpl.cancleHttp(getDataNum);
		mainFoundBizImpl.cancleHttp(getMoreMeetDataNum);
		lv.stopLoadMore();
		lv.resumeCurrentPage();
		mainFoundBizImpl.GetBanner(1);
	}

	@Override
	public void onLoadMore() {
		// The refresh chain is cancelled and the page counter is raised before the request, so the
		// reply sees the new page number.
		mainFoundBizImpl.cancleHttp(getDataNum);
		lv.stopRefresh();
		lv.addCurrentPage();
		mainFoundBizImpl.BoutiqueMeet(getMoreMeetDataNum, lv.getCurrentPage(), 10);
	}
	
	// Does nothing until viewInit has created mainFoundBizImpl.
	public void cancelAllHttp(){
		if(mainFoundBizImpl!=null){
			if(lv!=null){
				lv.stopRefresh();
				lv.stopLoadMore();
			}
			mainFoundBizImpl.cancleHttp(getDataNum);
			mainFoundBizImpl.cancleHttp(getMoreMeetDataNum);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// skip the two header rows of the list
		position = position - 2;
		if(position >= 0){
			UIUtils.sysTemOut("position:" + position);
			Meet meet = lists.get(position);
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			// The "mid" extra is left out when the meet is null or its mid is empty.
			if(meet != null && !"".equals(meet.getMid())){
				intent.putExtra("mid", meet.getMid());
			}
			startActivity(intent);
		}
	}
}
