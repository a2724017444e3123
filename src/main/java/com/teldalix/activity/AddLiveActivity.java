/*
 * Runs the screen for creating a new live broadcast or editing an existing one, over a camera
 * preview. onCreate checks for microphone access, then bgInit, weightInit, dataInit and viewInit
 * run in that order, because later steps read fields set by earlier ones. The bottom button calls
 * upDataLiveInfon, which validates the form and sends it through LiveRoomBiz. Results come back as
 * messages on handler. A cover image goes from camera or gallery to CropPhotoActivity, then to
 * upload, and the returned URLs are kept in submitUrl and showUrl. After a successful create the
 * user is sent to a push activity, either directly or after sharing; the startShare flag makes
 * sure goPushActivity runs only once.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gensee.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.fragment.CameraBgFragment;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.ShareUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.DataShowTextView;
import com.teldalix.view.SwitchButton;
import com.tandong.bottomview.view.BottomView;

import java.io.File;

/**
 * 创建直播和编辑直播信息对应的activity
 */
public class AddLiveActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener, CameraBgFragment.BgCameraListener, ShareUtils.ShareCallBackListener {

	/**
	 * Request code for the system camera capture; onActivityResult tells it apart from the gallery
	 * code 1 and the crop code 3.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
	/**
	 * Request code for the gallery pick. It is static but not final, and is compared in
	 * onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	
	private EditText titleEditText = null; // 会议标题
	private FrameLayout upLogoLayout = null;//会议封面
	private LinearLayout addLogoImageLayout=null;//添加logo图片的布局
	private ImageView logoImage = null;
	private EditText introduceEditText = null; //会议简介
	private LinearLayout showContentLayout=null;//预告显示的内容
	private LinearLayout startTimeLayout = null;
	private DataShowTextView startTimeText = null; //开始时间
	/**
	 * True when creating and false when editing. It comes from the "isCreat" intent extra, which
	 * defaults to true, and decides the create or edit branch in the handler, viewInit and
	 * upDataLiveInfon.
	 */
	private boolean isCreat = false; //是否为创建直播和编辑直播信息
	private LiveRoomBiz liveRoomBiz = null;
	private ProgressDialog progressDialog = null;
	private BottomView bottomView;
	private TextView photographTv = null;//拍照
	private TextView photoAlbumTv = null;//相册
	private TextView cancelTv = null;//取消
	/**
	 * Target file for camera captures, created in dataInit; uri is its file Uri and is later
	 * passed to the crop step.
	 */
	private File file = null;
	private Uri uri = null;
	/**
	 * Both stay empty until an upload succeeds. submitUrl is sent as the cover URL and showUrl is
	 * displayed. upDataLiveInfon reads empty values as "cover not changed".
	 */
	private String submitUrl = "";
	private String showUrl = "";
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	/**
	 * Id of the live being edited. It is an empty string when the extra is missing, and the empty
	 * value makes createLive create a new live.
	 */
	private String mid = "";
	/**
	 * Filled by the handler from a successful create or fetch. goPushActivity, startShare and the
	 * unchanged-form check all read it.
	 */
	private CydarexLiveInfo myCydarexLiveInfo = null;
	private CameraBgFragment cameraBgFragment = null; //背景视图
	private ImageView openCameraImage = null;
	private ImageView openLightImage = null;
	private ImageView liveCloseImage = null;
	private TextView numOfTitle = null; //标题的字数
	private TextView liveTypeText=null; //直播 、预告的转换
	
	private LinearLayout live_direct_layout=null;
	private ImageView live_direct_image=null;
	private TextView live_direct_text=null;
	private LinearLayout live_open_layout=null;
	private ImageView live_open_image=null;
	private TextView live_open_text=null;
	
	private View live_show_line_view=null;
	
	private ImageView weixinImage=null;
	private ImageView friendImage=null;
	private ImageView qqImage=null;
	private ImageView xinlangImage=null;
	
	
	private int share_type=-1;//1微信好友,2微信朋友圈,3qq,4新浪微博,-1不分享
	
	
	private TextView bottom_text=null;
	/**
	 * Room id read from the app properties; dataInit closes the screen when it is empty.
	 */
	private String snsRoomId=null;
	
	private LinearLayout shareLayout=null;
	private LinearLayout camera_weight_layout=null;
	
	private SwitchButton backSeeBtn=null;
	private ShareUtils shareUtils=null;
	
