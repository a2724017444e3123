/*
 * Shows a list of messages either as chat rows or as question-and-reply rows, chosen by the isChat
 * flag. getView inflates the matching layout only when no view is recycled, caches its child views
 * in a HoldView through setTag, and then fills them from the message at that position. The
 * recycled layout keeps whichever mode it was first inflated in, so setChat must be called before
 * the first getView. Rows come from a copy made in setList, which also refreshes the list, and
 * getCount reports 0 until a non-null list has been set. Avatars load asynchronously through
 * ImageLoader with a default drawable, and MyImageShowListener puts each loaded bitmap on its
 * target view.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class QuestionOrChatAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Stays null until setList receives a non-null list; getItem and getView rely on it being set.
	 */
	private ArrayList<QuestionOrChatMsg> list = null;
	private boolean isChat = false;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private MyApplication app;
	
	/**
	 * Nickname of the signed-in user, read once and then kept; chat rows whose user name equals it
	 * are drawn as the user's own messages.
	 */
	private String name = null;
	
	public QuestionOrChatAdapter(Context context) {
		this.context = context;
		setList(list); 
		imageLoader = UIUtils.getIamgeLoader(context);
		// The same default drawable stands in while loading, for an empty URI and on failure;
		// images are cached on disk but not in memory, and the displayer uses a corner radius of
		// 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_defualt)
				.showImageForEmptyUri(R.drawable.user_defualt)
				.showImageOnFail(R.drawable.user_defualt) 
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		app=(MyApplication)context.getApplicationContext();
	}


	public boolean isChat() {
		return isChat;
	}


	public void setChat(boolean isChat) {
		this.isChat = isChat;
	}


	@Override
	public int getCount() {
		return getList() != null? getList().size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Callers must only pass positions below getCount, since this reads the list directly.
		return getList().get(position);
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		// The message is fetched before any view work; a null entry leaves the row with whatever
		// content a recycled view already had.
		QuestionOrChatMsg questionOrChatMsg = getList().get(position);
		if(convertView == null){
			holdView = new HoldView();
			if(isChat()){
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, null);
				holdView.oneselfItemLayout = (RelativeLayout)convertView.findViewById(R.id.oneself_item_layout);
				holdView.otherUserItemLayout = (RelativeLayout) convertView.findViewById(R.id.other_user_item_layout);
				holdView.oneselfImg = (RoundImageView) convertView.findViewById(R.id.oneself_img);
				holdView.oneselfNameTV = (TextView) convertView.findViewById(R.id.oneself_name_tv);
				holdView.onselfChatMsgTV = (TextView) convertView.findViewById(R.id.onself_chat_msg_tv);
				holdView.otherUserImg = (RoundImageView) convertView.findViewById(R.id.other_user_img);
				holdView.otherUserNameTV = (TextView) convertView.findViewById(R.id.other_user_name_tv);
				holdView.otherUserChatMsgTV = (TextView) convertView.findViewById(R.id.other_user_chat_msg_tv);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.question_item, null);
				holdView.questionUserImg=(RoundImageView) convertView.findViewById(R.id.question_user_img);
				holdView.questionCompanyNameTV = (TextView) convertView.findViewById(R.id.question_company_name_tv);
				holdView.questionTimeTV = (TextView) convertView.findViewById(R.id.question_time_tv);
				holdView.questionContextTV = (TextView) convertView.findViewById(R.id.question_context_tv);
				holdView.replyUserImg = (RoundImageView) convertView.findViewById(R.id.replay_user_img);
				holdView.replayNameTV = (TextView) convertView.findViewById(R.id.replay_name_tv);
				holdView.replayTimeTV = (TextView) convertView.findViewById(R.id.replay_time_tv);
				holdView.replayContextTV = (TextView) convertView.findViewById(R.id.replay_context_tv);
				holdView.replayItemLayout = (LinearLayout) convertView.findViewById(R.id.replay_item_layout);
			}
			
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		// The nickname is looked up only while logged in and only until a non-empty value is
		// found, so a later change of nickname is not picked up by this adapter.
		if (Config.isLogin && StringUtils.isEmpty(name)) {
			name=app.getProperty("nickerName");
		}
		
		if(questionOrChatMsg != null){
			if(isChat()){
				// If no nickname was found, name stays null and every message falls to the
				// other-user branch.
				if(questionOrChatMsg.getUserName().equals(name)){
					// Both layouts are set explicitly because a recycled row may still show the
					// other side.
					holdView.oneselfItemLayout.setVisibility(View.VISIBLE);
					holdView.otherUserItemLayout.setVisibility(View.GONE);
					// The user's own avatar comes from the stored "avatar" property rather than
					// from the message.
					imageLoader.displayImage(app.getProperty("avatar"), holdView.oneselfImg, options, new MyImageShowListener(holdView.oneselfImg));
					holdView.oneselfNameTV.setText(questionOrChatMsg.getUserName());
					holdView.onselfChatMsgTV.setText(questionOrChatMsg.getMsgContext());
				}else{
					holdView.otherUserItemLayout.setVisibility(View.VISIBLE);
					holdView.oneselfItemLayout.setVisibility(View.GONE);
					// Every other user gets the same fixed avatar URL.
					imageLoader.displayImage("http://www.avatars.example//Public/images/avatar.jpg", holdView.otherUserImg, options, new MyImageShowListener(holdView.otherUserImg));
					holdView.otherUserNameTV.setText(questionOrChatMsg.getUserName());
					holdView.otherUserChatMsgTV.setText(questionOrChatMsg.getMsgContext());
				}
	
			}else{
				String pic =questionOrChatMsg.getUserPic();
				// An empty picture URL falls back to the shared default avatar URL.
				if (!StringUtils.isEmpty(pic)) {
					imageLoader.displayImage(pic, holdView.questionUserImg, options, new MyImageShowListener(holdView.questionUserImg));
				}else{
					imageLoader.displayImage("http://www.avatars.example//Public/images/avatar.jpg", holdView.questionUserImg, options, new MyImageShowListener(holdView.questionUserImg));
				}
				holdView.questionCompanyNameTV.setText(questionOrChatMsg.getUserName());
				// Question text is prefixed with a label; the reply below gets its own label the
				// same way.
				holdView.questionContextTV.setText("提问: " + questionOrChatMsg.getMsgContext());
				holdView.questionTimeTV.setText(questionOrChatMsg.getQuestionTime());
				holdView.replyUserImg.setImageResource(R.drawable.replay_img);
				// An empty reply name means the question has no reply yet, so the reply block is
				// hidden.
				if(!"".equals(questionOrChatMsg.getReplyUserName())){
					holdView.replayItemLayout.setVisibility(View.VISIBLE);
					String replayName = questionOrChatMsg.getReplyUserName();
					// The literal text "null" shows only the host label; any other name is
					// appended after it, e.g. "Ann" becomes the label, a colon and "Ann".
					if("null".equals(replayName)){
						replayName = "主持人";
					}else{
						replayName = "主持人: "+replayName;
					}
					holdView.replayNameTV.setText(replayName);
					holdView.replayContextTV.setText("回答: " + questionOrChatMsg.getReplayContext());
					holdView.replayTimeTV.setText(questionOrChatMsg.getReplayTime());
				}else{
					holdView.replayItemLayout.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row; only the fields for the layout inflated in that
	 * mode are filled, the rest stay null.
	 */
	class HoldView{
		RoundImageView questionUserImg,replyUserImg,oneselfImg,otherUserImg;
		TextView questionCompanyNameTV,questionTimeTV,questionContextTV
			,replayNameTV,replayTimeTV,replayContextTV
			,oneselfNameTV,onselfChatMsgTV
			,otherUserNameTV,otherUserChatMsgTV;
		LinearLayout replayItemLayout; 
		RelativeLayout oneselfItemLayout,otherUserItemLayout;
	}


	public List<QuestionOrChatMsg> getList() {
		return list;
	}


	/**
	 * A null argument is ignored and the previous rows stay; otherwise a shallow copy is kept, so
	 * later edits to the caller's list are not seen until setList is called again.
	 */
	public void setList(ArrayList<QuestionOrChatMsg> list) {
		if(list != null){
			this.list = (ArrayList<QuestionOrChatMsg>) list.clone();
			notifyDataSetChanged();
		}
	}
	/**
	 * Only completion does anything: it sets the loaded bitmap on the captured view, while failure
	 * and cancellation leave the placeholder from the display options.
	 */
	class MyImageShowListener implements ImageLoadingListener {

		 private ImageView imageView;

		 public MyImageShowListener(ImageView imageView) {
		  this.imageView = imageView;
		 }

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			imageView.setImageBitmap(loadedImage);
			
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
