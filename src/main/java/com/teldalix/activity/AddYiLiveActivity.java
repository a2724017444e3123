/*
 * Creates a new live session, or edits an existing one, for the room in the app property
 * "snsRoomId". onCreate reads the intent extras, then viewInit sets up the dialog and input
 * filters before dataInit loads the live's details (edit mode) or restores the last choices from
 * preferences (create mode). onSave checks the form, fills tempqukanLiveInfo and passes it to
 * liveRoomBiz.createLive. When charging applies, it first asks aliPlayUtil for the user's balance.
 * Both helpers report back as Messages on the shared handler. After a successful create, the
 * screen either shares through UmengUtils or goes straight to LiveMamageAtcivity. The startShare
 * flag makes sure that navigation happens only once.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.AliPlayUtils.AliPlayUtil;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.SwitchButton;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddYiLiveActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener, UmengUtils.ShareCallBackListener {

	@BindView(R.id.closeImage)
	ImageView closeImage = null;
	@BindView(R.id.live_direct_layout)
	LinearLayout live_direct_layout = null;
	@BindView(R.id.live_direct_image)
	ImageView live_direct_image = null;
	@BindView(R.id.live_direct_text)
	TextView live_direct_text = null;
	@BindView(R.id.titleEditText)
	EditText titleEditText = null;
	@BindView(R.id.timeSelectLayout)
	RelativeLayout timeSelectLayout = null;
	@BindView(R.id.selectTimetext)
	TextView selectTimetext = null;
	@BindView(R.id.switchButton)
	SwitchButton switchButton = null;
	@BindView(R.id.shareLayout)
	LinearLayout shareLayout = null;
	@BindView(R.id.weixinImage)
	ImageView weixinImage = null;
	@BindView(R.id.friendImage)
	ImageView friendImage = null;
	@BindView(R.id.qqImage)
	ImageView qqImage = null;
	@BindView(R.id.xinlangImage)
	ImageView xinlangImage = null;
	@BindView(R.id.add_live_bottom_layout)
	RelativeLayout add_live_bottom_layout = null;
	@BindView(R.id.content_brief_tv)
	TextView contentBriefTv;
	@BindView(R.id.road_show_type_tv)
	TextView roadShowTypeTv;
	@BindView(R.id.meet_permission_tv)
	TextView meetPermissionTv;
	@BindView(R.id.ligature_layout)
	RelativeLayout ligatureLayout;
	@BindView(R.id.ligature_switch_button)
	SwitchButton ligatureSwitchButton;

	/**
	 * Set when a share is launched. Whichever of onResume or shareResult first sees it true clears
	 * it and navigates, so the other one does nothing.
	 */
	private boolean startShare = false;
	/**
	 * -1 means no share target. Values 1 to 4 match the weixin, friend, qq and xinlang icons, and
	 * the value is kept in the "ShareType" preference.
	 */
	private int share_type = -1;
	private String snsRoomId = "";
	private BottomView bottomView;
	private TimePickerView pvTime;
	/**
	 * True for create mode and false for edit mode. The mode decides which branch dataInit, onSave
	 * and message 657 take.
	 */
	private boolean isCreat = false;
	private LiveRoomBiz liveRoomBiz = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Id of the live being edited. It is normalised to "" when the extra is missing, and is passed
	 * to getActivityInfo and to createLive in edit mode.
	 */
	private String mid = "";
    private String oid;
	/**
	 * In edit mode, holds the loaded details used to prefill the form and to detect an unchanged
	 * save. In create mode, holds the created live that startShare reads.
	 */
	private CydarexLiveInfo myCydarexLiveInfo = null;
    private AliPlayUtil aliPlayUtil = null;
    /**
     * Defaults to 1 when the extra is absent. Only the value 2 reveals the ligature switch.
     */
    private int snsRoomLivePriority;


	/**
	 * Both LiveRoomBizImpl and AliPlayUtil are constructed with this handler, so their results
	 * arrive here. It is built during activity construction, so it runs on the main thread's
	 * looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// In edit mode, success just toasts and closes. In create mode, the returned live is
			// kept for sharing, and with no share target chosen the screen goes straight to the
			// manage screen.
			case 657: // 创建/修改成功
				Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
				if(!isCreat){
					UIUtils.toastMessage(getApplicationContext(), "修改成功");
					finish();
				}else{
					myCydarexLiveInfo = (CydarexLiveInfo) msg.obj;
					UIUtils.toastMessage(getApplicationContext(), "创建" + getString(R.string.live_name)+ "成功");
					DialogUtil.dismissDialog(progressDialog);
					if(share_type ==-1){
						goLiveMamageAtcivity();
						return;
					}
					startShare();
				}
				break;
			// Reached only through the balance check started in onSave. It relies on
			// tempqukanLiveInfo having been filled by that same onSave call.
			case 3890: // 余额校验通过后创建
				if(isCreat){
					DialogUtil.showDialog(progressDialog, "创建中,请耐心等待...");
					liveRoomBiz.createLive(tempqukanLiveInfo,"");
				}
				break;
			case 658: // 创建/修改失败
				String updateActivityInfoString = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), ""+updateActivityInfoString);
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 661: // 获取信息失败
				String updateActivityInfoString2 = (String) msg.obj;
				UIUtils.toastMessage(getApplicationContext(), ""+updateActivityInfoString2);
				DialogUtil.dismissDialog(progressDialog);
				break;
			// Maps the stored values back to the form using the same codes onSave writes. A
			// priority of 0 means public, "portrait" means vertical, media type 1 means video, and
			// provider 6 turns the ligature switch on.
			case 660: // 获取信息成功
				hidePad();
				myCydarexLiveInfo = (CydarexLiveInfo) msg.obj;
				
				titleEditText.setText(""+myCydarexLiveInfo.getMeetTitle());
				contentBriefTv.setText(myCydarexLiveInfo.getBrief());
				selectTimetext.setText(""+FormatUtil.getTimeWithMinute(myCydarexLiveInfo.getLiveStartTime()));
				// Rebuilds the picker so that it opens at the stored start time rather than at the
				// current time.
				initCustomTimePicker(FormatUtil.getCalendar(myCydarexLiveInfo.getLiveStartTime()));
				if(myCydarexLiveInfo.getMeetPriority()==0){
					meetPermissionTv.setText("公开");
				}else{
					meetPermissionTv.setText("私密");
				}
				if(myCydarexLiveInfo.getOrientation().equals("portrait")){
					live_direct_text.setText("竖屏");
					live_direct_image.setImageResource(R.drawable.live_direct_p);
				}else{
					live_direct_text.setText("横屏");
					live_direct_image.setImageResource(R.drawable.live_direct_l);
				}
				if (myCydarexLiveInfo.getMediaType() == 1){
					roadShowTypeTv.setText("视频");
				}else{
					roadShowTypeTv.setText("音频");
				}
				if (6 == myCydarexLiveInfo.getProvider()) {
					ligatureSwitchButton.setChecked(true);
				} else {
					ligatureSwitchButton.setChecked(false);
				}

				switchButton.setChecked(myCydarexLiveInfo.isVod());
				DialogUtil.dismissDialog(progressDialog);
				break;
			}
		}
	};
	/**
	 * Filled in onSave and reused on later saves instead of being reallocated. Message 3890 reads
	 * it, so it must be set before the balance check is started.
	 */
	private CydarexLiveInfo tempqukanLiveInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_yi_live_layout);
	     Intent itent =getIntent();
	     // Defaults to true, so a launch without the extra opens in create mode.
	     isCreat =itent.getBooleanExtra("isCreat", true);
	     mid = itent.getStringExtra("mid");
	     snsRoomLivePriority = itent.getIntExtra("snsRoomLivePriority", 1);
         oid = itent.getStringExtra("oid");
	     if(mid == null){
	    	 mid = "";
	     }
	     viewInit();
	     dataInit();
	     // In edit mode the picker is built later, when message 660 brings the stored time.
	     if(isCreat){
	    	 initCustomTimePicker(Calendar.getInstance());
	     }
	}
	
    /**
     * A null calendar falls back to the current time. The range bounds use zero-based Calendar
     * months, so 1 and 2 mean the second and third months, and their time of day keeps the current
     * clock value.
     */
    private void initCustomTimePicker(Calendar calendar) {
		 if(calendar == null){
			 calendar = Calendar.getInstance();
		 }
		//时间选择器
		Calendar startDate = Calendar.getInstance();
		startDate.set(2014, 1, 23);//开始时间
		Calendar endDate = Calendar.getInstance();
		endDate.set(2027, 2, 28);//结束时间
		// The formatted text written here is what onSave later reads as the start time.
		pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				selectTimetext.setText(getTime(date));
			}
		})
				.setDate(calendar)
				.setRangDate(startDate,endDate)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {
						// The finish button calls returnData, which fires onTimeSelect, and then
						// closes the picker. Cancel only closes it, so selectTimetext keeps its
						// previous value.
						final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
						TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvTime.returnData();
								pvTime.dismiss();
							}
						});

						tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvTime.dismiss();
							}
						});
					}
				})
				.setContentTextSize(18)
				.setType(new boolean[]{true, true, true, true, true, false})
				.setLabel("年", "月", "日", "时", "分", "秒")
				.setLineSpacingMultiplier(1.2f)
				.setTextXOffset(0, 0, 0, 40, 0, -40)
				.isCenterLabel(false)
				.setDividerColor(0xFF24AD9D)
				.build();

        
    }


    
    /**
     * Formats to minute precision and drops seconds. In edit mode onSave compares this text with
     * FormatUtil.getTimeWithMinute, so the two formats must match for an unchanged save to be
     * detected.
     */
    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}



	/**
	 * Used only after a successful create, either directly from message 657 or after sharing.
	 */
	private void goLiveMamageAtcivity(){
		 finish();
		 Intent myintent =new Intent();
		 myintent.setClass(this, LiveMamageAtcivity.class);
		 startActivity(myintent);
	 }
	/**
	 * Must run after viewInit because it uses progressDialog, which viewInit creates.
	 */
	private void dataInit() {
        aliPlayUtil = new AliPlayUtil(this, handler);
		liveRoomBiz = new LiveRoomBizImpl(this, handler);
		if(!isCreat){
			DialogUtil.showDialog(progressDialog, "获取"+getString(R.string.live_name)+"信息中...",true);
			liveRoomBiz.getActivityInfo(mid,-1);
			shareLayout.setVisibility(View.GONE);
			share_type = -1;
		}else{
			// If the stored share app is no longer installed, the choice is reset to -1 and saved,
			// so later launches stop preselecting it.
			share_type = PreferencesUtils.getInt(getApplicationContext(), "ShareType", -1);
			boolean install = UmengUtils.isInstall(this, share_type);
			if (share_type > 0 && !install){
				share_type = -1;
				PreferencesUtils.putInt(getApplicationContext(), "ShareType", share_type);
			}
			// Every icon is reset to normal first, so at most one icon shows as pressed.
			weixinImage.setImageResource(R.drawable.weixin_nomal);
			friendImage.setImageResource(R.drawable.friend_nomal);
			qqImage.setImageResource(R.drawable.qq_nomal);
			xinlangImage.setImageResource(R.drawable.xinlang_nomal);
			switch(share_type){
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
			// These preferences were written by the last onSave. The defaults are portrait,
			// priority 0 (public) and video.
			String orientation = PreferencesUtils.getString(getApplicationContext(), "orientation","portrait");
			int meetPriority = PreferencesUtils.getInt(getApplicationContext(), "meetPriority", 0);
			if(meetPriority==0){
				meetPermissionTv.setText("公开");
			}else{
				meetPermissionTv.setText("私密");
			}
			if(orientation.equals("portrait")){
				live_direct_text.setText("竖屏");
				live_direct_image.setImageResource(R.drawable.live_direct_p);
			}else{
				live_direct_text.setText("横屏");
				live_direct_image.setImageResource(R.drawable.live_direct_l);
			}
			boolean isVedio = PreferencesUtils.getBoolean(getApplicationContext(), "isVedio",true);
			if (isVedio){
				roadShowTypeTv.setText("视频");
			}else{
				roadShowTypeTv.setText("音频");
			}

		}
		
	}

	/**
	 * Registers this screen for share results and makes cancelling the progress dialog call
	 * onCancel, which cancels pending requests. An empty snsRoomId finishes the screen before any
	 * filter is installed.
	 */
	private void viewInit() {
		UmengUtils.getInstance().setShareCallBackListener(this);
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		snsRoomId = app.getProperty("snsRoomId");
		if(StringUtils.isEmpty(snsRoomId)){
			finish();
			return;
		}
		
		// If an inserted chunk contains any character in these surrogate or symbol ranges, the
		// whole chunk is replaced with "", not just the emoji. For example, pasting "ab😀" inserts
		// nothing. Returning null keeps the input unchanged.
		InputFilter inputFilter =  new InputFilter() {
		    String emojiRegex =  "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
		    int regexFlags = Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE;
		    Pattern emojiPattern = Pattern.compile( emojiRegex, regexFlags );
		    @Override
		    public CharSequence filter ( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
		        Matcher matcher = emojiPattern.matcher( source );
		        if ( matcher.find() ) {// 过滤Emoji表情
		           Toast.makeText( AddYiLiveActivity.this, "不支持输入Emoji表情符号",Toast.LENGTH_SHORT ).show();
		            return "";
		        }
		        return null;
		    }
		};
		
		// The emoji filter runs before the 20-character limit. onSave repeats the length check on
		// the trimmed text.
		InputFilter f = new InputFilter.LengthFilter(20);
		InputFilter[]  filters = { inputFilter , f};
		titleEditText.setFilters(filters);
		switchButton.setChecked(false);
		ligatureSwitchButton.setChecked(false);
		// The ligature option is visible only when the room priority passed in is 2.
		if (2 == snsRoomLivePriority) {
			ligatureLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tapping the icon that is already selected turns sharing off: with share_type 3, tapping qq
	 * again makes shareType -1, which skips the install check and saves -1. If the chosen app is
	 * missing, the user gets a toast and the current selection stays as it was.
	 */
	private void setShareImage(int shareType) {
		if (share_type == shareType) {
			shareType = -1;
		}
		if((shareType != -1) && ! UmengUtils.isInstall(this,shareType)){
			switch (shareType) {
			case 1:
			case 2:
				UIUtils.toastMessage(getApplicationContext(), "请安装微信");
				break;
			case 3:
				UIUtils.toastMessage(getApplicationContext(), "请安装QQ");
				break;
			case 4:
				UIUtils.toastMessage(getApplicationContext(), "请安装新浪微博");
				break;
			default:
				break;
			}
			return;
		}
		share_type = shareType;
		PreferencesUtils.putInt(getApplicationContext(), "ShareType", share_type);
		weixinImage.setImageResource(R.drawable.weixin_nomal);
		friendImage.setImageResource(R.drawable.friend_nomal);
		qqImage.setImageResource(R.drawable.qq_nomal);
		xinlangImage.setImageResource(R.drawable.xinlang_nomal);
		switch(share_type){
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
	
	
	/**
	 * Type 1 opens the video/audio chooser, and any other type opens the permission chooser. Each
	 * call builds a new BottomView, and each option writes the text label that onSave later
	 * parses.
	 */
	private void setBottomView(final int type) {
		bottomView = new BottomView(AddYiLiveActivity.this,
				R.style.BottomViewTheme_Defalut, R.layout.add_live_bottom_view);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		View rootView = bottomView.getView();
		rootView.findViewById(R.id.option1_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(1 == type){
							roadShowTypeTv.setText("视频");
							bottomView.dismissBottomView();
						}else{
							meetPermissionTv.setText("公开");
							bottomView.dismissBottomView();
						}
					}
				});
		rootView.findViewById(R.id.option2_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(1 == type){
							roadShowTypeTv.setText("音频");
							bottomView.dismissBottomView();
						}else{
							meetPermissionTv.setText("私密");
							bottomView.dismissBottomView();
						}
					}
				});
		
		// Sets the third permission label. onSave maps every label other than "公开" to priority 4.
		rootView.findViewById(R.id.option3_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						meetPermissionTv.setText("认证");
						bottomView.dismissBottomView();
					}
				});

		TextView  option1_tv=	(TextView) rootView.findViewById(R.id.option1_tv);
		ImageView option1_img = (ImageView) rootView.findViewById(R.id.option1_img);
		TextView  option2_tv=	(TextView) rootView.findViewById(R.id.option2_tv);
		ImageView option2_img = (ImageView) rootView.findViewById(R.id.option2_img);
		TextView line2=	(TextView) rootView.findViewById(R.id.line2);
		TextView  option3_tv=	(TextView) rootView.findViewById(R.id.option3_tv);
		ImageView option3_img = (ImageView) rootView.findViewById(R.id.option3_img);
		// The current label text decides which option is highlighted, so the highlight matches
		// what onSave would read.
		if(1 == type){
			line2.setVisibility(View.GONE);
			option3_tv.setVisibility(View.GONE);
			option3_img.setVisibility(View.GONE);
			option1_tv.setText("视频");
			option2_tv.setText("音频");
			String source  = roadShowTypeTv.getText().toString();
			if ("视频".equals(source)){
				option1_tv.setTextColor(0xFFCAA753);
				option1_img.setVisibility(View.VISIBLE);
			}else{
				option2_tv.setTextColor(0xFFCAA753);
				option2_img.setVisibility(View.VISIBLE);
            }
		}else{

			option1_tv.setText("公开");
			option2_tv.setText("私密");
			option3_tv.setText("认证");
			option3_tv.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			String source  = meetPermissionTv.getText().toString();
			if ("公开".equals(source)){
				option1_tv.setTextColor(0xFFCAA753);
				option1_img.setVisibility(View.VISIBLE);
			}else if ("私密".equals(source)){
				option2_tv.setTextColor(0xFFCAA753);
				option2_img.setVisibility(View.VISIBLE);
			}else{
				option3_tv.setTextColor(0xFFCAA753);
				option3_img.setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	 * Returning from the share app with startShare still set leads to the manage screen. The flag
	 * is cleared first so that shareResult cannot navigate a second time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(startShare){
			startShare = false;
			goLiveMamageAtcivity();
			DialogUtil.dismissDialog(progressDialog);
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}
	/**
	 * Asks liveRoomBiz to cancel its work so that nothing is still running for this screen after
	 * it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
		hidePad();
		}
	
	/**
	 * Checks the title, start time and brief in that order, each after trimming, and stops at the
	 * first empty or too-long value. It then turns the label texts into request codes.
	 */
	private void onSave(){
		hidePad();
		String title = titleEditText.getText().toString().trim();
		if(StringUtils.isEmpty(title)){
			UIUtils.toastMessage(getApplicationContext(), "标题不能为空!");
			return;
		}
		if (title.length() > 20){
			UIUtils.toastMessage(getApplicationContext(), "标题不能超过20个字符");
			return;
		}
		String startTime = selectTimetext.getText().toString().trim();
		if(StringUtils.isEmpty(startTime)){
			UIUtils.toastMessage(getApplicationContext(), "开始时间不能为空!");
			return;
		}
		final String brief = contentBriefTv.getText().toString().trim();
		if(StringUtils.isEmpty(brief)){
			UIUtils.toastMessage(getApplicationContext(), "简介不能为空!");
			return;
		}
		int mediaType; //1视频 3音频
		String isOpenMeetPriority =  meetPermissionTv.getText().toString();
		// Only "公开" gives priority 0, and "私密" or "认证" both give 4.
		int meetPriority = "公开".equals(isOpenMeetPriority)? 0 : 4;
		String orientation = live_direct_text.getText().toString().equals("竖屏") ? "portrait" : "landscape";
		String isVedioRoadShow = roadShowTypeTv.getText().toString();
		mediaType = "视频".equals(isVedioRoadShow)  ? 1 : 3;
		// In edit mode, provider is derived from the ligature switch only for the unchanged-save
		// comparison. It is never stored on tempqukanLiveInfo, where the switch goes to livingMode
		// instead.
		int provider = 3;
		// Runs only when the loaded details have arrived. For example, turning on just the
		// ligature switch changes provider from 3 to 6, so the save goes ahead.
		if(!isCreat && myCydarexLiveInfo != null){
			if (ligatureSwitchButton.isChecked()) {
				provider = 6;
			} else {
				provider = 3;
			}
			if(myCydarexLiveInfo.getMeetTitle().equals(title) && myCydarexLiveInfo.getBrief().equals(brief)
				&& FormatUtil.getTimeWithMinute(myCydarexLiveInfo.getLiveStartTime()).equals(startTime)
				&& myCydarexLiveInfo.getOrientation().equals(orientation)
				&& myCydarexLiveInfo.getMeetPriority() == meetPriority
				&& myCydarexLiveInfo.isVod() == switchButton.isChecked()
				&& myCydarexLiveInfo.getMediaType() == mediaType
					&& myCydarexLiveInfo.getProvider() == provider){
				UIUtils.toastMessage(getApplicationContext(), "没有做任何修改");
				return;
			}
		}
		// These choices are saved before the request is sent, so the next create form starts with
		// them even if the request fails.
		PreferencesUtils.putString(getApplicationContext(), "orientation", orientation);
		PreferencesUtils.putInt(getApplicationContext(), "meetPriority", meetPriority);
		PreferencesUtils.putBoolean(getApplicationContext(), "isVedio",  "视频".equals(isVedioRoadShow));
		if(tempqukanLiveInfo == null){
			tempqukanLiveInfo = new CydarexLiveInfo();
		}
		tempqukanLiveInfo.setSnsRoomId(snsRoomId);
		tempqukanLiveInfo.setMeetTitle(title);
		tempqukanLiveInfo.setLivingType(2);
		tempqukanLiveInfo.setBrief(brief);
		tempqukanLiveInfo.setLiveStartTime(startTime);
		tempqukanLiveInfo.setCoverUrl("");
		tempqukanLiveInfo.setMediaType(mediaType);
		tempqukanLiveInfo.setOid(oid);
		tempqukanLiveInfo.setMeetPriority(meetPriority);
		tempqukanLiveInfo.setOrientation(orientation);
		tempqukanLiveInfo.setIsVod(switchButton.isChecked());
		if (ligatureSwitchButton.isChecked()) {
			tempqukanLiveInfo.setLivingMode(2);
		} else {
			tempqukanLiveInfo.setLivingMode(1);
		}
		Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
        // When the "isCharge" preference is set and oid is non-empty, creation waits for the
        // balance check to post message 3890. Otherwise it creates at once with an empty id. Edit
        // mode passes mid so that the same call updates the existing live.
        if(isCreat){
            if (PreferencesUtils.getBoolean(app.getApplicationContext(), "isCharge", false) &&
                !StringUtils.isEmpty(oid)) {
                aliPlayUtil.getUserBalance(oid);
            } else {
                DialogUtil.showDialog(progressDialog, "创建中,请耐心等待...");
                liveRoomBiz.createLive(tempqukanLiveInfo, "");
            }
		}else{
			DialogUtil.showDialog(progressDialog, "修改中,请耐心等待...");
			liveRoomBiz.createLive(tempqukanLiveInfo,mid);
		}
	}

	/**
	 * Builds the share title as "nickname : meet title", and uses the user's avatar when the live
	 * has no cover. Setting startShare here lets onResume or shareResult finish the flow.
	 */
	private void startShare(){
		DialogUtil.showDialog(progressDialog, "分享中...");
		startShare = true;
		String nickname = app.getProperty("nickerName");
		String titile = nickname+" : "+myCydarexLiveInfo.getMeetTitle();
		String content = myCydarexLiveInfo.getBrief();
		String url = myCydarexLiveInfo.getMeetShareUrl();
		String imageurl = myCydarexLiveInfo.getCoverUrl();
		if(StringUtils.isEmpty(imageurl)){
			imageurl =  app.getProperty("avatar");
		}
		UmengUtils.autoIndex =  share_type;
		UmengUtils.share(AddYiLiveActivity.this, url, imageurl, titile, content, 3);
	}
	
	/**
	 * Routes every tap on the form. Share icons go to setShareImage, the save button goes to
	 * onSave, and the permission and media-type rows open setBottomView with type 2 or 1.
	 */
	@OnClick({R.id.closeImage ,R.id.timeSelectLayout,R.id.weixinImage,
		R.id.friendImage,R.id.add_live_bottom_layout,R.id.qqImage,R.id.xinlangImage,R.id.live_direct_layout
	,R.id.content_brief_layout,R.id.meet_permission_layout,R.id.road_show_type_layout})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImage:
			finish();
			break;
		case R.id.timeSelectLayout:
			hidePad();
			// In edit mode the picker may still be null if the user taps before message 660
			// arrives, so one is built at the current time.
			if (pvTime == null) {
				initCustomTimePicker(Calendar.getInstance());
			}
			pvTime.show();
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
		case R.id.add_live_bottom_layout:
			onSave();
			break;
		// Only the label text is toggled here. onSave turns "竖屏" into "portrait" and anything else
		// into "landscape".
		case R.id.live_direct_layout:
			if(live_direct_text.getText().toString().equals("竖屏")){
				live_direct_text.setText("横屏");
				live_direct_image.setImageResource(R.drawable.live_direct_l);
			}else{
				live_direct_text.setText("竖屏");
				live_direct_image.setImageResource(R.drawable.live_direct_p);
			}
			break;
		case R.id.content_brief_layout:
			//内容简介
			Intent briefIntent = new Intent(this, BaseInfoSettingActivity.class);
			briefIntent.putExtra("type", "introduce");
			briefIntent.putExtra("value", contentBriefTv.getText().toString());
			briefIntent.putExtra("brief", "brief");
			// The result comes back to onActivityResult with request code 1001.
			startActivityForResult(briefIntent, 1001);
			break;
		case R.id.meet_permission_layout:
			setBottomView(2);
			break;
		case R.id.road_show_type_layout:
			setBottomView(1);
			break;
		default:
			break;
		}
		
	}

    /**
     * Posts to the handler so that clearing the flag and navigating run on the main thread, in the
     * same order as the check in onResume.
     */
    @Override
    public void shareResult(String msg) { 
        if (!StringUtils.isEmpty(msg)) {
        	UIUtils.toastMessage(getApplicationContext(), ""+msg);
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(startShare){
					startShare = false;
					goLiveMamageAtcivity();
					DialogUtil.dismissDialog(progressDialog);
				}
			}
		});
	}

	/**
	 * Cancelling the progress dialog also cancels liveRoomBiz's pending work.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(liveRoomBiz != null){
			liveRoomBiz.canlceAll();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts the edited brief only for request 1001 with result code 1002, and reads it from
		// the "brief" extra.
		if (requestCode == 1001 && resultCode == 1002) {
			String value = data.getStringExtra("brief");
			contentBriefTv.setText(value);
		}
	}
}
