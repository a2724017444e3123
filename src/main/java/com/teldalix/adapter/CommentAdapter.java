/*
 * Binds a mixed list of top-level comments and their replies into comment_item rows, and passes
 * user actions to the owner through the handler. The caller supplies the list through setListData
 * and the header total through setCommentTotal. Row 0 also shows the header, with the total and
 * the logged-in user's avatar. Reply rows are shaded and may show a "view all replies" entry.
 * Actions are signalled by what codes: 9009 for the header comment button, 888 for all replies,
 * 333 for delete, 444 for agree, and 1111 followed 200 ms later by 666 for reply.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.Comment;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class CommentAdapter extends android.widget.BaseAdapter {

	/**
	 * Stays null until setListData; getCount then reports 0, so no rows are bound.
	 */
	private List<Comment> commentList = null;
	private Context context = null;
	// 用于发送消息的handler
	private Handler handler = null;
	// 总回复的条数
	private int replyCount = 0;
	private int counter = 0;
	private int commentTotal;

	public CommentAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setListData(List<Comment> list) {
		this.commentList = list;
	}

	@Override
	public int getCount() {
		return this.commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list set, returns a new empty Comment instead of throwing.
		return this.commentList == null ? new Comment() : commentList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_item, parent, false);
		}
		LinearLayout answers_head = (LinearLayout) ViewHolder.getViewById(convertView,
				R.id.answers_head);
		TextView total_count_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.total_count_tv);
		// 用户头像
		RoundImageView currentHead = (RoundImageView) ViewHolder.getViewById(convertView,
				R.id.current_user_img);
		ImageView tocomment = (ImageView) ViewHolder.getViewById(convertView,
				R.id.current_user_comment_img);
		LinearLayout commentLayout = (LinearLayout) ViewHolder.getViewById(convertView,
				R.id.comment_item_layout);
		RoundImageView userimage = (RoundImageView) ViewHolder.getViewById(convertView,
				R.id.comment_user_img);
		TextView comment_user_name_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_user_name_tv);
		TextView comment_content_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_content_tv);
		TextView comment_time_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_time_tv);
		TextView comment_delete_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_delete_tv);
		TextView comment_agree_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_agree_tv);
		TextView comment_reply_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_reply_tv);
		TextView parting_line_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.parting_line_tv);
		LinearLayout all_reply_layout = (LinearLayout) ViewHolder.getViewById(convertView,
				R.id.all_reply_layout);
		TextView all_reply_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.all_reply_tv);
		// 分割线
		TextView comment_line_tv = (TextView) ViewHolder.getViewById(convertView,
				R.id.comment_line_tv);

		final Comment comment = commentList.get(position);
		if (comment != null) {
			// Only the first row carries the header. Other rows hide it, which matters because
			// recycled views may have been the first row before.
			if (position == 0) {
				answers_head.setVisibility(View.VISIBLE);
				total_count_tv.setText(commentTotal + "");
				// The avatar is loaded only when logged in; otherwise a recycled header keeps
				// whatever image it last showed.
				if (Config.isLogin) {
					String avatar = ((MyApplication) context.getApplicationContext()).getProperty("avatar");
					GlideCatchUtil.getInstance().ImageLoading(context, avatar, currentHead, R.drawable.user_defualt);
				}
				tocomment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(9009);
					}
				});
			} else {
				answers_head.setVisibility(View.GONE);
			}
			// 用户头像
			GlideCatchUtil.getInstance().ImageLoading(context,
					comment.getCommentUserAvatar(), userimage,
					R.drawable.user_defualt);

			if (!comment.isReply()) {
				commentLayout.setBackgroundColor(0xffffffff);
				parting_line_tv.setVisibility(View.GONE);
				all_reply_layout.setVisibility(View.GONE);
				if (comment.isShowCommentLine()) {
					// 显示分割线
					comment_line_tv.setVisibility(View.VISIBLE);
				} else {
					comment_line_tv.setVisibility(View.GONE);
				}
				// replyCount holds this top-level comment's count. Reply rows look up their own
				// parent, so the order in which rows are bound does not matter.
				replyCount = comment.getReplyCount();
			} else {
				commentLayout.setBackgroundColor(0xffe5e5e5);
				comment_line_tv.setVisibility(View.GONE);
				if (comment.isShowReplyLine()) {
					parting_line_tv.setVisibility(View.VISIBLE);
				} else {
					parting_line_tv.setVisibility(View.GONE);
				}
				replyCount = 0;
				// Walks back to the nearest non-null top-level row and takes its reply count,
				// staying 0 if none is found.
				for (int i = position - 1; i >= 0; i--) {
					Comment parentComment = commentList.get(i);
					if (parentComment != null && !parentComment.isReply()) {
						replyCount = parentComment.getReplyCount();
						break;
					}
				}
				// Example: the parent has 5 replies and this reply's own getReplyCount() is 3, so
				// the row shows the entry with "(5)". A parent with 3 or fewer replies never shows
				// it.
				if (replyCount > 3 && comment.getReplyCount() == 3) {
					// 回复超过三条时显示查看全部回复
					all_reply_layout.setVisibility(View.VISIBLE);
					all_reply_tv.setText("查看全部回复    (" + replyCount + ")");
					all_reply_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 888;
							msg.obj = comment;
							handler.handleMessage(msg);
						}
					});
					replyCount = 0;
				} else {
					all_reply_layout.setVisibility(View.GONE);
				}
			}
			comment_user_name_tv.setText(comment.getCommentNickerName());
			// 用户名 +回复+评论
			if ("".equals(comment.getQuoteNickName())) {
				if (comment.isDeleted()) {
					comment_content_tv.setText("该问答已删除");
				} else {
					comment_content_tv.setText(comment.getCommentContent());
				}
			} else {
				String replayTag = "回复" + comment.getQuoteNickName() + " : ";
				String totalTxt = replayTag + comment.getCommentContent();
				String nickName = comment.getQuoteNickName();
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffe2bc73);
				SpannableStringBuilder style = new SpannableStringBuilder(totalTxt);
				// indexOf finds the first occurrence, which is right after the two-character "回复"
				// prefix. For nickname "abc" the span covers indexes 2 to 5.
				int start = totalTxt.indexOf(nickName);
				if (start != -1){
					style.setSpan(colorSpan, start, start + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					comment_content_tv.setText(style);
				} else {
					comment_content_tv.setText(totalTxt);
				}
			}
			comment_content_tv
					.setMovementMethod(ScrollingMovementMethod.getInstance());
			comment_time_tv
					.setText(TimeUtils.getTimeElapse(comment.getCommentTime()));

			// Delete is offered only on the user's own comments that are not deleted; other rows
			// hide it, so recycled rows do not keep the button.
			if (comment.isMy() && !comment.isDeleted()) {// 只有是自己发表的评论
				// 并且未被删除的评论才显示评论删除操作
				comment_delete_tv.setVisibility(View.VISIBLE);
				comment_delete_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
						Message msg = new Message();
						msg.what = 333;
						msg.obj = comment;
						handler.handleMessage(msg);
					}
				});
			} else {
				comment_delete_tv.setVisibility(View.GONE);
			}
			comment_agree_tv.setText("" + comment.getAgreeCount());
			comment_agree_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Agree is refused when logged out, and for comments that are both isComment()
					// and deleted; only then is 444 delivered.
					if (!Config.isLogin) {
						UIUtils.ToastMessage(context, "请登录后再操作");
						return;
					}
					if (comment.isComment() && comment.isDeleted()) {
						UIUtils.ToastMessage(context, "该评论不存在");
						return;
					}
					Message msg = new Message();
					msg.what = 444;
					msg.obj = comment;
					handler.handleMessage(msg);
				}
			});
			// 如果点赞识别图标变化
			Drawable img_on;
			// isCanAgree() selects praise_de_pic, otherwise praise_pic.
			if (comment.isCanAgree()) {
				img_on = context.getResources().getDrawable(R.drawable.praise_de_pic);
			} else {
				img_on = context.getResources().getDrawable(R.drawable.praise_pic);
			}
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			comment_agree_tv
					.setCompoundDrawables(img_on, null, null, null);
			comment_reply_tv.setOnClickListener(new ReplyClickListener(
					convertView, comment, position));

		}
		return convertView;
	}

	/**
	 * Holds the row view, comment and position from bind time, so the delayed step acts on the row
	 * that was tapped.
	 */
	private class ReplyClickListener implements View.OnClickListener {
		private Comment comment;
		private View convertView;
		private int postion;

		public ReplyClickListener(View v, Comment comment, int position) {
			super();
			this.convertView = v;
			this.comment = comment;
			this.postion = position;
		}

		@Override
		public void onClick(View v) {
			// Only the reply text view is registered with this listener, so just one case is
			// handled.
			switch (v.getId()) {
				case R.id.comment_reply_tv:
					handler.sendMessage(handler.obtainMessage(1111, convertView));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The last-row check compares the saved position with the list size
							// when the delayed task runs, not when the tap happened.
							if (postion == commentList.size() - 1) {
								comment.setIsLastIndex(true);
							}
							Message msg = new Message();
							msg.what = 666;
							msg.obj = comment;
							handler.handleMessage(msg);
						}
					}, 200);
					break;
			}
		}
	}

	/**
	 * 设置评论总数*/
	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}
}
