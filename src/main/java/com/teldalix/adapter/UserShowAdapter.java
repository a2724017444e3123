/*
 * Lists User rows in one of three modes chosen at construction. Types 1 and 3 show organisation,
 * position and a follow button. Type 2 is an alphabetical contact list with letter headers and a
 * mutual-follow tag. Tapping the follow button calls FollowUtil. The adapter's Handler, which is
 * also given to FollowUtil, handles two messages: 549 flips the matching user's follow flag, shows
 * a toast and refreshes, and 601 rebroadcasts a follow count.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.activity.MeNoticeActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.User;
import com.teldalix.utils.FollowUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UserShowAdapter extends android.widget.BaseAdapter {
	private Context context = null;
    /**
     * Text colours for the unfollowed button, read from a selector resource. It stays null if
     * parsing throws, and getView then uses white text.
     */
    private ColorStateList csl = null;
    private FollowUtil followUtil = null;
    /**
     * Row mode: 1 or 3 shows organisation, position and the follow button; 2 shows the contact
     * layout with letter headers.
     */
    private int type = 1;
    private List<User> fansList = new ArrayList<User>();
    private MyApplication app;
    
	public UserShowAdapter(Context context, List<User> friendList,int type) {
		this.type =  type;
		this.fansList=friendList;
		this.context = context;

		XmlResourceParser parser = context.getResources().getXml(R.drawable.guanzhu_click_selector);
		try {
			csl = ColorStateList.createFromXml(context.getResources(), parser);
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		// Field initialisers run before the constructor body, so FollowUtil receives a non-null
		// Handler here.
		followUtil = new FollowUtil(context, handler);
		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return fansList.size();
	}

	@Override
	public Object getItem(int position) {
		return fansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (null==view) {
			view = LayoutInflater.from(context).inflate(R.layout.me_care_layout_item, parent,false);
		}
		
		TextView firstCharTv = ViewHolder.getViewById(view,R.id.first_char_text);
		RoundImageView touxiangImg = ViewHolder.getViewById(view, R.id.mail_list_touxiang_image);
		TextView guanzhuTv = ViewHolder.getViewById(view, R.id.guanzhu_text);
		TextView nickNameTv = ViewHolder.getViewById(view, R.id.mail_list_nickName_text);
		TextView firstDecTv =  ViewHolder.getViewById(view, R.id.first_dec_text);
		TextView secondDecTv =  ViewHolder.getViewById(view, R.id.second_dec_text);
		ImageView vImg = ViewHolder.getViewById(view, R.id.v_image);
		
		User friendsBean = fansList.get(position);
		//昵称
		nickNameTv.setText(friendsBean.getNickerName());
		
		if(1==this.type||3==this.type){//粉丝或者关注，显示机构和职位
			firstDecTv.setText(friendsBean.getOrgName()+" "+friendsBean.getPositionName());
			firstCharTv.setVisibility(View.GONE);
			secondDecTv.setVisibility(View.GONE);
			
			String hasAttention2ThisFan = friendsBean.getHasAttention2ThisFan();
			// An empty flag or "0" means not yet followed and shows a tappable "+ 关注" button. Any
			// other value shows a plain label and removes the listener, so a recycled view stops
			// sending follow requests.
			if(StringUtils.isEmpty(hasAttention2ThisFan)||hasAttention2ThisFan.equals("0")){//是否已关注该用户
		    	if (null==csl) {
		    		guanzhuTv.setTextColor(0xffFFFFFF);
				} else {
					guanzhuTv.setTextColor(csl);
				}
		    	guanzhuTv.setBackgroundColor(0xffe2bc73);
		    	guanzhuTv.setText(" +  关注");
		    	guanzhuTv.setOnClickListener(new MyOnClickListener(position));
			}else{
				guanzhuTv.setBackgroundColor(0x00FFFFFF);
				guanzhuTv.setTextColor(0xccffffff);
				// The followed label reads "相互关注" in type 1 and "已关注" in type 3.
				if(1==this.type){
					guanzhuTv.setText("相互关注");
				}else{
					guanzhuTv.setText("已关注");
				}
				guanzhuTv.setOnClickListener(null);
			}
		}else if(2==this.type){//通信录
			firstDecTv.setText(friendsBean.getOrgName()+" "+friendsBean.getPositionName());
			firstCharTv.setText(friendsBean.getSortLetters()+"");
		    secondDecTv.setVisibility(View.GONE);
		    // A letter header appears on the first row and wherever the sort letters differ from
		    // the previous row. Rows with "A", "A", "B" show headers on rows 0 and 2.
		    if (position==0) {
				firstCharTv.setVisibility(View.VISIBLE);
			}
			else if(position>0){
				User temp=fansList.get(position-1);
				if(temp!=null){
					if(!friendsBean.getSortLetters().equals(temp.getSortLetters())){
						firstCharTv.setVisibility(View.VISIBLE);
					}else{
						firstCharTv.setVisibility(View.GONE);
					}				
				}else {
					firstCharTv.setVisibility(View.GONE);
				}
			}
		    
		    String hasAttentionMe = friendsBean.getHasAttentionMe();
			// In contact mode the tag appears only when this user follows the current user, and it
			// never takes clicks.
			if(StringUtils.isEmpty(hasAttentionMe)||hasAttentionMe.equals("0")){//当前用户是否关注了我
				guanzhuTv.setVisibility(View.GONE);
			}else{
				guanzhuTv.setVisibility(View.VISIBLE);
				guanzhuTv.setBackgroundColor(0x00FFFFFF);
				guanzhuTv.setTextColor(0xccffffff);
				guanzhuTv.setText("相互关注");
				guanzhuTv.setOnClickListener(null);
			}
		}
		
		//v头像
		String auditStatus = friendsBean.getAuditStatus();
		// The verified badge appears only for audit status "3".
		if(auditStatus.equals("3")){
			vImg.setVisibility(View.VISIBLE);
		}else{
			vImg.setVisibility(View.GONE);
		}
		
		//头像
		GlideCatchUtil.getInstance().ImageLoading(context, friendsBean.getAvatar(), touxiangImg, R.drawable.user_default);
		
		return view;
	}

	/**
	 * Returns the first row whose sort letters, upper-cased, start with the character code
	 * section, or -1 if no row matches. Section 'B' (66) matches both "b..." and "B...".
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = fansList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			// msg.obj carries the uid whose follow state changed. Only the first matching user is
			// toggled between "1" and "0", and the loop then stops.
			case 549:
				if(1==UserShowAdapter.this.type||3==UserShowAdapter.this.type){
					String hisUid = (String)msg.obj;
					for (int i = 0; i < fansList.size(); i++) {
						User user = fansList.get(i);
						if (user.getHisUid().equals(hisUid)) {
							if (StringUtils.isEmpty(user.getHasAttention2ThisFan())||user.getHasAttention2ThisFan().equals("0")) {
								user.setHasAttention2ThisFan("1");
								UIUtils.toastMessage(context, "已关注");
							} else {
								user.setHasAttention2ThisFan("0");
								UIUtils.toastMessage(context, "已取消关注");
							}
							Activity activity = (Activity)context;
							// The new follow state is broadcast through UIUtils unless the context
							// is a MeNoticeActivity.
							if (null!=activity&&(!(activity instanceof MeNoticeActivity))) {
								UIUtils.sendMainFollowFiter(context,UserShowAdapter.this.type,hisUid,user.getHasAttention2ThisFan());
							}
							notifyDataSetChanged();
							break;
						}
					}
				}
				
				break;
			case 601:
				if(1==UserShowAdapter.this.type||3==UserShowAdapter.this.type){
					// Forwards the count string as the "myAttentionCnt" extra on a
					// "Contacts_Fragment_Filter" broadcast sent through the application context.
					String myAttentionCnt = (String)msg.obj;
					Intent intent = new Intent();
					intent.putExtra("myAttentionCnt", myAttentionCnt);
					intent.setAction("Contacts_Fragment_Filter");
					context.getApplicationContext().sendBroadcast(intent);
				}
				
				break;
			}
		}
		
	};
	
	/**
	* @Title: MyOnClickListener 
	* @Description: 关注点击事件 
	*/
	class MyOnClickListener implements View.OnClickListener {

		/**
		 * Row index captured when getView bound the button. The user is looked up again at click
		 * time.
		 */
		private int position;
		
		public MyOnClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			User user = fansList.get(position);
			
			int id = v.getId();
			if (id==R.id.guanzhu_text&&null!=user) {
				String token = UserShowAdapter.this.app.getProperty("token");
				// Passes 1 as the first argument, along with the user's current follow flag and
				// the stored token, and only in types 1 and 3.
				if (1==UserShowAdapter.this.type||3==UserShowAdapter.this.type) {
					followUtil.setFollow(1,user.getHisUid(),user.getHasAttention2ThisFan(),token);
				}
			}
			
		}

	}

}
