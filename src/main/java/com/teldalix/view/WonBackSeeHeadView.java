/*
 * Shows a vertical list of meets as a header view, one inflated row per Meet, and keeps each row
 * in step with later results. setWonBackSeeHeadList rebuilds every row from a list. In preview
 * mode (isBackSee false), rows of show type 1 whose start is still ahead get a countdown timer.
 * When a countdown ends, its meet goes into a queue and a detail request is sent after a random
 * delay. The handler then turns replies into favorite icons (what 0) and status texts (what 16),
 * finding rows by list index. Set the mode flag before passing a list, and call onDestory to stop
 * the timers.
 */
package com.teldalix.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.WonBackBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.WonBackBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.ChoiceTypeDao;
import com.teldalix.dao.impl.ChoiceTypeDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.ScUtil;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class WonBackSeeHeadView extends RelativeLayout implements DialogInterface.OnCancelListener{
	
	/**
	 * Set by each constructor and used for inflation, toasts and the share board. viewInit casts
	 * it to Activity to read the screen width, so the view must be built with an Activity context.
	 */
	private Context context=null;
	
	// 数据加载完成回调接口
	private ClassIdListener  listener=null;
	/**
	 * Created in viewInit and bound to handler. It sends the automatic detail requests and is
	 * asked to cancel them.
	 */
	private WonBackBiz wonBackBiz=null;
	/**
	 * Only used in onCancel, to cancel request 202 when the progress dialog is dismissed.
	 */
	private MeetDetailsBiz meetDetailsBiz=null;
	
	/**
	 * Every constructor stores the context and then runs viewInit. The handler field initializer
	 * has already run by then, so the business objects get a non-null handler.
	 */
	public WonBackSeeHeadView(Context context) {
		super(context);
		this.context=context;
		viewInit();
	}	
	
	public WonBackSeeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		viewInit();
	}
	public WonBackSeeHeadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		viewInit();
	}
	// 暴露接口给分类回调
	public static interface ClassIdListener{	
		public void setClassId(String classId);		
	}
	
	public void setClassIdListener(ClassIdListener listener){
		this.listener=listener;
	}
	
	/**
	 * Cancels every request held by wonBackBiz. The countdown timers keep running; onDestory stops
	 * those.
	 */
	public void calcelAllHttp(){
		if(wonBackBiz!=null){
			wonBackBiz.canlceAll();
		}
	}
	
	/**
	 * Five cover drawables. A row whose roadshow type is not 1 gets one of these at random each
	 * time it is built.
	 */
	private final int [] arr = { R.drawable.talent_roadshow_bg1, R.drawable.talent_roadshow_bg2, 
			R.drawable.talent_roadshow_bg3, R.drawable.talent_roadshow_bg4, R.drawable.talent_roadshow_bg5};
	
	/**
	 * Rows on screen: item i of this list is child i of linearLayout. The timers, click listeners
	 * and handler all depend on that match.
	 */
	private  List<Meet> lists=new ArrayList<Meet>();	
	
	private LinearLayout linearLayout=null;
	/**
	 * Row height in pixels, worked out once in viewInit from the screen width at a 16:9 ratio.
	 */
	private int height=0;
	
	private ProgressDialog progressDialog=null;
	/**
	 * Request code that is only cancelled, in onCancel.
	 */
	private static final int getShaiXuanData = 52;
	private static final int getDetialDataNum = 53;    /* 倒计时后，自动获取详情的 RequestCode */
	private LinearLayout queshengLayout=null;
	private TextView queshengText=null;
	
	private boolean isBackSee=true;   /* 是否是回看，不是回看就是路演预告 */
	/**
	 * Timers made by the last preview-mode build, with null entries for rows that have no
	 * countdown. It is emptied when the next list arrives or when onDestory runs.
	 */
	private List<MyCountDownTimer> listTimers=new ArrayList<MyCountDownTimer>();
	private ImageView go_won_back_image=null;
	private ScUtil scUtil=null;
	
	private ChoiceTypeDao choiceTypeDao=null;
	
	/**
	 * Finds the first meet with this mid and sets its favorite flag. The flag noData turns true on
	 * a match, and only then are all rows rebuilt, which in preview mode also restarts the
	 * countdowns. A meet with a null mid throws here.
	 */
	public void scNeedToRefersh(String mid,boolean isFavorit){
		if(linearLayout!=null){
			boolean noData=false;
			for(Meet meet:lists){
				String mid2=meet.getMid();
				if(mid2.equals(mid)){
					meet.setFavorite(isFavorit);
					noData=true;
					break;
				}
			}
			if(noData){
				setWonBackSeeHeadList(lists);
			}
			
		}
	}
	
	/**
	 * Rebuilds all rows when a meet with this mid is in the list; nothing in the meet is changed
	 * first.
	 */
	public void xzNeedToRefersh(String mid){
		if(linearLayout!=null){
			boolean noData=false;
			for(Meet meet:lists){
				String mid2=meet.getMid();
				if(mid2.equals(mid)){
					noData=true;
					break;
				}
			}
			if(noData){
				setWonBackSeeHeadList(lists);
			}
			
		}
	}
	
	/**
	 * The empty-state panel appears only in preview mode. In replay mode it is always hidden,
	 * whatever isShow is. Because of the string concatenation, a null str is shown as the text
	 * "null".
	 */
	public void setQueShengLayout(boolean isShow,String str){
		if(isBackSee==false){
			if(isShow){
				queshengLayout.setVisibility(View.VISIBLE);
				queshengText.setText(""+str);
			}else{
				queshengLayout.setVisibility(View.GONE);
			}
		}else{
			// 是回看就不显示
			queshengLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Unlike the other overload, this one ignores the mode and uses a fixed message. It always
	 * hides go_won_back_image, even when the panel is hidden.
	 */
	public void setQueShengLayout(boolean isShow){
		if(isShow){
			queshengLayout.setVisibility(View.VISIBLE);
			queshengText.setText("暂无数据!");
		}else{
			queshengLayout.setVisibility(View.GONE);
		}
		go_won_back_image.setVisibility(View.GONE);
	}
	
	/**
	 * Returns 0 when lists is null, which happens after setWonBackSeeHeadList is passed null.
	 */
	public int getListSize(){
		int size=0;
		if(lists==null){
			size=0;
		}else{
			size=lists.size();
		}
		return size;
	}
	
	public void SetIsBackSeeFlag(boolean isBackSee){
		this.isBackSee=isBackSee;
	}
	
	/**
	 * Builds the parts of the view once per instance. Random comes first because onFinish uses it.
	 * Both business objects report to the same handler, and the dialog's cancel listener is this
	 * view.
	 */
	private void viewInit(){
		random=new Random();		
		if(choiceTypeDao==null){
			choiceTypeDao=new ChoiceTypeDaoImpl(getContext());
		}
		if(meetDetailsBiz==null){
			meetDetailsBiz=new MeetDetailsBizImpl(handler);
		}
		
		wonBackBiz=new WonBackBizImpl(getContext(), handler);		
		progressDialog=new ProgressDialog(getContext());
		DialogUtil.init(progressDialog, true, false);
		// When the user cancels the progress dialog, onCancel runs and cancels the pending
		// requests.
		DialogUtil.setDialogCanceleListener(progressDialog, this);
		LayoutInflater inflater=LayoutInflater.from(context);
		LinearLayout headLayout=(LinearLayout) inflater.inflate(R.layout.won_back_see_headview_layout, null);
		linearLayout=(LinearLayout) headLayout.findViewById(R.id.wonBackSeeAddLayout);
		queshengLayout=(LinearLayout) headLayout.findViewById(R.id.queShenLayout);
		queshengLayout.setVisibility(View.GONE);
		queshengText=(TextView) headLayout.findViewById(R.id.queshengText);
		go_won_back_image=(ImageView) headLayout.findViewById(R.id.go_won_back_image);
		
		// A tap sends the broadcast action "goWonBackSeeFragment" through the application context.
		// This view does not handle that action itself.
		go_won_back_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction("goWonBackSeeFragment");
				getContext().getApplicationContext().sendBroadcast(intent);
			}
		});
		
		LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
		screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int padding=FormatUtil.dip2px(context,50);
		// Leaves 50dp of horizontal room and keeps a 16:9 ratio. For example, a 1080px screen with
		// 150px padding gives (1080-150)*9/16 = 523 after integer division.
		height=(screenWidth-padding)*9/16;	
		// One LayoutParams object is shared by every row, so all rows get the same height.
		itemLayoutParams=new LayoutParams(LayoutParams.FILL_PARENT,height);		
		WonBackSeeHeadView.this.addView(headLayout,layoutParams);
	}
	
	int screenWidth=0;
	LayoutParams itemLayoutParams=null;
	/**
	 * Holds the views of one row. The holder is stored as the row's tag, so timers and handler
	 * callbacks can reach a row from its index.
	 */
	class HoldView{		
		LinearLayout allItemLayout; // 整体的Item
		LinearLayout leftLayout; // left_Item
		TextView leftDayText;
		TextView leftTimeText;
		View leftLineView;
		
		RelativeLayout itemLayout; //中间内容的布局
		LinearLayout centerLayout;
		ImageView coverImage; // 路演封面
		ImageView vBadgeImage; // vBadge 标示		
		TextView roadShowTitle; // 路演标题
		TextView roadShowTimeText;
		TextView roadShowPeriodNumText;		
		ImageView roadShowCompanyLogo;
		TextView roadShowCompanyText;
		TextView roadShowPlayStatusText;
		RelativeLayout centerCompanyLayout;
		ImageView centerCompanyLogo;
		TextView centerCompanyText;
		
		// 最后的分享
		LinearLayout bottomPicLayout;
		ImageView bottomScImage; // 收藏
		ImageView bottomFxImage; // 分享
		ImageView bottomXzImage; // 下载
		TextView bottomTimeText; //时间
		LinearLayout bottomCompanyLayout;
		RelativeLayout bottomDownLayout;
		ImageView bottomDownCheckImage;
	}
	
	
	private Random random=null;
	/**
	 * Replaces all rows with lst, in order. In preview mode it first cancels the pending detail
	 * request and every running countdown. Otherwise an old timer would write into whatever new
	 * row now has its index.
	 */
	public void setWonBackSeeHeadList(List<Meet> lst){		
		if(!isBackSee){
			// 是回看就不自动刷新
			wonBackBiz.cancleHttp(getDetialDataNum);
			for(MyCountDownTimer downTimer:listTimers){
				if(downTimer!=null){
					downTimer.cancel();
				}
			}
			listTimers.clear();
		}		
		lists=lst;
		// For a null or empty list, the rows are cleared and the method returns. lists keeps the
		// given value, so it may be null.
		if(lst==null || lst.size()==0){
			linearLayout.removeAllViews();
			return;
		}
		
		linearLayout.removeAllViews();
		
		for(int i=0;i<lst.size();i++){
			LayoutInflater inflater=LayoutInflater.from(context);
			View convertView=inflater.inflate(R.layout.roadshow_type_item_layout, null);
			HoldView holdView=new HoldView();
			holdView.allItemLayout=(LinearLayout) convertView.findViewById(R.id.all_item_layout);			
			
			holdView.leftLayout=(LinearLayout) convertView.findViewById(R.id.leftLayout);
			holdView.leftDayText=(TextView) convertView.findViewById(R.id.left_day_text);
			holdView.leftTimeText=(TextView) convertView.findViewById(R.id.left_time_text);
			holdView.leftLineView=(View) convertView.findViewById(R.id.left_line_view);
			
			holdView.itemLayout=(RelativeLayout) convertView.findViewById(R.id.item_layout);
			holdView.centerLayout=(LinearLayout) convertView.findViewById(R.id.center_layout);			
			holdView.coverImage=(ImageView) convertView.findViewById(R.id.coveryImage);
			holdView.vBadgeImage=(ImageView) convertView.findViewById(R.id.vImage);
			holdView.roadShowTitle=(TextView) convertView.findViewById(R.id.roadShowTitle);
			holdView.roadShowTimeText=(TextView) convertView.findViewById(R.id.roadShow_time_text);
			holdView.roadShowPeriodNumText=(TextView) convertView.findViewById(R.id.roadShow_perion_num_text);
			holdView.roadShowCompanyLogo=(ImageView) convertView.findViewById(R.id.roadShow_company_logo);
			holdView.roadShowCompanyText=(TextView) convertView.findViewById(R.id.roadShow_company_text);
			holdView.roadShowPlayStatusText=(TextView) convertView.findViewById(R.id.roadShow_play_staue_text);
			holdView.centerCompanyLayout=(RelativeLayout) convertView.findViewById(R.id.center_company_layout);
			holdView.centerCompanyLogo=(ImageView) convertView.findViewById(R.id.center_company_logo);
			holdView.centerCompanyText=(TextView) convertView.findViewById(R.id.center_company_text);
		    holdView.bottomPicLayout=(LinearLayout) convertView.findViewById(R.id.bottom_picLayout);
		    holdView.bottomScImage=(ImageView) convertView.findViewById(R.id.bottom_scImage);
		    holdView.bottomFxImage=(ImageView) convertView.findViewById(R.id.bottom_fxImage);
		    holdView.bottomXzImage=(ImageView) convertView.findViewById(R.id.bottom_xzImage);
		    holdView.bottomTimeText=(TextView) convertView.findViewById(R.id.bottom_time_text);
		    holdView.bottomCompanyLayout=(LinearLayout) convertView.findViewById(R.id.bottom_company_layout);
		    holdView.bottomDownLayout=(RelativeLayout) convertView.findViewById(R.id.bottom_down_layout);
		    holdView.bottomDownCheckImage=(ImageView) convertView.findViewById(R.id.bottom_downCheckIamge);
		    
		    
		    // Fallback for when itemLayoutParams was never set up; it uses the same height.
		    if(itemLayoutParams==null){
		    	 itemLayoutParams=new LayoutParams(LayoutParams.FILL_PARENT,height);
			}
		    convertView.setLayoutParams(itemLayoutParams);		    
		    
		    Meet meet=lst.get(i);	
		    holdView.roadShowTimeText.setVisibility(View.GONE);
		    holdView.roadShowPeriodNumText.setVisibility(View.GONE);
		    holdView.bottomCompanyLayout.setVisibility(View.GONE);
		    holdView.roadShowPlayStatusText.setVisibility(View.GONE);
		    // All three views share one listener class. onClick tells them apart by view id, and
		    // all three use the same row index.
		    holdView.allItemLayout.setOnClickListener(new MyOnClickListener(i));
		    holdView.bottomScImage.setOnClickListener(new MyOnClickListener(i));		    
		    holdView.bottomFxImage.setOnClickListener(new MyOnClickListener(i));	
		    /* 将这两个隐藏 */
		    holdView.bottomDownLayout.setVisibility(View.GONE);
		    holdView.bottomXzImage.setVisibility(View.GONE);		    
		    
		    if(meet.isFavorite()){
		    	holdView.bottomScImage.setImageResource(R.drawable.sc_press);
		    }else{
				holdView.bottomScImage.setImageResource(R.drawable.sc_normal);
			}
		    
		    // Priorities 0, 1 and 3 hide the badge. Priorities 2, 4 and 5 each show their own
		    // icon. Any other value also hides it.
		    int meetPriority=meet.getMeetPriority();
			if(0==meetPriority || 1==meetPriority || 3==meetPriority){
				holdView.vBadgeImage.setVisibility(View.GONE);
			}else{
				holdView.vBadgeImage.setVisibility(View.VISIBLE);
				if(meetPriority==2){
					holdView.vBadgeImage.setImageResource(R.drawable.v_right);
				}else if(meetPriority==4){
					holdView.vBadgeImage.setImageResource(R.drawable.simi_icon);
				}else if(meetPriority==5){
					holdView.vBadgeImage.setImageResource(R.drawable.renzheng_icon);
				}else{
					holdView.vBadgeImage.setVisibility(View.GONE);
				}
			}
			
			holdView.roadShowTitle.setText(meet.getMeetTitle()); // 标题
		    holdView.bottomDownLayout.setVisibility(View.GONE);
		    // Type 1 loads the cover and organisation logo from URLs. Any other type gets a random
		    // local cover plus the user's avatar and name.
		    if(1==meet.getRoadshowType()){
		    	GlideCatchUtil.getInstance().ImageLoading(getContext(),meet.getCoverUrl(),holdView.coverImage,R.drawable.main_logo);
		    	GlideCatchUtil.getInstance().ImageLoading(getContext(),meet.getLogo(),holdView.centerCompanyLogo,R.drawable.about_logo);
		    	holdView.centerCompanyText.setText(meet.getOrgName());			    		
		    }else {
		    	// 随机选一张封面图
		    	int rand = (int)(Math.random()*arr.length);
				holdView.coverImage.setImageResource(arr[rand]);
				GlideCatchUtil.getInstance().ImageLoading(getContext(),meet.getAvatar(),holdView.centerCompanyLogo,R.drawable.user_defualt);
				holdView.centerCompanyText.setText(meet.getUserName());
		    }
			
			// 设置左侧的日期
			String title="";			
			// Show type 1 means today. Type 2 means yesterday in replay mode and tomorrow in
			// preview mode. Any other value means the day before yesterday, or the day after
			// tomorrow.
			if(isBackSee){
				// 显示的是 前天，昨天，今天				
				if(meet.getShowType()==1){
					title="今天";
				}else if(meet.getShowType()==2){
					title="昨天";
				}else{
					title="前天";
				}
	        }else{
	        	// 显示是 今天，明天，后天
	        	if(meet.getShowType()==1){
	        		title="今天";
				}else if(meet.getShowType()==2){
					title="明天";
				}else{
					title="后天";
				}
	        }
			
			// A day heading appears only where the show type differs from the row above. Show
			// types 1,1,2 give headings on rows 0 and 2, so the list must already be grouped by
			// show type.
			if(i==0){
				holdView.leftDayText.setVisibility(View.VISIBLE);
				holdView.leftDayText.setText(title);
			}else if(i>0){
				Meet tempMeet=lst.get(i-1);
				if(tempMeet.getShowType()==meet.getShowType()){
					holdView.leftDayText.setVisibility(View.GONE);
				}else{
					holdView.leftDayText.setVisibility(View.VISIBLE);
					holdView.leftDayText.setText(title);
				}
			}
			
			holdView.leftTimeText.setText(FormatUtil.getHourAndMinute(meet.getStartTime()));
			MyCountDownTimer timer=null;
			// Only preview rows of show type 1 can get a live countdown. Every other row shows its
			// start time as a fixed text.
			if(isBackSee){
				// 是回看不设置倒计时了
				holdView.bottomTimeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
			}else{
				holdView.bottomXzImage.setVisibility(View.GONE);
				if(meet.getShowType()==1){
					long millTime=FormatUtil.getTimestamp(meet.getStartTime());
					if(millTime>=0){
						// Changes the default time zone for the whole process, not just for this
						// view.
						TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));							
						long nowMill=Calendar.getInstance().getTimeInMillis();
						// The gap in milliseconds is narrowed to int. It stays exact only below
						// Integer.MAX_VALUE, about 24.8 days.
						int downTime=(int)(millTime-nowMill);
						if(downTime>0){
							// 必须大于0
							holdView.bottomTimeText.setText("距开始"+"   "+FormatUtil.getDownTime(downTime));
							timer=new MyCountDownTimer(downTime, 1000,i);
							listTimers.add(timer);
						}else{
							// The null entry is skipped by the cancel loops.
							listTimers.add(null);
							holdView.bottomTimeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
						}
					}else{
						listTimers.add(null);
						holdView.bottomTimeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
					}
				}else{
					listTimers.add(null);
					holdView.bottomTimeText.setText(FormatUtil.getTimeWithMinute(meet.getStartTime()));
				}
			}
			convertView.setTag(holdView);
			convertView.setBackgroundResource(R.drawable.search_item_selector);
			linearLayout.addView(convertView);
			// The timer starts only after its row has been added, so getChildAt(position) in
			// onTick can find that row.
			if(timer!=null){
				if(!isBackSee){
					timer.start();
				}
			}
		}
		
		
	}
	
	//倒计时  一秒一刷新
	class MyCountDownTimer extends CountDownTimer{
		/**
		 * Index of the row this timer updates, and of its meet in lists.
		 */
		private int position=0;
		
		/**
		 * @param millisInFuture    表示以毫秒为单位 倒计时的总数
		 *                          例如 millisInFuture=1000 表示1秒 
		 *
		 * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
		 *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval,int position) {
			super(millisInFuture, countDownInterval);
			this.position=position;
		}

		/**
		 * Called every second. It rewrites the remaining time in the row found by index, using its
		 * tag.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			if(linearLayout!=null){
				View itemVew=linearLayout.getChildAt(position);
				HoldView holdView=(HoldView) itemVew.getTag();
				if(holdView!=null){
					holdView.bottomTimeText.setText("距开始"+"   "+FormatUtil.getDownTime(millisUntilFinished));
				}
			}
		}

		/**
		 * Shows zero time, then adds the meet to the queue and posts a delayed request on the
		 * handler. The posted task always takes the oldest queued meet, not this one. So when
		 * several timers end close together, requests are sent in the order the timers finished.
		 */
		@Override
		public void onFinish() {
			// 倒计时结束之时，应该重新获取详情数据
			// 自动刷新
			    // 然后再获取一下这个详情
			if(linearLayout!=null){
				Meet meet=lists.get(position);
				View itemVew=linearLayout.getChildAt(position);			
				HoldView holdView=(HoldView) itemVew.getTag();
				if(holdView!=null){
					holdView.bottomTimeText.setText("距开始   00:00:00");
					if(meet!=null){
						ququeList.add(meet);
						// nextInt(15) gives 0 to 14, and 0 is raised to 1. The delay is therefore
						// 1 to 14 seconds, for example 7 gives 7000 ms. This keeps rows that end
						// together from all requesting details at once.
						int timer=random.nextInt(15);
						if(timer==0){
							timer=1;
						}
						handler.postDelayed(new Runnable() {							
							@Override
							public void run() {
								if(ququeList!=null &&ququeList.size()>0 ){
									Meet tempMeet=ququeList.remove(0);
									if(tempMeet!=null){
										String mid=tempMeet.getMid();
										wonBackBiz.getMeetDetial(getDetialDataNum, mid);	
									}									
								}
							}
						}, timer*1000);
					}					
				}				
			}			
		}
		
	}
	
	/**
	 * First-in, first-out queue of meets whose countdown has ended, shared by all timer callbacks.
	 */
	private List<Meet> ququeList=new ArrayList<Meet>(); 

	
	/**
	 * Dismisses the progress dialog on every message, then updates rows in place without a full
	 * rebuild.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			DialogUtil.dismissDialog(progressDialog);
			switch(msg.what){
			// The object is a mid. The toast reports the new state ("已取消收藏" when it was a favorite
			// before), then the flag is flipped and only that row's icon is redrawn. The loop
			// stops at the first match.
			case 0:
				// 成功了
				String mid=(String) msg.obj;
				int size=lists.size();
				for(int i=0;i<size;i++){
					Meet tempMeet=lists.get(i);
					String tempID=tempMeet.getMid();
					if(tempID.equals(mid)){
						boolean tempFlag=tempMeet.isFavorite();
						if(tempFlag){
							UIUtils.ToastMessage(context, "已取消收藏");
						}else{
							UIUtils.ToastMessage(context, "已收藏");
						}
						tempMeet.setFavorite(!tempFlag);
						// 刷新收藏图标
						if(linearLayout!=null){
							View itemView=linearLayout.getChildAt(i);
							if(itemView!=null){
								HoldView holdView=(HoldView) itemView.getTag();
								if(holdView!=null){
									if(tempMeet.isFavorite()){
										holdView.bottomScImage.setImageResource(R.drawable.sc_press);
									}else{
										holdView.bottomScImage.setImageResource(R.drawable.sc_normal);
									}
								}
							}
						}							
						break;
					}
				}
				
				break;
			// The object is a Meet from an automatic detail request. No break is used, so every
			// row with a matching mid gets the status text. Status 1 shows waiting, 2 shows the
			// living string, 3 shows ended, and anything else shows replay available.
			case 16:
				// 自动获取详情的数据
				Meet autoMeet=(Meet) msg.obj;
				if(autoMeet!=null){
					String autoMid=autoMeet.getMid();
					for(int i=0;i<lists.size();i++){
						Meet tempAutoMeet=lists.get(i);
						// 如果是传过来的就要修改的
						if(tempAutoMeet.getMid().equals(autoMid)){
							if(linearLayout!=null){
								View itemView=linearLayout.getChildAt(i);
								if(itemView!=null){
									HoldView holdView=(HoldView) itemView.getTag();									
									if(holdView!=null){
										int playStatus=autoMeet.getPlayStatus();
										if(playStatus==1){
											holdView.bottomTimeText.setText("等待开始");
										}else if(playStatus==2){
											holdView.bottomTimeText.setText(R.string.living_status);
										}else if(playStatus==3){
											holdView.bottomTimeText.setText("已结束");
										}else{
											holdView.bottomTimeText.setText("可回看");
										}
									}
								}
							}
						}
					}
				}						
				break;
			default:
				break;
			}
		
		}
	};
	
	/**
	 * Keeps the row index given at build time and reads lists at click time, so it depends on
	 * lists still matching the rows shown.
	 */
	class MyOnClickListener implements OnClickListener{
		private int position;
		public MyOnClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Type 2 opens LivingDetailsActivity with the orientation flag and logo URL; all other
			// types open DetailsActivity. Every intent carries the mid, and the transition call
			// needs an Activity context.
			case R.id.all_item_layout:
				Meet meet=lists.get(position);
				if(meet!=null){				
					Intent intent=new Intent();
					if(2 == meet.getRoadshowType()){
						intent.setClass(getContext(), LivingDetailsActivity.class);
						intent.putExtra("isVertical", "portrait".equals(meet.getOrientation()));
						intent.putExtra("logoUrl", meet.getLogo());
					}else{
						intent.setClass(getContext(), DetailsActivity.class);
					}
					intent.putExtra("mid", meet.getMid());
					getContext().startActivity(intent);
					((Activity)getContext()).overridePendingTransition(R.anim.slide_bottom_entry, R.anim.hold);
				}
				break;
			// A user who is not logged in is sent to login. When the preference "isShowBind" is
			// true, a hint is shown instead. Otherwise the favorite is set to the opposite of its
			// current state, and the result comes back as handler message 0.
			case R.id.bottom_scImage:
				// 点击的是收藏
				if(!Config.isLogin){
					((MyApplication) context.getApplicationContext()).goLoginActivity(context, false, null);
					break;
				}
				Meet scMeet=lists.get(position);
				if(scUtil==null){
					scUtil=new ScUtil(context, handler);
				}
				boolean isBindPhone=PreferencesUtils.getBoolean(context, "isShowBind",false);
				if(isBindPhone){
					HintUtils.showHint(context);
					break;
				}
				scUtil.scThisMeet(scMeet.getMid(), !scMeet.isFavorite());
				break;	
			// A null meet gets a toast and the method returns. Otherwise the share board opens at
			// the bottom of the activity window.
			case R.id.bottom_fxImage:
				Meet fxMeet=lists.get(position);
				if(fxMeet==null){
	        		UIUtils.ToastMessage(context, "路演信息异常，请重新加载...");
	        		return;
	        	}	  
				CustomShareBoard sharePopWin = new CustomShareBoard(context,fxMeet,1);
        		sharePopWin.showAtLocation(((Activity) context).getWindow().getDecorView(),
         				Gravity.BOTTOM, 0, 0);
				break;
			}
		}	
		
	}
	
	// 销毁所有的定时器等信息
	public void onDestory(){
		// Timers exist only in preview mode, so the view cancels and drops them only in that mode.
		if(!isBackSee){
			for(MyCountDownTimer downTimer:listTimers){
				if(downTimer!=null){
					downTimer.cancel();
				}
			}
			listTimers.clear();
		}
	}

	/**
	 * Runs when the progress dialog is cancelled. It cancels the list request with code 52 and the
	 * detail request with code 202.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// 筛选数据加载取消
		wonBackBiz.cancleHttp(getShaiXuanData);
		
		// 详情加载取消
		meetDetailsBiz.cancleHttp(202);
	}
	
}
