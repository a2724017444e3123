/*
 * Shows a pull-to-refresh list of past meetings under a header view, loading them through a
 * WonBackBiz whose results come back as messages to the handler field. A refresh first asks for
 * the header list through getThreeDayWonBackSee. The handler then requests page 1 of the main
 * list, and load-more requests later pages of 10 that are appended to dataList. The static
 * Config.WonBackSee_Fragment flag is shared state: loadData and onDestroy set it true, viewInit
 * and onRefresh clear it, and onResume reloads while it is true. Page 1 results with no class
 * selected are cached through MainMeetDao under key 1, which viewInit reads back.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.teldalix.adapter.ItemRoadshowAdapter;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.WonBackBiz;
import com.teldalix.biz.impl.WonBackBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.MainMeetDao;
import com.teldalix.dao.impl.MainMeetDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.WonBackSeeHeadView;
import com.teldalix.view.WonBackSeeXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WonBackSeeFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener,
		WonBackSeeHeadView.ClassIdListener, WonBackSeeXListView.IXListViewListener {

	/**
	 * WonBackSeeFragment_ViewBinding assigns headView and lv, and sets both back to null on
	 * unbind, which is why several methods null-check them.
	 */
	@BindView(R.id.wonBackSeeHeadView)
	WonBackSeeHeadView headView = null;

	@BindView(R.id.wonBackSeeXListView)
	WonBackSeeXListView lv = null;

	/**
	 * Created in viewInit with the handler below, so every request result arrives as a message to
	 * that handler.
	 */
	private WonBackBiz wonBackBiz = null;
	private List<Meet> dataList = new ArrayList<Meet>();
	private ItemRoadshowAdapter adapter = null;
	/**
	 * Current class filter, where "" means none selected; it must stay non-null because setClassId
	 * calls trim on it.
	 */
	private String classId = "";
	private MainMeetDao mainMeetDao=null;
	/**
	 * These two codes are only passed into the biz calls; the handler switches on message what
	 * values 10 to 13 instead.
	 */
	private static final int getData = 50;
	private static final int getMoreData = 51;
	

	@Override
	public int getLayout() {
		return R.layout.wonbacksee_fragment_layout;
	}

	@Override
	public void initViews(View view) {
		viewInit();

	}

	@Override
	public void loadData() {
		// Sets the flag before getData, so a later onResume reloads unless a refresh has cleared
		// it in the meantime.
		Config.WonBackSee_Fragment=true;
		getData();
	}
	@SuppressWarnings("unchecked")
	private void viewInit(){
		// Created once and reused by the page 1 caching in handler case 12.
		if (mainMeetDao==null) {
			mainMeetDao=new MainMeetDaoImpl(getActivity());
		}
		Config.WonBackSee_Fragment=false;
		wonBackBiz = new WonBackBizImpl(getActivity(), handler);
		// Load-more stays off until a full page of 10 arrives in case 12.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		headView.setClassIdListener(this);
		headView.SetIsBackSeeFlag(true);
		// dataList is replaced by the rows cached under key 1, the key case 12 writes when no
		// class is selected.
		dataList=mainMeetDao.getMeetList(1);
		adapter = createAdapter();

		// The animation adapter wraps the real adapter and needs the list view reference before it
		// is set on the list.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
		swingBottomInAnimationAdapter.setListView(lv);
		lv.setAdapter(swingBottomInAnimationAdapter);
		adapter.notifyDataSetChanged();
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * Requests nothing itself: it posts setSelection(0) so the scroll to the top runs on a later
	 * handler turn, then shows the list's refresh view; requests start in onRefresh.
	 */
	private void getData() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				lv.setSelection(0);
			}
		});
		lv.showRefreshView();
	}

	// 取消所有请求
	public void calcelAllHttp() {
		// The list's stop calls run only when a biz exists, while the header is cancelled on its
		// own.
		if (wonBackBiz != null) {
			wonBackBiz.canlceAll();
			if (lv != null) {
				lv.stopLoadMore();
				lv.stopRefresh();
			}
		}
		if (headView != null) {
			headView.calcelAllHttp();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on resume only while the shared flag is true.
		if (Config.WonBackSee_Fragment) {
			getData();
		}
		MobclickAgent.onPageStart("wonBackSeeFragment");
	}

	/**
	 * 创建列表适配器
	 */
	protected ItemRoadshowAdapter createAdapter() {
		adapter = new ItemRoadshowAdapter(getActivity());
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Config.WonBackSee_Fragment=true;
		if (headView != null) {
			headView.onDestory();
		}
		calcelAllHttp();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("wonBackSeeFragment");
	}

	@Override
	public void onRefresh() {
		Config.WonBackSee_Fragment=false;
		// Cancels pending requests and ends any load-more before the page counter is reset.
		wonBackBiz.canlceAll();
		lv.stopLoadMore();
		lv.resumeCurrentPage();
		// Only the header request is made here; handler case 10 then requests page 1 of the main
		// list.
		wonBackBiz.getThreeDayWonBackSee(getData, classId);
	}

	@Override
	public void onLoadMore() {
		// The counter is increased before the request, so with page 1 shown this asks for page 2
		// with size 10; case 13 rolls it back if the request fails.
		wonBackBiz.canlceAll();
		lv.stopRefresh();
		lv.addCurrentPage();
		wonBackBiz.getWonBackSeeList(getMoreData, lv.getCurrentPage(), 10, classId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		// 列表前两项为头部
		int position = clickedPosition - 2;
		// Example: a click at position 2 opens dataList index 0, while clicks at 0 and 1 are
		// ignored.
		if (position >= 0) {
			Meet meet = dataList.get(position);
			// Roadshow type 1 opens the roadshow by mid; any other type opens the live view with
			// the Meet and the value 3.
			if (1 == meet.getRoadshowType()) {
				Config.startRoadshow(getActivity(), meet.getMid());
			} else {
				Config.startLive(getActivity(), meet, 3);
			}
		}
	}

	@Override
	public void setClassId(String classId) {
		// Compares trimmed values, so " 5" equals "5" and only a toast is shown. A different id is
		// stored untrimmed and triggers a reload. The incoming classId must not be null.
		if (this.classId.trim().equals(classId.trim())) {
			UIUtils.ToastMessage(getActivity(), "请下拉刷新列表!");
		} else {
			this.classId = classId;
			getData();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Header list result: it goes to the header even when null or empty, then page 1 of
			// the main list is requested for the current classId.
			case 10:
				@SuppressWarnings("unchecked")
				List<Meet> list = (List<Meet>) msg.obj;
				if (list != null && list.size() > 0) {
					headView.setQueShengLayout(false);
					headView.setVisibility(View.VISIBLE);
				}
				headView.setWonBackSeeHeadList(list);
				wonBackBiz.getWonBackSeeList(getMoreData, 1, 10, classId);
				break;
			// Header request error: the message is shown and only the refresh indicator is
			// stopped.
			case 11:
				String message = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), "" + message);
				lv.stopRefresh();
				break;
			case 12:
				// Page 1 means a refresh, so the list is cleared and the new rows replace the old
				// ones instead of being appended.
				if (lv.getCurrentPage() == 1) {
					lv.stopRefresh();
					dataList.clear();
				}
				lv.stopLoadMore();
				@SuppressWarnings("unchecked")
				List<Meet> list2 = (List<Meet>) msg.obj;
				if (lv.getCurrentPage()==1){
				    // The empty placeholder shows only when both the header list and page 1 are
				    // empty.
				    if (headView.getListSize()==0 && list2.size()==0) {
		                headView.setQueShengLayout(true);
		            }else{
		                headView.setQueShengLayout(false);
		                headView.setVisibility(View.VISIBLE);
		            }
					// 未选分类时缓存首页数据
					if (StringUtils.isEmpty(classId)) {
						mainMeetDao.saveMeetList(list2, 1);
					} 
				}
			// A page shorter than 10 is taken as the last page. For example, page 3 with 4 rows
			// disables load-more and shows the completion toast, while a short page 1 disables it
			// without a toast.
			if(list2.size()<10){
					lv.setPullLoadEnable(false);
					if (lv.getCurrentPage()>1) {
						UIUtils.ToastMessage(getActivity(),
								getString(R.string.loading_complete));
					}
				}else{
					lv.setPullLoadEnable(true);
				}
				dataList.addAll(list2);	
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
				break;
			case 13:
				// A failed load-more lowers the page counter, so the next pull asks for the same
				// page again: page 3 fails and drops to 2, and the next load-more asks for 3.
				if (lv.getCurrentPage() > 1) {
					lv.stopLoadMore();
					lv.reduceCurrentPage();
				} else if (lv.getCurrentPage() == 1) {
					lv.stopRefresh();
				}
				String message1 = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), message1);
				break;
			}
		}

	};

	/**
	 * 更改收藏状态
	 * 
	 * @param mid
	 * @param flag
	 */
	public void setSc(String mid, boolean flag) {
		if (lv != null) {
			boolean refersh = false;
			// Only the first item with a matching mid is updated; the header is informed whether
			// or not a match was found.
			for (Meet meet : dataList) {
				if (meet.getMid().equals(mid)) {
					meet.setFavorite(flag);
					refersh = true;
					break;
				}
			}
			if (refersh) {
				adapter.notifyDataSetChanged();
			}
		}
		if (headView != null) {
			headView.scNeedToRefersh(mid, flag);
		}
	}

	/**
	 * 更改下载状态
	 * 
	 * @param mid
	 */
	public void setDown(String mid) {
		if (lv != null) {
			boolean refersh = false;
			// Items are not changed here; the list is only redrawn when an item with this mid is
			// present, and the header is always informed.
			for (Meet meet : dataList) {
				if (meet.getMid().equals(mid)) {
					refersh = true;
					break;
				}
			}
			if (refersh) {
				adapter.notifyDataSetChanged();
			}
		}
		if (headView != null) {
			headView.xzNeedToRefersh(mid);
		}
	}
}
