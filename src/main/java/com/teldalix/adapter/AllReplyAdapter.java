/*
 * Binds a list of Comment objects to the rows of a comment list. It loads each commenter's avatar
 * through the shared image loader and styles top-level comments and replies differently. User
 * actions are not handled here: the delete link, the view-all-replies link and the reply button
 * each pass the row's Comment (or the row view) to the Handler given to the constructor, each
 * under its own message code. setListData only swaps the backing list, so the caller must refresh
 * the list view for the change to show.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldalix.app.R;
import com.teldalix.entry.Comment;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

import java.util.List;

/**
 * 说明：全部评论
 */
public class AllReplyAdapter extends BaseAdapter {

	private List<Comment> commentList = null;
	private Context context = null;
	private Handler handler = null;
	private ImageLoader imageLoader = null;
	/**
	 * Built once in the constructor and reused for every avatar. The default avatar stands in
	 * while loading, for an empty URI and on failure. Images are cached on disk but not in memory,
	 * and the rounded displayer is given a radius of 0.
	 */
	private DisplayImageOptions options = null;
	private int j = 0;
	
	public AllReplyAdapter(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		imageLoader = UIUtils.getIamgeLoader(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_defualt)
				.showImageForEmptyUri(R.drawable.user_defualt)
				.showImageOnFail(R.drawable.user_defualt)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show at
	 * the next redraw.
	 */
	public void setListData(List<Comment> list){
		this.commentList = list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position until setListData
		// has been called.
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList == null ? new Comment() : commentList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Holder pattern: child views are looked up once when a row is inflated and cached in its
		// tag, so a recycled convertView is bound without further findViewById calls.
		HoldView holdView = null;
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holdView.commentItemLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_layout);
			holdView.commentUserImg = (RoundImageView) convertView.findViewById(R.id.comment_user_img);
			holdView.commentUserNameTV = (TextView) convertView.findViewById(R.id.comment_user_name_tv);
			holdView.commentPositionNameTV = (TextView) convertView.findViewById(R.id.comment_position_name_tv);
			holdView.commentContentTV = (TextView) convertView.findViewById(R.id.comment_content_tv);
			holdView.commentTimeTV = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holdView.commentDeleteTV = (TextView) convertView.findViewById(R.id.comment_delete_tv);
			holdView.commentPraiseTV = (TextView) convertView.findViewById(R.id.comment_agree_tv);
			holdView.commentReplyTV = (TextView) convertView.findViewById(R.id.comment_reply_tv);
			holdView.partingLineTV = (TextView) convertView.findViewById(R.id.parting_line_tv);
			holdView.allReplyTV = (TextView) convertView.findViewById(R.id.all_reply_tv);
			holdView.commentLineTV = (TextView) convertView.findViewById(R.id.comment_line_tv);
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		final Comment comment = commentList.get(position);
		if(comment != null){
			// Besides the loader's own display, the listener sets the loaded bitmap on the same
			// view when loading completes.
			imageLoader.displayImage(comment.getCommentUserAvatar(), holdView.commentUserImg, options, new MyImageShowListener(holdView.commentUserImg));
			// Top-level comments get a white background and hide the reply separator and reply
			// link. Replies get a grey background, hide the comment line and may show a link with
			// their reply count.
			if(!comment.isReply()){
				holdView.commentItemLayout.setBackgroundColor(0xFFFFFFFF);
				holdView.partingLineTV.setVisibility(View.GONE);
				holdView.allReplyTV.setVisibility(View.GONE);
				if(comment.isShowCommentLine())
					holdView.commentLineTV.setVisibility(View.VISIBLE);
			}else{
				holdView.commentItemLayout.setBackgroundColor(0xFFE5E5E5);
				holdView.commentLineTV.setVisibility(View.GONE);
				if(comment.isShowReplyLine())
					holdView.partingLineTV.setVisibility(View.VISIBLE);
				if(comment.getReplyCount() > 0){
					holdView.allReplyTV.setVisibility(View.VISIBLE);
					holdView.allReplyTV.setText("查看全部回复    ("+comment.getReplyCount()+")");
					// handleMessage is called directly, so the Handler processes the comment
					// synchronously on the click thread rather than through its queue.
					holdView.allReplyTV.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							Message msg = new Message();
							msg.what = 888;
							msg.obj = comment;
							handler.handleMessage(msg);
						}
					});
				}else
					holdView.allReplyTV.setVisibility(View.GONE);
			}
			
			holdView.commentUserNameTV.setText(comment.getCommentNickerName());
			// When a quoted nickname is present, the text becomes "回复" + nickname + " : " +
			// content, with the nickname coloured. For example, nickname "Li" and content "hi"
			// give "回复Li : hi", where indexOf returns 2 and the span covers indices 2 to 4.
			if("".equals(comment.getQuoteNickName()))
				holdView.commentContentTV.setText(comment.getCommentContent());
			else{
				String content = "回复"+comment.getQuoteNickName()+" : " + comment.getCommentContent();
				String search = comment.getQuoteNickName();
				ForegroundColorSpan span = new ForegroundColorSpan(0xFFE2BC73);
				SpannableStringBuilder ssb = new SpannableStringBuilder( content );
				int index = content.indexOf(search);
				// The plain-text fallback is used only if the nickname is not found in the built
				// string.
				if(index != -1){
					ssb.setSpan(span, index, index+search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holdView.commentContentTV.setText(ssb);
				}else
					holdView.commentContentTV.setText(content);
			}
			
			//使内容可滚动显示
			holdView.commentContentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
			
			holdView.commentTimeTV.setText(comment.getCommentTime());
			
			// Only comments flagged as the user's own show the delete link, whose click passes the
			// comment under code 333.
			if(comment.isMy()){
				holdView.commentDeleteTV.setVisibility(View.VISIBLE);
				holdView.commentDeleteTV.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 333;
						msg.obj = comment;
						handler.handleMessage(msg);
					}
					
				});
			}else
				holdView.commentDeleteTV.setVisibility(View.GONE);
			
			// Concatenating with "" turns the agree count into its decimal text.
			holdView.commentPraiseTV.setText(""+comment.getAgreeCount());
			Drawable drawable = null; 
			// When isCanAgree is true, praise_de_pic is shown; otherwise praise_pic is shown.
			if(comment.isCanAgree())
				drawable = context.getResources().getDrawable(R.drawable.praise_de_pic);
			else 
				drawable = context.getResources().getDrawable(R.drawable.praise_pic);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// first set to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holdView.commentPraiseTV.setCompoundDrawables(drawable, null, null, null);
			
			// A new listener is attached on every bind, so it always refers to the comment
			// currently shown in this recycled row.
			holdView.commentReplyTV.setOnClickListener(new ReplyClickListener(convertView,comment));
		}
		
		return convertView;
	}
	
	
