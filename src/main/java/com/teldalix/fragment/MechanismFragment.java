/*
 * Shows a pull-to-refresh list whose header holds a subscription strip and a column of institution
 * rows built at run time. A refresh asks for the user's subscriptions first when logged in, and
 * the response to that (message 111) then asks for the institutions; without a login it asks for
 * the institutions directly. The institution response (101) rebuilds the header rows, and 102 or
 * 110 show a toast or the no-network image. The shared flag Config.Mechanism_Fragment marks a
 * pending refresh: onCreate sets it, onResume acts on it and onRefresh clears it. setDingYue
 * reloads only the subscription strip.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.MechanismFragmentAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.SubClass;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.MechanismFragmentHeadItemView;
import com.teldalix.view.SubHeadView;

import java.util.ArrayList;
import java.util.List;

public class MechanismFragment extends BaseFragment implements View.OnClickListener , CommomXListView.IXListViewListener{

	
	private MyApplication app ;
	private View contentView = null ;
	private  CommomXListView listView = null;
	private  MechanismFragmentAdapter mechanismFragmentAdapter = null ;
	private View headView =  null ;
	
	private SubHeadView subHeadView = null ;
	private LinearLayout addLayout = null ;
	private boolean isBack  = false ;
	private InstitutionBiz institutionBiz = null ;
	//公告展示布局
	private RelativeLayout noticeShowLayout = null ;
	private ImageView not_net_image = null ;
	private LinearLayout emptyLayout = null ;
	//未读消息条数
	private View unReadNum = null ;
	
	/**
	 * Replaced as a whole by each 101 message, never edited in place.
	 */
	private List<List<InstitutionClass>> lists = new ArrayList<List<InstitutionClass>>() ;
	
	/**
	 * Kept as the same instance for the fragment's lifetime, because viewInit hands this list to
	 * subHeadView.
	 */
	private List<SubClass> listSub = new ArrayList<SubClass>() ;
	/**
	 * Set true only by setDingYue, so the 111 reply that follows does not chain into an
	 * institution request; every reply resets it.
	 */
	private boolean onlyRefershSub = false ;//只刷新订阅
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg) ;
			
			switch (msg.what) {
			case 101:
				onlyRefershSub = false ;
				@SuppressWarnings("unchecked")
				List<List<InstitutionClass>> listNew = (List<List<InstitutionClass>>)msg.obj ;
				lists = listNew ;
				addLayout.removeAllViews();
				not_net_image.setVisibility(View.GONE);
				// Since && binds tighter than ||, the empty view is hidden when either
				// institutions or subscriptions are non-empty.
				if(lists != null && lists.size() != 0 ||listSub != null && listSub.size() != 0 ){
					emptyLayout.setVisibility(View.INVISIBLE);
				}else{
					emptyLayout.setVisibility(View.VISIBLE);
				}
				
				for(int i = 0 ; i<lists.size() ; i++){
					List<InstitutionClass> list1 = lists.get(i);
					
					// Once the fragment is destroyed or detached, no more rows are added, and the
					// handler returns before it reaches stopRefresh.
					if(isBack || getActivity() == null){
						return ;
					}
					MechanismFragmentHeadItemView view = new MechanismFragmentHeadItemView(getContext());
					addLayout.addView(view);
					view.setData(list1);
				}
				
				listView.stopRefresh();
				break;
			case 102:
			// Both codes are handled as failures. If data is already on screen it stays, and
			// msg.obj is shown as a toast; otherwise the no-network image replaces the list.
			case 110:
				onlyRefershSub = false ;
				emptyLayout.setVisibility(View.INVISIBLE);
				if(lists !=null && lists.size() != 0 ||listSub != null && listSub.size() != 0 ){
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.GONE);
					String str = (String)msg.obj ;
					UIUtils.ToastMessage(getContext(), ""+str);
				}else{
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.VISIBLE);
				}
				listView.stopRefresh();
				
				break;
			case 111:

				emptyLayout.setVisibility(View.INVISIBLE);
				not_net_image.setVisibility(View.GONE);
				List<SubClass> list = (List<SubClass>) msg.obj;
				// Clearing and refilling, rather than assigning, keeps listSub the same object
				// that subHeadView was given.
				listSub.clear();
				listSub.addAll(list);
				subHeadView.setData(list);
				// A normal refresh goes on to load institutions; a subscription-only refresh
				// started by setDingYue stops here.
				if(!onlyRefershSub){
					institutionBiz.getInstitutuion();
				}
				onlyRefershSub = false ;

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks a refresh as pending, so the first onResume starts loading.
		Config.Mechanism_Fragment =true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused when the view is recreated. It is detached from its old
		// parent first, because a View can belong to only one parent.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.fragment_mechanism_list_layout, container, false);
			viewInit();
		}
		
		return contentView;
	}
	
	private void viewInit(){
		if(app==null){
			app = (MyApplication)getContext().getApplicationContext();
		}
		
		// Results from this biz object come back as messages on handler above.
		institutionBiz = new InstitutionBizImpl(getContext(), handler);
		
		not_net_image = (ImageView) contentView.findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);
		emptyLayout.setVisibility(View.INVISIBLE);
		// The header is inflated without a parent and attached to the list by initWithContext.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_mechanism_head_layout, null);
		subHeadView = (SubHeadView) headView.findViewById(R.id.subHeadView);
		subHeadView.setData(listSub);
		addLayout = (LinearLayout) headView.findViewById(R.id.addLayout);
		addLayout.removeAllViews();
		
		listView = (CommomXListView)contentView.findViewById(R.id.mechanismListView);
		listView.initWithContext(headView);
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		mechanismFragmentAdapter = new MechanismFragmentAdapter(getContext());
		listView.setAdapter(mechanismFragmentAdapter);
		mechanismFragmentAdapter.notifyDataSetChanged();
		
		noticeShowLayout = (RelativeLayout)contentView.findViewById(R.id.noticeShowLayout);
		noticeShowLayout.setOnClickListener(this);
		
		unReadNum = contentView.findViewById(R.id.unReadNum) ;
		unReadNum.setVisibility(View.INVISIBLE);
		contentView.findViewById(R.id.search_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.startSearch(getActivity(),0);
			}
		});
		
		// Applies an unread state that may have been set before the views existed.
		setUnReadText(hasUnReadMessage);
	}
	/*
	 * 设置是否显示未读消息
	 */
	public void setUnReadText(boolean hasUnReadMessage){
		this.hasUnReadMessage = hasUnReadMessage ;
		// Before viewInit runs, unReadNum is null, so the value is only stored here and applied
		// later.
		if(unReadNum != null){
			if(hasUnReadMessage){
				unReadNum.setVisibility(View.VISIBLE);
			}else{
				unReadNum.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	private void defineUserState(){
		// After logout, the subscription strip is emptied so it no longer shows the last user's
		// data.
		if(!Config.isLogin){//防止退出登陆后不刷新订阅
			subHeadView.setData(null);
		}
		if(Config.Mechanism_Fragment){
			// Posting defers the scroll to the top until after the messages already queued on the
			// handler.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					listView.setSelection(0);
				}
			});
			
			// If the list already reports a refresh in progress, the reload is started directly;
			// otherwise the list's refresh view is shown.
			if(listView.isOnRefresh()){
				onRefresh();
			}else{
				listView.showRefreshView();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		defineUserState();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting isBack makes any 101 message that arrives late stop before it touches the views.
		institutionBiz.cancleAllHttp();
		isBack = true ;
	}

	@Override
	public void onRefresh() {
		onlyRefershSub = false ;
		// Clearing the flag keeps onResume from starting a second refresh.
		Config.Mechanism_Fragment = false ;
		// Pending requests are dropped so that replies from an older refresh cannot overwrite this
		// one.
		institutionBiz.cancleAllHttp();
		if(Config.isLogin){
			//如果已经登录，就需要获取当前用户的订阅信息
			institutionBiz.getMySubscription(2, 1);
		}else{
			//如果没登录的用户，就只去获取所有的结构基金，以及内容信息
			institutionBiz.getInstitutuion();
		}
	}

	@Override
	public void onLoadMore() {
		
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noticeShowLayout://点击跳转公告
			Config.startNoticeMessage(getActivity());
			break;

		default:
			break;
		}
		
	}
	boolean hasUnReadMessage = false;
	/**
	 * Takes JSON with oidOrUid and type. It acts only when logged in, with subscriptions loaded,
	 * both fields present and an entry matching both. It redraws the strip and, unless a refresh
	 * is already running, reloads subscriptions only, cancelling request 109 first.
	 */
	public void setDingYue(String ss){
		//通过获取订阅状态，（不是所有状态）
		if(Config.isLogin && subHeadView !=null ){
			
			if(listSub != null && listSub.size() != 0 && !StringUtils.isEmpty(ss)){
				//不在刷新状态下，网络请求获取最新的订阅数据，并更新界面
				JSONObject jsonObj = JSON.parseObject(ss);
				String oidOrUid = jsonObj.getString("oidOrUid");
				Integer type = jsonObj.getInteger("type");
				if(StringUtils.isEmpty(oidOrUid) || type == null){
					return ;
				}
				for(int i = 0; i<listSub.size(); i++){
					if(listSub.get(i).getOidOrUid().equals(oidOrUid) && listSub.get(i).getType() == type){
						subHeadView.setData(listSub);
						if(!listView.isOnRefresh()){
							onlyRefershSub = true ;
							institutionBiz.cancleHttp(109);
							institutionBiz.getMySubscription(2, 1);
						}
						break;
					}
				}
			} 
		}
	}

}
