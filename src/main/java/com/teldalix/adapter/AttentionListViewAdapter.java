/*
 * Shows a fixed list of three tag categories, each row holding a title, an add button and a grid
 * of that category's tags. The map keys "meetTags", "industryTags" and "company" correspond to
 * positions 0, 1 and 2, mapped the same way in getItem, getView and both listeners. Each category
 * gets one AttentionGridViewAdapter, created on first bind and reused afterwards. Tapping a grid
 * cell has the handler show a dialog and then calls AttentionBiz to remove that tag. Tapping the
 * add button opens TagActivity for the category.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.activity.AttentionActivity;
import com.teldalix.activity.TagActivity;
import com.teldalix.app.R;
import com.teldalix.biz.AttentionBiz;
import com.teldalix.biz.impl.AttentionBizImpl;
import com.teldalix.entry.Attention;
import com.teldalix.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：通过list mainGridView显示 遍历所有的标签
 */
public class AttentionListViewAdapter extends BaseAdapter{

	/**
	 * Message code sent to the handler just before a tag removal starts.
	 */
	public static final int SHOW_DIALOG = 10015;
	
	public Context context = null;
	public HashMap<String, ArrayList<Attention>> hashMap = null;
	private AttentionBiz attentionBiz = null;
	private Handler handler = null;
	private String token = "";
	/**
	 * One grid adapter per category, kept across rebinds so each category always uses the same
	 * adapter instance.
	 */
	private AttentionGridViewAdapter meetAttentionGridViewAdapter = null;
	private AttentionGridViewAdapter industryAttentionGridViewAdapter = null;
	private AttentionGridViewAdapter companyAttentionGridViewAdapter = null;
	
	public AttentionListViewAdapter(Context context, Handler handler, String token){
		this.context = context;
		this.handler = handler;
		this.token = token;
	}
	
	public void setList(HashMap<String, ArrayList<Attention>> hasMap){
		this.hashMap = hasMap;
	}
	@Override
	public int getCount() {
		// One row per category, whichever of the three keys the map holds.
		return hashMap != null ? 3 : 0;
	}

	@Override
	public Object getItem(int postion) {
		if(hashMap != null){
			// Any position other than 0 to 2 falls through to null.
			if(postion == 0)
				return hashMap.get("meetTags");
			else if(1 == postion)
				return hashMap.get("industryTags");
			else if(2 == postion)
				return hashMap.get("company");
		}
		return null;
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
			view = LayoutInflater.from(context).inflate(R.layout.attention_list_view_item, null);
			holdView.tagContentTV = (TextView) view.findViewById(R.id.tag_tv);
			holdView.tagAddTV = (ImageView) view.findViewById(R.id.tag_add_tv);
			holdView.gridView = (MyGridView) view.findViewById(R.id.tag_gridview);
			view.setTag(holdView);
		}else{
			holdView = (HoldView) view.getTag();
		}
		
		// Any position above 1 maps to "company"; getCount keeps positions within 0 to 2.
		String key = "";
		if(position == 0) key = "meetTags";
		else if(position == 1) key = "industryTags";
		else key = "company";
		ArrayList<Attention> tempList = hashMap.get(key);
		AttentionGridViewAdapter attentionGridViewAdapter = null;
		if(position == 0){
			if(meetAttentionGridViewAdapter == null){
				meetAttentionGridViewAdapter = new AttentionGridViewAdapter(context,holdView.gridView);
			}
			attentionGridViewAdapter = meetAttentionGridViewAdapter;
			holdView.tagContentTV.setText("路演类型");
		}else if(1 == position){
			if(industryAttentionGridViewAdapter == null){
				industryAttentionGridViewAdapter = new AttentionGridViewAdapter(context,holdView.gridView);
			}
			attentionGridViewAdapter = industryAttentionGridViewAdapter;
			holdView.tagContentTV.setText("投研方向");
		}else if(2 == position){
			if(companyAttentionGridViewAdapter == null){
				companyAttentionGridViewAdapter = new AttentionGridViewAdapter(context,holdView.gridView);
			}
			attentionGridViewAdapter = companyAttentionGridViewAdapter;
			holdView.tagContentTV.setText("公司");
		}
		// A missing category binds as an empty grid instead of leaving another category's tags in
		// a recycled row.
		if(tempList == null)
			tempList = new ArrayList<Attention>();
		// Passing false puts the grid adapter in non-selection mode, so followed tags show the
		// clear icon.
		attentionGridViewAdapter.setList(tempList,false);
		// The adapter is set on every bind because a recycled row's grid may still hold another
		// category's adapter.
		holdView.gridView.setAdapter(attentionGridViewAdapter);
		attentionGridViewAdapter.notifyDataSetChanged();
		//addListener
		holdView.tagAddTV.setOnClickListener(new MyClickListener(position));
		//GridView 事件监听
		holdView.gridView.setOnItemClickListener(new MyOnItemClickListener(position));
		return view;
	}
	class HoldView{
		TextView tagContentTV;
		ImageView tagAddTV;
		MyGridView gridView;
	}
	
	/**
	 * Removes a tapped tag. arg2 is the cell index within the category list, which is read from
	 * the map at click time.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		int position = 0;
		public MyOnItemClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			String key = "";
			if(position == 0) key = "meetTags";
			else if(position == 1) key = "industryTags";
			else key = "company";
			ArrayList<Attention> tempList = hashMap.get(key);
			AttentionGridViewAdapter adapter = null;
			if(position == 0){
				adapter = meetAttentionGridViewAdapter;
			}else if(position == 1){
				adapter = industryAttentionGridViewAdapter;
			}else if(position == 2){
				adapter = companyAttentionGridViewAdapter;
			}
			
			Attention atte = tempList.get(arg2);
			String tag = atte.getTag();
			int tagId = atte.getTagId();
			int tagClass = atte.getTagClass();
			// The business object is created on first use and reused for later removals.
			if(attentionBiz == null)
				attentionBiz = new AttentionBizImpl(context, handler);
			Message msg = new Message();
			msg.what = SHOW_DIALOG;
			// handleMessage runs the dialog request synchronously, so it completes before
			// removeTag is called.
			handler.handleMessage(msg);
			attentionBiz.removeTag(token, tagClass, tagId, tag);
		}
	}
	class MyClickListener implements View.OnClickListener{

		int position = 0;
		
		public MyClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.tag_add_tv:
				// The category key goes in the "tag" extra, and the result returns to the activity
				// under request code 101.
				Intent intent = new Intent(context,TagActivity.class);
				String tag = "";
				if(position == 0)
					tag = "meetTags";
				else if(1 == position)
					tag = "industryTags";
				else if(2 == position)
					tag = "company";
				// The context must be an AttentionActivity, since it is cast to one to start
				// TagActivity for a result.
				intent.putExtra("tag", tag);
				((AttentionActivity)context).startActivityForResult(intent, 101);
				break;
			}
		}
	}
}
