/*
 * Lets the user edit one field of a live room (logo, name, notice, tags or summary), chosen by the
 * "type" extra from 1 to 5, and returns the saved value to the caller. initView shows only the
 * section for that type, and the save button runs verifyData, which builds a key and value pair
 * and passes it to liveRoomBiz.editRoom. Results come back as Message codes on the handler, which
 * is also given to liveRoomBiz and updates the screen or finishes. The logo takes a longer chain:
 * a bottom sheet leads to the camera or the gallery, then a crop screen, an upload, and a
 * thumbnail download that finally sets logoImgUrl. The fields aString, selectRoomTag, bitmap and
 * logoImgUrl are shared between these steps and are read by verifyData at save time.
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.LivingRoomTagsAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.RoomTag;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.MyGridView;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdataLivingRoomBaseInfoActivity extends BaseActivity implements DialogInterface.OnCancelListener,View.OnClickListener{
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
	/**
	 * Request code for the gallery pick; the crop screen uses the literal 3 in startPhotoZoom and
	 * onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	@ViewInject(R.id.left_common_text)
    private TextView leftCommonTV=null;
	@ViewInject(R.id.center_common_text)
    private TextView centerCommonTV=null;
	@ViewInject(R.id.right_common_text)
    private TextView rightCommonTV=null;
	
	@ViewInject(R.id.logo_layout)
    private RelativeLayout logoLayout=null;
	@ViewInject(R.id.logo_img)
    private ImageView logoImg=null;
	
	@ViewInject(R.id.name_layout)
    private RelativeLayout nameLayout=null;
	@ViewInject(R.id.name_et)
    private EditText nameET=null;
	
	@ViewInject(R.id.notice_layout)
    private RelativeLayout noticeLayout=null;
	@ViewInject(R.id.notice_et)
    private EditText noticeET=null;
	
	@ViewInject(R.id.label_layout)
    private RelativeLayout labelLayout=null;
	@ViewInject(R.id.label_gridview)
    private MyGridView labelGridview=null;
	
	@ViewInject(R.id.intro_layout)
    private RelativeLayout introLayout=null;
	@ViewInject(R.id.intro_et)
    private EditText introET=null;
	@ViewInject(R.id.intro_size_tv)
    private TextView introSizeTV=null;
	
	
	/**
	 * Which field is being edited; any value other than 1 to 5 shows no section and saves with an
	 * empty key.
	 */
	private int type;
	private LiveRoomInfo liveRoomInfo=null;
	private Bitmap bitmap=null;
	private LiveRoomBiz liveRoomBiz=null;
	private LivingRoomTagsAdapter livingRoomTagsAdapter=null;
    private List<RoomTag> tags=null;
    /**
     * Preset tags that are currently selected; the user-defined tag is kept in aString instead of
     * this list.
     */
    private List<RoomTag> selectRoomTag=new ArrayList<RoomTag>();
    private BottomView bottomView=null;
    private TextView photographTv,photoAlbumTv,cancelTv;
    /**
     * Camera output target, created only for type 1; uri points at the same file, and
     * onActivityResult crops it after a photo is taken.
     */
    private File file;
    private Uri uri;
    private ProgressDialog progressDialog=null;
    /**
     * Set only once an upload succeeds and its thumbnail downloads; verifyData refuses to save a
     * logo while it is empty.
     */
    private String logoImgUrl="";
    @ViewInject(R.id.loading_msg_layout)
    private LinearLayout loadingMsgLayout=null;
    private EditText userDefinedTagET;
    /**
     * Trimmed text of the user-defined tag cell, kept current by the watcher attached in case 101.
     */
    private String aString="";
    
	/**
	 * Every message first dismisses the progress dialog, so each request that shows it must end in
	 * one of these messages or a cancel.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			switch(msg.what){
			// Appends a blank user-defined tag as the last grid cell, then matches the room's
			// comma-separated tags against the presets. Matches are marked selected; a name with
			// no match goes into the last cell, and the last such name wins. For example, "A,X"
			// with presets A and B selects A and puts X in the last cell.
			case 101:
				tags = (List<RoomTag>) msg.obj;
				labelLayout.setVisibility(View.VISIBLE);
				RoomTag roomTagUserDefine=new RoomTag();
				roomTagUserDefine.setIsUserDefinedTag(true);
				tags.add(roomTagUserDefine);
				int i,j;
				int length;
				String[] str;
				String userDefinedTag="";
				boolean isUserDefinedTag;
				String defaultTagStr=liveRoomInfo.getTags();
				if(!StringUtils.isEmpty(defaultTagStr)){//包含
					str=defaultTagStr.split(",");
					for(i=0,length=str.length;i<length;i++){
						String tagStr=str[i];
						isUserDefinedTag=true;
						for(j=0;j<tags.size();j++){
							RoomTag roomTag=tags.get(j);
							if(tagStr.equals(roomTag.getTagName())){
								roomTag.setIsSelect(true);
								selectRoomTag.add(roomTag);
								isUserDefinedTag=false;
								break;
							}
						}
						if(isUserDefinedTag){
							userDefinedTag=tagStr;
						}
					}
				}
				// When no saved name was unmatched, the appended tag keeps its default name.
				if(tags!=null&&tags.size()>0&&!"".equals(userDefinedTag)){
					tags.get(tags.size()-1).setTagName(userDefinedTag);
				}
				if(tags.size()>0){
					livingRoomTagsAdapter.setData(tags);
					livingRoomTagsAdapter.notifyDataSetChanged();
					// The delay gives the grid time to lay out its cells before getChildAt reads
					// the last one. If that cell is not yet attached, it looks again later.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
                            if (labelGridview.getChildAt(tags.size()-1) == null) {
                                if (!isFinishing()) {
                                    handler.postDelayed(this, 500);
                                }
                                return;
                            }
                            // The last grid cell is the user-defined tag's input; its watcher
                            // keeps aString in step with what the user types.
                            userDefinedTagET=(EditText) labelGridview.getChildAt(tags.size()-1).findViewById(R.id.user_defined_tag_tv);
                            aString=userDefinedTagET.getText().toString().trim();
                            TextWatcher textWatcher=new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    aString=userDefinedTagET.getText().toString().trim();
                                }
                            };
                            userDefinedTagET.addTextChangedListener(textWatcher);
						}
					}, 500);
				}
				loadingMsgLayout.setVisibility(View.GONE);
				break;
            case 181://修改直播间
                // Hands the value reported by the edit request back to the starting screen as the
                // "value" extra with RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("value",msg.obj.toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case 182:
                UIUtils.ToastMessage(UpdataLivingRoomBaseInfoActivity.this,msg.obj.toString());
				break;
			case 102://获取列表失败
				// On failure the loading view becomes invisible but keeps its space, unlike the
				// GONE used on success.
				loadingMsgLayout.setVisibility(View.INVISIBLE);
				String string=(String) msg.obj;
				UIUtils.ToastMessage(UpdataLivingRoomBaseInfoActivity.this, string);
				break;
			case 121://上传logo成功
				JSONObject jo=(JSONObject) msg.obj;
				// submitUrl is what gets saved to the room, while showUrl is only downloaded to
				// preview the new logo.
				final String url=jo.getString("submitUrl");
				String thumbURL=jo.getString("showUrl");
				// getBitMap downloads on a background thread and posts this check once the
				// download has ended; a failed or empty download reads as a null bitmap.
				getBitMap(thumbURL, new Runnable() {
					@Override
					public void run() {
						if(bitmap!=null){
							logoImg.setImageBitmap(bitmap);
							logoImgUrl=url;
						}else{
							UIUtils.ToastMessage(UpdataLivingRoomBaseInfoActivity.this, "网络异常,上传logo失败");
						}
					}
				});
				break;
			case 122://上传logo失败
				UIUtils.ToastMessage(UpdataLivingRoomBaseInfoActivity.this, (String)msg.obj);
				break;
			default:
				break;
			}
		};
	};
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_living_room_base_info_layout);
		Intent intent=getIntent();
		// An absent type defaults to 1, the logo editor; initView reads liveRoomInfo in every
		// branch, so the "livingRoomInfo" extra must be present.
		type=intent.getIntExtra("type",1);
		liveRoomInfo=(LiveRoomInfo) intent.getSerializableExtra("livingRoomInfo");
		initView();
	}
	
	/**
	 * Builds liveRoomBiz and the progress dialog once, wiring the dialog's cancel to onCancel,
	 * then configures only the section that type selects.
	 */
	private void initView() {
		leftCommonTV.setOnClickListener(this);
		rightCommonTV.setVisibility(View.VISIBLE);
		rightCommonTV.setText("保存");
		rightCommonTV.setOnClickListener(this);
		if(liveRoomBiz==null){
			liveRoomBiz=new LiveRoomBizImpl(UpdataLivingRoomBaseInfoActivity.this, handler);
		}
		if(progressDialog==null){
			progressDialog=new ProgressDialog(this);
		}
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		if(1==type){//修改直播间logo
			centerCommonTV.setText(getString(R.string.logo));
			logoLayout.setVisibility(View.VISIBLE);
			logoImg.setOnClickListener(this);
			file=FileUtils.CreatFile(FileUtils.getBmpPath());
			uri=Uri.fromFile(file);
			// Shows the room's current logo, with a placeholder drawable while it loads or if it
			// fails.
			GlideCatchUtil.getInstance().ImageLoading(UpdataLivingRoomBaseInfoActivity.this, liveRoomInfo.getNetLogoImgUrl(), logoImg, R.drawable.vedio_defualt);
		}else if(2==type){//修改直播间名称
			centerCommonTV.setText(getString(R.string.name));
			nameLayout.setVisibility(View.VISIBLE);
			nameET.setText(liveRoomInfo.getSnsRoomName());
			setSelection(nameET);
		}else if(3==type){//修改直播间公告
			centerCommonTV.setText(getString(R.string.notice));
			noticeLayout.setVisibility(View.VISIBLE);
			noticeET.setText(liveRoomInfo.getNoticeContent());
            setSelection(noticeET);
            EmojiFilter(noticeET);
		}else if(4==type){//直播间标签
			centerCommonTV.setText(getString(R.string.label));
			if(livingRoomTagsAdapter==null){
				livingRoomTagsAdapter=new LivingRoomTagsAdapter(UpdataLivingRoomBaseInfoActivity.this);
			}
			labelGridview.setAdapter(livingRoomTagsAdapter);
			String token=app.getProperty("token");
			// The tag list arrives asynchronously as message 101 or 102; the loading view stays up
			// until then.
			liveRoomBiz.roomDefaultTags(token);
			loadingMsgLayout.setVisibility(View.VISIBLE);
			labelGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				    hidePad();
					RoomTag roomTag=(RoomTag) parent.getItemAtPosition(position);
					// The user-defined cell is skipped here because its text is edited directly.
					// Other cells toggle their selection and selectRoomTag together.
					if(!roomTag.isUserDefinedTag()){
						if(roomTag.isSelect()){
							roomTag.setIsSelect(false);
							selectRoomTag.remove(roomTag);
						}else{
							roomTag.setIsSelect(true);
							selectRoomTag.add(roomTag);
						}
						// Copies the typed text into the last tag before refreshing, so the
						// refreshed grid carries the user's current input.
						tags.get(tags.size()-1).setTagName(aString);
						livingRoomTagsAdapter.setData(tags);
						livingRoomTagsAdapter.notifyDataSetChanged();
					}
				}
			});
		}else if(5==type){//修改直播间简介
			centerCommonTV.setText(getString(R.string.intro));
			introLayout.setVisibility(View.VISIBLE);
			// This local shadows the aString field; the counter starts at the summary's length,
			// e.g. "hello" shows 5/300.
			String aString=liveRoomInfo.getSummary();
			introET.setText(aString);
			int size=aString.length();
			introSizeTV.setText(size+"/300");
			TextWatcher textWatcher=new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					// Counts the untrimmed text after every edit, so spaces count toward the 300
					// shown.
					int size=introET.getText().toString().length();
					introSizeTV.setText(size+"/300");
				}
			};
			introET.addTextChangedListener(textWatcher);
			setSelection(introET);
            EmojiFilter(introET);
		}
	}

	/**
	 * 过滤emoji表情符号
	 * @param editText
	 */
    private void EmojiFilter(EditText editText){
        // If the inserted chunk contains any character in these ranges, the whole chunk is dropped
        // and a toast is shown. Returning null keeps the input unchanged, as InputFilter defines.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE |Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast.makeText(UpdataLivingRoomBaseInfoActivity.this,"不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[] {emojiFilter});
    }

	/**
	 * Moves the cursor to the end of the prefilled text and focuses the field; an EditText's text
	 * is Editable and therefore Spannable, so the cast holds.
	 */
	private void setSelection(EditText editText) {
		CharSequence text = editText.getText();
		if (text != null) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		
		editText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_common_text://返回
			hidePad();
			finish();
			break;
		case R.id.right_common_text://保存
			hidePad();
			verifyData();
			break;
		case R.id.logo_img:
			// A new bottom sheet is built on each logo tap, and its three options route back into
			// this same onClick.
			bottomView=new BottomView(this,R.style.BottomViewTheme_Defalut, R.layout.bottom_view);
			bottomView.setAnimation(R.style.BottomToTopAnim);
			bottomView.showBottomView(true);
			View bottomview=bottomView.getView();
			photographTv=(TextView) bottomview.findViewById(R.id.photograph_tv);
			photographTv.setOnClickListener(this);
			photoAlbumTv=(TextView) bottomview.findViewById(R.id.photo_album_tv);
			photoAlbumTv.setOnClickListener(this);
			cancelTv=(TextView) bottomview.findViewById(R.id.cancel_tv);
			cancelTv.setOnClickListener(this);
			break;
		case R.id.photograph_tv://拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
			// The camera writes the full-size photo into the file prepared in initView instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			bottomView.dismissBottomView();
			break;
		case R.id.photo_album_tv://从相册选择
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			bottomView.dismissBottomView();
			break;
		case R.id.cancel_tv://取消
			bottomView.dismissBottomView();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Checks the edited value against the original for the current type. Unchanged values close
	 * the screen without a request, and invalid ones show a toast and stop. Name checks emptiness
	 * first, while notice checks for no change first, so an unchanged empty notice simply closes.
	 * Summary has no emptiness check.
	 */
	private void verifyData() {
		String temp="";
		String key="";
		if(1==type){//修改直播间logo
			key="logoUrl";
			temp=logoImgUrl;
			if(StringUtils.isEmpty(logoImgUrl)){
				UIUtils.ToastMessage(this, "logo未修改,请修改后再保存");
				return;
			}
		}else if(2==type){//修改直播间名称
			key="snsRoomName";
			temp=nameET.getText().toString().trim();
			if(StringUtils.isEmpty(temp)){
				UIUtils.ToastMessage(this, "保存"+getString(R.string.live_room_name)+"的名称不能为空");
				return;
			}else if(temp.equals(liveRoomInfo.getSnsRoomName())){
				finish();
				return;
			}
		}else if(3==type){//修改直播间公告
			key="noticeContent";
			temp=noticeET.getText().toString().trim();
			if(temp.equals(liveRoomInfo.getNoticeContent())){
				finish();
				return;
			}else if(StringUtils.isEmpty(temp)){
				UIUtils.ToastMessage(this, "公告不能为空");
				return;
			}
		}else if(4==type){//直播间标签
			key="keyword";
			// Joins the selected preset names with trailing commas, then appends aString, or else
			// strips the final comma. For example, A and B with "C" typed gives "A,B,C", and with
			// nothing typed gives "A,B".
			for(RoomTag roomTag:selectRoomTag){
				if(roomTag.isSelect()||roomTag.isUserDefinedTag()){
					if(!"".equals(roomTag.getTagName())){
						temp+=roomTag.getTagName()+",";
					}
				}
			}
			if(!StringUtils.isEmpty(temp)){
				if(!"".equals(aString)){
					temp+=aString;
				}else{
					temp=temp.substring(0,temp.length()-1);
				}
			}else if(!"".equals(aString)){
				temp=aString;
			}
			// More than three comma-separated parts is rejected before comparing with the room's
			// current tags.
			if(temp.split(",").length>3){
				UIUtils.ToastMessage(this, "保存标签不能超过三个");
				return;
			}else if(temp.equals(liveRoomInfo.getTags())){
				finish();
				return;
			}
		}else if(5==type){//修改直播间简介
			key="summary";
			temp=introET.getText().toString().trim();
			if(temp.equals(liveRoomInfo.getSummary())){
				finish();
				return;
			}
		}
		// The reply arrives on the handler as 181 or 182, and either one dismisses this dialog.
		DialogUtil.showDialog(progressDialog, "修改信息中...", true);
		liveRoomBiz.editRoom(liveRoomInfo.getSnsRoomId(), key, temp);
	}
	
	/**
	 * Downloads the image at path on a new thread into the bitmap field, then always posts done to
	 * the handler, on success, failure or an empty path.
	 */
	private void getBitMap(final String path, final Runnable done){
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url = null;
				// An empty path downloads nothing and leaves no bitmap.
				bitmap = null;
				if (!StringUtils.isEmpty(path)) {
					try {
						url = new URL(path);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
					HttpURLConnection conn;
					try {
						conn = (HttpURLConnection) url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						// This is written from the worker thread and read by done, which the
						// handler runs on the main thread after this thread posts it.
						bitmap = BitmapFactory.decodeStream(is);
						if(is!=null){
							is.close();
						}
						conn.disconnect();
					} catch (IOException e) {
						bitmap = null;
					}
				}
				handler.post(done);
			}
		}).start();
		
	}
	
	/**
     * 跳转到裁剪页面
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

    	// GIF paths are refused. Other images go to CropPhotoActivity, which writes its result to
    	// the getBmpPath2 file that setPicToView later reads.
    	String path=FileUtils.getPath(this, uri);
    	if(path!=null&&(path.endsWith(".gif")||path.endsWith(".GIF"))){
			UIUtils.ToastMessage(this, "不支持gif格式的图片!!");
		}else{
			if(path!=null&&path.endsWith(".bmp")){
				FileUtils.saveBefore(path);
			}
			Intent intent = new Intent(this,CropPhotoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        intent.putExtra("out", Uri.fromFile(FileUtils.CreatFile(FileUtils.getBmpPath2())));
	        intent.putExtra("small", true);//是否按比例缩放。
	        // A width ratio of 1.142 to a height ratio of 1 gives a crop slightly wider than tall.
	        intent.putExtra("wratio", 1.142f);//裁剪图片的比例。
	        intent.putExtra("hratio", 1f);       
			intent.setData(uri);
			startActivityForResult(intent, 3);//裁剪请求码，在onActivityResult中使用
		}
    }

    
    /**
     * Uploads the cropped file only when it exists and is non-empty; a zero-length file means the
     * crop produced nothing. The upload replies with 121 or 122.
     */
    private void setPicToView() {
    	String path=FileUtils.getBmpPath2();
    	if(path!=null&&!path.equals("")){
	    	File file=FileUtils.CreatFile(path);
	    	if(file!=null){
				if(file.length()==0){
					UIUtils.ToastMessage(this, "获取图片失败,请重试");
				}else{
					String token=app.getProperty("token");
					DialogUtil.showDialog(progressDialog, "上传图片中...", true);
					liveRoomBiz.uploadImg(token,path);
				}
			}else{
				UIUtils.ToastMessage(this, "获取图片失败,请重试");
			}
    	}else{
    		UIUtils.ToastMessage(this, "获取图片失败,请重试");
    	}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {//拍照
			startPhotoZoom(uri);
		}else if(resultCode == RESULT_OK && null != intent&&requestCode==RESULT_LOAD_IMAGE) {//选择图片库
			 startPhotoZoom(intent.getData());
		 }else if(resultCode == RESULT_OK&&requestCode==3){
			 setPicToView();
		 }
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog asks liveRoomBiz to cancel the requests it keys as 120
		// and 180.
		liveRoomBiz.cancleHttp(120);
		liveRoomBiz.cancleHttp(180);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can record each visit to this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
