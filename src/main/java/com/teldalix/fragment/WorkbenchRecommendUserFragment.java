/*
 * Lists recommended users in a pull-to-refresh list, 15 per page, where each row can open a
 * profile or add the user as a contact. Requests go through WorkbenchBiz, and replies come back as
 * messages on this fragment's handler. The handler fills visitableList, which the adapter shares,
 * advances page and toggles load-more. Add-contact replies either mark the matching audience with
 * inSource 1 or remove the row. Optional listeners let the host show an empty state and block taps
 * while a guide overlay is visible.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.WorkbenchRecommendUserAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 推荐用户
 */
public class WorkbenchRecommendUserFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener, CustomAdapt{
	
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout smartRefreshLayout;
	
	private int oid;
	private int type;
	private String token;
	
	/**
	 * Only when tags is 1 does an empty list ask the host to show its empty view.
	 */
	private int tags;

	private WorkbenchRecommendUserAdapter recyclerAdapter;
	/** 适配器数据 */
	private List<Visitable> visitableList = new ArrayList<>();
	
	private WorkbenchBiz workbenchBiz;
	public static final int LIMIT = 15;
	/**
	 * The next page to request: refresh resets it to 1, and it advances only after a full page
	 * arrives.
	 */
	public int page = 1;
	
	/**
	 * Remembered from the last add tap so the reply can find and update the matching row.
	 */
	private Audience addUser;
	private WorkbenchUser addWorkbenchUser;
	
	/**
	 * Position of the row whose profile was opened; onResume updates that row and then resets this
	 * to -1.
	 */
	private int clickItemPosition = -1;
	
	private EmptyDataListener emptyDataListener;
	
	private GuideLayoutListener guideLayoutListener;

	public static WorkbenchRecommendUserFragment newInstance(int oid, int type, int tags){
		
		Bundle bundle = new Bundle();
		bundle.putInt("oid", oid);
		bundle.putInt("type", type);
		bundle.putInt("tags", tags);
		
		WorkbenchRecommendUserFragment recommendUserFragment = new WorkbenchRecommendUserFragment();
		recommendUserFragment.setArguments(bundle);
		return recommendUserFragment;
	}
	