	/**
	 * Receives results from LiveRoomBizImpl, which is given this handler in dataInit, so all UI
	 * changes below happen on the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {				
			case 121://上传图片成功
				// A key that is missing leaves the earlier value in place. A null value becomes ""
				// so that later isEmpty checks and displayImage always get a string.
				JSONObject jsonObject = (JSONObject)msg.obj;
				if(jsonObject.containsKey("submitUrl")){
					submitUrl = jsonObject.getString("submitUrl");
					if(submitUrl == null){
						submitUrl = "";
					}
				}
				if(jsonObject.containsKey("showUrl")){
					showUrl = jsonObject.getString("showUrl");
					if(showUrl == null){
						showUrl = "";
					}
				}
				DialogUtil.dismissDialog(progressDialog);
				addLogoImageLayout.setVisibility(View.GONE);
				logoImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(showUrl, logoImage, options,new SimpleImageLoadingListener());
				break;
			case 122://上传图片失败 
				String nsg = (String)msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), ""+nsg);	
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 657:	//创建直播成功
				// Set on every successful save, whether it was a create or an edit.
				Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
				if(isCreat){ //创建成功
					myCydarexLiveInfo = (CydarexLiveInfo)msg.obj;
					UIUtils.ToastMessage(getApplicationContext(), "创建直播成功!");
					DialogUtil.dismissDialog(progressDialog);
					// -1 means no share target, so the push screen opens right away. Otherwise
					// sharing starts first, and goPushActivity runs later from onResume,
					// shareListener or onCancel.
					if(share_type==-1){
						goPushActivity();
					}else{
						startShare();
					}
				}else{ //修改成功
					UIUtils.ToastMessage(getApplicationContext(), "修改成功!");
					// The camera preview is released before the screen closes after an edit.
					if(cameraBgFragment != null){
						cameraBgFragment.setCameraDestory();
					}
					finish();
				}
				break;
			case 658:  //创建直播失败
				String mess = (String)msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), ""+mess);	
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 660: //获取直播信息成功
				// Fills the form from the fetched live so the user edits its current values. The
				// cover placeholder is swapped for the real image.
				hidePad();
				myCydarexLiveInfo = (CydarexLiveInfo)msg.obj;
				titleEditText.setText(""+myCydarexLiveInfo.getMeetTitle());
				introduceEditText.setText(""+myCydarexLiveInfo.getBrief());
				startTimeText.setText(""+FormatUtil.getTimeWithMinute(myCydarexLiveInfo.getLiveStartTime()));
				addLogoImageLayout.setVisibility(View.GONE);
				logoImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(myCydarexLiveInfo.getCoverUrl(), logoImage,options, new SimpleImageLoadingListener());  //设置logo图片		
				
				if(myCydarexLiveInfo.getMeetPriority()==0){
					live_open_text.setText("公开");
					live_open_image.setImageResource(R.drawable.live_statue_open);
				}else{
					live_open_text.setText("私密");
					live_open_image.setImageResource(R.drawable.live_statue_close);
				}
				// Any orientation other than "portrait" is shown as landscape.
				if(myCydarexLiveInfo.getOrientation().equals("portrait")){
					live_direct_text.setText("竖屏");
					live_direct_image.setImageResource(R.drawable.live_direct_p);
				}else{
					live_direct_text.setText("横屏");
					live_direct_image.setImageResource(R.drawable.live_direct_l);
				}
				
				backSeeBtn.setChecked(myCydarexLiveInfo.isVod());
				
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 661: //获取直播信息失败
				String msgm = (String)msg.obj;
				UIUtils.ToastMessage(getApplicationContext(), ""+msgm);	
				DialogUtil.dismissDialog(progressDialog);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 跳转到直播的Activity
	 */
	private void goPushActivity() {
		// Releases the camera preview before leaving. The push screen opens only in live mode,
		// when the play status is "2" and the live is not already running; in every other case the
		// activity just finishes.
		if(cameraBgFragment != null){
			cameraBgFragment.setCameraDestory();
		}
		if(liveTypeText.getText().toString().contains("直播")){        // 点“立即直播”
			if(myCydarexLiveInfo.getPlayStatus().equals("2")){
				if(!myCydarexLiveInfo.isLiving()){
					// The cover from getMeetCoverUrl is copied into coverUrl before the object is
					// passed on as the "CydarexLiveInfo" extra.
					myCydarexLiveInfo.setCoverUrl(myCydarexLiveInfo.getMeetCoverUrl());
					Intent intent = new Intent();
					if(myCydarexLiveInfo.getOrientation().equals("portrait")){//直播为竖屏
						intent.setClass(AddLiveActivity.this, PortraitPushVideoActivity.class);
					}else{  //直播为横屏
						intent.setClass(AddLiveActivity.this, RscPushVideoActivity.class);
					}				
					intent.putExtra("CydarexLiveInfo", myCydarexLiveInfo);
					startActivity(intent);
				}
			}
		}
		finish();
	}

