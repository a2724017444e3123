/*
 * Hosts the live player RtVedioPlayView inside the details screen and forwards calls from the
 * hosting activity to it. The view is inflated and wired once, taking its full-screen, init and
 * question listeners from the activity, which must be a DetailsActivity that implements
 * AllScreenListener. JoinRtVedioView stores the InitParam and starts joining; speaker broadcasts
 * act only after that, and chat and question calls only once isRtSuccess reports true. destoryRt
 * is the one place that unregisters the broadcast receiver and tears down the player.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.view.RtVedioPlayView;

@SuppressLint("ValidFragment")
public class RtPlayFragment extends BaseFragment
{
	/**
	 * Broadcast actions handled by RtReceiver to turn the player's speaker off or on.
	 */
	public static final String CLOSE_SPREAKER = "close_speaker";

	public static final String OPEN_SPREAKER = "open_speaker";

	private View contentView = null;

	private RtVedioPlayView rtVedioPlayView = null;

	private InitParam initParam = null;

	private RtReceiver receiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		keyString = "RtPlayFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is kept across recreation and must leave its old parent first, since a View can
		// have only one parent.
		if (contentView != null)
		{
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null)
			{
				parent.removeView(contentView);
			}
		} else
		{
			contentView = inflater.inflate(R.layout.rt_playview_layout,
					container, false);
			// Wiring runs only on first inflation, so the receiver is registered once per fragment
			// instance.
			viewInit();
		}
		return contentView;
	}

	private void viewInit()
	{
		// 设置为非第三方认证
		GenseeConfig.thirdCertificationAuth = false;
		rtVedioPlayView = (RtVedioPlayView) contentView
				.findViewById(R.id.zs_rt_playView);
		rtVedioPlayView
				.setRtAllScreenListener((AllScreenListener) getActivity());
		rtVedioPlayView
				.setRtInitSuccessListener((DetailsActivity) getActivity());
		rtVedioPlayView
				.setQuetionListener(((DetailsActivity) getActivity()).getQuestionFragment());
		// Keeps the screen on while this window shows; the flag is not cleared in this class.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		receiver = new RtReceiver();
		if (receiver != null)
		{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(CLOSE_SPREAKER);
			intentFilter.addAction(OPEN_SPREAKER);
			getActivity().registerReceiver(receiver, intentFilter);
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * When detached it does nothing, leaving the receiver registered; the player is torn down only
	 * if JoinRtVedioView stored a param.
	 */
	public void destoryRt()
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			if (receiver != null)
			{
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			}
			if (initParam != null)
			{
				rtVedioPlayView.onDestory();
			}
		}
	}

	public void setAllScreenClick()
	{
		if (rtVedioPlayView != null)
		{
			rtVedioPlayView.setAllScreenClick();
		}
	}

	/**
	 * 加入直播
	 * 
	 * @param param
	 */
	public void JoinRtVedioView(InitParam param)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			// The param is kept even when the view is missing, which lets destoryRt and the
			// speaker receiver act later.
			initParam = param;
			if (rtVedioPlayView != null)
			{
				rtVedioPlayView.joinRtVedioView(param);
			}
		}
	}

	/**
	 * 发送公众聊天
	 * 
	 * @param msg
	 */
	public void chatWithPublic(String msg, OnTaskRet ret)
	{
		// If the session is not ready the message is dropped and ret is never called.
		if (rtVedioPlayView != null && rtVedioPlayView.isRtSuccess())
		{
			rtVedioPlayView.chatWithPublic(msg, ret);
		}
	}

	/**
	 * 发表提问
	 * 
	 * @param msg
	 */
	public void qaAddQuestion(String msg, OnTaskRet ret)
	{
		// Same rule as chatWithPublic: nothing is sent and ret is not called until isRtSuccess is
		// true.
		if (rtVedioPlayView != null && rtVedioPlayView.isRtSuccess())
		{
			rtVedioPlayView.qaAddQuestion(msg, ret);
		}
	}

	public boolean rtIsSuccess()
	{
		return rtVedioPlayView != null ? rtVedioPlayView.isRtSuccess() : false;
	}

	class RtReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(OPEN_SPREAKER))
			{
				// Speaker requests that arrive before a join are ignored.
				if (rtVedioPlayView != null && initParam != null)
				{
					rtVedioPlayView.setSpeaker(true);
				}
			}
			if (intent.getAction().equals(CLOSE_SPREAKER))
			{
				if (rtVedioPlayView != null && initParam != null)
				{
					rtVedioPlayView.setSpeaker(false);
				}
			}
		}
	}

}
