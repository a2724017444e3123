/*
 * Shows the comments of one meet in a paged pull-to-refresh list, and lets a logged-in user post,
 * reply, agree/oppose, tip off and delete. Every network result and every action from the adapter
 * and the popups comes back as a Message to the one handler, which updates the list or starts the
 * next request through commentBiz. setMeet must be called before the view is created; without a
 * meet nothing is fetched and the send bar is hidden. The fields comment, convertView and
 * isComment carry state from one message to the next, so the order in which those messages arrive
 * matters.
 */
package com.teldalix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.CommentAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.CommentBiz;
import com.teldalix.biz.impl.CommentBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Comment;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.ReplyPopupWindow;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private CommentBiz commentBiz = null;
	private Meet meet = null;
	private MyApplication app = null;
	private RelativeLayout commentListviewLayout = null;
	private TextView emptyCommentTV = null;
	private XListView commentListView = null;
	private LinearLayout sendCommentLayout = null;
	private SignPopupWindow popupWindow = null;
	private CommentAdapter commentAdapter = null;
	private List<Comment> commentLists = new ArrayList<Comment>();
	private ReplyPopupWindow replyPopupWindow = null;
	private View convertView = null;
	private String token = null;
	private Comment comment = null;
	private boolean isComment = true;
	private boolean isDeleteComment = false;
	private Comment deleteComment = null;
	private Fragment currentFragment = null;
	private AllReplyFragment allReplyFragment = null;
	private String sendCommentMsg = "";
	private String lastLivingId = "";
	/**
	 * Page size sent with each fetch. It starts at 10 and is raised by setLimit, so that a refresh
	 * after a change reloads as many rows as were shown.
	 */
	private int limit = 10;

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the fragment.
	 * The biz, the adapter and both popups are all given this handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 141:// 举报一条评论成功
				if (commentLists.size() == 0) {
					emptyCommentTV.setVisibility(View.GONE);
				}
				commentListView.showRefreshView();
				break;

			case 142:// 举报一条评论失败
				UIUtils.ToastMessage(getActivity(), (String) msg.obj);
				break;

			case 902:// 获取评论列表成功
				List<Comment> list = (List<Comment>) msg.obj;
				// Page 1 is a refresh, so the old rows are dropped before the new ones are added;
				// later pages are appended.
				if (commentListView.getCurrentPage() == 1) {
					commentListView.stopRefresh();
					commentLists.clear();
				}
				commentListView.stopLoadMore();
				// A short page ends paging. With 7 rows, pull-up is disabled. With 10 rows, the
				// page counter moves on and pull-up stays enabled.
				if (list.size() < 10) {
					commentListView.setPullLoadEnable(false);
				} else {
					commentListView.addCurrentPage();
					commentListView.setPullLoadEnable(true);
				}
				commentLists.addAll(list);
				commentAdapter.setListData(commentLists);
				commentAdapter.notifyDataSetChanged();
				if (commentLists != null && commentLists.size() == 0) {
					emptyCommentTV.setVisibility(View.VISIBLE);
				} else {
					emptyCommentTV.setVisibility(View.GONE);
				}
				break;

			case 903:// 获取评论列表失败
				// The counter moves on only when a page arrives, so a failed load-more keeps it
				// and the same page is asked for again next time.
				if (commentListView.getCurrentPage() > 1) {
					commentListView.stopLoadMore();
				} else if (commentListView.getCurrentPage() == 1) {
					commentListView.stopRefresh();
				}
				// With nothing loaded there is nothing to page past, so pull-up is turned off.
				if (commentLists.size() == 0) {
					commentListView.stopLoadMore();
					commentListView.setPullLoadEnable(false);
				}
				String errorMsg = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), errorMsg);
				break;

			case 666:
				comment = (Comment) msg.obj;
				// The popup is anchored to the row view stored by message 1111, so that message
				// must arrive first.
				showPopUp(convertView);
				break;

			case 1000:
				String messge = (String) msg.obj;
				sendCommentMsg = messge;
				// isComment is true after the send bar or the empty text was tapped, and false
				// after message 222. The same input popup therefore serves both a new comment and
				// a reply to the stored comment.
				if (isComment) {
					commentBiz.submitComment(token, "meet", meet.getMid(),
							sendCommentMsg, Config.isAnonymous);
				} else {
					commentBiz.commentReply(token, comment, sendCommentMsg,
							Config.isAnonymous);
				}
				break;

			case 1111:
				convertView = (View) msg.obj;
				break;

			case 222:
				showCommentPW(4);
				isComment = false;
				break;

			case 444:
				comment = (Comment) msg.obj;
				commentBiz.agreeOppose(token, comment.getCommentId(),
						comment.getReplyId());
				break;

			case 555:
				int tipOffType = (Integer) msg.obj;
				// Uses the comment stored by the last 666 or 444 message; the type number is sent
				// as a string.
				commentBiz.commentTipOff(token, comment.getCommentId(),
						comment.getReplyId(), tipOffType + "");
				break;

			case 888:
				// Created once and reused. Each time, it gets the chosen comment before
				// DetailsActivity swaps it in for this fragment.
				if (allReplyFragment == null) {
					allReplyFragment = new AllReplyFragment();
				}
				Comment replyComment = (Comment) msg.obj;
				allReplyFragment.setData(replyComment);
				((DetailsActivity) getActivity()).switchContent(
						currentFragment, allReplyFragment);
				break;

			case 111:// 删除主观点成功
				// Raises limit before the refresh, so the reload fetches all the rows shown so
				// far.
				setLimit();
				commentListView.showRefreshView();
				UIUtils.ToastMessage(getActivity(), "删除成功");
				break;

			case 112:// 删除主观点失败
				UIUtils.ToastMessage(getActivity(), (String) msg.obj);
				break;

			case 121:
				UIUtils.ToastMessage(getActivity(), "您的举报已成功,我们将尽快处理，谢谢关注路演中!");
				break;

			case 122:
				UIUtils.ToastMessage(getActivity(), (String) msg.obj);
				break;

			case 333:
				deleteComment = (Comment) msg.obj;
				// The flag is set only when the reply id is the empty string; both ids go to
				// deleteComment either way.
				isDeleteComment = "".equals(deleteComment.getReplyId()) ? true
						: false;
				commentBiz.deleteComment(token, deleteComment.getCommentId(),
						deleteComment.getReplyId());
				break;

			case 151:// 删除一条回复成功
				setLimit();
				commentListView.showRefreshView();
				break;

			case 152:// 删除一条回复失败
				UIUtils.ToastMessage(getActivity(), (String) msg.obj);
				break;

			case 131:// 回复一个评论成功
				setLimit();
				commentListView.showRefreshView();
				break;

			case 132:// 回复一个评论失败
				UIUtils.ToastMessage(getActivity(), (String) msg.obj);
				break;
			}
		}
	};
	private View view = null;

	/**
	 * Caps the reload size at five pages. For example, page 3 gives a limit of 30, and page 8
	 * gives 50.
	 */
	private void setLimit() {

		int page = commentListView.getCurrentPage();
		if (page > 5) {
			page = 5;
		}

		this.limit = page * 10;
	}

	private void showPopUp(View view) {
		if (!Config.isLogin) {
			UIUtils.ToastMessage(getActivity(), "请登录后再操作");
		} else {
			replyPopupWindow = new ReplyPopupWindow(getActivity(), handler,
					comment);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Places the popup at the anchor's bottom-right corner, 35 px up. It goes 140 px
			// higher when the comment has exactly 3 replies, or when the list has more than two
			// rows and this comment is the last one.
			if (comment.getReplyCount() != 3
					&& (this.commentLists.size() <= 2 || !comment.isLastIndex())) {// 弹出窗口位置根据是否有回复来定义。
				replyPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
						location[0] + view.getWidth(), location[1]
								+ view.getHeight() - 35);
			} else {
				replyPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
						location[0] + view.getWidth(), location[1]
								+ view.getHeight() - 35 - 140);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment_layout:
			showCommentPW(3);
			isComment = true;
			break;

		case R.id.empty_comment_tv:
			showCommentPW(3);
			isComment = true;
			break;
		}
	}

	/**
	 * hintType goes to SignPopupWindow unchanged: 3 from the send bar and empty text, 4 for a
	 * reply. Without login only a toast is shown.
	 */
	private void showCommentPW(int hintType) {
		if (!Config.isLogin) {
			UIUtils.ToastMessage(getActivity(), "请登录后再操作");
		} else {
			popupWindow = new SignPopupWindow(getActivity(), handler, hintType);
			popupWindow.showAtLocation(
					(View) view.findViewById(R.id.comment_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			// Posting with zero delay runs the keyboard toggle on a later pass of the message
			// loop, after the popup has been shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputMethodManager
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. It is detached from its old parent
		// first, because a view that still has a parent cannot be added to another.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_comment, container, false);
		}
		// Runs on every creation, so listeners and the kept adapter are attached again to the
		// reused view.
		initView();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		// Each new view starts with anonymous posting turned off.
		Config.isAnonymous = false;
		commentListviewLayout = (RelativeLayout) view
				.findViewById(R.id.comment_listview_layout);
		emptyCommentTV = (TextView) view.findViewById(R.id.empty_comment_tv);
		emptyCommentTV.setOnClickListener(this);
		commentListView = (XListView) view.findViewById(R.id.comment_listview);
		sendCommentLayout = (LinearLayout) view
				.findViewById(R.id.send_comment_layout);
		sendCommentLayout.setOnClickListener(this);

		currentFragment = this;

		if (app == null) {
			app = (MyApplication) getActivity().getApplicationContext();
		}
		// The token is read again on each view creation, which picks up a login done since the
		// last one.
		token = app.getProperty("token");
		if (commentBiz == null) {
			commentBiz = new CommentBizImpl(getActivity(), handler);
		}

		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(getActivity(), handler);
		}
		commentListView.setAdapter(commentAdapter);
		commentListView.setPullLoadEnable(false);
		commentListView.setXListViewListener(this);
		if (meet != null) {
			commentListView.showRefreshView();
		} else {
			sendCommentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取传递过来的meet信息
	 * 
	 * @param meet
	 */
	public void setMeet(Meet meet) {
		this.meet = meet;
	}

	@Override
	public void onRefresh() {
		if (meet == null) {
			commentListView.stopRefresh();
		} else {
			// Pending requests are cancelled and the page counter is reset before asking from the
			// start with an empty start id.
			commentBiz.cancleAll();
			commentListView.stopLoadMore();
			commentListView.resumeCurrentPage();
			getCommens("");
		}
	}

	/**
	 * 上拉加载更多，加载的是评论的点
	 */
	@Override
	public void onLoadMore() {
		if (meet != null) {
			commentListView.stopRefresh();
			commentBiz.cancleAll();
			// The id of the last row shown is the paging cursor; an empty list asks from the
			// start.
			String startId = "";
			if (commentLists.size() > 0) {
				int count = commentLists.size();
				startId = commentLists.get(count - 1).getCommentId();
			}
			getCommens(startId);
		}
	}

	private void getCommens(String startId) {
		commentBiz.fetchObjCommentList(token, "meet", meet.getMid(), startId,
				limit);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		commentBiz.cancleAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("commentFramgent");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("commentFramgent");
	}
}
