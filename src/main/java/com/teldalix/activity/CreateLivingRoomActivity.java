/*
 * Runs the screen where a user applies for a live room: they pick a logo by camera or album, crop
 * it, upload it, then enter a name and reason and submit. The image flows from onClick to
 * onActivityResult, then startPhotoZoom, then setPicToView, which starts the upload. The upload
 * reply (121) starts a background download of the shown logo, and onLogoLoaded commits both logo
 * URLs only if that download decodes. Submit checks that both URLs, the name, the agreement flag
 * and the reason are present before calling createRoom. All results arrive as messages on the
 * shared handler, which also closes the progress dialog.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateLivingRoomActivity extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnCancelListener {

	// 左上角返回提示语
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;

	// 标题名称
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;

	// 添加图片
	@ViewInject(R.id.living_img_tv)
	private TextView livingImgTV = null;
	@ViewInject(R.id.living_img_pic)
	private RoundImageView livingImgPic = null;

	// 直播间名称
	@ViewInject(R.id.living_name_et)
	private EditText livingNameET = null;
	@ViewInject(R.id.living_name_length_tv)
	private TextView livingNameLengthTV = null;

	// 同意
	@ViewInject(R.id.agree_tv)
	private TextView agreeTV = null;

	// 申请理由
	@ViewInject(R.id.apply_reason_et)
	private EditText applyReasonET = null;

	// 直播间协议
	@ViewInject(R.id.agreement_tv)
	private TextView agreementTV = null;

	// 提交直播按钮
	@ViewInject(R.id.submit_living_tv)
	private TextView submitLivingTV = null;

	/**
	 * The agreement starts as accepted; each tap on agree_tv flips it, and submit is refused while
	 * it is false.
	 */
	private boolean isAgreement = true;
	private BottomView bottomView = null;

	private TextView photographTv = null;
	private TextView photoAlbumTv = null;
	private TextView cancelTv = null;

	/**
	 * Request codes for onActivityResult: 2 is the camera and 1 is the album; the crop screen uses
	 * the literal 3.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
	private static int RESULT_LOAD_IMAGE = 1;

	/**
	 * The camera writes its photo to this file through EXTRA_OUTPUT, and the camera branch of
	 * onActivityResult crops it through the uri field rather than through the returned Intent.
	 */
	private File file = null;
	private Uri uri = null;

	private Bitmap bitmap = null;
	/**
	 * Holds the server's submitUrl, which is the value sent with createRoom. Submit requires both
	 * this and netLogoImgUrl.
	 */
	private String logoImgUrl = "";
    
    // 网络地址
    private String netLogoImgUrl = "";
    
	private LiveRoomBiz liveRoomBiz = null;
	private ProgressDialog progressDialog = null;

	private String errorMsg = "";

	// 等待下载确认的logo地址
	private String pendingSubmitUrl = "";
	private String pendingShowUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_living_room);

		initView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initView() {

		leftCommonTV.setOnClickListener(this);

		centerCommonTV.setText(getString(R.string.create_living_room));

		livingImgTV.setOnClickListener(this);
		livingImgPic.setOnClickListener(this);
		agreeTV.setOnClickListener(this);
		agreementTV.setOnClickListener(this);
		submitLivingTV.setOnClickListener(this);

		String fileString = FileUtils.getBmpPath();
		file = FileUtils.CreatFile(fileString);
		uri = Uri.fromFile(file);

		// The counter shows the trimmed length and does not limit input: "  abc " shows "3/30".
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = livingNameET.getText().toString().trim().length();
				livingNameLengthTV.setText(length + "/30");
			}
		};
		livingNameET.addTextChangedListener(textWatcher);

		// Only the apply-reason field gets this filter. If any character in the inserted text
		// falls in the matched ranges, the whole insertion is dropped, so pasting "hi" plus an
		// emoji inserts nothing. Returning null keeps the text as typed. The ranges are surrogate
		// pairs under two high surrogates plus U+2600 to U+27FF.
		InputFilter emojiFilter = new InputFilter() {
			Pattern emoji = Pattern
					.compile(
							"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					Toast.makeText(CreateLivingRoomActivity.this, "不支持输入Emoji表情符号",
							Toast.LENGTH_SHORT).show();
					return "";
				}
				return null;
			}
		};
		InputFilter[] filters =  {emojiFilter};
		applyReasonET.setFilters(filters);

		if (liveRoomBiz == null) {
			// The biz object is given this activity's handler, so every upload and create result
			// comes back as a handler message.
			liveRoomBiz = new LiveRoomBizImpl(this, handler);
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		DialogUtil.init(progressDialog, true, false);
		// Cancelling the progress dialog calls onCancel, which asks the biz to cancel request 110.
		DialogUtil.setDialogCanceleListener(progressDialog, this);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param url
	 */
	private void getBitMap(final String url) {
		// The download runs on a new thread, but the result is always posted to the handler, so
		// onLogoLoaded touches views only on the main thread. An early return for an empty URL or
		// a null connection still runs finally, which posts a null bitmap and leads to the failure
		// toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL fileUrl = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				Bitmap result = null;
				try {
					if (TextUtils.isEmpty(url)) {
						return;
					}

					fileUrl = new URL(url);
					conn = (HttpURLConnection) fileUrl.openConnection();
					if (conn == null) {
						return;
					}
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					result = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					result = null;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
					final Bitmap loaded = result;
					handler.post(new Runnable() {
						@Override
						public void run() {
							onLogoLoaded(url, loaded);
						}
					});
				}
			}
		}).start();
	}

	private void onLogoLoaded(String url, Bitmap loaded) {
		// Stale downloads stop here, before they can overwrite the displayed logo or the URLs.
		if (!TextUtils.equals(url, pendingShowUrl)) {
			return;
		}
		bitmap = loaded;
		if (bitmap != null) {
			livingImgPic.setVisibility(View.VISIBLE);
			livingImgPic.setImageBitmap(bitmap);
			livingImgTV.setVisibility(View.GONE);
			// Both URLs are committed only after a successful decode, so submit never sees a logo
			// that was not displayed.
			logoImgUrl = pendingSubmitUrl;
			netLogoImgUrl = url;
		} else {
			UIUtils.ToastMessage(CreateLivingRoomActivity.this,
					"网络异常,上传logo失败");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.living_img_tv:
		case R.id.living_img_pic:
			// A new bottom sheet is built on every tap, and its three option views are re-bound to
			// this listener.
			bottomView = new BottomView(CreateLivingRoomActivity.this,
					R.style.BottomViewTheme_Defalut, R.layout.bottom_view);
			bottomView.setAnimation(R.style.BottomToTopAnim);
			bottomView.showBottomView(true);
			View v = bottomView.getView();
			photographTv = (TextView) v.findViewById(R.id.photograph_tv);
			photographTv.setOnClickListener(this);
			photoAlbumTv = (TextView) v.findViewById(R.id.photo_album_tv);
			photoAlbumTv.setOnClickListener(this);
			cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
			cancelTv.setOnClickListener(this);
			break;
		case R.id.submit_living_tv:
			String roomName = livingNameET.getText().toString().trim();
			// Checks run in a fixed order: logo, name, agreement, reason. Only the first failing
			// check shows its toast.
			if (StringUtils.isEmpty(logoImgUrl)
					|| StringUtils.isEmpty(netLogoImgUrl)) {
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, "请上传直播间logo图片");
				return;
			}
			if (StringUtils.isEmpty(roomName)) {
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, "请填写直播间名称");
				return;
			}
			
			if(!isAgreement){
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, "请同意财经直播间的直播内容协议");
				return;
			}
			
			String applyReason = applyReasonET.getText().toString().trim();
			if(TextUtils.isEmpty(applyReason)){
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, "请填写申请理由");
				return;
			}
			
			DialogUtil.showDialog(progressDialog, "创建直播间中...", true);
			final String token = app.getProperty("token");
			
			final LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
			liveRoomInfo.setLogoUrl(logoImgUrl);
			liveRoomInfo.setSnsRoomName(roomName);
			liveRoomInfo.setApplyReason(applyReason);
			liveRoomBiz.createRoom(token, liveRoomInfo);
			break;
		case R.id.agree_tv:
			Drawable drawable = null;
			if (isAgreement) {
				drawable = getResources().getDrawable(R.drawable.inform_pic);
				isAgreement = false;
			} else {
				drawable = getResources().getDrawable(R.drawable.inform_select);
				isAgreement = true;
			}
			// setCompoundDrawables draws using the drawable's current bounds, so the bounds are
			// set from its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			agreeTV.setCompoundDrawables(drawable, null, null, null);
			break;
		case R.id.agreement_tv:
			Intent intent1 = new Intent();
			intent1.setClass(CreateLivingRoomActivity.this, RscActivity.class);
			intent1.putExtra("isLivingAgreement", true);
			startActivity(intent1);
			break;
		case R.id.photograph_tv:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			bottomView.dismissBottomView();
			break;
		case R.id.photo_album_tv:

			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			bottomView.dismissBottomView();
			break;
		case R.id.cancel_tv:
			bottomView.dismissBottomView();
			break;
		case R.id.left_common_text:
			CreateLivingRoomActivity.this.finish();
			break;
		default:
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		String path = FileUtils.getPath(this, uri);

		// GIFs are rejected by file suffix in either case. A null path skips both checks and still
		// opens the crop screen.
		if (path != null && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
			UIUtils.ToastMessage(this, "不支持gif格式的图片!!");
			return;
		}

		// Only a lowercase ".bmp" suffix is passed to saveBefore before cropping.
		if (path != null && path.endsWith(".bmp")) {
			FileUtils.saveBefore(path);
		}

		Intent intent = new Intent(this, CropPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// This local file shadows the camera file field. The crop writes to the getBmpPath2 file,
		// which setPicToView later reads back.
		File file = FileUtils.CreatFile(FileUtils.getBmpPath2());
		Uri uri2 = Uri.fromFile(file);
		intent.putExtra("out", uri2);
		intent.putExtra("small", true);
		intent.setData(uri);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传裁剪之后的图片
	 */
	private void setPicToView() {
		String fileString = FileUtils.getBmpPath2();
		if (fileString == null || fileString.equals("")) {
			UIUtils.ToastMessage(CreateLivingRoomActivity.this, "获取图片失败,请重试");
			return;
		}

		File resultFile = FileUtils.CreatFile(fileString);
		if(resultFile != null){
			// A zero-length crop output counts as failure. Otherwise the upload shows progress and
			// its reply arrives as message 121 or 122.
			if(resultFile.length() == 0){
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, "获取图片失败,请重试");
			}else{
				DialogUtil.showDialog(progressDialog, "上传图片中...", true);
				String token = app.getProperty("token");
				liveRoomBiz.uploadImg(token,fileString);
			}
		}else{
			UIUtils.ToastMessage(CreateLivingRoomActivity.this, "获取图片失败,请重试");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		liveRoomBiz.cancleHttp(110);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 从相册、相机或裁剪界面返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored. The album branch also needs non-null data,
		// while the camera branch reads its photo from the field uri.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			startPhotoZoom(uri);
		} else if (resultCode == RESULT_OK && null != data
				&& requestCode == RESULT_LOAD_IMAGE) {
			Uri uri = data.getData();
			startPhotoZoom(uri);
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			setPicToView();
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first dismisses the dialog, whether it came from the upload or from
			// the create call.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			/**
			 * 上传logo成功
			 */
			case 121:
				// A 121 message carries a JSONObject with submitUrl and showUrl.
				JSONObject dataJson = (JSONObject) msg.obj;
				final String submitUrl = dataJson.getString("submitUrl");
				final String url = dataJson.getString("showUrl");
				// The download runs in parallel and reports back through the handler when it
				// finishes. If the image could not be decoded, the upload is reported as failed,
				// and the logo URLs stay unset.
				pendingSubmitUrl = submitUrl;
				pendingShowUrl = url;
				getBitMap(url);
				break;
			case 122:
				UIUtils.ToastMessage(CreateLivingRoomActivity.this,
						msg.obj.toString());
				break;
			case 111:
				// On success, the room id and an audit status of "1" are saved as app properties,
				// the room is passed to the result screen, and this screen finishes. With no room
				// id, errorMsg is set and the code falls through into case 112 to show it.
				final LiveRoomInfo roomInfo = (LiveRoomInfo) msg.obj;
				String roomId = roomInfo.getSnsRoomId();
				if (roomInfo != null && !StringUtils.isEmpty(roomId)) {

					UIUtils.ToastMessage(CreateLivingRoomActivity.this, "创建直播间成功");
					
					// 保存直播间id和直播间审核状态
					app.setProperty("snsRoomId", roomId);
					app.setProperty("roomAuditStatus", "1");
					
					Intent intent = new Intent(CreateLivingRoomActivity.this,
							CreateLivingRoomResultActivity.class);
					intent.putExtra("roomInfo", roomInfo);
					startActivity(intent);
					finish();
					break;
				} else {
					errorMsg = "网络异常，创建失败";
				}
			case 112:// 创建直播间失败
				// msg.obj is shown only when errorMsg is empty, so text set on a fall-through from
				// 111 takes priority.
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = msg.obj.toString();
				}
				UIUtils.ToastMessage(CreateLivingRoomActivity.this, errorMsg);
				break;
			}
		}
	};
}
