/*
 * Wraps a VitamioPlayer view that plays a path chosen by the host activity, which must implement
 * AllScreenListener. The fragment's resume and pause are passed to the player and to the
 * MobclickAgent and StatService page statistics. onDestroy does not release the player; only
 * setDestroy does.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.view.VitamioPlayer;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class VitamioFragment extends BaseFragment
{

	private View contentView = null;

	private VitamioPlayer vitamioPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		keyString = "VitamioFragment";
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
			contentView = inflater.inflate(R.layout.vitamio_playview_layout,
					container, false);
			viewInit();
		}
		return contentView;
	}

	private void viewInit()
	{
		vitamioPlayer = (VitamioPlayer) contentView
				.findViewById(R.id.vitamioPlayer);
		vitamioPlayer.setListener((AllScreenListener) getActivity());
		// Keeps the screen on while this window shows; the flag is not cleared here.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (vitamioPlayer != null)
		{
			vitamioPlayer.onResume();
		}
		// Paired with onPageEnd in onPause under the same page name "MainScreen".
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		// 移动数据统计分析
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (vitamioPlayer != null)
		{
			vitamioPlayer.onPause();
		}
		MobclickAgent.onPageEnd("MainScreen");
		StatService.onPause(getActivity());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * The only method that releases the player.
	 */
	public void setDestroy()
	{
		if (vitamioPlayer != null)
		{
			vitamioPlayer.onDestory();
		}
	}

	public void setAllScreenClick()
	{
		if (vitamioPlayer != null)
		{
			vitamioPlayer.setAllScreenClick();
		}
	}

	/**
	 * Ignored if called before the view has been created.
	 */
	public void setPlayPath(String path)
	{
		if (vitamioPlayer != null)
		{
			vitamioPlayer.setPlayPath(path);
		}
	}

}
