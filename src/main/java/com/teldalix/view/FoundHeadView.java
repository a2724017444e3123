/*
 * Header view that inflates found_head_layout, holding a live-rooms strip, two item views and an
 * empty-state layout. setData spreads one map over all three: the "rooms" list and an optional
 * "roomsMore" flag go to the live-rooms strip, and the whole map goes to both item views. The type
 * codes 0 and 2 set at build time are the same codes setGuanZhuState uses to send follow-state
 * changes to the first or second item. The attention image opens AttentionActivity only for a
 * logged-in user and otherwise starts the login flow.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.AttentionActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveRoomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundHeadView extends RelativeLayout {

	private LiveRoomsHeadView liveRoomsHeadView;
	private FoundHeadItemView foundHeadFirstView, foundHeadSecondView;
	private ImageView goAttentionImage;
	private LinearLayout fountEmptyLayout;
	private TextView tuijian_text;
	Map<String, Object> map = new HashMap<String, Object>();

	public FoundHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit();
	}

	public FoundHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}

	public FoundHeadView(Context context) {
		super(context);
		viewInit();
	}

	private void viewInit() {
		// Inflated without a parent, so the root's XML layout params are dropped and explicit
		// match-parent/wrap-content params are supplied when it is added.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.found_head_layout, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);

		liveRoomsHeadView = (LiveRoomsHeadView) view.findViewById(R.id.liveRoomsHeadView);
		foundHeadFirstView = (FoundHeadItemView) view.findViewById(R.id.foundHeadFirstView);
		foundHeadSecondView = (FoundHeadItemView) view.findViewById(R.id.foundHeadSecondView);
		fountEmptyLayout = (LinearLayout) view.findViewById(R.id.fountEmptyLayout);
		goAttentionImage = (ImageView) view.findViewById(R.id.goAttentionImage);
		tuijian_text = (TextView) view.findViewById(R.id.tuijian_text);

		// The empty-state layout starts hidden until a caller asks for it.
		setFoundEmptyImageShow(false);

		// These codes must match the ones setGuanZhuState checks, 0 for the first item and 2 for
		// the second.
		foundHeadFirstView.setType(0);
		foundHeadSecondView.setType(2);

		goAttentionImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goAttention();
			}
		});

	}
	
	/**
	 * 跳转到登录页面
	 */
	private void goLoginActivity(){
		MyApplication mApplication = ((MyApplication) getContext().getApplicationContext());
		mApplication.goLoginActivity(getContext(),false,null);
	}
	
	/**
	 * 关注事件
	 */
	private void goAttention() {
		// A user who is not logged in is sent to login, and the attention screen is not opened.
		if (!Config.isLogin){
			goLoginActivity();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getContext(), AttentionActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * 设置数据
	 * 
	 * @param mmap
	 */
	@SuppressWarnings("unchecked")
	public void setData(Map<String, Object> mmap) {
		map = mmap;
		// A null map clears the live rooms with no "more" flag, and both item views still receive
		// null.
		if (map == null) {
			liveRoomsHeadView.setData(null, false);
		} else {
			// A missing "rooms" key yields a null list for the strip.
			List<LiveRoomInfo> liveRoomInfoList = (List<LiveRoomInfo>) map.get("rooms");
			boolean roomsMore = false;
			// roomsMore stays false when the key is absent.
			if (map.containsKey("roomsMore")) {
				roomsMore = (Boolean) map.get("roomsMore");
			}
			liveRoomsHeadView.setData(liveRoomInfoList, roomsMore);
		}
		foundHeadFirstView.setData(map);
		foundHeadSecondView.setData(map);
	}

	/**
	 * 设置是否显示线空布局
	 * 
	 * @param is
	 */
	public void setFoundEmptyImageShow(boolean is) {
		if (is) {
			fountEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			fountEmptyLayout.setVisibility(View.GONE);
		}
	}

	public boolean hasData() {
		// True when any one of the three child views has data, so an empty header can be detected.
		return foundHeadFirstView.hasData() || foundHeadSecondView.hasData() || liveRoomsHeadView.hasData();
	}

	/**
	 * 推荐是否显示
	 * 
	 * @param visible
	 */
	public void setTuijianText(boolean visible) {
		if (visible) {
			tuijian_text.setVisibility(View.VISIBLE);
		} else {
			tuijian_text.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置关注状态
	 * 
	 * @param type：0：第一项 2：第二项
	 * @param followId：当前关注用户ID
	 * @param isFollow：当前关注状态
	 */
	public void setGuanZhuState(int type, String followId, String isFollow) {
		// Type values other than 0 and 2 are ignored.
		if (type == 0) {
			foundHeadFirstView.setGuanZhuState(type, followId, isFollow);
		} else if (type == 2) {
			foundHeadSecondView.setGuanZhuState(type, followId, isFollow);
		}
		return;
	}

}
