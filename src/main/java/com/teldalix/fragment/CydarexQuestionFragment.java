/*
 * Shows a meeting's question list in a pull-to-refresh XListView and lets a logged-in user post a
 * new question. Every request goes through a CydarexBiz built with this fragment's handler, and
 * each result comes back as a Message whose what code picks a branch in handleMessage. A repeating
 * timer sends code 111 every 30 seconds, which empties cydaRexQuestionList and reloads the first
 * batch. setMeet must be given a non-null Meet before any data is requested; until then onRefresh
 * only stops the spinner.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.QuestionOrChatAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.CydarexBiz;
import com.teldalix.biz.impl.CydarexBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SignPopupWindow;
import com.teldalix.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CydarexQuestionFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener
{
	private View view = null;
	private Meet meet = null;
	private XListView questionListview = null;
	private TextView questionButtonTV = null;
	private QuestionOrChatAdapter questionAdapter = null;
	private SignPopupWindow popupWindow = null;
	private CydarexBiz cydarexBiz = null;
	/**
	 * Holds every batch delivered with code 2222; whether it is empty decides if getData asks for
	 * the newest comments or for those after Config.firstIndex.
	 */
	private ArrayList<QuestionOrChatMsg> cydaRexQuestionList = new ArrayList<QuestionOrChatMsg>();
	/**
	 * Batch size sent with each request, and also the size a batch must reach for load-more to
	 * stay enabled.
	 */
	private final String queryCount = "50";
	/**
	 * Timer delay and period in milliseconds, so the first automatic reload fires 30 s after
	 * initView and then every 30 s.
	 */
	private Integer time = 30000;
	/**
	 * Passing true makes the timer thread a daemon; onDestroy cancels the timer and sets it to
	 * null.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflated view is kept across view recreation and must leave its old parent first,
		// because a View can have only one parent.
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		} else
		{
			view = inflater.inflate(R.layout.question_fragment, container,
					false);
		}
		// Runs on every onCreateView, including reuse, so listeners, adapter and timer task are
		// bound again each time.
		initView();
		return view;
	}

	public void setMeet(Meet meet)
	{
		if (meet != null)
		{
			this.meet = meet;
		}
	}

	private void initView()
	{
		questionListview = (XListView) view
				.findViewById(R.id.question_or_chat_listview);
		questionButtonTV = (TextView) view
				.findViewById(R.id.question_button_tv);
		questionButtonTV.setOnClickListener(this);
		// Biz and adapter are built once and outlive view recreation, so the loaded list and the
		// handler binding are kept.
		if (cydarexBiz == null)
		{
			cydarexBiz = new CydarexBizImpl(getActivity(), handler);
		}
		if (questionAdapter == null)
		{
			questionAdapter = new QuestionOrChatAdapter(getActivity());
		}
		questionListview.setAdapter(questionAdapter);
		// Load-more starts off; the 2222 branch turns it on only after a full batch.
		questionListview.setPullLoadEnable(false);
		questionListview.setPullRefreshEnable(true);
		questionListview.setXListViewListener(this);
		questionListview.showRefreshView();
		// A cancelled TimerTask cannot be scheduled again, so the old one is cancelled and a fresh
		// MyTimerTask made; after onDestroy timer is null and nothing is scheduled.
		if (timer != null)
		{
			if (task != null)
			{
				task.cancel();
			}
			task = new MyTimerTask();
			timer.schedule(task, time, time);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.question_button_tv:
				if (Config.isLogin)
				{
					popupWindow = new SignPopupWindow(getActivity(), handler,
							9);
					popupWindow.showAtLocation(
							(View) view.findViewById(R.id.question_layout),
							Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					// A zero-delay post runs the keyboard toggle after the current click handling,
					// once the popup is showing.
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(getActivity().INPUT_METHOD_SERVICE);
							inputManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 0);
				} else
				{
					UIUtils.ToastMessage(getActivity(), "请登录后再操作");
				}
				break;
		}
	}

	@Override
	public void onRefresh()
	{
		if (meet == null)
		{
			questionListview.stopRefresh();
		} else
		{
			// cancelAll runs and load-more stops before the new request, so a single result
			// updates the list.
			cydarexBiz.cancelAll();
			questionListview.stopLoadMore();
			getData();
		}
	}

	private void getData()
	{
		if (meet != null)
		{
			if (cydaRexQuestionList.size() == 0)// 第一次加载
			{
				// Pull-refresh stays off while the first batch loads; branches 2222 and 2233 turn
				// it back on.
				questionListview.setPullRefreshEnable(false);
				cydarexBiz.getNewComments(meet.getLiveToken(),
						meet.getGenseeLiveId(), queryCount);
			} else
			{
				int size = cydaRexQuestionList.size();
				if (size > 0)// 获取后续记录,检查新数据并加载
				{
					cydarexBiz.getCommentsAfter(meet.getLiveToken(),
							meet.getGenseeLiveId(), Config.firstIndex,
							queryCount);
				}
			}
		}

	}

	@Override
	public void onLoadMore()
	{
		int size = cydaRexQuestionList.size();
		if (size > 0)// 加载更早的记录
		{
			// Older records are paged from Config.lastIndex; with an empty list nothing is
			// requested.
			cydarexBiz.getCommentsBefore(meet.getLiveToken(),
					meet.getGenseeLiveId(), Config.lastIndex, queryCount);
		}
	}

	@Override
	public void onDestroy()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (task != null)
		{
			task.cancel();
			task = null;
		}
		super.onDestroy();
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				// Emptying the list sends the next getData down the first-load path, so the newest
				// batch is fetched again.
				case 1133:
					UIUtils.ToastMessage(getActivity(), "提问成功");
					cydaRexQuestionList.removeAll(cydaRexQuestionList);
					questionListview.setPullRefreshEnable(true);
					questionListview.showRefreshView();
					break;
				case 1000:
					String sendMsg = (String) msg.obj;
					if (StringUtils.isEmpty(sendMsg))
					{
						UIUtils.ToastMessage(getActivity(), "提问内容不能为空");
					} else
					{
						MyApplication app = (MyApplication) getActivity()
								.getApplication();
						String uid = app.getProperty("uid");
						String userLogo = app.getProperty("avatar");
						String userName = app.getProperty("nickerName");
						// The text is wrapped in a JSON object with toCommentId "0" and msg, then
						// URL-encoded before addOne.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("toCommentId", "0");
						jsonObject.put("msg", sendMsg);
						String json = jsonObject.toString();

						String question = URLEncoder.encode(json);
						cydarexBiz.addOne(meet, uid, userName, userLogo, question);
					}
					break;
				case 2222:
					@SuppressWarnings("unchecked")
					List<QuestionOrChatMsg> list = (List<QuestionOrChatMsg>) msg.obj;
					questionListview.stopRefresh();
					questionListview.stopLoadMore();
					questionListview.setPullRefreshEnable(true);
					// Batches are appended, not replaced; the reload branches clear the list
					// first.
					cydaRexQuestionList.addAll(list);
					questionAdapter.setList(cydaRexQuestionList);
					questionAdapter.notifyDataSetChanged();
					if (cydaRexQuestionList.size() == 0)
					{
						questionListview.setPullLoadEnable(false);
					} else
					{
						// A batch shorter than queryCount means nothing older remains: 12 items is
						// under 50 and disables load-more, while exactly 50 keeps it on.
						if (list.size() < Integer.parseInt(queryCount))// 后续无记录
						{
							questionListview.setPullLoadEnable(false);
						} else
						{
							questionListview.setPullLoadEnable(true);
						}
					}
					break;
				case 111:
					// Clearing first makes getData request the newest batch instead of records
					// after Config.firstIndex.
					cydaRexQuestionList.removeAll(cydaRexQuestionList);
					getData();
					break;
				case 2233:
					// Stops both indicators and re-enables pull-refresh; with nothing loaded,
					// load-more is turned off too.
					questionListview.stopRefresh();
					questionListview.setPullRefreshEnable(true);
					questionListview.stopLoadMore();
					if (cydaRexQuestionList.size() == 0)
					{
						questionListview.stopLoadMore();
						questionListview.setPullLoadEnable(false);
					}
					break;
				case 1144:
					String errMsg = msg.obj.toString();
					// The text "parameter error", ignoring surrounding spaces, becomes a localized
					// invalid-input message; any other text is shown as it is.
					if ("parameter error".equals(errMsg.trim()))
					{
						errMsg = "您输入的内容无效";
					}
					UIUtils.ToastMessage(getActivity(), errMsg);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Runs on the timer's background thread, so it only sends code 111; the handler does the list
	 * and view work on its own thread.
	 */
	class MyTimerTask extends TimerTask
	{

		@Override
		public void run()
		{

			Message message = new Message();
			message.what = 111;
			handler.sendMessage(message);
		}

	}

}
