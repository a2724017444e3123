/*
 * Builds the header of a member management screen: a block of users waiting for review with pass
 * and reject buttons, a more link, a search area and a management hint. This view handles none of
 * these actions itself. Each click builds a Message with its own what code and passes it straight
 * to a Handler via handleMessage, so it runs synchronously on the clicking thread. The search
 * listener reads the handler field at click time, so setListData must have run before that area is
 * clicked. Each setListData call rebuilds the pending rows from scratch.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.entry.User;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;

/**
 * 直播间成员审核头布局
 */
public class MemberHeadView extends RelativeLayout {
	
	/**
	 * 整个布局
	 */
	private RelativeLayout memberHeadLayout = null;
	
	/**
	 * 待审核
	 */
	private LinearLayout waitCheckLayout = null;
	
	/**
	 * 审核人数
	 */
	private TextView waitCheckCountTV = null;
	
	/**
	 * 更多
	 */
	private TextView waitCheckMoreTV = null;
	
	/**
	 * 待审核列表
	 */
	private LinearLayout waitCheckListView = null;
	
	/**
	 * 搜索布局
	 */
	private LinearLayout searchMemberLayout = null;
	
	/**
	 * 管理说明
	 */
	private TextView managerExplainTV = null;
	
	/**
	 * Stored as the caller's list reference, not a copy.
	 */
	private ArrayList<User> auditList;
	
	/**
	 * Assigned in setListData; only the search area listener reads this field, while the row and
	 * more listeners capture the handler passed to that same call.
	 */
	private Handler handler;
	
	/**
	 * Kept so the image loader can be obtained from the application context.
	 */
	private Context context;
	
	//头像
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	public MemberHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public MemberHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public MemberHeadView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.member_head_view, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);
		waitCheckLayout = (LinearLayout)view.findViewById(R.id.wait_check_layout);
		waitCheckCountTV = (TextView)view.findViewById(R.id.wait_check_count_tv);
		waitCheckMoreTV = (TextView)view.findViewById(R.id.wait_check_more_tv);
		waitCheckListView = (LinearLayout)view.findViewById(R.id.wait_check_list_view);
		searchMemberLayout = (LinearLayout)view.findViewById(R.id.search_member_layout);
		memberHeadLayout = (RelativeLayout)view.findViewById(R.id.member_head_layout);
		searchMemberLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				// Codes 1000 to 1003 tell the handler which target was clicked; this one marks the
				// search area and carries no object.
				msg.what = 1003;
				handler.handleMessage(msg);
			}
		});
		managerExplainTV = (TextView)view.findViewById(R.id.manager_explain_tv);
		//头像
		imageLoader = UIUtils.getIamgeLoader(context.getApplicationContext());
		// The displayer uses a corner radius of 0 pixels, so it adds no rounding of its own.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_defualt)
				.showImageForEmptyUri(R.drawable.user_defualt)
				.showImageOnFail(R.drawable.user_defualt)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	public void setListData(ArrayList<User> auditList, int auditCount, String managerHint, Handler handler) {
		this.handler = handler;
		// Old rows are removed first so repeated calls do not stack duplicate users.
		if (waitCheckListView != null) {
			waitCheckListView.removeAllViews();
		}
		this.auditList = auditList;
		//可见
		memberHeadLayout.setVisibility(View.VISIBLE);
		//管理权限
		managerExplainTV.setText(managerHint);
		//待审核
		if (this.auditList == null || this.auditList.size() <= 0) {
			// With no pending users only the pending block is hidden; the hint set just above
			// still shows.
			waitCheckLayout.setVisibility(View.GONE);
			return;
		}
		waitCheckLayout.setVisibility(View.VISIBLE);
		// The heading shows auditCount, not the list size, so a total of 5 with 2 listed users
		// still reads 5.
		waitCheckCountTV.setText("\u5f85\u5ba1\u6838(" + auditCount + ")");
		// The more link appears only above 2: a count of 3 shows it, a count of 2 hides it.
		if (auditCount > 2) {
			waitCheckMoreTV.setVisibility(View.VISIBLE);
			waitCheckMoreTV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Message msg = new Message();
					msg.what = 1000;
					handler.handleMessage(msg);
				}
			});
		} else {
			waitCheckMoreTV.setVisibility(View.GONE);
		}
		// One row is built per user in the list, whatever auditCount says.
		for (int i = 0; i < this.auditList.size(); i++) {
			// Declared final so the pass and reject listeners each carry their own row's User in
			// msg.obj.
			final User user = this.auditList.get(i);
			HoldView holdView = new HoldView();
			RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.wait_check_item_layout, null);
			holdView.userImg = (RoundImageView)itemView.findViewById(R.id.user_img);
			holdView.userNameTV = (TextView)itemView.findViewById(R.id.user_name_tv);
			holdView.companyNameTV = (TextView)itemView.findViewById(R.id.company_name_tv);
			holdView.positionNameTV = (TextView)itemView.findViewById(R.id.position_name_tv);
			holdView.passTV = (TextView)itemView.findViewById(R.id.pass_tv);
			holdView.repulseTV = (TextView)itemView.findViewById(R.id.repulse_tv);
			itemView.setTag(holdView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 1;
			String avatar = user.getAvatar();
			// An empty avatar is replaced by a fixed fallback image address before loading.
			if(StringUtils.isEmpty(avatar)){
				avatar = "http://img.example/Public/images/avatar.jpg";
			}
			imageLoader.displayImage(avatar, holdView.userImg, options, new ImageShowListener(holdView.userImg));
			holdView.userNameTV.setText(user.getNickerName());
			holdView.companyNameTV.setText(user.getOrgName());
			holdView.positionNameTV.setText(user.getPositionName());
			holdView.passTV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = user;
					handler.handleMessage(msg);
				}
			});
			holdView.repulseTV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Message msg = new Message();
					msg.what = 1002;
					msg.obj = user;
					handler.handleMessage(msg);
				}
			});
			waitCheckListView.addView(itemView,params);
		}
	}
	
	 class HoldView {
		 RoundImageView userImg;
		 TextView userNameTV;
		 TextView companyNameTV;
		 TextView positionNameTV;
		 TextView passTV;
		 TextView repulseTV;
	}
	 
	 /**
	  * Only a completed load acts: it sets the bitmap and ignores any exception. The other
	  * callbacks leave the stub and failure images from the display options in place.
	  */
	 class ImageShowListener implements ImageLoadingListener {

			private ImageView imageView;
			public ImageShowListener(ImageView imageView) {
				this.imageView = imageView;
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap bmp) {
				try {
					imageView.setImageBitmap(bmp);
				} catch (Exception e) {
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		}
}
