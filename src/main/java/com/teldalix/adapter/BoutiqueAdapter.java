/*
 * Renders a list of meets as rows whose layout depends on a mode number given at construction, and
 * handles each row's favourite and share buttons. A favourite click goes through ScUtil, which
 * gets this adapter's handler, so the result returns to handleMessage as a message with what 0
 * carrying the meet id. The handler then either removes the row (mode 5) or flips its favourite
 * flag, and redraws. The adapter keeps the caller's list object, so removals change the caller's
 * list too.
 */
package com.teldalix.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.ScUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueAdapter extends android.widget.BaseAdapter implements DialogInterface.OnCancelListener{

	private Context context = null;
	private List<Meet> lists = new ArrayList<>();
	/**
	 * Display mode that picks both the row layout in getView and what the handler does with a
	 * favourite result. The code tests 1, 2, 4, 5, 6 and 7; any other value falls to the date-only
	 * layout.
	 */
	private int type = 0;
	private ScUtil scUtil = null;
	private ProgressDialog progressDialog = null;
	private MeetDetailsBiz meetDetailsBiz = null;
	private Meet tempMeet = null;
	/**
	 * Field initialisers run before this body, so handler already exists when it is passed to
	 * MeetDetailsBizImpl here.
	 */
	public BoutiqueAdapter(Context context,List<Meet> lists,int type) {
		this.context = context;
		this.lists = lists;
		this.type = type;
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(context);
		}
		if (null == meetDetailsBiz) {
			meetDetailsBiz = new MeetDetailsBizImpl(handler);
		}
		progressDialog = new ProgressDialog(context);
		// Makes this adapter the dialog's cancel listener, so cancelling the dialog reaches
		// onCancel.
		DialogUtil.init(progressDialog, true,false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
	}

	/**
	 * Dismisses any progress dialog first, then acts only on what 0, whose obj is the id of the
	 * meet whose favourite state changed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				String mid = (String) msg.obj;
				// In mode 5 a favourite change removes the row. Once the list is empty, an
				// SC_ISEMPTY broadcast goes out through the application context so receivers
				// outside this adapter learn of it.
				if (type == 5) {
					removeMeet(mid);
					if (lists.size() == 0) {
						Intent intent = new Intent("SC_ISEMPTY");
						context.getApplicationContext().sendBroadcast(intent);
					}
				}else {
					// Finds the first row with the same mid, picks the toast from its old state,
					// then flips the flag. For example, a row with isFavorite true gets the
					// cancelled toast and ends false. Only mode 4 also reports the new state
					// through sendMainScOrXzFiter.
					for (int i = 0; i < lists.size(); i++) {
						Meet meet = lists.get(i);
						if (meet.getMid().equals(mid)) {
							boolean isFavorite = meet.isFavorite();
							if (isFavorite) {
								UIUtils.toastMessage(context, "已取消收藏");
							}else {
								UIUtils.toastMessage(context, "已收藏");
							}
							meet.setFavorite(!isFavorite);
							if (type == 4) {
								UIUtils.sendMainScOrXzFiter(context, 0, mid,!isFavorite);
							}
							break;
						}
					}
				}
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Removes the first meet matching mid and reports it with the inverse of its stored flag. The
	 * loop breaks right after the remove, so it never reads the shifted indices.
	 */
	private void removeMeet(String mid){
		for (int i = 0; i < lists.size(); i++) {
			Meet meet = lists.get(i);
			if (meet.getMid().equals(mid)) {
				lists.remove(meet);
				UIUtils.sendMainScOrXzFiter(context, 0, mid, !meet.isFavorite());
				break;
			}
		}
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		HoldView hv = null;
		if (convertView == null) {
			 view = LayoutInflater.from(context).inflate(R.layout.jinpin_item_layout, null);
			 hv = new HoldView();
			 hv.coverImage = (ImageView) view.findViewById(R.id.coverImage);
			 hv.v_image = (ImageView) view.findViewById(R.id.v_Image);
			 hv.titleText = (TextView) view.findViewById(R.id.title_text);
			 hv.timeText = (TextView) view.findViewById(R.id.time_text);
			 hv.sourceText = (TextView) view.findViewById(R.id.source_text);
			 hv.pictureLayout = (LinearLayout) view.findViewById(R.id.picLayout);
			 hv.scImage = (ImageView) view.findViewById(R.id.scImage);
			 hv.fxImage = (ImageView) view.findViewById(R.id.fxImage);
			 hv.xzImage = (ImageView) view.findViewById(R.id.xzImage);
			 hv.playStaueText = (TextView) view.findViewById(R.id.playStaueText);
			 hv.downLayout = (RelativeLayout) view.findViewById(R.id.down_layout);
			 hv.downCheckIamge = (ImageView) view.findViewById(R.id.downCheckIamge);
			 hv.center_play_state_text = (TextView) view.findViewById(R.id.center_play_state_text);
			 view.setTag(hv);
		}else {
			view = convertView;
			hv = (HoldView) view.getTag();
		}
		hv.center_play_state_text.setVisibility(View.GONE);
		// New listeners on every bind keep the captured position in step with the row now shown.
		hv.scImage.setOnClickListener(new MyOnClickListener(position));
		hv.fxImage.setOnClickListener(new MyOnClickListener(position));
		hv.xzImage.setVisibility(View.GONE);
		hv.downLayout.setVisibility(View.GONE);
		//已发布直播 1-预约中 2-直播中 3-已结束 4-回看
		Meet meet = lists.get(position);
		// Modes 1, 6 and 7 hide the picture strip and never set the favourite icon. Mode 1 shows
		// the start time to the minute, mode 6 adds the source line and a start-to-end text, and
		// mode 7 shows only that text.
		if (type == 1 || type == 6 || type == 7) {
			hv.pictureLayout.setVisibility(View.GONE);
			if (type == 1) {
				hv.playStaueText.setVisibility(View.VISIBLE);
				hv.sourceText.setVisibility(View.GONE);
				hv.timeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
			}else if (type == 6) {
				hv.playStaueText.setVisibility(View.VISIBLE);
				hv.sourceText.setVisibility(View.VISIBLE);
				hv.sourceText.setText("推荐来源: " + meet.getCommandSource());
				String day = FormatUtil.timeChange(meet.getStartTime(),meet.getEndTime());
				hv.timeText.setText("" + day);
			}else if (type == 7) {
				hv.playStaueText.setVisibility(View.GONE);
				hv.sourceText.setVisibility(View.GONE);
				String day = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
				hv.timeText.setText(day);
			}
			
		}else {
			hv.sourceText.setVisibility(View.GONE);
			hv.pictureLayout.setVisibility(View.VISIBLE);
			hv.playStaueText.setVisibility(View.GONE);
			if (type == 2) {
				hv.center_play_state_text.setVisibility(View.GONE);
				hv.scImage.setVisibility(View.VISIBLE);
				hv.fxImage.setVisibility(View.VISIBLE);
				hv.timeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
			}else if (type == 4 || type == 5) {
				hv.center_play_state_text.setVisibility(View.VISIBLE);
				int playStatus = meet.getPlayStatus();
				if (playStatus == 1) {
					hv.center_play_state_text.setText(R.string.yuyue);
					hv.center_play_state_text.setTextColor(0xffC78E34);
				}else if (playStatus == 2) {
					hv.center_play_state_text.setText(R.string.living_status);
					hv.center_play_state_text.setTextColor(0xffC78E34);
				}else if (playStatus == 3) {
					hv.center_play_state_text.setText(R.string.jiesu);
					hv.center_play_state_text.setTextColor(0x4cffffff);
				}else {
					hv.center_play_state_text.setText(R.string.huikan);
					hv.center_play_state_text.setTextColor(0xffC78E34);
				}
				hv.timeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
				hv.scImage.setVisibility(View.VISIBLE);
				hv.fxImage.setVisibility(View.VISIBLE);
			}else {
				hv.center_play_state_text.setVisibility(View.GONE);
				hv.timeText.setText(FormatUtil.getTimeDay(meet.getStartTime()));
				hv.scImage.setVisibility(View.VISIBLE);
				hv.fxImage.setVisibility(View.VISIBLE);
			}
			// The icon follows the current flag, which handleMessage flips before
			// notifyDataSetChanged, so the icon changes once a favourite result arrives.
			if (meet.isFavorite()) {
				hv.scImage.setImageResource(R.drawable.sc_press);
			}else {
				hv.scImage.setImageResource(R.drawable.sc_normal);
			}
		}
		hv.titleText.setText(meet.getMeetTitle());
		GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), hv.coverImage,R.drawable.main_logo);

		//	0:普通路演，1:标准路演，2:重点路演，3:签约嘉宾，4:私密路演，5:权威路演
		int priority = meet.getMeetPriority();
		// Priorities 0, 1 and 3, and any value outside 0 to 5, hide the badge; only 2, 4 and 5
		// show one.
		if (0 == priority || 1 == priority || 3 == priority) {
			hv.v_image.setVisibility(View.GONE);
		}else {
			hv.v_image.setVisibility(View.VISIBLE);
			if (priority == 2) {
				hv.v_image.setImageResource(R.drawable.v_right);
			}else if (priority == 4) {
				hv.v_image.setImageResource(R.drawable.simi_icon);
			}else if (priority == 5) {
				hv.v_image.setImageResource(R.drawable.renzheng_icon);
			}else {
				hv.v_image.setVisibility(View.GONE);
			}
		}
		// Only modes 1 and 6 make playStaueText visible, so only they fill it. Statuses outside 1
		// to 3 get the replay label.
		if (type == 1 || type == 6) {
			int playStatus = meet.getPlayStatus();
			if (playStatus == 1) {
				hv.playStaueText.setText(R.string.yuyue);
				hv.playStaueText.setBackgroundColor(0xcc0090fe);
			}else if (playStatus == 2) {
				hv.playStaueText.setText(R.string.living_status);
				hv.playStaueText.setBackgroundColor(0xccf4b903);
			}else if (playStatus == 3) {
				hv.playStaueText.setText(R.string.jiesu);
				hv.playStaueText.setBackgroundColor(0xcc404040);
			}else {
				hv.playStaueText.setText(R.string.huikan);
				hv.playStaueText.setBackgroundColor(0xcc6fb40b);
			}
		}
		return view;
	}

	class HoldView{
		/**封面图片**/
		ImageView coverImage ,v_image;
		LinearLayout pictureLayout;
		TextView titleText,timeText,sourceText;
		ImageView scImage , fxImage,xzImage;
		TextView playStaueText,center_play_state_text;
		RelativeLayout downLayout;
		ImageView downCheckIamge;
		
	}
	
	class MyOnClickListener implements View.OnClickListener{

		private int position = 0 ;
		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.scImage:
				// A user who is not logged in is sent to the login flow instead. When logged in
				// and the isShowBind preference is true, a hint is shown and no request is sent.
				// Otherwise the request asks for the opposite of the current flag.
				if (!Config.isLogin) {
					((MyApplication)context.getApplicationContext()).goLoginActivity(context, false, null);
				}else {
					Meet meet = lists.get(position);
					if (scUtil == null) {
						scUtil = new ScUtil(context, handler);
					}
					boolean isShowBind = PreferencesUtils.getBoolean(context, "isShowBind", false);
					if (isShowBind) {
						HintUtils.showHint(context);
					}else {
						scUtil.scThisMeet(meet.getMid(), !meet.isFavorite());
					}
				}
				break;
			// The last share argument is 3 unless meetType is 1. In that case mid is parsed with
			// Integer.valueOf, so it must be a decimal integer string or a NumberFormatException
			// is thrown.
			case R.id.fxImage:
				Meet meet = lists.get(position);
				if (meet == null) {
					UIUtils.toastMessage(context, "路演信息异常，请重新加载...");
				}else {
					UmengUtils.share(context, meet.getShareLink(), meet.getShareImgUrl(), meet.getShareTitle(), meet.getShareDesc(),meet.getMeetType() != 1 ? 3 : Integer.valueOf(meet.getMid()));
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	
	/**
	 * Converts full-width characters to half-width: U+3000 becomes an ASCII space, and code points
	 * 65281 to 65374 shift down by 65248 into ASCII 33 to 126. For example, full-width A at 65313
	 * becomes 65. Other characters are kept, and a null input throws.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Runs when the progress dialog is cancelled and cancels the request tagged 202 on
	 * meetDetailsBiz.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		meetDetailsBiz.cancelHttp(202);
	}
}
