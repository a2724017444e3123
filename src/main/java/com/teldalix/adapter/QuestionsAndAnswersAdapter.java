/*
 * Binds a list of QuestionsAndAnswers entries to recycled list rows. getView styles each row by
 * the entry's type: type "1" rows show the user name and image last stored by setUserMesg and a
 * delete view, and all other rows show a fixed host label and picture. After the message text is
 * set, a runnable posted to the message view checks the laid-out text and shows or hides an
 * expand/collapse control. Until setUserMesg is called, the name and image of type "1" rows are
 * null.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.QuestionsAndAnswers;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class QuestionsAndAnswersAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionsAndAnswers> list;
	
	/**
	 * Only type "1" rows use these two fields; every other row uses a fixed label and drawable
	 * instead.
	 */
	private String userImg;
	private String userName;
	
	public QuestionsAndAnswersAdapter(Context ctx, List<QuestionsAndAnswers> list) {
		this.context = ctx;
		this.list = list;
	}
	
	public void setUserMesg(String userImg,String userName){
		this.userImg = userImg;
		this.userName = userName;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row when there is no list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			// Passing parent with false gives the row the parent's layout params without attaching
			// it; the list view attaches it.
			convertView = LayoutInflater.from(context).inflate(R.layout.question_and_answers_item, parent,false);
		}
		RelativeLayout qaLayout = ViewHolder.getViewById(convertView, R.id.q_a_layout);
		RoundImageView userImgView = ViewHolder.getViewById(convertView, R.id.user_img);
		TextView userNameTv = ViewHolder.getViewById(convertView, R.id.user_name_tv);
		final TextView messageTv = ViewHolder.getViewById(convertView, R.id.message_tv);
		final TextView unfoldTv = ViewHolder.getViewById(convertView, R.id.unfold_tv);
		TextView timeTv = ViewHolder.getViewById(convertView, R.id.time_tv);
		TextView deleteTv = ViewHolder.getViewById(convertView, R.id.delete_tv);
		
		// The position is in the range 0 to getCount() - 1, so the list is non-null here.
		QuestionsAndAnswers qa = list.get(position);
		
		// Recycled rows keep state from earlier rows, so each branch sets the delete view's
		// visibility.
		if("1".equals(qa.getType())){
			qaLayout.setBackgroundColor(Color.WHITE);
			deleteTv.setVisibility(View.VISIBLE);
			userNameTv.setText(userName);
			GlideCatchUtil.getInstance().ImageLoading(context, userImg, userImgView, R.drawable.user_defualt);
		}else{
			// A fixed non-white background, so these rows stand apart from the white type "1"
			// rows.
			qaLayout.setBackgroundColor(-921103);
			deleteTv.setVisibility(View.GONE);
			userNameTv.setText("会议主持人");
			userImgView.setImageResource(R.drawable.compere_pic);
		}
		// The stored time is turned into elapsed-time text by TimeUtils.
		timeTv.setText(TimeUtils.getTimeElapse(qa.getTime()));
		
		messageTv.setText(qa.getMessage());
		// Line count and measured height are only known after layout, so the check waits for the
		// view's message queue instead of running now.
		messageTv.post(new Runnable() {
			@Override
			public void run() {
				// The toggle shows when the text is already cut off or runs past four lines.
				// Otherwise it is hidden, because a recycled row may still show it.
				if(isShrink(messageTv) || messageTv.getLineCount() > 4){
					unfoldTv.setVisibility(View.VISIBLE);
					unfoldTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tap flips the state. If the text is cut off it expands to 100
							// lines and the label switches to collapse; otherwise it shrinks back
							// to 3 lines.
							if(isShrink(messageTv)) {
		                		messageTv.setMaxLines (100);
		                		unfoldTv.setText("收缩");
		                	} else {
		                		messageTv.setMaxLines (3);
		                		unfoldTv.setText("展开");
		                	}
						}
					});
				}else {
					unfoldTv.setVisibility(View.GONE);
				}
			}
		});
		
		return convertView;
	}
	
	// true : 文本被截断（已收起）   false :  完整显示
    private boolean isShrink(TextView tv) {
    	int lineHeight = tv.getLineHeight();
        int lineCount = tv.getLineCount();
        // Example: a line height of 40 and 6 lines give 240. A measured height of 120, which is
        // three lines, is less than that, so the method returns true.
        int measuredHeight = lineCount * lineHeight;
		return tv.getMeasuredHeight() < measuredHeight;
	}
}
