/*
 * Shows the question-and-answer list for one live meet and keeps it in step with events from the
 * live session. Each event updates the in-memory list and the database at once. The redraw is then
 * delayed through a short countdown that restarts on every event, so a burst of events leads to
 * one refresh. New questions are typed in a SignPopupWindow, whose reply comes back to this
 * fragment's own handler. That handler sends the text through the host DetailsActivity's
 * RtPlayFragment. The host activity must be a DetailsActivity, because several methods cast to it.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.adapter.QuestionOrChatAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.dao.QuestionOrChatMsgDao;
import com.teldalix.dao.impl.QuestionOrChatMsgDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.QuestionListener;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播提问
 */
@SuppressLint({ "ValidFragment" , "NewApi" })
public class QuestionFragment extends BaseFragment implements OnClickListener , QuestionListener{
	// Kept across view re-creation, so the inflated layout is reused.
	private View view = null;

	private TextView questionButtonTV = null;

	private MyApplication app = null;

	// Id of the meet whose questions are shown; it stays empty until setMeet or changeData
	// provides one.
	private String mid = "";

	private ArrayList<QuestionOrChatMsg> questionMsgList = new ArrayList<QuestionOrChatMsg>();
	private QuestionOrChatAdapter questionAdapter = null;
	private QuestionOrChatMsgDao questionOrChatMsgDao = null;

	private XListView questionListview = null;

	private ProgressDialog progressDialog = null;

	// Handler supplied by the host. onQaQuestion and onClick post work to it.
	private Handler handler = null;

	private UiCountDownTimer uiCountDownTimer = null;

	private SignPopupWindow popupWindow = null;

	public QuestionFragment() {
		super();
	}

