/*
 * Profile header for a user page: a title bar with back and share actions, an avatar, follow and
 * fan counts, a follow button and a block of personal details. viewInit inflates the layout and
 * hides most parts; setUserDetial then fills them from a User and calls setGuanzhuText to draw the
 * follow state. Pressing the follow button goes through FollowUtil with this view's handler. When
 * that handler gets message 549 it flips the stored follow flag, redraws, pushes the new state
 * through UIUtils and forwards it to mainHandle as 0x378, while the share action reaches
 * mainHandle as 0x379. Call setType and isMe before setUserDetial, since setGuanzhuText reads both
 * when it runs.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.User;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

public class UserHeadView extends RelativeLayout implements OnClickListener{
    private CollapsibleTextView decTextView;
    private Button loginBtn;
    private LinearLayout popularityLayout;
    private View popularityView;
    private LinearLayout positionLayout;
    private TextView touxiang_first_popularity_text;
    private TextView touxiang_second_popularity_text;
    private Button guanzhuBtn;
    private ImageView me_v_image;
    private TextView his_meet_text;
    private MyApplication app;
    private TextView touxiang_orgName_text;
    private TextView touxiang_title_text;
    private RelativeLayout touxiang_title_layout = null;
    private TextView touxiangLayout_left_text,touxiangLayout_right_text,touxiangLayout_center_text;
    /**
     * Only 1 enables the follow flow: storing the flag on the user, toggling it in the handler,
     * hiding share while unfollowed, and sending the FollowUtil request.
     */
    private int type = -1;
    private FollowUtil followUtil = null;
    
    // 用户详情
    private LinearLayout user_detail_layout = null;
    private TextView people_nickname_text,people_gender_text,people_region_text,
    									people_company_text,people_position_text,people_introduction_text;
    private User user = null;
    
    // 关注回调处理
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what == 549){
    			// Stays empty when type is not 1 or no user is set, and that empty value is still
    			// forwarded to mainHandle below.
    			String isGuanzhu = "";
    			// The state toggles from the value stored before the request: empty or "0" becomes
    			// "1" (followed), anything else becomes "0".
    			if(type == 1&&user!=null){
    				String hasAttention2ThisFan = user.getHasAttention2ThisFan();
    				// An empty flag counts as not followed, matching setGuanzhuText.
    				if(StringUtils.isEmpty(hasAttention2ThisFan)||hasAttention2ThisFan.trim().equals("0")){
    					isGuanzhu = "1";
    					UIUtils.toastMessage(getContext(), "已关注");
    				}else{
    					isGuanzhu = "0";
    					UIUtils.toastMessage(getContext(), "已取消关注");
    				}
    				// setGuanzhuText also writes the new flag into user, so the next toggle starts
    				// from it.
    				setGuanzhuText(isGuanzhu);
    				UIUtils.sendMainFollowFiter(getContext().getApplicationContext(), type, user.getHisUid(), isGuanzhu);
    				{// 顺便改变列表
    					UIUtils.setUserSearchListGuanZhu(getContext().getApplicationContext(), type, user.getHisUid(), isGuanzhu);
    				}
    			}
    			
    			if(mainHandle!=null){
    				// handleMessage is called directly, so the host's handler runs synchronously
    				// on this thread rather than through its message queue.
    				Message msgNotify = new Message();
    				msgNotify.what = 0x378;
        			msgNotify.obj = isGuanzhu;
    				mainHandle.handleMessage(msgNotify);
    			}
    		}
    	}
    };
    /**
     * Optional listener set by the host; while it is null, follow results and share clicks are not
     * passed on.
     */
    private Handler mainHandle = null;
    
    public void setMainHandle(Handler mainHandle) {
		this.mainHandle = mainHandle;
	}

	public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewInit();
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }
    public UserHeadView(Context context) {
        super(context);
        viewInit();
    }
    
    private ImageView toumingImage;
    private RoundImageView meImage;
    
    private void viewInit() {
        // Inflated without a parent; the params given to addView decide its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.road_star_or_org_headview, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        toumingImage = (ImageView) view.findViewById(R.id.toumingImage);
        toumingImage.setImageResource(R.drawable.user_default);
        
        meImage = (RoundImageView) view.findViewById(R.id.meImage);
        
        positionLayout = (LinearLayout) view.findViewById(R.id.positionLayout);
        touxiang_orgName_text = (TextView) view.findViewById(R.id.touxiang_orgName_text);
        touxiang_title_text = (TextView) view.findViewById(R.id.touxiang_title_text);
        // 默认先隐藏
        positionLayout.setVisibility(View.GONE);
        
        me_v_image = (ImageView) view.findViewById(R.id.me_v_image);
        me_v_image.setVisibility(View.INVISIBLE);
        
        popularityLayout = (LinearLayout) view.findViewById(R.id.popularityLayout);
        touxiang_first_popularity_text = (TextView) view.findViewById(R.id.touxiang_first_popularity_text);
        popularityView = view.findViewById(R.id.popularityView);
        touxiang_second_popularity_text = (TextView) view.findViewById(R.id.touxiang_second_popularity_text);
        popularityLayout.setVisibility(View.GONE);
        
        loginBtn = (Button) view.findViewById(R.id.loginBtn);
        loginBtn.setVisibility(View.GONE);
        guanzhuBtn = (Button) view.findViewById(R.id.guanzhuBtn);
        guanzhuBtn.setVisibility(View.GONE);
        
        decTextView = (CollapsibleTextView) view.findViewById(R.id.explandTextView);
        decTextView.setDesc("");
        decTextView.setVisibility(View.GONE);
        
        touxiang_title_layout = (RelativeLayout) view.findViewById(R.id.touxiang_title_layout);
        // Called right after the lookup above, since it reads touxiang_title_layout's visibility.
        setTouxiang_title_layout(false);
        touxiangLayout_left_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_left_text);
        touxiangLayout_left_text.setOnClickListener(this);
        touxiangLayout_center_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_center_text);
        touxiangLayout_right_text = (TextView) touxiang_title_layout.findViewById(R.id.touxiangLayout_right_text);
        touxiangLayout_right_text.setOnClickListener(this);
        touxiangLayout_center_text.setText("");
        // Kept INVISIBLE rather than GONE so it still holds its place in the title bar.
        touxiangLayout_right_text.setVisibility(View.INVISIBLE);
        
        his_meet_text = (TextView) view.findViewById(R.id.his_meet_text);
        his_meet_text.setVisibility(View.GONE);
        
        app = (MyApplication) getContext().getApplicationContext();
        
        // Relies on handler already existing, which holds because field initializers run before
        // the constructor body calls viewInit.
        followUtil = new FollowUtil(getContext(), handler);
        
        {// 用户详情
            user_detail_layout = (LinearLayout) view.findViewById(R.id.user_detail_layout);
            user_detail_layout.setVisibility(View.GONE);
            
            // These lookups go through this view rather than the inflated one, which works only
            // because the inflated layout was added as a child above.
            people_nickname_text = (TextView) findViewById(R.id.people_nickname_text);// 昵称
            people_gender_text = (TextView) findViewById(R.id.people_gender_text);// 性别
            people_region_text = (TextView) findViewById(R.id.people_region_text);// 地区
            people_company_text = (TextView) findViewById(R.id.people_company_text);// 公司
            people_position_text = (TextView) findViewById(R.id.people_position_text);// 职位
            people_introduction_text = (TextView) findViewById(R.id.people_introduction_text);
        }
        
    }
    
    private boolean isMe = false;
    
    /**
     * TRUE表示自己的界面
     * 
     * @param isMe
     */
    public void isMe(boolean isMe){
    	// Stores the flag for later calls and hides the button and share text now; setGuanzhuText
    	// keeps them hidden while it is true.
    	this.isMe = isMe;
    	guanzhuBtn.setVisibility(View.GONE);
    	touxiangLayout_right_text.setVisibility(View.INVISIBLE);
    }
    
    /**
     * A null user is ignored and leaves the current display unchanged. Otherwise the user is kept
     * for the follow flow and drives the avatar, badge, counts, follow state and detail texts.
     */
    public void setUserDetial(User user){
    	if(user==null)
    		return;
    	this.user = user;
    	
    	touxiangLayout_center_text.setText(user.getNickerName());// title
    	GlideCatchUtil.getInstance().ImageLoading(getContext(), user.getAvatar(),
				toumingImage, R.drawable.user_default);
    	GlideCatchUtil.getInstance().ImageLoading(getContext(), user.getAvatar(),
				meImage, R.drawable.user_default);
    	
    	// 只有等于3的时候才显示
        if(user.getAuditStatus().equals("3")){
        	me_v_image.setVisibility(View.VISIBLE);
        }else{
        	me_v_image.setVisibility(View.INVISIBLE);
        }
        
        touxiang_title_text.setVisibility(View.VISIBLE);
        touxiang_orgName_text.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.GONE);
        positionLayout.setVisibility(View.GONE);
        
        decTextView.setVisibility(View.GONE);
        
        // 1.设置数量
        String cap = user.getFollowCnt();
        String zu = user.getFansCnt();
        
        popularityLayout.setVisibility(View.VISIBLE);
        touxiang_first_popularity_text.setVisibility(View.VISIBLE);
        popularityView.setVisibility(View.VISIBLE);
        touxiang_second_popularity_text.setVisibility(View.VISIBLE);
        // Example: follows "12" with fans empty shows only the centered follows text and hides the
        // divider and fans text; with both present, the two texts sit either side of the divider,
        // right- and left-aligned.
        if(StringUtils.isEmpty(cap)&&!StringUtils.isEmpty(zu)){
        	touxiang_second_popularity_text.setText("粉丝 "+zu);
        	touxiang_second_popularity_text.setGravity(Gravity.CENTER);
        	popularityView.setVisibility(View.GONE);
        	touxiang_first_popularity_text.setVisibility(View.GONE);
        }else if(!StringUtils.isEmpty(cap)&&StringUtils.isEmpty(zu)){
        	touxiang_first_popularity_text.setText("关注 "+cap);
        	touxiang_first_popularity_text.setGravity(Gravity.CENTER);
        	popularityView.setVisibility(View.GONE);
        	touxiang_second_popularity_text.setVisibility(View.GONE);
        }else if(StringUtils.isEmpty(cap)&&StringUtils.isEmpty(zu)){
        	positionLayout.setVisibility(View.GONE);
        }else if(!StringUtils.isEmpty(cap)&&!StringUtils.isEmpty(zu)){
        	touxiang_first_popularity_text.setText("关注 "+cap+" ");
        	touxiang_second_popularity_text.setText(" 粉丝 "+zu);
        	touxiang_first_popularity_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	touxiang_second_popularity_text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        
        // 设置关注状态
        setGuanzhuText(user.getHasAttention2ThisFan());
        
        his_meet_text.setVisibility(View.GONE);
        
        {// 用户详情
            user_detail_layout.setVisibility(View.VISIBLE);
            
            people_nickname_text.setText(user.getNickerName());// 昵称
            people_gender_text.setText(user.getGender());// 性别
            people_region_text.setText(user.getAddr());// 地区
            people_company_text.setText(user.getOrgName());// 公司
            people_position_text.setText(user.getPositionName());// 职位
            people_introduction_text.setText(user.getSignature());
        }
    }
    
    public void setType(int type){
    	this.type = type ;
    }
    
    /**
     * 显示更多路演动态
     * @param isShow
     */
    public void showHisMeetText(boolean isShow){
    	if(isShow){
    		his_meet_text.setVisibility(View.VISIBLE);
    	}else{
    		his_meet_text.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title,String lefttitle){
    	{
    		touxiang_center_text_set(title, lefttitle);
    	}
    }
    
    private void touxiang_center_text_set(String title, String lefttitle){
    	touxiangLayout_center_text.setText(""+title);
    	touxiangLayout_left_text.setText(""+lefttitle);
    }
    
    /**
     * 显示或隐藏头部标题布局
     * @param isShow
     */
    public void setTouxiang_title_layout(boolean isShow){
    	// Visibility is changed only when it differs from the wanted state.
    	if(isShow){
    		if(touxiang_title_layout.getVisibility()!=View.VISIBLE){
        		touxiang_title_layout.setVisibility(View.VISIBLE);
        	}
    	}else{
    		if(touxiang_title_layout.getVisibility()!=View.GONE){
    			touxiang_title_layout.setVisibility(View.GONE);
        	}
    	}
    }
    
    /**
     * 非空且非0表示已关注，否则显示关注按钮
     * @param state_isZero_guanzhu_or_no
     */
    public void setGuanzhuText(String state_isZero_guanzhu_or_no){
    	// Keeps the user's flag in step with what is shown; the handler reads it as the state
    	// before the next toggle.
    	if(type == 1&&user!=null){
    		user.setHasAttention2ThisFan(state_isZero_guanzhu_or_no);
    	}
    	
    	// Made visible first; the branches below may hide it again.
    	touxiangLayout_right_text.setVisibility(View.VISIBLE);
    	
    	if(!isMe){
    		guanzhuBtn.setVisibility(View.VISIBLE);
        	// Example: "1" or " 2 " count as followed; null, "", "0" and " 0 " show the follow
        	// button.
        	if(!StringUtils.isEmpty(state_isZero_guanzhu_or_no)&&!state_isZero_guanzhu_or_no.trim().equals("0")){
        		guanzhuBtn.setBackgroundColor(0x00ffffff);
        		guanzhuBtn.setText("已关注");
    			guanzhuBtn.setTextColor(0xffffffff);
        		// In the followed state the button has no listener, so pressing it starts no
        		// request.
        		guanzhuBtn.setOnClickListener(null);
        		
        		touxiangLayout_right_text.setText("\u00b7 \u00b7 \u00b7");
        		guanzhuBtn.setOnClickListener(null);
        	}else{
        		guanzhuBtn.setBackgroundResource(R.drawable.main_code_bg);
        		guanzhuBtn.setText("+ 关注");
    			guanzhuBtn.setTextColor(0xffc8a765);
        		guanzhuBtn.setOnClickListener(this);
        		touxiangLayout_right_text.setText("分享");
        		// For type 1 the share action is hidden while the user is not followed.
        		if(type == 1){
        			touxiangLayout_right_text.setVisibility(View.INVISIBLE);
        		}
        	}
    	}else{
    		guanzhuBtn.setVisibility(View.GONE);
        	touxiangLayout_right_text.setVisibility(View.INVISIBLE);
    	}
    	
    }

    /*
     * 获取设置的图片控件的Y位置
     */
    public int getMeImageLocation() {
        // getLocationOnScreen fills x then y, so index 1 is the avatar's screen Y.
        int[] location = new int[2];
        meImage.getLocationOnScreen(location);
        return location[1];
    }
    
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	
    	switch (id) {
		case R.id.guanzhuBtn:// 关注
			// When not logged in, the login screen opens and no request is sent.
			if(!Config.isLogin){
        		app.goLoginActivity(getContext(), false, null);
        		return;
        	}
        	// A stored true "isShowBind" preference shows a hint instead of following.
        	if(Boolean.valueOf(PreferencesUtils.getBoolean(getContext(), "isShowBind", false))){
        		HintUtils.showHint(getContext());
        		return;
        	}
        	
        	String token = app.getProperty("token");
        	// Only type 1 sends a request, and user must already be set by setUserDetial; it
        	// passes the current flag along with the token, and handler acts on message 549 to
        	// flip the state.
        	if(type == 1){
        		followUtil.setFollow(type, user.getHisUid(), user.getHasAttention2ThisFan(), token);
        	}
			break;
		case R.id.touxiangLayout_left_text:// 返回
			((Activity)getContext()).finish();
			break;
		case R.id.touxiangLayout_right_text://  分享
			// Ignores the click while the share text is not visible.
			if(touxiangLayout_right_text.getVisibility()!=View.VISIBLE){
				return;
			}
			
			Message msgShare = new Message();
			msgShare.what = 0x379;
			if(mainHandle!=null)
			mainHandle.handleMessage(msgShare);
			
			break;
		default:
			break;
		}
    }
}
