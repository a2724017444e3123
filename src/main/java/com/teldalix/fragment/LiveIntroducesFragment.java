/*
 * Shows a live room's introduction: its logo, name, notice and description. setValue fills these
 * in, using the image loader and options of the host activity, which must be a
 * LivingDetailsActivity. It can only run after onCreateView has bound the views.
 */
package com.teldalix.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;

/**
 * 直播间简介;
 */
public class LiveIntroducesFragment extends BaseFragment {
	
	private View view = null;
	
	private ScrollView acrossLivingScrollView = null;
	private RoundImageView livingRoomImg = null;
	private TextView livingRoomNameTV = null;
	private TextView livingNoticeTV = null;
	private TextView livingIntroTV = null;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reuses the first inflated view, detaching it from its previous parent before it is
		// returned again.
		if (view != null) {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.live_introduces_fragment,container, false);
		}
		// Unlike inflation, this runs on every onCreateView and binds the fields to the same views
		// again.
		initView();
		return view;
	}

	private void initView() {
		acrossLivingScrollView = (ScrollView)view.findViewById(R.id.across_living_scroll_view);
		livingRoomImg = (RoundImageView)view.findViewById(R.id.living_room_img);
		livingRoomNameTV = (TextView)view.findViewById(R.id.living_room_name_tv);
		livingNoticeTV = (TextView)view.findViewById(R.id.living_notice_tv);
		livingIntroTV = (TextView)view.findViewById(R.id.living_intro_tv);
	}
	
	/**
	 * Needs initView to have run and the host to be a LivingDetailsActivity; otherwise the view
	 * fields are null or the cast fails.
	 */
	public void setValue(CydarexLiveInfo cydarexLiveInfo){
		imageLoader = ((LivingDetailsActivity)getActivity()).getImageLoader();
		options = 	  ((LivingDetailsActivity)getActivity()).getOptions();
		// The content is made visible once data is supplied.
		acrossLivingScrollView.setVisibility(View.VISIBLE);
		imageLoader.displayImage(cydarexLiveInfo.getLivingRoomLogo(),livingRoomImg,options, new MyImageShowListener(livingRoomImg));
		livingRoomNameTV.setText(cydarexLiveInfo.getLivingRoomName());
		String notice = cydarexLiveInfo.getLivingRoomNotice();
		if(StringUtils.isEmpty(notice)){
			notice = getString(R.string.empty_notice);
		}
		livingNoticeTV.setText(notice);
		String intro = cydarexLiveInfo.getBrief();
		// The intro falls back in order: brief, then summary, then the fixed empty-intro string.
		if(StringUtils.isEmpty(intro)){
			if(!StringUtils.isEmpty(cydarexLiveInfo.getSummary())){
				intro = cydarexLiveInfo.getSummary();
			}else{
				intro = getString(R.string.empty_intro);
			}
		}
		livingIntroTV.setText(intro);
	}
	
	/**
	 * Only onLoadingComplete acts, putting the loaded bitmap on the captured view; start, failure
	 * and cancel do nothing.
	 */
	class MyImageShowListener implements ImageLoadingListener{
		private ImageView imageView;
		public MyImageShowListener(ImageView imageView) {
			this.imageView = imageView;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			imageView.setImageBitmap(loadedImage);
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	}

}
