/*
 * Feeds one category of Attention tags into a GridView, giving each cell a fixed height of one
 * seventh of the display height. setList sets the list and a selection mode together, and the mode
 * decides how a cell marks a tag that is already followed. The constructor casts its context to
 * Activity to read the display size, so it must be given an Activity.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Attention;

import java.util.List;

/**
 * 说明：  通过GridView显示具体的标签
 */
public class AttentionGridViewAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<Attention> list = null;
	private int height = 0;
	private boolean isSelect;

	public AttentionGridViewAdapter(Context context, GridView mGv){
		this.context = context;
		Activity s = (Activity) context;
		WindowManager wm = s.getWindowManager();
		// For example, a 1920-pixel-high display gives cells 274 pixels high, by integer division.
		height = wm.getDefaultDisplay().getHeight()/7;
	}
	
	public void setList(List<Attention> list , boolean isSelect){
		this.list = list;
		this.isSelect = isSelect;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0 ;
	}

	@Override
	public Object getItem(int postion) {
		return list != null ? list.get(postion) : null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		HoldView holdView = null;
		if(view == null){
			holdView = new HoldView();
			view = LayoutInflater.from(context).inflate(R.layout.attention_grid_view_item, null);
			holdView.content = (TextView) view.findViewById(R.id.tag_content_tv);
			holdView.addButtonTV = (TextView)view.findViewById(R.id.add_button_tv);
			view.setTag(holdView);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			view.setLayoutParams(lp);
		}else{
			holdView = (HoldView)view.getTag();
		}
		Attention atte = list.get(position);
		// Cleared first because a recycled cell may still carry the "已关注" label from an earlier
		// binding.
		holdView.addButtonTV.setText("");
		if(atte.getIsFavorite()){	//已选为标签
			holdView.addButtonTV.setVisibility(View.VISIBLE);
			// Outside selection mode, a followed tag shows the clear_attention background. In
			// selection mode, an enabled tag shows grey "已关注" text with no background, and any
			// other tag shows the pressed checkbox background.
			if(!isSelect){
				holdView.addButtonTV.setBackgroundResource(R.drawable.clear_attention);
			}else if(atte.isEnable()){
				holdView.addButtonTV.setBackgroundDrawable(null);
				holdView.addButtonTV.setText("已关注");
				holdView.addButtonTV.setTextColor(0xFF888888);
			}else{
				holdView.addButtonTV.setBackgroundResource(R.drawable.me_attention_checkbox_pressed);
			}
		}else // 没被选为标签
			holdView.addButtonTV.setVisibility(View.INVISIBLE);
		holdView.content.setText(atte.getTagVal());
		holdView.content.setTag(view);
		// The button's tag carries the cell position and the label's tag carries the cell view, so
		// handlers can read them back.
		holdView.addButtonTV.setTag(position);
		return view;
	}
	class HoldView{
		TextView content;
		TextView addButtonTV;
	}
	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px (像素) 
	*/ 
	public int getDipConversionPx(Context context, float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
		// 10 dp at density 1.5 gives 15.5, stored as 15.
		return (int) (dpValue * scale + 0.5f); 
	}
}
