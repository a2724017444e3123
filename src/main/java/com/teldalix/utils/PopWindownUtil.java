/*
 * A full-width drop-down popup that shows a grid of TypeData choices above an "all" row. The
 * hosting Context must implement PopupWindownListener, because the constructor casts it. Tapping
 * an unchecked grid item reports its position, and tapping "all" reports -1, both paired with the
 * isTime flag from the last showPopupView call. The separate tempView fades in when the popup is
 * shown; on dismiss it fades out and is hidden, and the listener is told.
 */
package com.teldalix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.adapter.TypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.TypeData;
import com.teldalix.view.MyGridView;

import java.util.List;

public class PopWindownUtil implements View.OnClickListener,PopupWindow.OnDismissListener{

	private Context context = null;
	private PopupWindow mPopupWindow;
	private RelativeLayout all_layout = null;
	private TextView check_tv = null;
	private MyGridView gridView = null;
	private TypeAdapter typeAdapter = null;

	private View popupView = null;

	private View tempView = null;

	private PopupWindownListener listener = null;
	
	/**
	 * Set on every show and passed back with each selection, so the listener can tell which list
	 * was picked from.
	 */
	private boolean isTime = false;
	
	public interface PopupWindownListener {
		void upLoadData(boolean isTime,int index);
		
		void PopupWindownOnDisMiss();
	}

	public PopWindownUtil(Context context,View view) {
		this.context = context;
		this.tempView = view;
		// Throws ClassCastException if the context does not implement the interface.
		this.listener = (PopupWindownListener)context;
		viewInit();
	}

	/**
	 * view初始化
	 */
	private void viewInit() {
		popupView = LayoutInflater.from(context).inflate(R.layout.list_popwindown_view, null);
		mPopupWindow = new PopupWindow(popupView,getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty bitmap drawable gives the window a background, which lets touches outside
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.setOnDismissListener(this);

		all_layout = (RelativeLayout) popupView.findViewById(R.id.all_layout);
		all_layout.setOnClickListener(this);

		check_tv = (TextView) popupView.findViewById(R.id.check_tv);
		gridView = (MyGridView) popupView.findViewById(R.id.show_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hidden on any grid tap, even one on an item that is already checked.
				check_tv.setVisibility(View.GONE);
				TypeData typeData = (TypeData) typeAdapter.getItem(arg2);
				// Tapping the item that is already checked reports nothing.
				if(!typeData.isCheck()){
					if(listener != null){
						listener.upLoadData(isTime,arg2);
					}
				}
			}
		});
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 显示PopupWindow
	 * @param v
	 * @param list
	 * @param isTime
	 */
	public void showPopupView(View v,List<TypeData> list,boolean isTime){
		this.isTime = isTime;
		tempView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		mPopupWindow.showAsDropDown(v,getScreenWidth(),0);
		tempView.setVisibility(View.VISIBLE);

		// check_tv stays visible only when no item is checked; for checks [false, true] it is
		// hidden.
		check_tv.setVisibility(View.VISIBLE);
		for (TypeData typeData : list) {
			if(typeData.isCheck()){
				check_tv.setVisibility(View.GONE);
				break;
			}
		}

		// A new adapter is built on each show; NotifyDataSetChanged later refreshes it after the
		// listener changes the same list.
		typeAdapter = new TypeAdapter(context, list);
		gridView.setAdapter(typeAdapter);
		typeAdapter.notifyDataSetChanged();
	}

	public void setPopupViewMiss(){
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 点击了全部
	 */
	private void goAllCilck() {
		// Marks "all" as chosen and reports index -1 instead of a grid position.
		check_tv.setVisibility(View.VISIBLE);
		if(listener != null){
			listener.upLoadData(isTime,-1);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.all_layout:
			goAllCilck();
			break;
		default:
			break;
		}
	}

	public void NotifyDataSetChanged(){
		if(typeAdapter != null){
			typeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDismiss() {
		tempView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		tempView.setVisibility(View.GONE);
		if(listener != null){
			listener.PopupWindownOnDisMiss();
		}
	}
	
}
