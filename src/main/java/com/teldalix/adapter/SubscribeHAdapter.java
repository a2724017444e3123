package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.dao.SubClassDao;
import com.teldalix.dao.impl.SubClassDaoImpl;
import com.teldalix.entry.SubClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of subscriptions; every cell is given the width and height passed to the constructor.
 */
public class SubscribeHAdapter extends android.widget.BaseAdapter {
	private MyApplication app;
	private int width = 0;
	private int height = 0;
	private Context context = null;
	private List<SubClass> list = new ArrayList<SubClass>();
	private SubClassDao subClassDao = null;
	/**
	 * Background images repeat in turn. Example: position 13 uses entry 3.
	 */
	private static final int pics[] = new int[]{
		R.drawable.institution0,
		R.drawable.institution1,
		R.drawable.institution2,
		R.drawable.institution3,
		R.drawable.institution4,
		R.drawable.institution5,
		R.drawable.institution6,
		R.drawable.institution7,
		R.drawable.institution8,
		R.drawable.institution9
	};
	public SubscribeHAdapter(Context context, int width, int height){
		this.context = context;
		this.width = width;
		this.height = height;
		app = (MyApplication) context.getApplicationContext();
		subClassDao = new SubClassDaoImpl(context);
	}
	
	public void setList(List<SubClass> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null){
			holdView = new HoldView();
			// The layout is inflated with a null parent, so the root's layout parameters come from
			// the layout file; the cast below assumes they are LinearLayout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_subscribe_item_layout, null);

			holdView.allLayout = (RelativeLayout)convertView.findViewById(R.id.all_layout);
			holdView.bgImage = (ImageView)convertView.findViewById(R.id.bgImage);
			holdView.subTitleText = (TextView)convertView.findViewById(R.id.subTitleText);
			
			holdView.unReadImage = (ImageView)convertView.findViewById(R.id.unReadImage);
			
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		SubClass sc = list.get(position);

		// The size is set again on every bind, because a recycled cell could come from a grid with
		// different settings.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holdView.allLayout.getLayoutParams();
		params.width = width;
		params.height = height;
		holdView.allLayout.setLayoutParams(params);

		holdView.allLayout.setOnClickListener(new MyOnClickListener(position));
		
		holdView.subTitleText.setText(""+sc.getOrgName());
		holdView.bgImage.setImageResource(pics[(int)(position%10)]);
		
		// The uid is read again on every bind, so it follows changes to the current user.
		if(!subClassDao.idIsRead(app.getProperty("uid"), sc.getOidOrUid(), sc.getType())){
			holdView.unReadImage.setVisibility(View.VISIBLE);
		}else{
			holdView.unReadImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class MyOnClickListener implements View.OnClickListener{
		private int position = 0;
		
		public MyOnClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.all_layout) {
				// The type must be 1 (organization) or 2 (user) to open anything; other types only
				// clear the unread mark.
				SubClass sc = list.get(position);
				if(sc != null && sc.getType() == 1){
					Config.startOrgDetail(context, sc.getOrgUrl());
				}else if(sc != null && sc.getType() == 2){
					Config.startIntelligent(context, sc.getOidOrUid(), sc.getImage());
				}
				// Opening a subscription deletes its DAO record, which marks it as read, and the
				// refresh then hides the dot. If sc is null, this call throws.
				subClassDao.deleteSubClass(app.getProperty("uid"), sc.getOidOrUid(), sc.getType());
				
				notifyDataSetChanged();
			}
		}
	}
	
	class HoldView{
		RelativeLayout allLayout = null;
		ImageView bgImage = null;
		TextView subTitleText = null;
		
		ImageView unReadImage = null;
	}
	
}
