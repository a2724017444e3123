/*
 * Hosts a VitamioPlayer for playing a local file and forwards resume and pause to it. The host
 * activity must implement AllScreenListener, because it is cast and handed to the player when the
 * view is built. Every method that touches the player does nothing until the view has been
 * created.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalix.app.R;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.view.VitamioPlayer;

@SuppressLint("ValidFragment")
public class LocalVitamioFragment extends BaseFragment {
	
	private View contentView = null;
	
	private VitamioPlayer vitamioPlayer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "LocalVitamioFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view is detached from its old parent so it can be returned again.
		if(contentView != null){
			ViewGroup viewGroup = ((ViewGroup)contentView.getParent());
			
			if(viewGroup != null){
				viewGroup.removeView(contentView);
			}
		}else{
			contentView = inflater.inflate(R.layout.vitamio_playview_layout,container,false);
			
			viewInit();
		}
		return contentView;
	}

	private void viewInit(){
		vitamioPlayer = (VitamioPlayer) contentView.findViewById(R.id.vitamioPlayer);
		vitamioPlayer.setListener((AllScreenListener)getActivity());
	}
	
	public void setLocalPath(String localPath){
		if(vitamioPlayer != null){
			// Records play type 2 in preferences, then hands the path to the player.
			PreferencesUtils.putInt(getActivity().getApplicationContext(), "playType", 2);
			vitamioPlayer.setPlayPath(localPath);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(vitamioPlayer != null){
			vitamioPlayer.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(vitamioPlayer != null){
			vitamioPlayer.onPause();
		}
	}
	
	/**
	 * Not tied to any lifecycle callback, so the host has to call it to release the player.
	 */
	public void setDestory(){
		if(vitamioPlayer != null){
			vitamioPlayer.onDestory();
		}
	}

	public void setAllScreenClick(){
		if(vitamioPlayer != null)
			vitamioPlayer.setAllScreenClick();
	}
}
