/*
 * Hosts a VodPlayView for on-demand playback. The host calls setPlayPrams with account, password,
 * domain and nick name, which also attaches the activity as the full-screen listener and hides the
 * document view. Resume and pause reach the view only while the fragment is attached. The view is
 * released only by setDestroy, not by onDestroy.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gensee.common.GenseeConfig;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.view.VodPlayView;

@SuppressLint("ValidFragment")
public class ZsVodPlayFragment extends BaseFragment
{

	private View contentView = null;

	private VodPlayView vodPlayView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		keyString = "ZsVodPlayFragment";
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
			contentView = inflater
					.inflate(R.layout.zsplay_layout, container, false);
			viewInit();
		}
		return contentView;
	}

	private void viewInit()
	{
		// Same GenseeConfig setting as RtPlayFragment, applied on first inflation.
		GenseeConfig.thirdCertificationAuth = false;
		vodPlayView = (VodPlayView) contentView
				.findViewById(R.id.zs_vod_playView);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Activity activity = getActivity();
		if (activity != null)
		{
			if (vodPlayView != null)
			{
				vodPlayView.onResume();
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		Activity activity = getActivity();
		if (activity != null)
		{
			if (vodPlayView != null)
			{
				vodPlayView.onPause();
			}
		}
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

	public void setDestroy()
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			if (vodPlayView != null)
			{
				vodPlayView.OnDestory();
			}
		}
	}

	/**
	 * Needs the fragment attached and its view created, or the parameters are silently dropped;
	 * the activity must implement AllScreenListener for the cast.
	 */
	public void setPlayPrams(String account, String password, String domain,
			String nickName)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			if (vodPlayView != null)
			{
				vodPlayView.setPlayPrams(account, password, domain, nickName);
				vodPlayView
						.setAllScreenListener((AllScreenListener) getActivity());
				// Each new parameter set starts with the document view hidden; isShowDocView(true)
				// shows it.
				isShowDocView(false);
			}
		}
	}

	/**
	 * 设置全屏方向
	 */
	public void setAllScreenClick()
	{
		if (vodPlayView != null)
		{
			vodPlayView.setAllScreenClick();
		}
	}

	/**
	 * 是否显示文档
	 * 
	 * @param flag
	 */
	public void isShowDocView(boolean flag)
	{
		if (vodPlayView != null)
		{
			vodPlayView.isShowDocView(flag);
		}
	}

}