	// Callers that need live events must use this constructor, because the handler is posted to
	// from onQaQuestion and onClick.
	public QuestionFragment(Handler handler) {
		super();
		this.handler = handler;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike view creation, initView runs on every call so that the new view gets its
		// listeners and adapter. The dialog, DAO and adapter are still made only once.
		if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null)
				p.removeView(view);
		} else {
			view = inflater.inflate(R.layout.question_fragment, container, false);
		}
		initView();
		return view;
	}

	public void setMeet(Meet meet) {
		if(meet != null){
			mid = meet.getMid();
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		questionListview = (XListView) view.findViewById(R.id.question_or_chat_listview);
		questionButtonTV = (TextView) view.findViewById(R.id.question_button_tv);
		questionButtonTV.setOnClickListener(this);

		app = (MyApplication) getActivity().getApplication();

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}

		if (questionOrChatMsgDao == null) {
			questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(getActivity().getApplicationContext());
		}

		if (questionAdapter == null) {
			questionAdapter = new QuestionOrChatAdapter(getActivity());
		}

		questionListview.setAdapter(questionAdapter);
		questionListview.setPullLoadEnable(false);
		questionListview.setPullRefreshEnable(false);

		setValue();
	}

	@SuppressLint("NewApi")
	private void setValue() {
		// With no meet id there is nothing to load, and the current list is kept.
		if (!StringUtils.isEmpty(mid)) {
			if (uiCountDownTimer != null) {
				uiCountDownTimer.cancel();
			}
			// Loads the stored questions for this meet. The false flag is the same flag passed to
			// setChat just below.
			questionMsgList = questionOrChatMsgDao.getQuestionOrChatMsgs(mid , false);
			questionAdapter.setChat(false);
			questionAdapter.setList(questionMsgList);
			questionAdapter.notifyDataSetChanged();
		}
	}

	// Sets the meet only once: after a non-empty id is set, later calls are ignored.
	public void changeData(Meet meet){
		if(StringUtils.isEmpty(mid)){
			mid = meet.getMid();
			setValue();
		}
	}

	// Live-session event for one question. State 0 adds a new question, states 1 and 2 attach
	// answers, and state 3 deletes it. Every branch ends by restarting the refresh countdown.
	@Override
	public void onQaQuestion(Context context, QaQuestion qaQuestion, int state, UserInfo self) {
		if (questionOrChatMsgDao == null) {
			questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(context.getApplicationContext());
		}

		String questId = qaQuestion.getStrQuestionId();
		// Each answer is written onto the matching question, so when several answers arrive the
		// last one in the list is what remains and is saved.
		if (1 == state) {
			List<QaAnswer> answers = qaQuestion.getQaAnswerList();
			QuestionOrChatMsg questionOrChatMsg = null;
			if (answers != null) {
				for (QaAnswer answer : answers) {
					if (answer != null) {
						String answerId = answer.getStrAnswerId();
						String answerContent = answer.getStrAnswerContent();
						String answerOwner = answer.getStrAnswerOwnerName();
						long answerTimesLong = answer.getDwAnswerTime();
						String anwerTime = getTime(answerTimesLong);

						for (QuestionOrChatMsg question : questionMsgList) {
							if (questId.equals(question.getQuestionId())) {
								questionOrChatMsg = question;
								question.setReplayId(answerId);
								question.setReplayContext(answerContent);
								question.setReplyUserName(answerOwner);
								question.setReplayTime(anwerTime);
								break;
							}
						}
					}
				}
			}
			if (questionOrChatMsg != null) {
				questionOrChatMsgDao.saveQuestionOrChatMsg(questionOrChatMsg);
			}
		} else if (2 == state) {
			List<QaAnswer> answers = qaQuestion.getQaAnswerList();
			QuestionOrChatMsg questionOrChatMsg = null;
			if (answers != null) {
				for (QaAnswer answer : answers) {
					if (answer != null) {
						String answerId = answer.getStrAnswerId();
						String answerContent = answer.getStrAnswerContent();
						String answerOwner = answer.getStrAnswerOwnerName();
						long answerTimesLong = answer.getDwAnswerTime();
						String anwerTime = getTime(answerTimesLong);

						for (QuestionOrChatMsg question : questionMsgList) {
							if (questId.equals(question.getQuestionId())) {
								questionOrChatMsg = question;
								question.setReplayId(answerId);
								question.setReplayContext(answerContent);
								question.setReplyUserName(answerOwner);
								question.setReplayTime(anwerTime);
								break;
							}
						}
					}
				}
			}
			if (questionOrChatMsg != null) {
				questionOrChatMsgDao.saveQuestionOrChatMsg(questionOrChatMsg);
			}
		} else if (state == 0) {

			long questerId = qaQuestion.getLlQuestionOwnerId();

			// No question is recorded without the current user, and this return also skips the
			// refresh.
			if(self == null){
				return;
			}

			QuestionOrChatMsg questionMsg = new QuestionOrChatMsg();
			// Only the current user's own questions get their stored avatar; all others get a
			// fixed default picture.
			if (self.getId() == questerId) {
				questionMsg.setUserPic(app.getProperty("avatar"));
			}else {
				questionMsg.setUserPic("http://www.media-host.example//Public/images/avatar.jpg");
			}
			questionMsg.setQuestionId(questId);
			String question = qaQuestion.getStrQuestionContent();
			questionMsg.setMsgContext(question);
			String quester = qaQuestion.getStrQuestionOwnerName();
			questionMsg.setUserName(quester);
			long timeS = qaQuestion.getDwQuestionTime();
			String qTime = getTime(timeS);
			questionMsg.setQuestionTime(qTime);
			questionMsg.setMid(mid);

			questionMsgList.add(questionMsg);
			questionOrChatMsgDao.saveQuestionOrChatMsg(questionMsg);
		} else if (3 == state) {
			QuestionOrChatMsg qs = null;
			for (QuestionOrChatMsg question : questionMsgList) {
				if (questId.equals(question.getQuestionId())) {
					qs = question;
					questionOrChatMsgDao.deleteQuestionOrChatMsg(questId);
					break;
				}
			}
			// If no question matches, qs is null and removing null from the list has no effect.
			questionMsgList.remove(qs);
		}
		// Each event cancels any pending countdown and starts a new 500 ms one. Events arriving
		// less than 500 ms apart therefore lead to a single redraw, 500 ms after the last one.
		handler.post(new Runnable() {
			public void run() {
				if (uiCountDownTimer != null) {
					uiCountDownTimer.cancel();
				}
				uiCountDownTimer = new UiCountDownTimer(500, 250);
				uiCountDownTimer.start();
			}
		});
	}

	// Converts a time in seconds to "HH:mm" in the device's time zone. Zero or negative values
	// give an empty string.
	private String getTime(long times) {
		if (0 < times) {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			Date date = new Date(times * 1000);
			return  df.format(date);
		}
		return "";
	}

	// Used only as a delay: onTick does nothing, and onFinish reloads the adapter and scrolls to
	// the newest question.
	class UiCountDownTimer extends CountDownTimer {
		public UiCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (questionAdapter != null && questionListview != null) {
				questionAdapter.setChat(false);
				questionAdapter.setList(questionMsgList);
				questionAdapter.notifyDataSetChanged();
				if ( questionListview != null) {

					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							questionListview.setSelection(questionMsgList.size() - 1);
					};
					});
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	// Cancelling here keeps a pending countdown from redrawing after the fragment is gone.
	public void onDestroy() {
		super.onDestroy();
		if (uiCountDownTimer != null) {
			uiCountDownTimer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_button_tv:
			// Questions may only be asked while logged in.
			if(!Config.isLogin){
				UIUtils.ToastMessage(getActivity(), "请登录后再操作");
				return;
			}
			// Mode 2 of the popup; its text is sent back to uihandler as message 1000.
			popupWindow = new SignPopupWindow(getActivity(), uihandler , 2);
			popupWindow.showAtLocation((View) view.findViewById(R.id.question_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Posted rather than called directly, so the keyboard toggle runs after the popup is
			// shown.
			handler.postDelayed(new Runnable() {
				public void run() {
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private Handler uihandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				String sendMsg = (String) msg.obj;
				if (StringUtils.isEmpty(sendMsg)) {
					UIUtils.ToastMessage(getActivity(), "提问内容不能为空");
				}else {
					boolean rtInitSuccess = ((DetailsActivity)getActivity()).getRtInitSuccess();
					if(rtInitSuccess){
						RtPlayFragment rtPlayFragment = ((DetailsActivity)getActivity()).getRtPlayFragment();
						if (rtPlayFragment != null) {
							DialogUtil.showDialog(progressDialog, "发送提问中...");
							rtPlayFragment.qaAddQuestion(sendMsg , new ZsQuestionCallback(sendMsg));
						}
					}else {
						UIUtils.ToastMessage(getActivity(), "路演直播未加载成功,暂不能提问。");
					}
				}
				break;
			}
		};
	};

	// Result of sending a question: closes the progress dialog and shows a success or failure
	// toast.
	class ZsQuestionCallback implements OnTaskRet{

		public ZsQuestionCallback(String msg) {
			super();
		}

		@Override
		public void onTaskRet(boolean success, int code, String text) {
			DialogUtil.dismissDialog(progressDialog);
			if(success){
				UIUtils.ToastMessage(getActivity(), "提问成功");
			}else {
				UIUtils.ToastMessage(getActivity(), "提问失败");
			}
		}

	}

	// Each resume asks the host DetailsActivity to hide its pad.
	public void onResume() {
		super.onResume();
		((DetailsActivity)getActivity()).hidePad();
		MobclickAgent.onPageStart("questionFragment");
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("questionFragment");
	};

}
