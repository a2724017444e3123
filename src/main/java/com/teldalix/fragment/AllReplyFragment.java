/*
 * Shows one comment followed by its replies in a pull-to-refresh list, fetched ten at a time
 * through CommentBiz, with each later page starting after the last reply's id. Network results and
 * events from the adapter and popups all arrive as Messages on the shared handler, which switches
 * on the what code to update the list, show toasts or call CommentBiz. setData has to supply the
 * comment before any load, because each request uses its comment id. Showing the fragment again
 * with a different comment reloads the list, and the close label switches the activity back to its
 * comment fragment.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.CommentAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.CommentBiz;
import com.teldalix.biz.impl.CommentBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Comment;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.ReplyPopupWindow;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllReplyFragment extends BaseFragment implements View.OnClickListener ,XListView.IXListViewListener{

	private View view = null;
	private TextView closeAllReplyTV = null;
	private XListView allReplyListView = null;
	private Fragment currentFragment = null;
	
	private List<Comment> allReplyList = new ArrayList<Comment>();
	private Comment replyComment = null;
	private Comment currentReplyComment = null;

	private CommentBiz commentBiz = null;
	private CommentAdapter commentAdapter = null;
	
	/** 当前评论信息 */
	private View convertView = null;
	private Comment comment = null;
	
	/** 评论输入框 */
	private SignPopupWindow popupWindow = null;
	private ReplyPopupWindow replyPopupWindow = null;
	
	private Comment deleteComment = null;
	private String token = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so it is detached from its old parent
		// before being returned; a view that still has a parent cannot be added to a new one.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.all_reply_fragment, container, false);
		}
		initView();
		return view;
	}
	
	private void initView(){
		closeAllReplyTV = (TextView) view.findViewById(R.id.close_all_reply_tv);
		closeAllReplyTV.setOnClickListener(this);
		allReplyListView = (XListView) view.findViewById(R.id.all_reply_listview);
		
		token = ((MyApplication) getActivity().getApplication())
				.getProperty("token");
		
        currentFragment = this;
        
        // CommentBiz and the adapter are built once and reused across calls to initView, and both
        // get the handler, so their results and row events come back through handleMessage.
        if(commentBiz==null){
			commentBiz = new CommentBizImpl(getActivity(), handler);
		}
		
		if(commentAdapter==null){
			commentAdapter = new CommentAdapter(getActivity(),handler);
		}
		
		allReplyListView.setAdapter(commentAdapter);
		allReplyListView.setPullLoadEnable(false);
		allReplyListView.setXListViewListener(this);
		
		//新增的话，下来刷新一次
		if(replyComment!=null){
			allReplyListView.showRefreshView();
		}
		
		
	}
	
	  /**
     * 未登录，请登录后操作 已经登录，那么输入评论
     */
    private void showCommentPW(int type) {
		if (!Config.isLogin) {
			UIUtils.ToastMessage(getActivity(),"请登录后再操作");
		} else {
			popupWindow = new SignPopupWindow(getActivity(), handler,type);
			popupWindow.showAtLocation((View) view.findViewById(R.id.comment_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The keyboard toggle is posted to the handler rather than run at once, so it runs
			// after the popup has been shown.
			handler.postDelayed(new Runnable() {       
				@Override
				public void run() {    
					InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}    
			}, 0);
		}
	}
	
	/** 弹出popupWindow */
	private void showPopUp(View view) {
		if (!Config.isLogin) {
			UIUtils.ToastMessage(getActivity(), "请登录后再操作");
		} else {
			// The popup is placed below and to the right of the anchor, moved up 35 pixels; an
			// anchor at (100, 500) sized 40 by 30 puts it at (140, 495).
			replyPopupWindow = new ReplyPopupWindow(getActivity(), handler,comment);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			replyPopupWindow.showAtLocation(
					view, Gravity.NO_GRAVITY, location[0] + view.getWidth(),
					location[1] + view.getHeight() - 35);
		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 111:
				allReplyListView.showRefreshView();
				break;

			case 112:
				UIUtils.ToastMessage(getActivity(), (String)msg.obj);
				break;

			case 131:
				allReplyListView.showRefreshView();
				break;

			case 132:
				UIUtils.ToastMessage(getActivity(), (String)msg.obj);
				break;
				
			case 222:// 弹出评论输入框
				showCommentPW(4);
				break;
			case 444:// 点赞
				// The comment is kept in a field because the report (555) and send-reply (1000)
				// cases act on whichever comment was last chosen here or in 666.
				comment = (Comment) msg.obj;
				commentBiz.agreeOppose(token, comment.getCommentId(), comment.getReplyId());
				break;

			case 555:// 举报
				// The report type comes in as an Integer and is sent as its decimal string.
				int tipOffType = (Integer) msg.obj;
				commentBiz.commentTipOff(token, comment.getCommentId(),
						comment.getReplyId(), tipOffType + "");
				break;
			case 333:// 删除
				deleteComment = (Comment) msg.obj;
				commentBiz.deleteComment(token,deleteComment.getCommentId(),deleteComment.getReplyId());
				break;
				
			case 121://举报成功
				UIUtils.ToastMessage(getActivity(), "您的举报已成功,我们将尽快处理，谢谢关注路演中!");
				break;

			case 122:
				UIUtils.ToastMessage(getActivity(), (String)msg.obj);
				break;
			case 151:
				allReplyListView.showRefreshView();
				break;

			case 152:
				UIUtils.ToastMessage(getActivity(), (String)msg.obj);
				break;
			case 162://全部回复获取失败
				// The counter moves on only when a page arrives, so a failed load-more keeps it
				// and the next pull retries the same page.
				if (allReplyListView.getCurrentPage() > 1) {
					allReplyListView.stopLoadMore();
				} else if (allReplyListView.getCurrentPage() == 1) {
					allReplyListView.stopRefresh();
				}
				// With nothing loaded at all, load-more is also switched off so the footer does
				// not offer another pull.
				if (allReplyList.size() == 0) {
					allReplyListView.stopLoadMore();
					allReplyListView.setPullLoadEnable(false);
				}
				String errorMsg = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), errorMsg);
				break;
				
			case 161://获取全部回复
				// Page 1 starts the list afresh with the comment replied to; later pages only
				// append replies.
				List<Comment> list = (List<Comment>) msg.obj;
				if (allReplyListView.getCurrentPage() == 1) {
					allReplyListView.stopRefresh();
					allReplyList.clear();
					allReplyList.add(replyComment);
				}
				allReplyListView.stopLoadMore();
				// Ten is the page size that getAllReplys asks for, so a shorter page is the last
				// one: seven replies turn load-more off and leave the counter alone, while ten
				// move the counter on and allow another pull.
				if (list.size() < 10) {
					allReplyListView.setPullLoadEnable(false);
				} else {
					allReplyListView.addCurrentPage();
					allReplyListView.setPullLoadEnable(true);
				}
				allReplyList.addAll(list);
				commentAdapter.setListData(allReplyList);
				commentAdapter.notifyDataSetChanged();

				// The list may have been hidden by onHiddenChanged while a different comment was
				// loading.
				allReplyListView.setVisibility(View.VISIBLE);
				
				break;

			case 1000:// 发送回复
				String messge = (String) msg.obj;
				commentBiz.commentReply(token,comment, messge, Config.isAnonymous);
				break;
			case 666://更多操作
				comment = (Comment) msg.obj;
				showPopUp(convertView);
				break;
			case 1111:
				// The row view saved here is the anchor that a later 666 uses, so it must arrive
				// first.
				convertView = (View) msg.obj;
				break;
			default:
				break;

			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close_all_reply_tv:
			((DetailsActivity) getActivity()).switchContent(
					currentFragment,
					((DetailsActivity) getActivity()).getCommentFragment());
			break;

		default:
			break;
		}

	}
	
	public void setData(Comment replyComment){
		// replyComment is always replaced, but currentReplyComment is only set the first time, so
		// onHiddenChanged can tell when a different comment has been handed in.
		this.replyComment = replyComment;
		if(currentReplyComment==null){
			currentReplyComment = replyComment;
		}
	}

	@Override
	public void onRefresh() {
		// Pending requests are cancelled so a late page from an earlier load does not mix with the
		// new one.
		commentBiz.cancleAll();
		allReplyListView.stopLoadMore();
		allReplyListView.resumeCurrentPage();
		getAllReplys("");
	}

	@Override
	public void onLoadMore() {
		allReplyListView.stopRefresh();
		commentBiz.cancleAll();
		String startId = "";
		// Page 1 begins with the comment itself, so when only that has loaded, its reply id is the
		// start id.
		if (allReplyList.size() > 0) {
			int count = allReplyList.size();
			startId = allReplyList.get(count - 1).getReplyId();
		}
		getAllReplys(startId);
	}
	
	private void getAllReplys(String startId){
		commentBiz.fetchObjReplyList(token,
				replyComment.getCommentId(),
				startId, 10);
	}
	
	 @Override
	    public void onHiddenChanged(boolean hidden) {
		 super.onHiddenChanged(hidden);
			// The reload happens only when the fragment becomes visible and the comment from
			// setData has a different comment id from the one last shown; the list stays hidden
			// until page 1 arrives.
			if(!hidden&&replyComment!=null&&currentFragment!=null&&!replyComment.getCommentId().equals(currentReplyComment.getCommentId())){
				currentReplyComment = replyComment;
				allReplyListView.setVisibility(View.INVISIBLE);
				allReplyListView.showRefreshView();
			}
	    }

		@Override
		public void onResume() {
			super.onResume();
			// The page start here and the page end in onPause use the same name so the analytics
			// pair them.
			MobclickAgent.onPageStart("allReplyFragment");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("allReplyFragment");
		}



}
