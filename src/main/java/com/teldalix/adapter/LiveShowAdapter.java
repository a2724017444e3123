/*
 * Binds live broadcast entries (CydarexLiveInfo) to list rows. Each row shows the room name and
 * logo, a cover image in a 16:9 box, a status badge, the start time and the viewer count. Entries
 * flagged to show an invite get a darker background and a close button that asks before ignoring
 * the broadcast. When setHasMore is on, the last invite before regular entries also gets a "more"
 * link. One LiveShowOnClickListener class serves every clickable view and dispatches by view id.
 * Each action first sends logged-out users to login through MyApplication.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldalix.activity.ListOfLiveRoomActivity;
import com.teldalix.activity.LiveInviteListActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveShowAdapter extends BaseAdapter{
	/**
	 * 忽略直播
	 */
	public static final int IGNORE_MEET = 1815;
	
	private Context context = null;
	/**
	 * Built on the first getView from the display width, then shared by every row's cover box.
	 */
	private LinearLayout.LayoutParams  params = null;
	/**
	 * Replaced by the constructor's list, which is read directly; getCount calls size() on it
	 * without a null check.
	 */
	private List<CydarexLiveInfo> list = new ArrayList<>();
	//是否显示后面的更多
	private boolean hasMore = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions logoOptions;
	private Handler handler = null;
	private MyApplication app = null;
	/**
	 * At most one ignore dialog exists at a time: showDialog builds one only while this is null,
	 * and every close path sets it back to null.
	 */
	private Dialog dialog = null;
	public LiveShowAdapter(Context context,List<CydarexLiveInfo> list,Handler handler){
		this.context = context;
		ImageOptionsInit();
		this.list = list;
		this.handler = handler;
	}
	
	/**
	 * Read during getView, so the change shows only after the caller refreshes the list.
	 */
	public void setHasMore(boolean isHasMore){
		hasMore = isHasMore;
	}
	private void ImageOptionsInit(){
		imageLoader = UIUtils.getIamgeLoader(context);
		//定义一个加载图片的options对象
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_logo)// 使用本地默认图片
		.showImageForEmptyUri(R.drawable.main_logo)// 加载url为空时显示的图片
		.showImageOnFail(R.drawable.main_logo)// 加载失败时显示的图片
		.cacheInMemory(false)// 不在内存中缓存
		.cacheOnDisc(true)// 加载图片时会在磁盘中加载缓存
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		// Differs from options only in its placeholder: room logos fall back to the video default
		// drawable, covers to the main logo.
		logoOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.vedio_defualt)// 使用本地默认图片
		.showImageForEmptyUri(R.drawable.vedio_defualt)// 加载url为空时显示的图片
		.showImageOnFail(R.drawable.vedio_defualt)// 加载失败时显示的图片
		.cacheInMemory(false)// 不在内存中缓存
		.cacheOnDisc(true)// 加载图片时会在磁盘中加载缓存
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.live_fragment_item_layout, null);
			holdView.liveItemLayout = (FrameLayout) convertView.findViewById(R.id.liveItemLayout);
			holdView.first_item_top = (LinearLayout) convertView.findViewById(R.id.first_item_top);
			holdView.close_invite_image = (ImageView) convertView.findViewById(R.id.close_invite_image);
			holdView.liveRoomLogo = (RoundImageView) convertView.findViewById(R.id.liveRoomLogo);
			holdView.liveRoomTitle = (TextView) convertView.findViewById(R.id.liveRoomTitle);
			holdView.room_layout = (LinearLayout) convertView.findViewById(R.id.room_layout);
			holdView.liveContentLayout = (RelativeLayout) convertView.findViewById(R.id.liveContentLayout);
			holdView.liveLogo = (ImageView) convertView.findViewById(R.id.liveLogo);
			holdView.live_play_statue = (TextView) convertView.findViewById(R.id.live_play_statue);
			holdView.live_title_text = (TextView) convertView.findViewById(R.id.live_title_text);
			holdView.num_people_text = (TextView) convertView.findViewById(R.id.num_people_text);
			holdView.live_time_text = (TextView) convertView.findViewById(R.id.live_time_text);
			holdView.moreText = (TextView) convertView.findViewById(R.id.moreText);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView)convertView.getTag();
		}
		// The cast requires the context to be an Activity. Height is width * 9 / 16 in integer
		// division: a 1080 px wide display gives 9720 / 16 = 607 px.
		if (params == null) {
			WindowManager wm = ((Activity)context).getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
		}
		holdView.liveContentLayout.setLayoutParams(params);
		// Only the first row shows the top block; the else branch hides it again in recycled rows.
		if (0 == position) {
			holdView.first_item_top.setVisibility(View.VISIBLE);
		}else {
			holdView.first_item_top.setVisibility(View.GONE);
		}
		CydarexLiveInfo cydarexLiveInfo = list.get(position);
		// The listener stores the position, not the entry, and looks the entry up at click time.
		holdView.room_layout.setOnClickListener(new LiveShowOnClickListener(position));
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		holdView.liveRoomTitle.setText(cydarexLiveInfo.getLivingRoomName() + "");
		
		holdView.live_title_text.setText(cydarexLiveInfo.getMeetTitle() + "");
		
		imageLoader.displayImage(cydarexLiveInfo.getCoverUrl(), holdView.liveLogo,options,new SimpleImageLoadingListener());
		
		// Time and visibility are set here and again in each status branch, and the branch settles
		// the final visibility.
		holdView.live_time_text.setVisibility(View.VISIBLE);
		holdView.live_time_text.setText(FormatUtil.getTimeWithMinute(cydarexLiveInfo.getLiveStartTime()));
		int num = cydarexLiveInfo.getViewCnt();
		holdView.num_people_text.setText(num+" 人");
		// Status "1" is a preview (badge 预告): the time is shown and the viewer count is hidden
		// with INVISIBLE, so it keeps its space. "2" is live (直播中): the time is hidden and the
		// count shown. Any other value, unknown codes included, is shown as replay (回放).
		if(cydarexLiveInfo.getPlayStatus().equals("1")){
			holdView.live_play_statue.setText("预告");
			holdView.live_play_statue.setBackgroundColor(0xcc20a953);
			holdView.live_time_text.setVisibility(View.VISIBLE);
			holdView.live_time_text.setText(FormatUtil.getTimeWithMinute(cydarexLiveInfo.getLiveStartTime()));
			holdView.num_people_text.setVisibility(View.INVISIBLE);
		}else if(cydarexLiveInfo.getPlayStatus().equals("2")){
			holdView.live_play_statue.setBackgroundColor(0xcc880000);
			holdView.live_play_statue.setText("直播中");
			holdView.live_time_text.setVisibility(View.INVISIBLE);
			holdView.live_time_text.setText(FormatUtil.getTimeWithMinute(cydarexLiveInfo.getLiveStartTime()));
			holdView.num_people_text.setVisibility(View.VISIBLE);
		}else {
			holdView.live_play_statue.setText("回放");
			holdView.live_play_statue.setBackgroundColor(0xcc0090fe);
			holdView.live_time_text.setVisibility(View.VISIBLE);
			holdView.live_time_text.setText(FormatUtil.getTimeWithMinute(cydarexLiveInfo.getLiveStartTime()));
			holdView.num_people_text.setVisibility(View.VISIBLE);
		}
		// Cleared on every bind because a recycled row may have shown the link; it is turned back
		// on only below.
		holdView.moreText.setVisibility(View.GONE);
		holdView.moreText.setOnClickListener(null);
		if (cydarexLiveInfo.isShowInvite()) {
			holdView.liveItemLayout.setBackgroundColor(0xff141414);
			holdView.close_invite_image.setOnClickListener(new LiveShowOnClickListener(position));
			holdView.close_invite_image.setVisibility(View.VISIBLE);
			// The link goes on the last invite of a run, meaning the next entry has no invite or
			// this is the final entry. Example: with hasMore on, [invite, invite, regular] shows
			// it only at position 1, and [invite, invite] shows it at position 1 as the last row.
			if (hasMore) {
				if (position < list.size() -1) {
					CydarexLiveInfo ql = list.get(position+1);
					if (!ql.isShowInvite()) {
						holdView.moreText.setVisibility(View.VISIBLE);
						holdView.moreText.setOnClickListener(new LiveShowOnClickListener(position));
					}
				}else {
					holdView.moreText.setVisibility(View.VISIBLE);
					holdView.moreText.setOnClickListener(new LiveShowOnClickListener(position));
				}
			}
		}else {
			// Non-invite rows drop the close listener and hide the button, undoing any earlier
			// invite bind of this recycled view.
			holdView.close_invite_image.setOnClickListener(null);
			holdView.close_invite_image.setVisibility(View.GONE);
			holdView.liveItemLayout.setBackgroundColor(0xff1e1e1e);
		}
		// LiveShowImageListener puts its own placeholder in place on start and on failure, in
		// addition to what logoOptions shows.
		imageLoader.displayImage(cydarexLiveInfo.getRoomLogoUrl(), holdView.liveRoomLogo,logoOptions, new LiveShowImageListener(holdView.liveRoomLogo));
		return convertView;
	}
	
	class HoldView{
		FrameLayout liveItemLayout;
		LinearLayout first_item_top;
		ImageView close_invite_image;
		RoundImageView liveRoomLogo;
		TextView liveRoomTitle;
		LinearLayout room_layout;
		RelativeLayout liveContentLayout;
		ImageView liveLogo;
		TextView live_play_statue;
		TextView live_title_text;
		TextView num_people_text;
		TextView live_time_text;
		TextView moreText;
	}
	
	/**
	 * Serves the room area, the close button and the more link. Because it reads the list when
	 * clicked, it acts on whatever entry then sits at its stored position.
	 */
	class LiveShowOnClickListener implements View.OnClickListener{

		private int position;
		public LiveShowOnClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			CydarexLiveInfo cydarexLiveInfo = list.get(position);
			switch (id) {
			case R.id.close_invite_image:
				if (cydarexLiveInfo != null) {
					// The mid is captured by the dialog's confirm button and sent with IGNORE_MEET
					// once the user confirms.
					showDialog(cydarexLiveInfo.getMid());
				}
				break;
			case R.id.room_layout:
				goListOfLiveRoomActivity(position);
				break;
			case R.id.moreText:
				goMoreText();
				break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * app is fetched lazily from the application context and cached in the field. Config.isLogin
	 * is checked on every call, so logging in takes effect at the next tap.
	 */
	private void goListOfLiveRoomActivity(int position){
		if (app == null) {
			app = (MyApplication)context.getApplicationContext();
		}
		if (!Config.isLogin) {
			app.goLoginActivity(context, false, null);
		}else {
			CydarexLiveInfo cydarexLiveInfo = list.get(position);
			Intent intent = new Intent();
			intent.setClass(context, ListOfLiveRoomActivity.class);
			// The room id and name go under the keys "snsRoomId" and "LivingRoomName", which the
			// started activity must read by the same names.
			intent.putExtra("snsRoomId", cydarexLiveInfo.getSnsRoomId());
			intent.putExtra("LivingRoomName", cydarexLiveInfo.getLivingRoomName());
			context.startActivity(intent);
		}
		
	}
	
	
	//进入更多邀请界面
	private void goMoreText(){
		if (app == null) {
			app = (MyApplication)context.getApplicationContext();
		}
		if (!Config.isLogin) {
			app.goLoginActivity(context, false, null);
		}else {
			Intent intent = new Intent();
			intent.setClass(context, LiveInviteListActivity.class);
			context.startActivity(intent);
		}
	}
	
	//忽略邀请
	private void goIgnoreText(String mid){
		// Called only from the dialog's confirm button, after the dialog has been dismissed.
		Message msg = new Message();
		msg.what = IGNORE_MEET;
		msg.obj = mid;
		handler.sendMessage(msg);
	}
	/**
	 * Shows the video default drawable at start, on failure and when a null bitmap arrives, so a
	 * recycled row does not keep the previous row's logo while loading.
	 */
	class LiveShowImageListener implements ImageLoadingListener {
		private ImageView imageView;
		public LiveShowImageListener(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * is called if the loading task was started. Will be called on UI thread.
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		/**
		 * is called if a loading attempt fails. Will be called on UI thread.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			imageView.setImageResource(R.drawable.vedio_defualt);
		}

		/**
		 * is called when image loading task was completed successfully and image
		 * was displayed. Will be called on UI thread.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				imageView.setImageBitmap(loadedImage);
			}else {
				imageView.setImageResource(R.drawable.vedio_defualt);
			}
		}

		/**
		 * is called when image loading task was cancelled. Will be called on UI thread.
		 */
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
	/**
	 * Lets the owner close an open ignore dialog. The field is cleared either way, so the next
	 * close tap builds a fresh dialog.
	 */
	public void DialogMiss(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
	private void showDialog(final String mid){
		if (app == null) {
			app = (MyApplication)context.getApplicationContext();
		}
		if (!Config.isLogin) {
			app.goLoginActivity(context, false, null);
		}else {
			// A tap while a dialog is already open does nothing, because a new one is built only
			// while the field is null.
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context).create();
				Window window = dialog.getWindow();
				// Touching outside cancels the dialog, which fires the cancel listener below and
				// clears the field.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialog = null;
					}
				});
				// The layout is set on the window after show(), since AlertDialog installs its own
				// content when first shown and would replace a layout set earlier.
				window.setContentView(R.layout.dialog_show_layout);
				WindowManager.LayoutParams params = window.getAttributes();
				// Width is the display width minus 60dp on each side: if dip2px gives 180 px for
				// 60dp, a 1080 px display yields 1080 - 360 = 720 px.
				params.width = window.getWindowManager().getDefaultDisplay().getWidth() - FormatUtil.dip2px(context, 60) * 2;
				window.setAttributes(params);
				TextView showText = (TextView) window.findViewById(R.id.showText);
				TextView sureText = (TextView)window.findViewById(R.id.sureText) ;
				TextView cancelText = (TextView) window.findViewById(R.id.cancelText);
				
				// The cancel button reads 否 (no), the confirm button 是 (yes), and the prompt asks
				// whether to ignore this live broadcast.
				cancelText.setText("否");
				sureText.setText("是");
				showText.setText("是否忽略该直播?");
				// A touch listener returning true for every event keeps the gesture, so ACTION_UP
				// arrives and the action runs on release.
				sureText.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							goIgnoreText(mid);
							// dismiss() does not fire the cancel listener, so the field is cleared
							// here directly.
							dialog = null;
							break;
						}
						return true;
					}
				});
				cancelText.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Cleared by hand for the same reason as on the confirm path.
							dialog = null;
							break;
						}
						return true;
					}
				});
			} 
		}
	}
}
