/*
 * A header block for a recommendation list that stacks a banner carousel, a view of meetings
 * related to the user, today's live meetings and a section title. viewInit inflates the layout and
 * sizes the banner from the screen width. The notify methods pass fresh data to each child view,
 * and the two visibility setters show or hide the related-meetings view and the section title.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;

import java.util.List;

public class PopularRecomHeadView extends RelativeLayout {
	/**
	 * Must be an Activity, because viewInit casts it to read the screen width.
	 */
	private Context context = null;
	private MainFlowView new_live_FlowView = null;
	private WithMeView withMeView = null;
	private TodayLiveView todayLiveView = null;
	private TextView popular_roadshow_text = null;
	
	public PopularRecomHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		viewInit();
	}

	public PopularRecomHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewInit();
	}

	public PopularRecomHeadView(Context context) {
		super(context);
		this.context = context;
		viewInit();
	}
	
	private void viewInit() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popular_recom_head_view, null);
		new_live_FlowView = (MainFlowView) view.findViewById(R.id.new_live_FlowView);
		withMeView = (WithMeView) view.findViewById(R.id.withMeView);
		todayLiveView = (TodayLiveView) view.findViewById(R.id.todayLiveView);
		popular_roadshow_text = (TextView) view.findViewById(R.id.popular_roadshow_text);
		
        // The display width in pixels, taken from the activity's default display.
        int screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// Banner height is 5/16 of the screen width using integer division. For example, a
		// 1080-pixel-wide screen gives 5400 / 16 = 337.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenW*5/16);
		new_live_FlowView.setLayoutParams(lParams);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	public void notifyFirstFlowView(List<FlowImageInfo> dataList) {
		// The banner is hidden for a null or empty list, but the list is still forwarded, null
		// included.
		if (dataList == null || dataList.size() == 0) {
			new_live_FlowView.setVisibility(View.GONE); 
		} else {
			new_live_FlowView.setVisibility(View.VISIBLE); 
		}
		new_live_FlowView.notifyDataSetChanged(dataList);
	}
	
	
	/**
	 * 和我相关数据
	 * @param list
	 */
	public void notifyWithMeView(List<Meet> list) {
		withMeView.setWithMeData(list);
	}
	
	/**
	 * 今日会议列表
	 * @param list
	 */
	public void notifyTodayMeet(List<Meet> list) {
		todayLiveView.setTodayMeet(list);
	}
	
	/**
	 * 精品路演
	 * @param isShow
	 */
	public void setJinpinShow(boolean isShow) {
		// GONE removes the title's space as well as hiding it.
		if (isShow) {
			popular_roadshow_text.setVisibility(View.VISIBLE);
		} else {
			popular_roadshow_text.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 和我相关View是否显示
	 * @param isShow
	 */
	public void SetWithMeViewShow(boolean isShow) {
		if (isShow) {
			withMeView.setVisibility(View.VISIBLE);
		} else {
			withMeView.setVisibility(View.GONE);
		}
	}
}
