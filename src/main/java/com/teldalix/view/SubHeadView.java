/*
 * Shows a header with a fixed title and a horizontal strip of SubClass items, kept hidden until
 * setData receives a non-empty list. viewInit inflates the layout and sizes the strip from the
 * screen width; setData builds a new adapter whose item size matches that strip; tapping the
 * header opens MySubListActivity, or the login screen when not logged in.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.MySubListActivity;
import com.teldalix.adapter.SubscribeHAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.SubClass;

import java.util.ArrayList;
import java.util.List;

public class SubHeadView extends RelativeLayout{
	private TextView titleText=null;
	private RelativeLayout goDetialLayout=null;
	private HorizontalListView itemListview=null;
	private LinearLayout item_bg=null;
	private int width=0;
	/**
	 * Replaced by whatever setData receives, including null; the header click reads it to decide
	 * whether to navigate.
	 */
	private List<SubClass>list=new ArrayList<SubClass>();
	public SubHeadView(Context context) {
		super(context);
		viewInit(context);
	}
	public SubHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	public SubHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewInit(context);
	}
	private void viewInit(Context context){
		View viewss= LayoutInflater.from(context).inflate(R.layout.my_mechanism_all_item_layout,null);
		addView(viewss);
		titleText=(TextView) viewss.findViewById(R.id.titleText);
		goDetialLayout=(RelativeLayout) viewss.findViewById(R.id.goDetialLayout);
		itemListview=(HorizontalListView) viewss.findViewById(R.id.itemListview);
		item_bg=(LinearLayout) viewss.findViewById(R.id.item_bg);
		goDetialLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while the list is null or empty.
				if(null!=list&&list.size()>0){
					goSubActivity();
				}
			}
		});
		// The context must be an Activity, or this cast fails while the view is being built.
		width=((Activity)(context)).getWindowManager().getDefaultDisplay().getWidth();
		//隐藏起来，有数据的时候才显示出来
		setVisibility(View.GONE);
		titleText.setText("我的订阅");
		// The strip height is 45% of the screen width times 9/16: a 1080-pixel-wide display gives
		// 486 times 9/16, so 273 pixels.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) ((float)width*0.45f*9.0f/16.0f) );
		item_bg.setBackgroundColor(0xff1e1e1e);
		itemListview.setLayoutParams(lp);
	}
	private void goSubActivity(){
		// Without a login, the login screen opens instead and no intent is built.
		if(!Config.isLogin){
			MyApplication app=(MyApplication) SubHeadView.this.getContext().getApplicationContext();
			app.goLoginActivity(SubHeadView.this.getContext(), false, null);
			return;
		}
		//进入订阅界面
		Intent intent=new Intent();
		intent.setClass(SubHeadView.this.getContext(), MySubListActivity.class);
		intent.putExtra("subType", 2);
		SubHeadView.this.getContext().startActivity(intent);
	}
	public void setData(List<SubClass>l){
		this.list = l;
		// A null or empty list hides the whole header, but the adapter is still rebuilt with it.
		if(null!=l&&l.size()!=0){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
		SubscribeHAdapter adapter1=new SubscribeHAdapter(SubHeadView.this.getContext(),
				(int) ((float)width*0.45f),(int) ((float)width*0.45f*9.0f/16.0f));
		adapter1.setList(l);
		itemListview.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}
}
