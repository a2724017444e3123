/*
 * Shows the signed-in user's profile (avatar, nickname, gender, area, signature and a verified
 * badge) from the app's stored properties, and lets the user change each item. On creation it asks
 * UserBizImpl for fresh user info, and the handler calls setUi with the stored properties whether
 * that request succeeds or fails. An avatar change goes from a bottom sheet to the camera or
 * gallery (after a permission check on API 23+), then to CropPhotoActivity, and the crop result is
 * uploaded through UpdataBizImpl, which reports back to the same handler. Nickname, gender and
 * signature are edited in BaseInfoSettingActivity; onActivityResult writes the returned value to
 * the properties and sets Config.Me_Fragment_Flag. The camera output uri is kept across
 * recreation, and isPhotograph decides which picker the permission callbacks run.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.teldalix.app.R;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.UpdataBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.PermissionUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MeBaseInfoActivity extends PermissionSwipeBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, PermissionActivity.PermissionCallbacks{

	@BindView(R.id.left_common_text)
	TextView left_common_text = null;

	@BindView(R.id.center_common_text)
	TextView center_common_text = null;

	//整个头像区域
	@BindView(R.id.me_basic_img_layout)
	RelativeLayout me_basic_img_layout;

	// 基本信息--头像 中间部分
	@BindView(R.id.me_round_image)
	RoundImageView me_round_image = null;

	// name
	@BindView(R.id.me_basic_name_realative)
	RelativeLayout me_basic_name_realative = null;

	@BindView(R.id.basic_name_text)
	TextView basic_name_text = null;

	// sex
	@BindView(R.id.me_basic_sex_realative)
	RelativeLayout me_basic_sex_realative = null;

	@BindView(R.id.basic_sex_text)
	TextView basic_sex_text = null;

	// area
	@BindView(R.id.me_basic_area_realative)
	RelativeLayout me_basic_area_realative = null;

	@BindView(R.id.basic_area_text)
	TextView basic_area_text = null;

	// introduction
	@BindView(R.id.me_basic_introduction_realative)
	RelativeLayout me_basic_introduction_realative = null;

	@BindView(R.id.basic_introduction_text)
	TextView basic_introduction_text = null;

	//认证图标
	@BindView(R.id.v_image)
	ImageView v_image = null;

	/**
	 * Cancelling this dialog reaches onCancel, which aborts the upload tagged upFileNum.
	 */
	private ProgressDialog progressDialog = null;

	private UpdataBizImpl updataBizImpl = null;
	private String token = "";
	/**
	 * Tag passed to upFile and to cancelHttp so the upload request can be cancelled.
	 */
	private static final int upFileNum = 1;
	//调用照相机返回图片文件
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;

	private BottomView bottomView;
	private TextView photographTv = null;//拍照
	private TextView photoAlbumTv = null;//相册
	private TextView cancelTv = null;//取消

	/**
	 * Gallery request code; it must differ from 2 (camera), 3 (crop), 100, 101 and 103 because
	 * onActivityResult tells the flows apart by request code alone.
	 */
	private static int RESULT_LOAD_IMAGE = 1;

	private static final int NICKER_NAME_REQUEST_CODE = 100;
	private static final int SEX_REQUEST_CODE = 101;
	private static final int INTRODUCE_REQUEST_CODE = 103;


	private String nameText = "";
	private String sex = "";
	private String signature = "";

	private File resultFile = null;
	/**
	 * Records whether the camera or the gallery was chosen, so the permission callbacks run or
	 * explain the right action.
	 */
	private boolean isPhotograph = false;
	private File file = null;
	private Uri uri = null;

	private UserBiz userBiz = null;
	/**
	 * Tag for the user-info request; onClick and onDestroy cancel it with this value.
	 */
	private int get_user_info_num = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera uri saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			uri = savedInstanceState.getParcelable("uri");
		}
		setContentView(R.layout.me_baseic_setting_layout);
		dataInit();
		viewInit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", uri);
	}

	private void dataInit() {
		userBiz = new UserBizImpl(getApplicationContext(), handler);
		// The result arrives in the handler as what 8 (success) or 9 (failure).
		userBiz.getUserInfo(app.getProperty("token"), get_user_info_num);
		updataBizImpl = new UpdataBizImpl(this, handler);
		token = app.getProperty("token");
	}

	private void viewInit() {
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);

		left_common_text.setOnClickListener(this);
		left_common_text.setText("我");
		center_common_text.setText("基本信息");

		me_basic_img_layout.setOnClickListener(this);
		me_basic_name_realative.setOnClickListener(this);
		me_basic_sex_realative.setOnClickListener(this);
		me_basic_area_realative.setOnClickListener(this);
		me_basic_introduction_realative.setOnClickListener(this);

		// The avatar comes from the cached property here and is replaced only after a successful
		// upload.
		String avart = app.getProperty("avatar");
		GlideCatchUtil.getInstance().ImageLoading(this, avart, me_round_image, R.drawable.user_default);
	}

	private void setUi() {
		//昵称
		nameText = app.getProperty("nickerName");
		basic_name_text.setText(nameText);
		//性别
		String sex_str = app.getProperty("gender");
		// Stored codes map as "1" to 男, "2" to 女, and "0" or any other value to 保密;
		// onActivityResult applies the reverse mapping when saving.
		if (sex_str.equals("0")) {
			sex = "保密";
		} else if (sex_str.equals("1")) {
			sex = "男";
		} else if (sex_str.equals("2")) {
			sex = "女";
		} else {
			sex = "保密";
		}
		basic_sex_text.setText(sex);

		//签名
		signature = app.getProperty("signature");
		basic_introduction_text.setText(signature);

		String auditStatus = app.getProperty("auditStatus");
		// The badge is visible only when auditStatus is "3".
		if (auditStatus.equals("3")) {
			v_image.setVisibility(View.VISIBLE);
		} else {
			v_image.setVisibility(View.GONE);
		}

		String province = app.getProperty("province");
		String city = app.getProperty("city");
		String district = app.getProperty("district");
		// The three parts are joined with single spaces, e.g. province "A", city "B", district "C"
		// gives "A B C"; onResume builds the same text.
		String area = province + " " + city + " " + district;
		basic_area_text.setText(area);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 上传失败
					UIUtils.toastMessage(getApplicationContext(), (String) msg.obj);
					DialogUtil.dismissDialog(progressDialog);
					break;

				case 0:// 上传成功
					Config.Me_Fragment_Flag = true;
					String filePath = (String) msg.obj;
					app.setProperty("avatar", filePath);
					// The local cropped file is shown when present; otherwise the path returned by
					// the upload is loaded.
					if (null != resultFile) {
						GlideCatchUtil.getInstance().ImageLoading(MeBaseInfoActivity.this, resultFile, me_round_image, R.drawable.user_default);
					} else {
						GlideCatchUtil.getInstance().ImageLoading(MeBaseInfoActivity.this, filePath, me_round_image, R.drawable.user_default);
					}
					UIUtils.toastMessage(getApplicationContext(), "上传成功");
					DialogUtil.dismissDialog(progressDialog);
					break;

				// There is no break, so success falls through into case 9 and setUi runs after
				// both success and failure, using whatever the properties hold.
				case 8:// 获取用户信息成功
					UserInfo userInfo = (UserInfo) msg.obj;
					if (Config.isLogin) {
						app.setUserInfo(userInfo);
					}
				case 9:// 获取用户信息失败
					setUi();
					break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Any click cancels the pending user-info request.
		userBiz.cancleHttp(get_user_info_num);
		Intent mIntent = new Intent();
		switch (v.getId()) {
			case R.id.left_common_text:// 返回按钮
				goBack();
				break;
			case R.id.me_basic_img_layout:
				//创建底部选项菜单弹出框
				bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.bottom_view);
				bottomView.setAnimation(R.style.BottomToTopAnim);
				bottomView.showBottomView(true);
				View rl = bottomView.getView();
				photographTv = (TextView) rl.findViewById(R.id.photograph_tv);//拍照
				photographTv.setOnClickListener(this);
				photoAlbumTv = (TextView) rl.findViewById(R.id.photo_album_tv);//相册
				photoAlbumTv.setOnClickListener(this);
				cancelTv = (TextView) rl.findViewById(R.id.cancel_tv);//取消
				cancelTv.setOnClickListener(this);
				break;
			case R.id.photograph_tv://拍照
				isPhotograph = true;
				// From API 23 the runtime permissions are checked first; camera also needs CAMERA,
				// the gallery only the storage permissions.
				if (Build.VERSION.SDK_INT >= 23) {
					checkPermission(() -> photograph(), new String[]{"android.permission.CAMERA",
							"android.permission.WRITE_EXTERNAL_STORAGE",
							"android.permission.READ_EXTERNAL_STORAGE"});
				} else {
					photograph();
				}
				break;
			case R.id.photo_album_tv://相册
				isPhotograph = false;
				if (Build.VERSION.SDK_INT >= 23) {
					checkPermission(() -> selectPhoto(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
							"android.permission.READ_EXTERNAL_STORAGE"});
				} else {
					selectPhoto();
				}
				break;
			case R.id.cancel_tv:
				bottomView.dismissBottomView();
				break;
			case R.id.me_basic_name_realative:
				mIntent.setClass(MeBaseInfoActivity.this, BaseInfoSettingActivity.class);
				mIntent.putExtra("type", "nickerName");
				mIntent.putExtra("value", nameText);
				startActivityForResult(mIntent, NICKER_NAME_REQUEST_CODE);
				break;
			case R.id.me_basic_sex_realative:
				mIntent.setClass(MeBaseInfoActivity.this, BaseInfoSettingActivity.class);
				mIntent.putExtra("type", "sex");
				mIntent.putExtra("value", sex);
				startActivityForResult(mIntent, SEX_REQUEST_CODE);
				break;
			case R.id.me_basic_area_realative:
				goChangeCityActivity();
				break;
			case R.id.me_basic_introduction_realative:
				mIntent.setClass(MeBaseInfoActivity.this, BaseInfoSettingActivity.class);
				mIntent.putExtra("type", "introduce");
				mIntent.putExtra("value", signature);
				startActivityForResult(mIntent, INTRODUCE_REQUEST_CODE);
				break;
			default:
				break;
		}
	}

	//从相册选取
	private void selectPhoto() {
		// The result comes back with request code RESULT_LOAD_IMAGE, and data.getData() is the
		// picked image.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
		bottomView.dismissBottomView();
	}

	//拍照获取
	private void photograph() {
		String bmpPath = FileUtils.getBmpPath();
		file = FileUtils.CreatFile(bmpPath);
		uri = Uri.fromFile(file);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); //调用android的相机
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {           //如果在Android7.0以上,使用FileProvider获取Uri
			Uri contentUri = FileProvider.getUriForFile(this, "com.teldalix.app.myFileProvider", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);    //设置Uri
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //设置Action类型为读取的Uri
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//设置Action类型为写入的Uri
		} else {    //否则使用Uri.fromFile(file)方法获取Uri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
		bottomView.dismissBottomView();
	}

	private void setPicToView(Intent picdata) {
		// The picdata argument is unused; the cropped image is read from getBmpPath2, the same
		// path startPhotoZoom gave the crop screen as "out".
		String bmpPath = FileUtils.getBmpPath2();
		if (bmpPath == null || bmpPath.equals("")) {
			UIUtils.toastMessage(getApplicationContext(), "获取图片失败,请重试");
			return;
		}
		File file = FileUtils.CreatFile(bmpPath);
		resultFile = file;
		if (null != file) {
			// A zero-length file means the crop produced nothing, so nothing is uploaded.
			if (file.length() == 0) {
				UIUtils.toastMessage(getApplicationContext(), "获取图片失败,请重试");
				return;
			}
			DialogUtil.showDialog(progressDialog, "上传图片中...", true);
			// The outcome arrives in the handler as message 0 or 1, which closes the progress
			// dialog.
			updataBizImpl.upFile(0, token, bmpPath, upFileNum);
		} else {
			UIUtils.toastMessage(getApplicationContext(), "获取图片失败,请重试");
		}
	}


	public void startPhotoZoom(Uri uri) {
		String filePath = FileUtils.getPath(this, uri);
		// GIF images are rejected before cropping, whether the suffix is upper or lower case.
		if (filePath != null && (filePath.endsWith(".gif") || filePath.endsWith(".GIF"))) {
			UIUtils.toastMessage(getApplicationContext(), "不支持gif格式的图片!!");
			return;
		}
		if (filePath != null && filePath.endsWith(".bmp")) {
			FileUtils.saveBefore(filePath);
		}

		Intent intent = new Intent(this, CropPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The crop output file is created at getBmpPath2, which setPicToView reads after request
		// code 3 returns.
		File file = FileUtils.CreatFile(FileUtils.getBmpPath2());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri outUri = Uri.fromFile(file);
			// On 7.0+ the source uri is set with an image MIME type and a read grant so the crop
			// screen can open a content uri.
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("out", outUri); // 传自定义文件路径的uri
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //设置Action类型为读取的Uri
		} else {
			intent.putExtra("out", Uri.fromFile(file));
			intent.setData(uri);
		}

		// 3: 裁剪结果
		startActivityForResult(intent, 3);
	}

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.start_close, R.anim.activity_close);
	}

	private void goChangeCityActivity() {
		Intent intent = new Intent();
		intent.setClass(MeBaseInfoActivity.this, ChangeCityActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA
				&& resultCode == RESULT_OK) {
			// For the camera the stored uri is used, because data may be null when EXTRA_OUTPUT
			// was supplied.
			startPhotoZoom(uri);//拍照
			return;
		} else if (data != null && requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			startPhotoZoom(data.getData());//相册
			return;
		} else if (requestCode == 3
				&& resultCode == RESULT_OK) {
			setPicToView(data);//裁剪
			return;
		}

		// The edit results are checked only after the image flows have returned early; each one
		// saves the new value and sets the flag.
		if (requestCode == NICKER_NAME_REQUEST_CODE && resultCode == RESULT_OK) {
			nameText = data.getStringExtra("value");
			basic_name_text.setText(nameText);
			app.setProperty("nickerName", nameText);
			Config.Me_Fragment_Flag = true;
		}

		if (requestCode == SEX_REQUEST_CODE && resultCode == RESULT_OK) {
			sex = data.getStringExtra("value");
			// Default "0" means any value other than 男 or 女, e.g. 保密, is stored as "0".
			String sexString = "0";
			if (sex.equals("男")) {
				sexString = "1";
			} else if (sex.equals("女")) {
				sexString = "2";
			}
			app.setProperty("gender", sexString);
			basic_sex_text.setText(sex);
			Config.Me_Fragment_Flag = true;
		}

		if (requestCode == INTRODUCE_REQUEST_CODE && resultCode == RESULT_OK) {
			signature = data.getStringExtra("value");
			app.setProperty("signature", signature);
			basic_introduction_text.setText(signature);
			Config.Me_Fragment_Flag = true;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Aborts the avatar upload when the progress dialog is cancelled.
		if (null != updataBizImpl) {
			updataBizImpl.cancelHttp(upFileNum);
		}

	}

	// 监听手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity with the custom transition; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The area is rebuilt on every resume because ChangeCityActivity is started without a
		// result callback, so a changed area is picked up here from the properties.
		String province = app.getProperty("province");
		String city = app.getProperty("city");
		String district = app.getProperty("district");
		String area = province + " " + city + " " + district;
		basic_area_text.setText(area);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the user-info request if it is still pending.
		userBiz.cancleHttp(get_user_info_num);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsAllGranted() {
		// Runs the picker the user chose once all permissions are granted.
		if(isPhotograph){
			photograph();
		}else{
			selectPhoto();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Opens the settings screen and shows a message that matches the chosen action.
		PermissionUtils.startSetting(this);
		if (isPhotograph) {
			UIUtils.toastMessage(this, "请允许使用相机的权限，在权限管理中开启");
		} else {
			UIUtils.toastMessage(this, "请允许使用SD卡的权限，在权限管理中开启");
		}
	}
}
