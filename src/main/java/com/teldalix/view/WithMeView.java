/*
 * Horizontal strip of meets backed by WithMeAdapter, shown only when at least two meets are set.
 * Its fixed height is two 16:9 rows at 55% of the screen width, plus 60 dp. setWithMeData swaps
 * the adapter's list and refreshes it, and tapping an item opens RoadShowDetailActivity for the
 * meet at that position in the list last passed in. The context must be an Activity for the width
 * lookup.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.adapter.WithMeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class WithMeView extends RelativeLayout{
	private Context context = null;
	private WithMeAdapter newLiveAdapter = null;
	
	private HorizontalListView hListView = null;
	
	private List<Meet> lists = new ArrayList<Meet>();
	

	
	public WithMeView(Context context) {
		super(context);
		this.context = context;
		viewInit();
	}
	
	public WithMeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewInit();	
	}

	public WithMeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		viewInit();
	}
	
	private void viewInit(){
		
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.with_me_layout, null);
		hListView = (HorizontalListView) view.findViewById(R.id.new_live_hListView);
		
		newLiveAdapter = new WithMeAdapter(getContext(), lists);
		hListView.setAdapter(newLiveAdapter);
		
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		width = (int) (width*0.55f);
		
		// Example: a 1080 px screen gives 594 px, then 594 * 9 / 16 = 334, doubled to 668 px,
		// before the 60 dp is added.
		int listHeight = width * 9/16 * 2;
		
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, listHeight + FormatUtil.dip2px(getContext(), 60));
        addView(view, params);
		
		// With the initial empty list this hides the view until data is set.
		setWithMeData(lists);
		
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context,RoadShowDetailActivity.class);
				// Reads lists at tap time, which is the list last given to setWithMeData.
				intent.putExtra("mid",  lists.get(position).getMid());
				context.startActivity(intent);
			}
		});
	}
	
	public void setWithMeData(List<Meet> newLivelist) {
		this.lists = newLivelist;
		// Fewer than two meets hides the view and leaves the adapter on its previous list.
		if(newLivelist == null || newLivelist.size()<2){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		newLiveAdapter.setList(newLivelist);
		newLiveAdapter.notifyDataSetChanged();
	}
}