	// 判断是否有声音权限
	public boolean isVoicePermission() {
		// Tries to open and start a 22050 Hz mono 16-bit microphone recorder. Access counts as
		// granted only when recording actually starts. A stopped state, or any exception from the
		// constructor or startRecording, returns false.
		boolean power = false;
		try {
			AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC,
					22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					AudioRecord.getMinBufferSize(22050,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT));
			ar.startRecording();
			if (ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
				power = false;
			} else {
				ar.release();
				power = true;
			}
		} catch (Exception e) {
			power = false;
		}
		return power;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_live_activity_layout);
		// Without microphone access the screen closes and no initialisation runs.
		boolean isVoice=isVoicePermission();
		if(!isVoice){
			Toast.makeText(getApplicationContext(), "请打开录音权限！", 1).show();
			finish();
		}else{
			// The order matters: viewInit reads shareUtils from bgInit, the views from weightInit,
			// and liveRoomBiz and isCreat from dataInit.
			bgInit();
			weightInit();
			dataInit();
			viewInit();
		}
	}
	
	/**
	 * 背景视图初始化
	 */
	private void bgInit(){
		// ShareUtils is built here because viewInit checks isWeChatClientInstalled on it.
		shareUtils=new ShareUtils(AddLiveActivity.this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A fragment already attached to cameraBgLayout is reused; a new one is added only when
		// none exists.
		cameraBgFragment = (CameraBgFragment) fragmentManager.findFragmentById(R.id.cameraBgLayout);
		if (cameraBgFragment == null) {
			cameraBgFragment = new CameraBgFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.cameraBgLayout, cameraBgFragment, "");
			fragmentTransaction.commit();
		}
		
	}
	
	
	/**
	 * 控件初始化
	 */
	private void weightInit(){
		liveTypeText=(TextView)findViewById(R.id.liveTypeText);
		liveTypeText.setOnClickListener(this);
		
		openCameraImage = (ImageView)findViewById(R.id.openCameraImage);
		openLightImage = (ImageView)findViewById(R.id.openLightImage);
		liveCloseImage = (ImageView)findViewById(R.id.liveCloseImage);
		openCameraImage.setOnClickListener(this);
		openLightImage.setOnClickListener(this);
		liveCloseImage.setOnClickListener(this);
		
		numOfTitle=(TextView)findViewById(R.id.numOfTitle);
		
		live_direct_layout=(LinearLayout)findViewById(R.id.live_direct_layout);
		live_direct_image=(ImageView)findViewById(R.id.live_direct_image);
		live_direct_text=(TextView)findViewById(R.id.live_direct_text);
		live_open_layout=(LinearLayout)findViewById(R.id.live_open_layout);
		live_open_image=(ImageView)findViewById(R.id.live_open_image);
		live_open_text=(TextView)findViewById(R.id.live_open_text);
		live_direct_layout.setOnClickListener(this);
		live_open_layout.setOnClickListener(this);
		
		showContentLayout=(LinearLayout)findViewById(R.id.showContentLayout);
		
		live_show_line_view=findViewById(R.id.live_show_line_view);
		
		weixinImage=(ImageView)findViewById(R.id.weixinImage);
		friendImage=(ImageView)findViewById(R.id.friendImage);
		qqImage=(ImageView)findViewById(R.id.qqImage);
		xinlangImage=(ImageView)findViewById(R.id.xinlangImage);
		weixinImage.setOnClickListener(this);
		friendImage.setOnClickListener(this);
		qqImage.setOnClickListener(this);
		xinlangImage.setOnClickListener(this);
		
		camera_weight_layout=(LinearLayout)findViewById(R.id.camera_weight_layout);
	
		backSeeBtn=(SwitchButton)findViewById(R.id.backSeeBtn);
		backSeeBtn.setChecked(false);
		
		backSeeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				backSeeBtn.setChecked(isChecked);
			}
		});
	}
	
	
	/**
	 * 数据初始化
	 */
	private void dataInit(){
		// The biz object gets this activity's handler, so every request result arrives as a
		// message in handleMessage.
		liveRoomBiz = new LiveRoomBizImpl(this, handler);
		snsRoomId=app.getProperty("snsRoomId");
		if(StringUtil.isEmpty(snsRoomId)){
			finish();
		}else{
			isCreat = getIntent().getBooleanExtra("isCreat", true);
			mid = getIntent().getStringExtra("mid");
			if(mid == null){
				mid = "";
			}
			// The camera output file is created up front so that uri already points at it when the
			// capture intent is launched.
			String fileString = FileUtils.getBmpPath();
			file = FileUtils.CreatFile(fileString);
			uri = Uri.fromFile(file);
			
			imageLoader = UIUtils.getIamgeLoader(this);
			// main_logo is shown while loading, for an empty URI and on failure. Memory and disk
			// caching are both off, so each display loads the image again.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.main_logo)
			.showImageForEmptyUri(R.drawable.main_logo)
			.showImageOnFail(R.drawable.main_logo).cacheInMemory(false)
			.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(0)).build();
		}
	}
	
	
	/**
	 * 视图初始化
	 */
	private void viewInit(){
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		// Cancelling the progress dialog goes to onCancel, which cancels the pending biz work.
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		
		bottom_text=(TextView)findViewById(R.id.bottom_text);
		bottom_text.setText("完成");
		bottom_text.setVisibility(View.VISIBLE);
		bottom_text.setOnClickListener(this);
		
		titleEditText = (EditText)findViewById(R.id.titleEditText);
		upLogoLayout = (FrameLayout)findViewById(R.id.upLogoLayout);
		upLogoLayout.setOnClickListener(this);		
		addLogoImageLayout=(LinearLayout)findViewById(R.id.addLogoImageLayout);		
		logoImage = (ImageView)findViewById(R.id.logoImage);
		introduceEditText = (EditText)findViewById(R.id.introduceEditText);
		
		startTimeLayout = (LinearLayout)findViewById(R.id.startTimeLayout);
		startTimeLayout.setOnClickListener(this);
		startTimeText = (DataShowTextView)findViewById(R.id.startTimeText);
		
		
		// Editing starts by fetching the current live; the result comes back as message 660 or
		// 661.
		if(!isCreat){ //编辑直播信息
			DialogUtil.showDialog(progressDialog, "获取直播信息中...", true);
			liveRoomBiz.getActivityInfo(mid);
		}
		
		numOfTitle.setText("0/20");
		TextWatcher textWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against 20. For example, 7 characters show
				// "7/20". Nothing here stops longer input.
				int length=titleEditText.getText().toString().length();
				numOfTitle.setText(length+"/20");
			}
		};
		
		titleEditText.addTextChangedListener(textWatcher);
		
		int def_left=0;
		// Orientation and privacy start from the values saved by the last submission, with
		// defaults landscape and 0 (public).
		String orientation=PreferencesUtils.getString(getApplicationContext(), "orientation", "landscape");
		int meetPriority=PreferencesUtils.getInt(getApplicationContext(), "meetPriority", def_left);
		if(meetPriority==0){
			live_open_text.setText("公开");
			live_open_image.setImageResource(R.drawable.live_statue_open);
		}else{
			live_open_text.setText("私密");
			live_open_image.setImageResource(R.drawable.live_statue_close);
		}
		if(orientation.equals("portrait")){
			live_direct_text.setText("竖屏");
			live_direct_image.setImageResource(R.drawable.live_direct_p);		
		}else{
			live_direct_text.setText("横屏");
			live_direct_image.setImageResource(R.drawable.live_direct_l);
		}
		
		// Restores the last share choice. WeChat targets 1 and 2 are dropped to -1 when WeChat is
		// not installed.
		share_type=PreferencesUtils.getInt(getApplicationContext(), "ShareType", -1);
		if(!shareUtils.isWeChatClientInstalled&&(share_type==1||share_type==2)){
			share_type=-1;
		}
		// All four icons are reset to normal first, so at most one shows as selected.
		weixinImage.setImageResource(R.drawable.weixin_nomal);
		friendImage.setImageResource(R.drawable.friend_nomal);
		qqImage.setImageResource(R.drawable.qq_nomal);
		xinlangImage.setImageResource(R.drawable.xinlang_nomal);
		switch (share_type) {
		case 1:
			weixinImage.setImageResource(R.drawable.weixin_press);
			break;
		case 2:
			friendImage.setImageResource(R.drawable.friend_press);
			break;
		case 3:
			qqImage.setImageResource(R.drawable.qq_press);
			break;
		case 4:
			xinlangImage.setImageResource(R.drawable.xinlang_press);
			break;
		default:
			break;
		}
		
		
		// When editing, the live/preview type cannot be toggled, and the share and camera controls
		// are hidden.
		if(!isCreat){
			liveTypeText.setOnClickListener(null);
			liveTypeText.setTextColor(-1);
			shareLayout=(LinearLayout)findViewById(R.id.shareLayout);
			shareLayout.setVisibility(View.GONE);
			camera_weight_layout.setVisibility(View.GONE);
			bottom_text.setText("完成");
		}else{
			// LiveType holds the last created type (1 live, 2 preview, default 2). performClick
			// runs setLiveTypeText once to flip the label, and the bottom text and camera row are
			// then set to match.
			int liveType = PreferencesUtils.getInt(this, "LiveType",2);  
			if(liveType==1){
				liveTypeText.performClick();
				bottom_text.setText("立即直播");
				camera_weight_layout.setVisibility(View.VISIBLE);
			}else{
				bottom_text.setText("完成");
				camera_weight_layout.setVisibility(View.GONE);
			}
		}
	
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Covers the case where the user comes back from the share app. Clearing startShare first
		// means only one of onResume, shareListener and onCancel goes on to the push screen.
		if(startShare){
			startShare=false;
			goPushActivity();
			DialogUtil.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hidePad();
		// Pending biz work is cancelled through canlceAll when the activity is destroyed.
		if(liveRoomBiz != null){
			liveRoomBiz.canlceAll();
		}				
	}
	
	/**
	 * 创建直播 、更新直播信息
	 */
	private void upDataLiveInfon(){
		hidePad();
		// Live mode skips the brief and start time checks below; only preview mode requires them.
		boolean isLive = false;
		if(liveTypeText.getText().toString().contains("直播")){
			isLive = true;
		}
		
		String meetTitle = titleEditText.getText().toString().trim();
		if(StringUtils.isEmpty(meetTitle)){
			UIUtils.ToastMessage(getApplicationContext(), "标题不能为空!");
			return;
		}
		
		String brief = introduceEditText.getText().toString();
		if(StringUtils.isEmpty(brief)&&!isLive){
			UIUtils.ToastMessage(getApplicationContext(), "内容简介不能为空!");
			return;
		}			
		
		String liveStartTime = startTimeText.getText().toString().trim();
		if(StringUtils.isEmpty(liveStartTime)&&!isLive){
			UIUtils.ToastMessage(getApplicationContext(), "开始时间不能为空!");
			return;
		}
		
		//metePriority  0:公开  4:私密
		int metePriority;
		// Privacy comes from the label text: "公开" gives 0, and any other text gives 4.
		if(live_open_text.getText().toString().equals("公开")){
			metePriority=0;
		}else{
			metePriority=4;
		}
		
		String orientation;
		if(live_direct_text.getText().toString().equals("竖屏")){
			orientation="portrait";
		}else{
			orientation="landscape";
		}
		//portrait竖屏   landscape 横屏 
		if(!isCreat){ //编辑直播信息
			// In an edit with no new cover upload and in preview mode, the form is compared field
			// by field with the fetched live. For example, the same title, brief, minute-formatted
			// start time, orientation, privacy and VOD switch mean nothing is sent. Edits in live
			// mode are always sent.
			if(myCydarexLiveInfo != null){
				if(StringUtils.isEmpty(submitUrl) && StringUtils.isEmpty(showUrl)){  //封面图片没有更改
					if(!isLive){//预告		
						if(myCydarexLiveInfo.getMeetTitle().equals(meetTitle) 
								&&myCydarexLiveInfo.getBrief().equals(brief)
								&& FormatUtil.getTimeWithMinute(myCydarexLiveInfo.getLiveStartTime()).equals(liveStartTime)
								&& myCydarexLiveInfo.getOrientation().equals(orientation)
								&& myCydarexLiveInfo.getMeetPriority()==metePriority
								&& myCydarexLiveInfo.isVod()==backSeeBtn.isChecked()
								){//信息没有改变
							UIUtils.ToastMessage(getApplicationContext(), "没有做任何修改");
							return;
						}
					}
				}
			}
		}else{
			// A create cannot go ahead until an upload has filled submitUrl.
			if(StringUtils.isEmpty(submitUrl)){
				UIUtils.ToastMessage(getApplicationContext(), "封面必须上传!");
				return;
			}
			
			// Saves the chosen type so that viewInit opens in the same mode next time.
			if(isLive){
				PreferencesUtils.putInt(this, "LiveType", 1);  
			}else{
				PreferencesUtils.putInt(this, "LiveType", 2);  
			}
		}
		
		// Saved as the next defaults before the request is sent, so they are kept even if the
		// request later fails.
		PreferencesUtils.putString(getApplicationContext(), "orientation", orientation);
		PreferencesUtils.putInt(getApplicationContext(), "meetPriority", metePriority);
		
		CydarexLiveInfo cydarexLiveInfo = new CydarexLiveInfo();
		cydarexLiveInfo.setSnsRoomId(snsRoomId);
		cydarexLiveInfo.setMeetTitle(meetTitle);
		// In live mode the brief is kept only when mid is set (an edit), and the start time is
		// sent empty.
		if(isLive){
			cydarexLiveInfo.setLivingType(1);//1为直播,2为预告
			if(StringUtil.isEmpty(mid)){
				cydarexLiveInfo.setBrief("");
			}else{
				cydarexLiveInfo.setBrief(brief);
			}
			cydarexLiveInfo.setLiveStartTime("");
		}else{
			cydarexLiveInfo.setLivingType(2); //1为直播,2为预告
			cydarexLiveInfo.setBrief(brief);
			cydarexLiveInfo.setLiveStartTime(liveStartTime);
		}
		// The cover is set only when a new image was uploaded, so an edit without an upload leaves
		// it unset.
		if(!StringUtils.isEmpty(submitUrl)){
			cydarexLiveInfo.setCoverUrl(submitUrl);
		}
		
		cydarexLiveInfo.setMeetPriority(metePriority);
		cydarexLiveInfo.setOrientation(orientation);
		cydarexLiveInfo.setIsVod(backSeeBtn.isChecked());
		// Create and edit use the same createLive call and differ only in the mid argument: empty
		// for a create, the live's id for an edit.
		if(isCreat){
			DialogUtil.showDialog(progressDialog, "创建中,请耐心等待...");
			liveRoomBiz.createLive(cydarexLiveInfo, "");
		}else{
			DialogUtil.showDialog(progressDialog, "修改中,请耐心等待...");
			liveRoomBiz.createLive(cydarexLiveInfo, mid);
		}
		
	}
	
	private void setShareImage(int share_type_new){
		// Tapping the icon that is already selected clears the choice. For example, with
		// share_type 3, tapping QQ turns 3 into -1.
		if(share_type==share_type_new){
			share_type_new=-1;
		}
		// The WeChat check runs after the toggle, so deselecting a WeChat target still works
		// without WeChat installed.
		if((share_type_new==1||share_type_new==2)&&!shareUtils.isWeChatClientInstalled){
			UIUtils.ToastMessage(getApplicationContext(), "您没有安装微信！");
			return;
		}
		share_type=share_type_new;
		// The new choice is saved at once under "ShareType", which viewInit reads on the next
		// open.
		PreferencesUtils.putInt(getApplicationContext(), "ShareType", share_type);
		weixinImage.setImageResource(R.drawable.weixin_nomal);
		friendImage.setImageResource(R.drawable.friend_nomal);
		qqImage.setImageResource(R.drawable.qq_nomal);
		xinlangImage.setImageResource(R.drawable.xinlang_nomal);
		switch (share_type) {
		case 1:
			weixinImage.setImageResource(R.drawable.weixin_press);
			break;
		case 2:
			friendImage.setImageResource(R.drawable.friend_press);
			break;
		case 3:
			qqImage.setImageResource(R.drawable.qq_press);
			break;
		case 4:
			xinlangImage.setImageResource(R.drawable.xinlang_press);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bottom_text://立即直播 / 完成
			upDataLiveInfon();
			break;
		case R.id.liveTypeText://设置直播的类型
			setLiveTypeText();
			break;
		case R.id.liveCloseImage:
				finish();
			break;
		case R.id.openCameraImage:
			if(cameraBgFragment != null){
				cameraBgFragment.changeCamera();
			}
			break;
		case R.id.openLightImage:
			if(cameraBgFragment != null){
				// cameraId 1 is handled as the front camera, which per the toast has no flash, so
				// only the icon is reset.
				if(cameraBgFragment.cameraId == 1){
					openLightImage.setImageResource(R.drawable.open_light);
					UIUtils.ToastMessage(getApplicationContext(), "前摄像头没有闪光灯!");
				}else{
					// Toggles the flash. The icon then shows the opposite action, for example
					// close_light while the light is on.
					if(cameraBgFragment.lightOpen){
						cameraBgFragment.setLight(false);
						openLightImage.setImageResource(R.drawable.open_light);
					}else{
						cameraBgFragment.setLight(true);
						openLightImage.setImageResource(R.drawable.close_light);
					}
				}
			}
			break;
		case R.id.live_direct_layout:
			if(live_direct_text.getText().toString().equals("竖屏")){
				live_direct_text.setText("横屏");
				live_direct_image.setImageResource(R.drawable.live_direct_l);
			}else{
				live_direct_text.setText("竖屏");
				live_direct_image.setImageResource(R.drawable.live_direct_p);
			}
			break;
		case R.id.live_open_layout:
			if(live_open_text.getText().toString().equals("公开")){
				live_open_text.setText("私密");
				live_open_image.setImageResource(R.drawable.live_statue_close);
			}else{
				live_open_text.setText("公开");
				live_open_image.setImageResource(R.drawable.live_statue_open);
			}
			break;
		case R.id.upLogoLayout:	//图片的上传
			// A new bottom sheet is built on each tap. Its three buttons send clicks back to this
			// method, and the cases below use the bottomView field to close it.
			bottomView = new BottomView(this,
					R.style.BottomViewTheme_Defalut, R.layout.bottom_view);
			bottomView.setAnimation(R.style.BottomToTopAnim);
			bottomView.showBottomView(true);
			View view = bottomView.getView();
			
			photographTv = (TextView) view.findViewById(R.id.photograph_tv);
			photographTv.setOnClickListener(this);
			photoAlbumTv = (TextView) view.findViewById(R.id.photo_album_tv);
			photoAlbumTv.setOnClickListener(this);
			cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
			cancelTv.setOnClickListener(this);
			break;	
		
		case R.id.startTimeLayout://设置会议开始的时间
			startTimeText.setDataDialog(this, startTimeText.getText().toString());
			break;	
			
		case R.id.weixinImage:
			setShareImage(1);
			break;
		case R.id.friendImage:
			setShareImage(2);
			break;
		case R.id.qqImage:
			setShareImage(3);
			break;
		case R.id.xinlangImage:
			setShareImage(4);
			break;
		case R.id.photograph_tv://拍照
			// The preview camera is released before the system camera opens. The picture is
			// written to file, which is the same target as uri.
			if(cameraBgFragment != null){
				cameraBgFragment.setCameraDestory();
			}			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			bottomView.dismissBottomView();
			break;
		case R.id.photo_album_tv: //相册
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);			
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			bottomView.dismissBottomView();
			break;
	
		case R.id.cancel_tv:	
			bottomView.dismissBottomView();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击变化
	 */
	private void setLiveTypeText(){
		// Switching to preview hides the camera row and turns off a lit rear flash, so the light
		// does not stay on while its controls are hidden.
		if(liveTypeText.getText().toString().contains("直播")){
			liveTypeText.setText("#预告");
			showContentLayout.setVisibility(View.VISIBLE);
			live_show_line_view.setVisibility(View.GONE);
			bottom_text.setText("完成");
			camera_weight_layout.setVisibility(View.GONE);
			if(cameraBgFragment != null){
				if(cameraBgFragment.cameraId == 1){
					openLightImage.setImageResource(R.drawable.open_light);
				}else{
					if(cameraBgFragment.lightOpen){
						cameraBgFragment.setLight(false);
						openLightImage.setImageResource(R.drawable.open_light);
					}
				}
			}
		}else{
			liveTypeText.setText("#直播");
			bottom_text.setText("立即直播");
			showContentLayout.setVisibility(View.GONE);
			live_show_line_view.setVisibility(View.VISIBLE);
			camera_weight_layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Any cancel of the progress dialog stops pending biz work. During a create whose share
		// target is 4, cancelling the "分享中..." dialog also goes on to the push screen, once only.
		if(liveRoomBiz != null){
			liveRoomBiz.canlceAll();
		}
		
		if(progressDialog!=null){
			if(share_type==4&&isCreat&&startShare){
				startShare=false;
				goPushActivity();
			}
		}
		
	}	
	

	public void startPhotoZoom(Uri uri) {
		// Resolves the picked image to a file path. An empty path or a ".gif"/".GIF" file stops
		// here with a toast.
		String PATH=FileUtils.getPath(this, uri);
		if(StringUtils.isEmpty(PATH)){
			UIUtils.ToastMessage(getApplicationContext(), "路径有误，请重新尝试!");
			return;
		}
		if(PATH.endsWith(".gif")||PATH.endsWith(".GIF")){  //判断是否为gif格式的图片
			UIUtils.ToastMessage(getApplicationContext(), "不支持gif格式的图片!!");
			return;
		}
		if(PATH.endsWith(".bmp")){   //判断是否为bmp格式的图片
			// A ".bmp" file goes through FileUtils.saveBefore before cropping.
			FileUtils.saveBefore(PATH);
		}		
		Intent intent = new Intent(AddLiveActivity.this,  CropPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		// The crop result is written to the getBmpPath2 file, which setPicToView reads after
		// request 3 returns.
		File fileTemp = FileUtils.CreatFile(FileUtils.getBmpPath2());
		Uri uri1 = Uri.fromFile(fileTemp);	
		
		intent.putExtra("out", uri1); //保存路径设置
		intent.setData(uri);     //要裁剪的图片
		startActivityForResult(intent, 3);
	}
	
	private File resultFile = null;
	
	private void setPicToView() {		
		// Reads the crop output. A missing path, a null file or an empty file counts as a failure
		// and nothing is uploaded.
		String fileString = FileUtils.getBmpPath2();		
		if(fileString== null || fileString.equals("")){
			UIUtils.ToastMessage(getApplicationContext(), "获取图片失败,请重试");	
			return;
		}
		resultFile = FileUtils.CreatFile(fileString);
		if(resultFile != null){
			if(resultFile.length() == 0){
				UIUtils.ToastMessage(getApplicationContext(), "获取图片失败,请重试");	
				return;
			}
		}else{
			UIUtils.ToastMessage(getApplicationContext(), "获取图片失败,请重试");	
			return;
		}
		
		// Uploading needs the session token from the app properties. The result comes back as
		// message 121 or 122.
		String token = app.getProperty("token");
		if(token == null || token.equals("")){
			UIUtils.ToastMessage(getApplicationContext(), "抱歉,程序刚发生异常,请重新打开软件!!");	
			return;
		}		
		DialogUtil.showDialog(progressDialog, "上传图片中...", true);
		liveRoomBiz.uploadImg(token, resultFile.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera capture returns no data Uri, so the stored uri is cropped. A gallery pick needs
		// a non-null data and uses its Uri.
		if (resultCode == RESULT_OK &&  requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {		
			startPhotoZoom(uri);   // 裁剪拍照得到的图片
	    } else if(resultCode == RESULT_OK && null != data && requestCode == RESULT_LOAD_IMAGE){
	    	// This local uri hides the field of the same name, which keeps pointing at the camera
	    	// file.
	    	Uri uri = data.getData();
	    	startPhotoZoom(uri);
	    }else if(resultCode==RESULT_OK && requestCode == 3){
	    	setPicToView();
	    }
	}

	@Override
	public void onCameraOncreat() {
		// The flash icon is reset whenever the fragment reports that the camera was created.
		openLightImage.setImageResource(R.drawable.open_light);
	}

	@Override
	public void onCameraOnDestory() {
		// Resets the flash icon when the camera is released, and skips this while openLightImage
		// is still null.
		if(openLightImage!=null){
			openLightImage.setImageResource(R.drawable.open_light);
		}
	}

	@Override
	public void shareListener(String str) {
		if(!StringUtils.isEmpty(str)){
			UIUtils.ToastMessage(getApplicationContext(), ""+str);
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(startShare){
					startShare=false;
					goPushActivity();
					DialogUtil.dismissDialog(progressDialog);
				}
			}
		});
	}
	
	/**
	 * Set only by startShare. Whichever of onResume, shareListener or onCancel sees it first
	 * clears it and continues.
	 */
	private boolean startShare=false;
	private void startShare(){
		DialogUtil.showDialog(progressDialog, "分享中...");
		startShare=true;
		// The share text uses the nickname property. The cover, share link and brief come from the
		// live returned by the create call.
		String text="我是"+app.getProperty("nickerName")+",在路演中直播，赶紧来看吧！";
		shareUtils.startShare(share_type, text, myCydarexLiveInfo.getMeetCoverUrl(), myCydarexLiveInfo.getMeetShareUrl(), myCydarexLiveInfo.getBrief());	
	}
}
