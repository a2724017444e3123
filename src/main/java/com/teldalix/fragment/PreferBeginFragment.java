/*
 * Lists upcoming roadshows, loaded lazily, with a header view for a category filter and header
 * items. A refresh asks for the three-day list; its reply (10) fills the header and then asks for
 * page 1 of the main list. Page replies (12) replace the list on page 1, append to it on later
 * pages and set whether pull-to-load stays enabled; messages 11 and 13 report errors. The shared
 * flag Config.PreferBegin_Fragment is cleared by viewInit and onRefresh and set by loadData and
 * onDestroy; onResume reloads only while it is set.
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
import com.teldalix.biz.PreferBeginBiz;
import com.teldalix.biz.impl.PreferBeginBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.WonBackSeeHeadView;
import com.teldalix.view.WonBackSeeXListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩展望的Fragment
 */
@SuppressLint("ValidFragment")
public class PreferBeginFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, WonBackSeeHeadView.ClassIdListener, WonBackSeeXListView.IXListViewListener {

	@BindView(R.id.wonBackSeeHeadView)
	WonBackSeeHeadView headView = null;
	@BindView(R.id.wonBackSeeXListView)
	WonBackSeeXListView lv = null;
	private PreferBeginBiz preferBeginBiz = null;
	private List<Meet> dataList = new ArrayList<>();
	private ItemRoadshowAdapter adapter = null;
	/**
	 * An empty classId means no category filter. setClassId changes it, and every request passes
	 * it along.
	 */
	private String classId = "";

	private static final int getData = 54;// 进入此界面时走
	private static final int getMoreData = 55;// 进入此界面后 ，滑动上拉时走

	@Override
	public int getLayout() {
		return R.layout.wonbacksee_fragment_layout;
	}

	@Override
	public void initViews(View contentView) {
		viewInit();
	}

	@Override
	public void loadData() {
		Config.PreferBegin_Fragment = true;
		getData();
	}

	private void viewInit() {
		Config.PreferBegin_Fragment = false;
		preferBeginBiz = new PreferBeginBizImpl(getActivity(), handler);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		headView.setClassIdListener(this);
		headView.SetIsBackSeeFlag(false);// 未结束的路演
		// createAdapter also stores the adapter in the adapter field, so the handler can use it
		// later. The list itself gets the animating wrapper.
		ItemRoadshowAdapter mAdapter = createAdapter();

		SwingBottomInAnimationAdapter animatorAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		animatorAdapter.setListView(lv);
		lv.setAdapter(animatorAdapter);
		adapter.notifyDataSetChanged();
		lv.setOnItemClickListener(this);
	}

