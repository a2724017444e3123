/*
 * Binds Comment objects into comment_detail_item_layout rows that show a reply made to the user
 * together with the user's own quoted comment. Each row shows an avatar and name, or a default
 * image and " 匿名" for anonymous comments. It also shows a minute-precision time, the reply text
 * and the quoted text, or a deleted notice when isDeleted() is true. The list passed in replaces
 * the initial empty list and is read directly by every method.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Comment;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends android.widget.BaseAdapter {
	private Context context = null;
	private List<Comment> list = new ArrayList<>();

	public CommentDetailAdapter(Context context, List<Comment> list) {
		this.context = context;
		this.list = list;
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
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_detail_item_layout, parent, false);
		}
		ImageView comment_detail_item_image = (ImageView) ViewHolder.getViewById(
				convertView, R.id.commnet_detail_item_image);
		TextView comment_detail_item_name_text = (TextView) ViewHolder.getViewById(
				convertView, R.id.comment_detail_item_name_text);
		TextView comment_detail_item_time_text = (TextView) ViewHolder.getViewById(
				convertView, R.id.comment_detail_item_time_text);
		TextView comment_detail_item_replay_text = (TextView) ViewHolder.getViewById(
				convertView, R.id.comment_detail_item_replay_text);
		TextView comment_detail_item_data_text = (TextView) ViewHolder.getViewById(
				convertView, R.id.comment_detail_item_data_text);

		final Comment comment = list.get(position);
		if (comment.isAnonymous()) {
			comment_detail_item_image.setImageResource(R.drawable.user_defualt);
			comment_detail_item_name_text.setText(" 匿名");
		} else {

			GlideCatchUtil.getInstance().ImageLoading(context,
					comment.getCommentUserAvatar(),
					comment_detail_item_image, R.drawable.user_defualt);
			// Name and organisation are joined with a space, and only the nickname part is
			// coloured. Example: "abc" with org "X" gives "abc X", with the span over indexes 0 to
			// 3. An empty nickname shows the organisation alone, uncoloured.
			if (!StringUtils.isEmpty(comment.getCommentNickerName())) {
				String commentNameStr = comment.getCommentNickerName() + " "
						+ comment.getCommentUserOrg();
				SpannableStringBuilder style = new SpannableStringBuilder(
						commentNameStr);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						0xffc2a269);
				style.setSpan(colorSpan, 0, comment.getCommentNickerName()
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				comment_detail_item_name_text.setText(style);
			} else {
				comment_detail_item_name_text.setText(comment
						.getCommentUserOrg() + "");
			}
		}

		comment_detail_item_time_text.setText(FormatUtil.getTimeWithMinute(comment.getCommentTime()));

		// Concatenating with a String turns the parsed HTML into plain text, so tags are removed
		// but no styling is kept.
		comment_detail_item_replay_text.setText("回复我: "
				+ Html.fromHtml(comment.getCommentContent()));
		// A deleted comment shows a fixed notice in place of the quoted text.
		if (comment.isDeleted()) {
			comment_detail_item_data_text.setText("我评论的详细内容: 该评论已删除");
		} else {
			comment_detail_item_data_text.setText("我评论的详细内容: "
					+ Html.fromHtml(comment.getQuoteContent()));
		}
		return convertView;
	}

}
