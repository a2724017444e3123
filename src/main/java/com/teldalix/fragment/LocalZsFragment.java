/*
 * Hosts a VodPlayView for playing a local recording with its document view hidden. It forwards
 * resume and pause to the view and reports the page to analytics. The host activity must implement
 * AllScreenListener, because it is cast when the view is built. Each method that touches the
 * player does nothing before the view exists.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.common.GenseeConfig;
import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.view.VodPlayView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class LocalZsFragment extends BaseFragment {
	
	private View contentView = null;
	
	private VodPlayView vodPlayView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		keyString = "LocalZsFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(contentView != null){
			ViewGroup viewGroup = ((ViewGroup)contentView.getParent());
			
			if(viewGroup != null){
				viewGroup.removeView(contentView);
			}
		}else{
			contentView = inflater.inflate(R.layout.zsplay_layout,container,false);
			
			viewInit();
		}
		return contentView;
	}

	private void viewInit(){
		// Clears the library's third-party certification flag before the player view is looked up.
		GenseeConfig.thirdCertificationAuth = false;
		vodPlayView = (VodPlayView) contentView.findViewById(R.id.zs_vod_playView);
		vodPlayView.setAllScreenListener((AllScreenListener)getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(vodPlayView != null){
			vodPlayView.onResume();
		}
    	MobclickAgent.onPageStart("localZsFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(vodPlayView != null){
			vodPlayView.onPause();
		}
    	MobclickAgent.onPageEnd("localZsFragment");
	}
	
	/**
	 * No lifecycle callback calls this, so the host has to call it to release the player.
	 */
	public void setDestory(){
		if(vodPlayView != null){
			vodPlayView.OnDestory();
		}
	}

	public void setLocalPath(String localPath){
		if(vodPlayView != null){
			// Hides the document view, loads the path with the flag set to true, and then records
			// play type 1 in preferences.
			vodPlayView.isShowDocView(false);
			vodPlayView.setVodIdOrLocalPath(localPath,true);
			PreferencesUtils.putInt(getActivity().getApplicationContext(), "playType", 1);
		}
	}

	public void setAllScreenClick(){
		if(vodPlayView != null)
			vodPlayView.setAllScreenClick();
	}

}