	private void getData() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				lv.setSelection(0);
			}
		});
		lv.showRefreshView();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:// 错误
				
					String str = (String) msg.obj;
					UIUtils.ToastMessage(getActivity(), str + "");
					lv.stopRefresh();
					break;
				case 12:// 请求网络成功
					// Page 1 means this reply answers a refresh, so earlier rows are cleared
					// before the new ones are added.
					if (lv.getCurrentPage() == 1) {
						lv.stopRefresh();
						dataList.clear();
					}
					lv.stopLoadMore();
					List<Meet> inList = (List<Meet>) msg.obj;
					if (lv.getCurrentPage() == 1) {
						// The placeholder appears only when both the header and the first page are
						// empty. Its text depends on whether a category filter is set.
						if (headView.getListSize() == 0&&inList.size() == 0) {
							if (classId != null && !classId.trim().equals("")) {//判断是否有classId
								headView.setQueShengLayout(true, "该类型暂无路演，看看其他内容吧!");
							} else {
								headView.setQueShengLayout(true, "暂无即将开始的路演,去精彩回看\n找找你感兴趣的内容吧!");
							}

						} else {
							headView.setQueShengLayout(false, "");
							headView.setVisibility(View.VISIBLE);
						}
					}
					
					//数据不足一页时，不再上拉加载
					if(inList.size() < 10){
						lv.setPullLoadEnable(false) ;
						if(lv.getCurrentPage() > 1){
							UIUtils.ToastMessage(getActivity(), getString(R.string.loading_complete));
						}
					}else{
						lv.setPullLoadEnable(true) ;
					}
					
					dataList.addAll(inList);

					adapter.setList(dataList);
					adapter.notifyDataSetChanged();
					break;

				case 10:
					List<Meet> ll = (List<Meet>) msg.obj;
					if (ll != null && ll.size() > 0) {
						headView.setQueShengLayout(false, "");
						headView.setVisibility(View.VISIBLE);
					}
					headView.setWonBackSeeHeadList(ll);
					// The main list is requested only after the header data has arrived, starting
					// at page 1 with size 10.
					preferBeginBiz.getPreBeginSeeList(getMoreData, 1, 10,classId);
					break;

				case 13:
					// A failed load of a later page rolls back the page counter, so the next pull
					// retries the same page.
					if (lv.getCurrentPage() > 1) {
						lv.stopLoadMore();
						lv.reduceCurrentPage();
					} else if (lv.getCurrentPage() == 1) {
						lv.stopRefresh();
					}
					String error = (String) msg.obj;
					UIUtils.ToastMessage(getActivity(), error);
					break;

				default:
					break;
			}

		};
	};

	@Override
	public void onResume() {
		super.onResume();

		if (Config.PreferBegin_Fragment) {
			getData();
		}
		 MobclickAgent.onPageStart("preferBeginFragment"); // 统计页面

	}

	// 方法作用 ：取消所有请求。
	public void calcelAllHttp() {
		if (preferBeginBiz != null) {
			preferBeginBiz.canlceAll();
			if (lv != null) {
				lv.stopLoadMore();
				lv.stopRefresh();
			}
		}
		if (headView != null)
			headView.calcelAllHttp();
	}

	protected ItemRoadshowAdapter createAdapter() {
		adapter = new ItemRoadshowAdapter(getActivity());
		adapter.notifyDataSetInvalidated();
		return adapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Config.PreferBegin_Fragment = true;
		if (headView != null) {
			headView.onDestory();
		}
		calcelAllHttp();
		
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("preferBeginFragment"); // 统计页面结束
	}

	@Override
	public void onRefresh() {
		Config.PreferBegin_Fragment = false;
		preferBeginBiz.canlceAll();
		lv.stopLoadMore();
		lv.resumeCurrentPage();
		preferBeginBiz.getThreeDayPreBeginSee(getData, classId);
	}
	
	@Override
	public void onLoadMore() {
		preferBeginBiz.canlceAll();
		lv.stopRefresh();
		// The page counter moves forward before the request, and message 13 moves it back if the
		// request fails.
		lv.addCurrentPage() ;
		preferBeginBiz.getPreBeginSeeList(getMoreData, lv.getCurrentPage(), 10,classId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two positions are rows ahead of dataList, so clicks there give a negative
		// index and are ignored.
		position-=2 ;
		if(position >= 0){
			Meet meet = (Meet) dataList.get(position);
			// roadshowType 1 opens the roadshow screen by mid. Any other type opens the live
			// screen with the whole Meet.
			if(1 == meet.getRoadshowType()){//1 路演对象
				Config.startRoadshow(getActivity(),meet.getMid());
			}else {//直播对象
				Config.startLive(getActivity(),meet,2);
			}
		}
	}

	@Override
	public void setClassId(String classId) {
		// 判断当前显示列表与返回的分类id是否相同
		if (this.classId.trim().equals(classId.trim())) {
			UIUtils.ToastMessage(getActivity(), "请下拉刷新列表!");
			return;
		}
		this.classId = classId;
		getData();
	}

	/**
	 * @param Mid
	 *            需要改变订阅的轮播的mId
	 * @param scValue
	 *            true代表关注,false代表未关注
	 */
	public void setSc(String Mid, boolean scValue) {
		// Only the first Meet with this mid is updated, and the adapter is notified only when a
		// match was found. The header is updated either way.
		if (lv != null) {
			boolean flag = false ;
			for (Meet dong : dataList) {
				if (dong.getMid().equals(Mid)) {
					dong.setFavorite(scValue);
					flag = true ;
					break;
				}
			}
			if (flag) {
				adapter.notifyDataSetChanged();
			}
		}
		if (headView != null) {
			headView.scNeedToRefersh(Mid, scValue);
		}
	}

}
