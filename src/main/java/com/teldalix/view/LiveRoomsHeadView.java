/*
 * Builds a header section that lists live rooms as stacked rows and sends each tap to one of three
 * screens. viewInit inflates the container and hides the whole view. setData then rebuilds every
 * row from the given rooms and shows the view, or clears and hides it when there are none. Each
 * row's click listener keeps its row index, and goActivity later looks that index up in the same
 * list field, so the list handed to setData must still hold those rooms when a row is tapped.
 * Logos load through the shared image loader, whose listener falls back to a default drawable.
 */
package com.teldalix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.activity.LiveRoomCardActivity;
import com.teldalix.activity.LiveRoomListActivity;
import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演直播间头布局
 */
public class LiveRoomsHeadView extends RelativeLayout {

	private TextView moreText, meetTypeText;
	private LinearLayout meetTypeLinearLayout;
	
	/**
	 * setData replaces this with the caller's own list reference rather than a copy, and
	 * goActivity and the two screen openers index into it.
	 */
	private List<LiveRoomInfo> list = new ArrayList<LiveRoomInfo>();
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public LiveRoomsHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewInit();
	}
	
	public LiveRoomsHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}
	
	public LiveRoomsHeadView(Context context) {
		super(context);
		viewInit();
	}

	private void viewInit() {
		// The layout is inflated with a null parent and added with explicit
		// MATCH_PARENT/WRAP_CONTENT params, because inflating without a parent drops the root's
		// own layout attributes.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.found_head_item_view, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view,layoutParams);
		meetTypeText = (TextView) view.findViewById(R.id.meetTypeText);
		meetTypeText.setText("\u8def\u6f14\u76f4\u64ad\u95f4");
		moreText = (TextView) view.findViewById(R.id.moreText);
		meetTypeLinearLayout = (LinearLayout) view.findViewById(R.id.meetTypeLinearLayout);
		// The more link gets position -1, but onClick picks its action by view id and routes this
		// id to goLiveRoomListActivity, so -1 is never used as a list index.
		moreText.setOnClickListener(new MyOnClickListener(-1));
		
		imageLoader = UIUtils.getIamgeLoader(getContext());
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.vedio_defualt)
		.showImageForEmptyUri(R.drawable.vedio_defualt)
		.showImageOnFail(R.drawable.vedio_defualt)
		.cacheInMemory(false)
		.cacheOnDisc(true).build();
		
		// The view stays hidden until setData supplies at least one room.
		setVisibility(View.GONE);
	}
	
	public boolean hasData(){
		// Counts rows actually added, so this is true only after a setData call with a non-empty
		// list.
		return  meetTypeLinearLayout != null && meetTypeLinearLayout.getChildCount() >0;
	}
	
	/**
	 * 每项依次显示嘉宾、成员数和最新会议标题
	 */
	public void setData(List<LiveRoomInfo> list,boolean hasMore) {
		this.list = list;
		if(list == null ||  list.size() ==0 ){
			meetTypeLinearLayout.removeAllViews();
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		int num = list.size();
		// Removing the old rows first makes every call a full rebuild: calling twice with 3 rooms
		// leaves 3 rows, not 6.
		meetTypeLinearLayout.removeAllViews();
		if (hasMore) {
			moreText.setVisibility(View.VISIBLE);
		} else {
			moreText.setVisibility(View.GONE);
		}

		for (int i = 0; i < num; i++) {
			HoldView holdView = new HoldView();
			// Rows are inflated fresh on each call with no recycling, so the row count always
			// equals the list size.
			RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_room_item_layout, null);
			holdView.liveRoomLogoImage = (RoundImageView)itemView.findViewById(R.id.liveRoomLogoImage);
			holdView.snsRoomNameText = (TextView)itemView.findViewById(R.id.snsRoomNameText);
			holdView.liveroom_first_text = (TextView) itemView.findViewById(R.id.liveroom_first_text);
			holdView.liveroom_second_text = (TextView) itemView.findViewById(R.id.liveroom_second_text);
			holdView.liveroom_third_text = (TextView)itemView.findViewById(R.id.liveroom_third_text);
			itemView.setTag(holdView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// Leaves a one-pixel gap between stacked rows.
			params.bottomMargin = 1;
			meetTypeLinearLayout.addView(itemView,params);
			LiveRoomInfo liveRoomInfo = list.get(i);
			// loadImage does not bind a view itself, so MyImageShowListener is what puts the
			// result into the logo; the requested size is read from the logo view's current width
			// and height.
			imageLoader.loadImage(liveRoomInfo.getLogoUrl(), new ImageSize(holdView.liveRoomLogoImage.getWidth(), holdView.liveRoomLogoImage.getHeight()),options,new MyImageShowListener(holdView.liveRoomLogoImage));
			
			holdView.snsRoomNameText.setText(""+liveRoomInfo.getSnsRoomName());
			// The guest line is hidden when empty so the row shrinks, and the latest-title line
			// below does the same.
			if(StringUtils.isEmpty(liveRoomInfo.getGuestNames())){
				holdView.liveroom_first_text.setVisibility(View.GONE);
			}else{
				holdView.liveroom_first_text.setVisibility(View.VISIBLE);
				holdView.liveroom_first_text.setText("\u5609\u5bbe: "+liveRoomInfo.getGuestNames());
			}
			
			// Always shown as current/maximum, so 12 members of 50 renders the label followed by
			// 12/50.
			holdView.liveroom_second_text.setText("\u6210\u5458: "+liveRoomInfo.getMemberCnt() + "/" + liveRoomInfo.getMaxMemberCnt());
			if(StringUtils.isEmpty(liveRoomInfo.getNewestMeetTitle())){
				holdView.liveroom_third_text.setVisibility(View.GONE);
			}else{
				holdView.liveroom_third_text.setVisibility(View.VISIBLE);
				holdView.liveroom_third_text.setText("\u6700\u65b0: "+ liveRoomInfo.getNewestMeetTitle());
			}
			
			// onClick only acts when the row root's id is liveroom_item_layout; any other id falls
			// through to default and the tap does nothing.
			itemView.setOnClickListener(new MyOnClickListener(i));
		}
	}

	/**
	 * Holds one row's views while setData fills them in; it is also set as the row tag.
	 */
	class HoldView {
		RoundImageView liveRoomLogoImage;
		TextView snsRoomNameText,liveroom_first_text,liveroom_second_text,liveroom_third_text;
	}

	/**
	 * 点击
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Index of the tapped row in the list field, or -1 for the more link.
		 */
		private int position;
		MyApplication app;
		private LiveRoomInfo liveRoomInfo = null;
		public MyOnClickListener(int position) {
			this.position = position;
			app = (MyApplication) getContext().getApplicationContext();
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both the more link and the rows, so the action is chosen
			// by the clicked view's id.
			int id = v.getId();
			switch (id) {
			case R.id.moreText:
				goLiveRoomListActivity();
				break;
				
			case R.id.liveroom_item_layout:
				goActivity(position);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Every callback except a successful non-null load shows the default drawable, so a missing,
	 * failed or cancelled logo never leaves the previous image in place.
	 */
	private class MyImageShowListener implements ImageLoadingListener {

		private ImageView imageView;

		public MyImageShowListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				imageView.setImageBitmap(loadedImage);
			} else {
				imageView.setImageResource(R.drawable.vedio_defualt);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}
	}
	
	private void goLiveRoomListActivity(){
		Intent intent = new Intent();
		intent.setClass(getContext(), LiveRoomListActivity.class);
		getContext().startActivity(intent);
	}
	
	/**
	 * The card screen receives only the room id.
	 */
	private void goLiveRoomCardActivity(int position){
		LiveRoomInfo liveRoomInfo = list.get(position);
		if (liveRoomInfo != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), LiveRoomCardActivity.class);
			intent.putExtra("snsRoomId", liveRoomInfo.getSnsRoomId());
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * 直播间详情
	 * @param position
	 */
	private void goLivingRoomDetailsActivity(int position){
		// The details screen receives the audit status, name and id of the room.
		LiveRoomInfo liveRoomInfo =list.get(position);
		if (liveRoomInfo != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), LivingDetailsActivity.class);
			intent.putExtra("roomAuditStatus", liveRoomInfo.getRoomAuditStatus());
			intent.putExtra("snsRoomName", liveRoomInfo.getSnsRoomName());
			intent.putExtra("snsRoomId", liveRoomInfo.getSnsRoomId());
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Chooses a screen: when not logged in, or when logged in with an empty role id or a role id
	 * of "0", the card screen opens; a logged-in user with role id "2" gets the details screen.
	 */
	private void goActivity(int position){
		LiveRoomInfo liveRoomInfo =list.get(position);
		if(liveRoomInfo != null){
			
			// Config.isLogin is a static flag read at tap time, so a login after the rows were
			// built still changes where a tap leads.
			if(!Config.isLogin){
				goLiveRoomCardActivity(position);
			}else{
				String roleId = liveRoomInfo.getRoleId();
				if(StringUtils.isEmpty(roleId)){
					goLiveRoomCardActivity(position);
				}else if(roleId.equals("0")){
					goLiveRoomCardActivity(position);
				}else{
					goLivingRoomDetailsActivity(position);
				}
			}
		}
	}
	
	
}