	@Override
	public void initViews(View view) {
		Bundle bundle = getArguments();
		if(null != bundle){
			type = bundle.getInt("type");
			oid = bundle.getInt("oid");
			tags = bundle.getInt("tags");
		}
		
		workbenchBiz = new WorkbenchBizImpl(handler);
		// The token is read from application properties and sent with every request.
		token = ((MyApplication)getActivity().getApplication()).getProperty("token"); 
		//刷新
		smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
			page = 1;
			getData();
		});
		//加载更多
		smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> getData());
		// Load-more stays off until a full page has arrived.
		smartRefreshLayout.setEnableLoadmore(false);
		smartRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止操作内容视图
		smartRefreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止操作内容视图
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerAdapter = new WorkbenchRecommendUserAdapter(getActivity(), visitableList);
		recyclerView.setAdapter(recyclerAdapter);
		recyclerAdapter.setRecyclerViewOnClickListener(new WorkbenchRecommendUserAdapter.RecyclerViewOnClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Taps are ignored while the host reports its guide overlay is showing.
				if(null != guideLayoutListener){
					if(guideLayoutListener.isShowGuideLayout()){
						return;
					}
				}
				
				Visitable visitable = visitableList.get(position);
				Config.workbenchUserInfo(getActivity(), visitable, type);
				clickItemPosition = position;
			}
			
			@Override
			public void onChildViewClick(int childView, int position) {
				if(null != guideLayoutListener){
					if(guideLayoutListener.isShowGuideLayout()){
						return;
					}
				}
				
				// The cast holds because the handler only adds WorkbenchUser items.
				WorkbenchUser workbenchUser = (WorkbenchUser)visitableList.get(position);
				addWorkbenchUser = workbenchUser;
				addUser = workbenchUser.getAudience();
				// A user with sysValid 0 is removed locally and no request is sent.
				if(0 == addUser.getSysValid()){
					UIUtils.toastMessage(getActivity(), "该用户已注销");
					visitableList.remove(workbenchUser);
					recyclerAdapter.notifyDataSetChanged();
				}else{
					// The reply comes back to the handler as message 1047 or 1048.
					workbenchBiz.addUser(oid+"", token, 1, addUser);
				}
				
			}
		});
		
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	// Runs when returning from an opened profile. inSource becomes 1 if ADD_CONTACT_UID is
    	// set, then 0 if DEL_CONTACT_UID is set, so deletion wins when both are set. Only
    	// ADD_CONTACT_UID is cleared here.
    	if(-1 != clickItemPosition){
    		WorkbenchUser workbenchUser = (WorkbenchUser)visitableList.get(clickItemPosition);
    		Audience audience = workbenchUser.getAudience();
    		if(!StringUtils.isEmpty(Config.ADD_CONTACT_UID)){
    			audience.setInSource(1);
    		}
    		if(!StringUtils.isEmpty(Config.DEL_CONTACT_UID)){
    			audience.setInSource(0);
    		}
    		Config.ADD_CONTACT_UID = "";
    		clickItemPosition = -1;
    		recyclerAdapter.notifyDataSetChanged();
    	}
    }
    
	@Override
	public void loadData() {
		// Requests the current page, which is 1 on the first load.
		getData();
	}
	
	private void getData(){
		workbenchBiz.recommend(token, oid, type, page, LIMIT, type);
	}
	
	@Override
	public void onHeaderRefresh(PullBaseView view) {
		getData();
	}
	
	@Override
	public void onFooterRefresh(PullBaseView view) {
		getData();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1029:
				@SuppressWarnings("unchecked")
				List<WorkbenchUser> workbenchUserList = (List<WorkbenchUser>) msg.obj;
				// Page 1 replaces the list; later pages append. For example, 15 users on page 1
				// set page to 2 and enable load-more. A following reply of 7 users appends for 22
				// in total, disables load-more and leaves page at 2.
				if(1 == page){
					visitableList.clear();
				}
				visitableList.addAll(workbenchUserList);
				// page is checked before the increment below, so the matching finish call ends the
				// spinner.
				if(page == 1){
					smartRefreshLayout.finishRefresh();
				}else{
					smartRefreshLayout.finishLoadmore();
				}
				if(workbenchUserList.size() >= LIMIT){
					page++;
					smartRefreshLayout.setEnableLoadmore(true);
				}else{
					smartRefreshLayout.setEnableLoadmore(false);
				}
				
				recyclerAdapter.notifyDataSetChanged();
				
				if(null != emptyDataListener){
					if(tags == 1 && visitableList.size() == 0){
						emptyDataListener.isShowEmpty(View.VISIBLE);
					}else{
						emptyDataListener.isShowEmpty(View.GONE);
					}
				}
				
				break;
			case 1024:
			case 1030:
				UIUtils.toastMessage(getActivity(), msg.obj.toString());
				break;
			case 1047:
			case 1048:
				// Message 1047 carries a JSON result and counts as success; 1048 carries text,
				// possibly in the form "message==code".
				String errorMsg = "";
				String errorCode = "";
				if(msg.what == 1047){
					JSONObject jsonObject = (JSONObject)msg.obj;
					String uid = jsonObject.getString("contactId");
					String gid = jsonObject.getString("groupId");
					String gn = jsonObject.getString("groupName");
					// Passes the new contact id and its group id and name to
					// Config.showSelectGroup.
					Config.showSelectGroup(getActivity(), oid, token, uid, gid, gn);
					errorMsg = "添加成功";
				}
				if(StringUtils.isEmpty(errorMsg)){
					errorMsg = msg.obj.toString();
				}
				// For example, "text==1001" splits into the message "text" and the code "1001";
				// that code removes the tapped row.
				if(errorMsg.contains("==")){
					String[] params = errorMsg.split("==");
					errorMsg = params[0];
					errorCode = params[1];
				}
				// The success text is never shown as a toast.
				if(!"添加成功".equals(errorMsg)){
					UIUtils.toastMessage(getActivity(), errorMsg);
				}
				if("1001".equals(errorCode) && null != addWorkbenchUser){
					visitableList.remove(addWorkbenchUser);
				}else if("添加成功".equals(errorMsg) || errorMsg.contains("联系人已存在")){
					for(int i=0; i<visitableList.size(); i++){
						Visitable visitable = visitableList.get(i);
						if(visitable instanceof WorkbenchUser){
							WorkbenchUser user = (WorkbenchUser)visitable;
							Audience audience = user.getAudience();
							if(audience.equals(addUser)){
								audience.setInSource(1);
								break;
							}
						}
					}
				}
				recyclerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * May stay null; the handler then sends no empty-state callbacks.
	 */
	public void setEmptyDataListener(EmptyDataListener emptyDataListener){
		this.emptyDataListener = emptyDataListener;
	}
	
	public void setGuideLayoutListener(GuideLayoutListener guideLayoutListener){
		this.guideLayoutListener = guideLayoutListener;
	}
	
	public interface EmptyDataListener{
		public void isShowEmpty(int isShow);
	}
	
	public interface GuideLayoutListener{
		public boolean isShowGuideLayout();
	}
	
	public int getLayout() {
		return R.layout.workbench_recommend_user;
	}
	
	@Override
	public boolean isBaseOnWidth() {
		return true;
	}

	@Override
	public float getSizeInDp() {
		return 360.0F;
	}
	
}
