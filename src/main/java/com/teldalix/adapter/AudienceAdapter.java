/*
 * Fills a ListView with audience rows showing an avatar, a verified badge, name, company, position
 * and a follow button, and shows the total count above the first row only. What each row displays
 * depends on the Audience's audit status, follow flag and contact uid, and on the global login
 * state. Taps go back through the Handler given to the constructor: message 110 asks for login,
 * and message 1111 carries the Audience whose home page should open. Follow requests go through a
 * FollowUtil built on that same Handler.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class AudienceAdapter extends android.widget.BaseAdapter {
	private Context context = null;
	private List<Audience> audienceList = null;
	private MyApplication app = null;
	private Handler handler = null;
	/**
	 * Shown in the header of row 0. setTotalCount only stores the value, so it appears once the
	 * rows are drawn again.
	 */
	private Integer totalCount = 0;
	private FollowUtil followUtil = null;
	
	public AudienceAdapter(Context context, 
			List<Audience> audienceList,Handler handler){
		this.context = context;
		this.audienceList = audienceList;
		app = (MyApplication)context.getApplicationContext();//获得application的引用全局的变量 
		this.handler = handler;
		if(followUtil == null){
			followUtil = new FollowUtil(context,handler);
		}
	}
	
	/**
	 * Replaces the list reference without notifying the view, so the caller must call
	 * notifyDataSetChanged. Null is allowed because getCount then returns 0.
	 */
	public void setData(List audienceList){
		this.audienceList = audienceList;
	}
	
	@Override
	public int getCount() {
		if(audienceList != null){
			return audienceList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return audienceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given, so every child found below may still carry state
		// from an earlier position.
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.audience_item, parent,false);
		} else {
			view = convertView;
		}
		LinearLayout totalCountLayout = (LinearLayout)ViewHolder.getViewById(view, R.id.total_count_layout);//总条数布局
		TextView totalCountTv = (TextView)ViewHolder.getViewById(view, R.id.total_count_tv);//总条数
		RoundImageView headPortraitImg = (RoundImageView)ViewHolder.getViewById(view, R.id.head_portrait_img);
		ImageView userVImg = (ImageView)ViewHolder.getViewById(view, R.id.user_v_img);
		TextView nickNameTv = (TextView)ViewHolder.getViewById(view, R.id.nick_name_tv);
		TextView companyNameTv = (TextView)ViewHolder.getViewById(view, R.id.company_name_tv);
		TextView postionTv = (TextView)ViewHolder.getViewById(view, R.id.postion_tv);
		LinearLayout audienceAttentionLayout = (LinearLayout)ViewHolder.getViewById(view, R.id.audience_attention_layout);
		ImageView attentionPicImg = (ImageView) ViewHolder.getViewById(view, R.id.attention_pic_img);
		TextView attentionTv = (TextView) ViewHolder.getViewById(view, R.id.attention_tv);
		TextView lineTv = (TextView) ViewHolder.getViewById(view, R.id.line_tv);
		
		final Audience audience = audienceList.get(position);
		if(audience != null){
			// A recycled row may have shown the header before, so both branches set its visibility
			// explicitly.
			if(position == 0){
				totalCountLayout.setVisibility(View.VISIBLE);
				totalCountTv.setText(totalCount.toString());
			}else{
				totalCountLayout.setVisibility(View.GONE);
			}
			
			//加载头像
			GlideCatchUtil.getInstance().ImageLoading(context,audience.getHeadPortrait(),headPortraitImg,R.drawable.user_default);
			
			//判断该用户是否已认证
			String auditStatus = audience.getAuditStatus();
			// Only audit status "3" counts as verified: it shows the badge and a dark name. Any
			// other value, including null or empty, hides the badge and greys the name.
			if(!StringUtils.isEmpty(auditStatus) && "3".equals(auditStatus)){
				userVImg.setVisibility(View.VISIBLE);
				nickNameTv.setTextColor(0xff222222);
			}else{
				userVImg.setVisibility(View.GONE);
				nickNameTv.setTextColor(0xff989898);
			}
			
			nickNameTv.setText(audience.getNickName());
			companyNameTv.setText(audience.getCompanyName());
			postionTv.setText(audience.getPosition());
			
			//判断关注状态
			if(audience.isAttention()){
				// Followed rows get a plain white background and a grey "已关注" label with no icon.
				// Unfollowed rows get the rounded drawable, the icon and a white "关注" label.
				audienceAttentionLayout.setBackgroundColor(0xffffffff);
				attentionPicImg.setVisibility(View.GONE);
				attentionTv.setText("已关注");
				attentionTv.setTextColor(0xff929292);
			}else{
				audienceAttentionLayout.setBackgroundResource(R.drawable.audience_attention_bg_circle);
				attentionPicImg.setVisibility(View.VISIBLE);
				attentionTv.setText("关注");
				attentionTv.setTextColor(0xffffffff);
			}
			
			//判断关注按钮，是否显示
			if("0".equals(audience.getContactUid())){
				// A contact uid of "0" hides the follow button, and homepage ignores taps on such
				// rows too.
				audienceAttentionLayout.setVisibility(View.GONE);
			}else{				
				audienceAttentionLayout.setVisibility(View.VISIBLE);
				//登录用户和自己不显示关注按钮
				if(Config.isLogin){
					String mAccount = app.getProperty("nickerName");
					if(audience.getNickName().equals(mAccount))
						audienceAttentionLayout.setVisibility(View.GONE);
					else
						audienceAttentionLayout.setVisibility(View.VISIBLE);
					
				}
			}
		}
		//关注
		attentionTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind. Calling handleMessage directly runs the
				// login prompt at once on the calling thread instead of queuing it.
				if(!Config.isLogin){
					Message _msg = new Message();
					_msg.what = 110;
					handler.handleMessage(_msg);
				}else{
					// When the "isShowBind" preference is true, a binding hint is shown instead of
					// following.
					if(Boolean.valueOf(PreferencesUtils.getBoolean(context, "isShowBind", false))){//判断是否显示绑定页面
						HintUtils.showHint(context);					
					}else{
						// Reads the item again at click time, taking whatever is at this position
						// in the current list.
						Audience audience = audienceList.get(position);
						if(!audience.isAttention()){
							String token = app.getProperty("token");
							// Only users not yet followed trigger a request, sent with their
							// contact uid and the stored token. Tapping an already followed label
							// does nothing.
							followUtil.setFollow(1,audience.getContactUid(),"0",token);
						}
					}
				}
				
			}
		});
		//跳主页
		headPortraitImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homepage(audience);
			}
		});
		nickNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homepage(audience);
			}
		});
		return view;
	}
	
	/**
	 * 跳主页
	 */
	private void homepage(Audience audience){
		// Rows with a contact uid of "0" never navigate. Others post message 1111 with the
		// Audience as its obj.
		if (!"0".equals(audience.getContactUid())) {
			handler.sendMessage(handler.obtainMessage(1111, audience));
		}
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
