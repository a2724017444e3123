/*
 * Binds a list of PushComment entries to list rows, one row per entry, and keeps a reference to
 * the caller's list rather than a copy. Each row shows a cover image, the meeting title, an
 * unread-reply badge with a matching message, and a time. The time is formatted as hour and minute
 * when FormatUtil says it is today, and as month and day otherwise. Both branches of each check
 * set visibility and text, so a recycled row keeps nothing from the entry it showed before.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.PushComment;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentTypeAdapter extends android.widget.BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<PushComment> list = new ArrayList<PushComment>();
	private Context context;
	
	public CommentTypeAdapter(Context mContext, List<PushComment> list) {
		this.list = list;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the row position, so ids follow the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view to reuse, and the lookups below
		// run for both new and recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_type_item_layout, parent, false);
		}
		ImageView commentPicImg = ViewHolder.getViewById(convertView, R.id.comment_type_meet_image);
		TextView commentTimeTv = ViewHolder.getViewById(convertView, R.id.comment_type_time_text);
		TextView commentNumTV = ViewHolder.getViewById(convertView, R.id.comment_type_num_text);
		TextView commentFirstTV = ViewHolder.getViewById(convertView, R.id.comment_first_show_text);
		TextView commentContentTv = ViewHolder.getViewById(convertView, R.id.comment_second_show_text);
		final PushComment pComment = list.get(position);
		// Loads the cover URL into the image, with R.drawable.user_defualt passed as the fallback
		// drawable.
		GlideCatchUtil.getInstance().ImageLoading(context, pComment.getCoverUrl(), commentPicImg, R.drawable.user_defualt);
		commentFirstTV.setText(pComment.getMeetTitle());
		int commentNum = pComment.getMeetCommentUnReadCnt();
		// A zero or negative unread count hides the badge with INVISIBLE, which keeps its space so
		// the row does not shift, and shows a generic prompt instead. A count of 3 shows the badge
		// "3" and the text "您收到3条回复".
		if(commentNum <=0){
			commentNumTV.setVisibility(View.INVISIBLE);
			commentContentTv.setText("点击查看最新的回复");
		} else {
			commentNumTV.setVisibility(View.VISIBLE);
			commentNumTV.setText(commentNum+"");
			commentContentTv.setText("您收到"+commentNum+"条回复");
		}
		String commentTime = pComment.getCommentTime();
		// A null or empty time hides the label; otherwise the label is shown again, because a
		// recycled row may have hidden it.
		if(!StringUtils.isEmpty(commentTime)){
			commentTimeTv.setVisibility(View.VISIBLE);
			String showTime = FormatUtil.isToday(commentTime)?FormatUtil.getHourAndMinute(commentTime):FormatUtil.getMonthAndData(commentTime);
			commentTimeTv.setText(""+showTime);
		} else {
			commentTimeTv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
