/*
 * Chat tab for one meeting: it lists the stored chat messages, sends typed text through the live
 * play fragment, and records incoming public chat and room broadcasts. The chat button opens a
 * popup that posts the typed text back to uihandler. uihandler sends it with a callback that only
 * closes the progress dialog and shows a toast. Incoming chat comes through onChatWithPublic,
 * which stores the message and restarts a short timer that refreshes the list. The meeting id must
 * be set through setMeet or changeData before anything loads, and the constructor's handler must
 * be non-null for the callbacks to post work.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.QuestionOrChatAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.QuestionOrChatMsgDao;
import com.teldalix.dao.impl.QuestionOrChatMsgDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.ChatListener;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 交流tab的fragment
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends BaseFragment implements View.OnClickListener, ChatListener {
	private View view = null;
	private MyApplication app = null;
	/**
	 * Stays empty until setMeet or changeData sets it; while it is empty, setValue loads nothing.
	 * Every saved message is tagged with it.
	 */
	private String mid = "";// 会议mid
	private TextView chatButtonTV = null;
	private XListView chatListview = null;
	private QuestionOrChatMsgDao questionOrChatMsgDao = null;
	private QuestionOrChatAdapter chatAdapter = null;
	private ArrayList<QuestionOrChatMsg> chatMsgList = new ArrayList<QuestionOrChatMsg>();
	/**
	 * Starts at 0 and is reset to 0 by every incoming chat message, so a value above 0 means a
	 * send happened since the last message arrived.
	 */
	private int chatId = 0;// 已发送待回显的聊天消息计数
	private String sendMsg = "";
	private ProgressDialog progressDialog = null;
	private RelativeLayout noticeLayout = null;
	private TextView noticeHintContent = null;
	private TextView noticeColse = null;
	/**
	 * Comes only from the one-argument constructor and stays null with the no-argument one. The
	 * timer start, the list scroll, the broadcast save and the keyboard toggle are all posted to
	 * it.
	 */
	private Handler handler = null;
	private UiCountDownTimer uiCountDownTimer = null;
	private SignPopupWindow popupWindow = null;
	/**
	 * Holds the broadcast found in the database so it can be taken out of the chat list and shown
	 * only in the notice bar.
	 */
	private QuestionOrChatMsg broadcastMsg = null;

	/**
	 * 处理输入弹窗发来的聊天内容
	 */
	@SuppressLint("NewApi")
	private Handler uihandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The popup created in onClick with this handler posts what 1000 with the typed text
			// as msg.obj.
			case 1000:// 发送聊天内容
				sendMsg = (String) msg.obj;
				if (StringUtils.isEmpty(sendMsg)) {
					UIUtils.ToastMessage(getActivity(), "聊天内容不能为空");
				} else {
					if (((DetailsActivity) getActivity()).getRtInitSuccess()) {
						RtPlayFragment rtPlayFragment = ((DetailsActivity) getActivity()).getRtPlayFragment();
						if (rtPlayFragment != null) {
							DialogUtil.showDialog(progressDialog, "发送消息中...");
							// The post-increment passes the old value and leaves chatId at least
							// 1. The echo check in onChatWithPublic relies on that.
							rtPlayFragment.chatWithPublic(sendMsg, new ZsChatCallback(chatId++, sendMsg));
						}
					} else {
						UIUtils.ToastMessage(getActivity(), "路演直播未加载成功,暂不能聊天。");
						return;
					}
				}
				break;
			}
		}
	};

	public ChatFragment() {

	}

	public ChatFragment(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation and detached from its old parent first,
		// because a view can have only one parent; initView still rebinds every widget.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.chat_fragment, container, false);
		}
		initView();
		return view;
	}

	/**
	 * 设置会议
	 * 
	 * @param meet
	 */
	public void setMeet(Meet meet) {
		if (meet != null) {
			mid = meet.getMid();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 全体通告
		noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
		noticeColse = (TextView) view.findViewById(R.id.notice_colse);
		noticeColse.setOnClickListener(this);
		noticeHintContent = (TextView) view.findViewById(R.id.notice_hint_explain);
		// 聊天
		chatListview = (XListView) view.findViewById(R.id.question_or_chat_listview);
		chatButtonTV = (TextView) view.findViewById(R.id.chat_button_tv);
		chatButtonTV.setOnClickListener(this);
		app = (MyApplication) getActivity().getApplication();
		// The DAO and adapter are created once and kept, but the adapter is attached to the list
		// again on each call.
		if (questionOrChatMsgDao == null) {
			questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(getActivity().getApplicationContext());
		}
		if (chatAdapter == null) {
			chatAdapter = new QuestionOrChatAdapter(getActivity());
		}
		chatAdapter.setChat(true);
		chatListview.setAdapter(chatAdapter);
		// Pull-to-load and pull-to-refresh are off because setValue reads every stored message at
		// once.
		chatListview.setPullLoadEnable(false);
		chatListview.setPullRefreshEnable(false);
		setValue();
	}

	/**
	 * 设置默认值,查询数据库
	 */
	private void setValue() {
		// 聊天
		if (!StringUtils.isEmpty(mid)) {
			if (uiCountDownTimer != null) {
				uiCountDownTimer.cancel();
			}
			chatMsgList = questionOrChatMsgDao.getQuestionOrChatMsgs(mid, true);
			for (QuestionOrChatMsg questionOrChatMsg : chatMsgList) {
				// Only the first type 1 (broadcast) row for this meeting is used. It is shown in
				// the notice bar instead of the chat list.
				if (questionOrChatMsg.getMid().equals(mid) && questionOrChatMsg.getMsgType() == 1) {
					noticeLayout.setVisibility(View.VISIBLE);
					noticeHintContent.setText(questionOrChatMsg.getMsgContext());
					broadcastMsg = questionOrChatMsg;
					break;
				}
			}
			if (broadcastMsg != null) {
				chatMsgList.remove(broadcastMsg);
			}
			chatAdapter.setChat(true);
			chatAdapter.setList(chatMsgList);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新界面
	 * 
	 * @param meet
	 */
	public void changeData(Meet meet) {
		// Acts only while no meeting is set, so the first meeting stays in place and later calls
		// are ignored. meet must be non-null here.
		if (StringUtils.isEmpty(mid)) {
			mid = meet.getMid();
			setValue();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a pending onFinish from refreshing the list after the fragment is
		// destroyed.
		if (uiCountDownTimer != null) {
			uiCountDownTimer.cancel();
		}
	}

	/**
	 * 倒计时刷新ui
	 */
	class UiCountDownTimer extends CountDownTimer {

		public UiCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Rebinds the whole list, then posts the scroll to the last row. With 5 messages it
			// selects position 4.
			if (chatAdapter != null && chatListview != null) {
				chatAdapter.setChat(true);
				chatAdapter.setList(chatMsgList);
				chatAdapter.notifyDataSetChanged();
				if (chatListview != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							chatListview.setSelection(chatMsgList.size() - 1);
						}
					});
				}
			}
		}
	}

	class ZsChatCallback implements OnTaskRet {
		public ZsChatCallback(int id, String msg) {
		}

		@Override
		public void onTaskRet(boolean success, int code, String message) {
			// Only reports the result. The sent text shows up in the list when the server echoes
			// it through onChatWithPublic.
			DialogUtil.dismissDialog(progressDialog);
			if (success) {
				UIUtils.ToastMessage(getActivity(), "发送成功");
			} else {
				UIUtils.ToastMessage(getActivity(), "发送失败");
			}
		}

	}

	@Override
	public void onChatWithPublic(Context context, UserInfo userInfo, String content, String extra) {
		if (questionOrChatMsgDao == null) {
			questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(context.getApplicationContext());
		}
		QuestionOrChatMsg questionOrChatMsg = new QuestionOrChatMsg();
		// The content may carry HTML. It is reduced to trimmed plain text before it is compared
		// with sendMsg and stored.
		String msgContent = Html.fromHtml(content).toString().trim();
		// 自己刚发送的消息用本地昵称显示
		if (chatId > 0 && sendMsg.equals(msgContent)) {
			questionOrChatMsg.setUserName(app.getProperty("nickerName"));
		} else {
			questionOrChatMsg.setUserName(userInfo.getName());
		}
		questionOrChatMsg.setMsgContext(msgContent);
		questionOrChatMsg.setUserPic("");
		questionOrChatMsg.setMid(mid);
		chatMsgList.add(questionOrChatMsg);
		questionOrChatMsgDao.saveQuestionOrChatMsg(questionOrChatMsg);
		chatId = 0;
		sendMsg = "";
		// Each message cancels the pending timer and starts a new 500 ms one (250 ms ticks). A
		// burst of messages less than 500 ms apart therefore causes a single refresh and scroll.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (uiCountDownTimer != null) {
					uiCountDownTimer.cancel();
				}
				uiCountDownTimer = new UiCountDownTimer(500, 250);
				uiCountDownTimer.start();
			}
		});
	}

	@Override
	public void onRoomBroadcastMsg(Context context, String message) {
		// 系统消息
		if (questionOrChatMsgDao == null) {
			questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(context.getApplicationContext());
		}
		final String msgContent = message;
		// After 200 ms, and only while the activity is alive, the meeting's old broadcast row is
		// deleted before the new one is saved. Any exception is swallowed. The chat list itself is
		// not changed.
		handler.postDelayed(new Runnable() {
			public void run() {
				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					try {
						questionOrChatMsgDao.deleteBroadcastMsgData(mid);
						QuestionOrChatMsg questionOrChatMsg = new QuestionOrChatMsg();
						questionOrChatMsg.setMsgContext(msgContent);
						questionOrChatMsg.setMsgType(1);
						questionOrChatMsg.setMid(mid);
						questionOrChatMsgDao.saveQuestionOrChatMsg(questionOrChatMsg);
						if (noticeLayout != null) {
							noticeLayout.setVisibility(View.VISIBLE);
							noticeHintContent.setText(msgContent);
						}
					} catch (Exception e) {

					}
				}
			}
		}, 200);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_colse:// 全体通告关闭
			noticeLayout.setVisibility(View.GONE);
			break;
		case R.id.chat_button_tv:// 聊天
			// The argument 1 and uihandler make the popup's send arrive at case 1000 above.
			popupWindow = new SignPopupWindow(getActivity(), uihandler, 1);
			popupWindow.showAtLocation((View) view.findViewById(R.id.chat_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The keyboard toggle is posted rather than run inline, so it happens after
			// showAtLocation returns.
			handler.postDelayed(new Runnable() {

				public void run() {
					InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((DetailsActivity) getActivity()).hidePad();
		// Page start here pairs with the page end in onPause for the analytics counts.
		MobclickAgent.onPageStart("chatFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("chatFragment");
	}

}
