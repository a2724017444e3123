/*
 * Shows a newly created live room and offers two next steps: editing its settings, or starting a
 * broadcast. The room arrives as the "roomInfo" extra. setValue draws its name and logo, and when
 * the logo loads, a blurred copy becomes the content background. If the settings screen returns
 * isUpdate, the room is replaced and setValue runs again. Starting a broadcast goes through
 * AliPlayUtil's balance check when the "isCharge" preference is true, or else posts 3890 directly,
 * and the handler then opens AddLiveActivity and finishes.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.AliPlayUtils.AliPlayUtil;
import com.teldalix.utils.FastBlur;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;

/**
 * 直播间创建完成界面
 * 
 */
public class CreateLivingRoomResultActivity extends BaseActivity implements
		View.OnClickListener {
	private LiveRoomInfo liveRoomInfo;

	@ViewInject(R.id.left_back_tv)
	private TextView leftCommonTV = null;
	
	@ViewInject(R.id.living_content_layout)
	private RelativeLayout livingContentLayout = null;

	// 直播间logo
	@ViewInject(R.id.logo_img)
	private ImageView logoImg = null;

	// 直播间名称
	@ViewInject(R.id.living_room_name_tv)
	private TextView livingRoomNameTV = null;

	// 完善直播间信息
	@ViewInject(R.id.perfect_living_room_layout)
	private RelativeLayout perfectLivingRoomLayout = null;

	// 立即开播
	@ViewInject(R.id.immediately_living_tv)
	private TextView immediatelyLivingTV = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private AliPlayUtil aliPlayUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_living_room_result);
		
		/** Android4.4以上设置透明状态栏 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// FLAG_TRANSLUCENT_STATUS is ORed into the existing flags so that flags already set on
			// the window stay in place.
			winParams.flags |= bits;
			window.setAttributes(winParams);
		}

		liveRoomInfo = (LiveRoomInfo) getIntent().getSerializableExtra(
				"roomInfo");

		initView();
	}

	private void initView() {
		aliPlayUtil = new AliPlayUtil(this, handler);
		imageLoader = UIUtils.getIamgeLoader(this);
		// Placeholders cover loading, an empty URI and failure. The logo is cached on disk but not
		// in memory, and the rounded displayer's radius is 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_defualt)
				.showImageForEmptyUri(R.drawable.user_defualt)
				.showImageOnFail(R.drawable.user_defualt).cacheInMemory(false)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		leftCommonTV.setOnClickListener(this);
		perfectLivingRoomLayout.setOnClickListener(this);
		immediatelyLivingTV.setOnClickListener(this);
		setValue();
	}

	private void setValue() {
		// The image loads asynchronously, and MyImageShowListener finishes the display once it
		// completes.
		imageLoader.displayImage(liveRoomInfo.getNetLogoImgUrl(), logoImg,
				options, new MyImageShowListener(logoImg));
		livingRoomNameTV.setText(liveRoomInfo.getSnsRoomName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_tv:
			CreateLivingRoomResultActivity.this.finish();
			break;
		case R.id.perfect_living_room_layout:
			Intent intent = new Intent(CreateLivingRoomResultActivity.this,
					LivingRoomBaseSettingActivity.class);
			// Request code 100 is matched in onActivityResult to pick up edits made on the
			// settings screen.
			startActivityForResult(intent, 100);
			break;
		case R.id.immediately_living_tv:
			// Paid accounts go through the balance check first; AliPlayUtil then sends 3890.
			if (PreferencesUtils.getBoolean(getApplicationContext(), "isCharge", false)) {
				aliPlayUtil.getUserBalance();
			} else {
				handler.sendEmptyMessage(3890);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (aliPlayUtil != null) {
			// Closes AliPlayUtil's dialog whenever the screen leaves the foreground.
			aliPlayUtil.dialogMiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Only a result that carries isUpdate=true replaces the room and redraws. Otherwise
			// the current data is kept.
			boolean isUpdate = data.getBooleanExtra("isUpdate", false);
			if (isUpdate) {
				// 更新直播间信息成功，刷新界面
				liveRoomInfo = (LiveRoomInfo) data
						.getSerializableExtra("roomInfo");
				setValue();
			}
		}
	}

	class MyImageShowListener implements ImageLoadingListener {
		private ImageView imageView;

		public MyImageShowListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// 图片开始加载回调
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// 图片加载失败回调
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			// The sharp image goes into the ImageView. A blurred copy with radius 12 fills the
			// content layout's background.
			imageView.setImageBitmap(loadedImage);
			Bitmap overlay = FastBlur.doBlur(loadedImage, 12, false);
			livingContentLayout.setBackgroundDrawable(new BitmapDrawable(
					CreateLivingRoomResultActivity.this.getResources(), overlay));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 3890 can come from the charge-free path in onClick or from AliPlayUtil, which was
			// given this handler. Either way, this screen closes after opening AddLiveActivity.
			case 3890:
				// 直播后跳转
				Intent intent = new Intent(CreateLivingRoomResultActivity.this,
						AddLiveActivity.class);
				startActivity(intent);
				CreateLivingRoomResultActivity.this.finish();
				break;
			}
		}
	};

}
