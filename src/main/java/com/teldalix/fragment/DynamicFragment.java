/*
 * Shows a pull-to-refresh list of Meet topic items, starting with the entries cached locally in
 * slot 2. A refresh first fetches the header data through roadAndOrgStarBiz. Only when that
 * succeeds (message 540) and the user is logged in does it request topic page one through
 * getDynamicBizImpl. Both biz objects report to the shared handler with codes 540/541 and 0/1,
 * which update meetLists, the header, the no-network image and whether load-more is allowed.
 * Config.Dynamic_Fragment is a one-shot flag: onCreate sets it, onResume checks it to start a
 * refresh, and starting a refresh clears it.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.BoutiqueAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.GetSpecialTopicBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.MainMeetDao;
import com.teldalix.dao.impl.MainMeetDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.FoundHeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment
		implements View.OnClickListener ,CommomXListView.IXListViewListener,AdapterView.OnItemClickListener{
	//静态数据
	private static final int getRefershNum = 1;//下拉刷新标记
	private static final int getMoreNum = 2;//加载更多标记

	//控件
	private View contentView = null ;//总布局
	private ImageView no_Net_image = null;//无网络或者没有数据的提示
	private CommomXListView dynamixListview = null;//展示数据的列表
	private FoundHeadView foundHeadView = null;//列表头部

	private BoutiqueAdapter meetDynamicAdapter = null;//适配器
	/**
	 * Replaced by the cached list in viewInit before the adapter is built; after that it is only
	 * cleared and appended, never reassigned.
	 */
	private List<Meet> meetLists = new ArrayList<Meet>();
	
	//数据获取
	
	private GetSpecialTopicBizImpl getDynamicBizImpl = null;//主题数据
	private MainMeetDao mainMeetDao = null;//主题数据本地数据
	private RoadAndOrgStarBiz roadAndOrgStarBiz = null;//星榜数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "DynamicFragment";
		// Arms the one-shot automatic refresh that defineUserState consumes on the next onResume.
		Config.Dynamic_Fragment=true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but only refreshes while Config.Dynamic_Fragment is set.
		defineUserState();
		MobclickAgent.onPageStart("dynamicFragment");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// contentView的初始化
		if (contentView != null) {
			ViewGroup viewGroup = (ViewGroup) contentView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.dynamic_fragment,
					container, false);
			// Runs only on first inflation, so the adapter, listeners and biz objects are set up
			// once.
			viewInit();
		}
		return contentView;
	}

	private void viewInit(){
		// Both biz objects get the same handler, so all their results arrive in handleMessage
		// below.
		roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(getActivity(), handler);
		preUser= ((MyApplication) getActivity().getApplicationContext()).getProperty("user");
		
		dynamixListview = (CommomXListView) contentView.findViewById(R.id.dynamixListview);
		foundHeadView = new FoundHeadView(getActivity());
		dynamixListview.initWithContext(foundHeadView);
		foundHeadView.setData(null);
		no_Net_image = (ImageView) contentView.findViewById(R.id.sc_empty_image);
		
		// Load-more stays off until case 0 receives a full page of 10.
		dynamixListview.setPullLoadEnable(false);
		dynamixListview.setPullRefreshEnable(true);
		dynamixListview.setXListViewListener(this);
		
		mainMeetDao = new MainMeetDaoImpl(getActivity());
		// Shows the cached topics (the same slot that case 0 writes page one into) before any
		// network result arrives.
		meetLists=mainMeetDao.getMeetList(2);
		
		BaseAdapter mAdapter=createListAdapter();
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter=new SwingBottomInAnimationAdapter(mAdapter);
		swingBottomInAnimationAdapter.setListView(dynamixListview);
		dynamixListview.setAdapter(swingBottomInAnimationAdapter);

		meetDynamicAdapter.notifyDataSetChanged();
		
		getDynamicBizImpl = new GetSpecialTopicBizImpl(getActivity(),handler);
		
		dynamixListview.setOnItemClickListener(this);
	}

	/**
	 * Also assigns meetDynamicAdapter as a side effect; defineUserState and the handler use that
	 * field directly, while the list view gets the animation wrapper around it.
	 */
	protected BoutiqueAdapter createListAdapter() {
		meetDynamicAdapter= new BoutiqueAdapter(getActivity(), meetLists,6);
		meetDynamicAdapter.notifyDataSetInvalidated();
		return meetDynamicAdapter;
	}
	
	/**
	 * Does nothing unless the flag is set; a logged-out user gets an emptied list and the header's
	 * empty image before the refresh is shown.
	 */
	private void defineUserState(){
		if(Config.Dynamic_Fragment){
			if(!Config.isLogin){
				meetLists.clear();
		    	meetDynamicAdapter.notifyDataSetChanged();
		    	foundHeadView.setFoundEmptyImageShow(true);
				dynamixListview.setPullLoadEnable(false);
		    }
			  else{
		    	foundHeadView.setFoundEmptyImageShow(false);
			}
			byRefersh();
		}
	}
	
	private void byRefersh(){
		// Posted rather than called directly, so the scroll to the top runs after the messages
		// already queued on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dynamixListview.setSelection(0);// listview定位到第一行
			}
		});
		// Cleared here so that later resumes do not repeat the automatic refresh.
		Config.Dynamic_Fragment=false;
		dynamixListview.showRefreshView();
	}
	
	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}
	
	@Override
	public void onRefresh() {//下拉刷新
		// Cancels every pending request so that no stale response lands mid-refresh, then resets
		// paging and starts with the header fetch; case 540 follows it with the topic page-one
		// request.
		Config.Dynamic_Fragment=false;
		roadAndOrgStarBiz.cancleHttp(542);
		getDynamicBizImpl.cancleHttp(getRefershNum);
		getDynamicBizImpl.cancleHttp(getMoreNum);
		dynamixListview.stopLoadMore();
		dynamixListview.resumeCurrentPage();
		roadAndOrgStarBiz.getUserAndOrgStar();//开始下载刷新
	}
	@Override
	public void onLoadMore() {//加载更多
		roadAndOrgStarBiz.cancleHttp(542);
		getDynamicBizImpl.cancleHttp(getRefershNum);
		getDynamicBizImpl.cancleHttp(getMoreNum);
		dynamixListview.stopRefresh();
		dynamixListview.addCurrentPage();
		getDynamicBizImpl.getSpecialTopic("",-1,dynamixListview.getCurrentPage(),10,null,getMoreNum);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 541://下载星榜失败
				String mErrorInfo = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), ""+mErrorInfo);
				dynamixListview.stopLoadMore();
				dynamixListview.stopRefresh();
				
				// With an empty list, no header data shows the full-page no-network image;
				// otherwise the header shows its own empty image.
				if (meetLists == null || meetLists.size() == 0) {
					if(!foundHeadView.hasData()){
						foundHeadView.setFoundEmptyImageShow(false);
						no_Net_image.setVisibility(View.VISIBLE);
						foundHeadView.setTuijianText(false);
					}else{
						foundHeadView.setFoundEmptyImageShow(true);
						no_Net_image.setVisibility(View.GONE);
						foundHeadView.setTuijianText(true);
					}
				}
				dynamixListview.setPullLoadEnable(false);
				break;
			case 540://下载星榜成功
				no_Net_image.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				Map<String, Object> map1 = (Map<String, Object>) msg.obj;
				foundHeadView.setData(map1);
				// A logged-out user gets no topic request, so refreshing ends here with an emptied
				// list; a logged-in user gets page one requested with the page that
				// resumeCurrentPage resets to.
				if (Config.isLogin) 
				{
					getDynamicBizImpl.getSpecialTopic("",-1,dynamixListview.resumeCurrentPage(),10,null,getRefershNum);
				} 
				else 
				{
					dynamixListview.stopRefresh();
					dynamixListview.stopLoadMore();
					meetLists.clear();
					meetDynamicAdapter.notifyDataSetChanged();
					foundHeadView.setFoundEmptyImageShow(true);
					dynamixListview.setPullLoadEnable(false);
				}
				break;
			case 1://主题数据获取失败
				
				// A page above 1 means a load-more failed, so the page advanced in onLoadMore is
				// taken back; page 1 means the refresh failed.
				if(dynamixListview.getCurrentPage()>1){
					dynamixListview.stopLoadMore();
					dynamixListview.reduceCurrentPage();
				}else if(dynamixListview.getCurrentPage()==1){
					dynamixListview.stopRefresh();
				}
				String mError = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(),mError);
				dynamixListview.stopLoadMore();
				dynamixListview.setPullLoadEnable(false);
				
				if (meetLists == null || meetLists.size() == 0) {
					dynamixListview.setPullLoadEnable(false);
					if(!foundHeadView.hasData()){
						foundHeadView.setTuijianText(false);
						no_Net_image.setVisibility(View.VISIBLE);
						dynamixListview.setPullLoadEnable(false);
					}else{
						foundHeadView.setFoundEmptyImageShow(true);
						no_Net_image.setVisibility(View.GONE);
						foundHeadView.setTuijianText(true);
					}
				}
				break;
			case 0://主题数据获取成功
				no_Net_image.setVisibility(View.GONE);
				Config.Dynamic_Fragment=false;
				foundHeadView.setTuijianText(true);
				// Page one replaces the list and is written to the local cache; later pages are
				// appended.
				if(dynamixListview.getCurrentPage()==1){
					dynamixListview.stopRefresh();
					meetLists.clear();
				}
				dynamixListview.stopLoadMore();
				@SuppressWarnings("unchecked")
				List<Meet> tempList = (List<Meet>) msg.obj;
				if(dynamixListview.getCurrentPage()==1)
					mainMeetDao.saveMeetList(tempList, 2);//(2用于主题)
				
				// A short page marks the end: 7 items on page 2 disable load-more, while exactly
				// 10 keep it enabled.
				if (tempList.size() < 10) {
					dynamixListview.setPullLoadEnable(false);
				} else {
					dynamixListview.setPullLoadEnable(true);
				}
				meetLists.addAll(tempList);	
				meetDynamicAdapter.notifyDataSetChanged();
				// Even after appending, an empty result still switches on the header's empty
				// image.
				if (meetLists == null || meetLists.size() == 0) {
					foundHeadView.setFoundEmptyImageShow(true);
					dynamixListview.setPullLoadEnable(false);
				}else{
					foundHeadView.setFoundEmptyImageShow(false); 
				}
				break;
			default:
				break;
			}
		};
	};

	public void cancelHttpAll(){
		// dynamixListview is assigned in viewInit, so null means the view and the biz objects were
		// never set up.
		if(dynamixListview!=null){
			roadAndOrgStarBiz.cancleHttp(542);
			getDynamicBizImpl.cancleHttp(getMoreNum);
			getDynamicBizImpl.cancleHttp(getRefershNum);
			dynamixListview.stopLoadMore();
			dynamixListview.stopRefresh();
		}
	}
	

	public void setGuanZhuState(int type,String id,String isFollow){
		// Forwards the follow state to the header only for a logged-in user and once the header
		// exists.
		if(Config.isLogin&&foundHeadView!=null)
			foundHeadView.setGuanZhuState(type, id, isFollow);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
	
		// Two rows come before the data rows, so positions 0 and 1 become negative and are
		// ignored; position 2 maps to meetLists index 0.
		position=position-2;//头部的标记
		if(position>=0){
			Meet meet=meetLists.get(position);
			Intent intent=new Intent(getActivity(),DetailsActivity.class);
			// Without a usable mid, the detail screen still opens, only without the extra.
			if (meet!=null&&!"".equals(meet.getMid())) {
				intent.putExtra("mid", meet.getMid());
			}
			startActivity(intent);
			// Pending requests are dropped when leaving for the detail screen.
			cancelHttpAll();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("dynamicFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