/**
 * Cache of one row's child views, stored as the row's tag.
 */
class HoldView{
	LinearLayout commentItemLayout;
		RoundImageView commentUserImg;
		TextView commentUserNameTV;
		TextView commentPositionNameTV;
		TextView commentContentTV;
		TextView commentTimeTV;
		TextView commentDeleteTV;
		TextView commentPraiseTV;
		TextView commentReplyTV;
		TextView partingLineTV;
		TextView allReplyTV;
		TextView commentLineTV;
}//--------------------------HoldView End------------------------------------------

	/**
	 * Handles the reply button for one row, holding that row's view and comment.
	 */
	private class ReplyClickListener implements View.OnClickListener{

		private View convertView = null;
		private Comment comment = null;
		
		public ReplyClickListener(View convertView, Comment comment){
			this.convertView = convertView;
			this.comment = comment;
		}
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch(id){
			case R.id.comment_reply_tv:
				// The row view is queued first under code 1111. The comment follows under code 666
				// through a runnable posted 200 ms later, which calls handleMessage directly, so
				// the queued message is processed first.
				handler.sendMessage(handler.obtainMessage(1111,convertView));
				handler.postDelayed(new Runnable() {
					public void run() {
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
	 * Only onLoadingComplete acts; the other callbacks are empty, leaving the loader's own stub or
	 * fail image in place.
	 */
	class MyImageShowListener implements ImageLoadingListener{

		private ImageView imageView = null;
		
		public MyImageShowListener(ImageView imageView){
			this.imageView = imageView;
		}
		
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
		
	}
}
