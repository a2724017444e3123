/*
 * Shows a growing list of question messages for a live room and lets a logged-in user open an
 * input popup. The popup is given this fragment's handler. Message 1000 on that handler carries a
 * string, which is re-sent to the LivingDetailsActivity's handler. refresh appends a message and
 * scrolls to it.
 */
package com.teldalix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.adapter.LiveQuestionAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SignPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class LiveQuestionFragment extends BaseFragment implements View.OnClickListener{

	private View view = null;
	
	private ListView questionListView = null;
	private LiveQuestionAdapter adapter = null;
	
	/**
	 * Only grows; it keeps every message for the fragment's lifetime.
	 */
	private List<String> list = new ArrayList<String>();
	
	private LinearLayout questionLayout = null;
	
	private SignPopupWindow popupWindow = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.live_question_fragment,container, false);
		}
		// Runs on every onCreateView and builds a new adapter over the same list, so earlier
		// messages survive view recreation.
		initView();
		return view;
	}

	private void initView() {
		questionLayout = (LinearLayout)view.findViewById(R.id.question_layout);
		questionLayout.setOnClickListener(this);
		
		
		questionListView = (ListView)view.findViewById(R.id.question_list_view);
		// Makes the list background mostly transparent: alpha 50 out of 255.
		questionListView.getBackground().setAlpha(50);
		
		String userName = ((MyApplication)getActivity().getApplicationContext()).getProperty("nickerName");
		adapter = new LiveQuestionAdapter(getActivity(),userName,"2");
		adapter.setData(list);
		questionListView.setAdapter(adapter);
	}
	
	/**
	 * Appends the message and scrolls to the last row; with one message the selection is index 0.
	 */
	public void refresh(String messge){
		list.add(messge);
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		questionListView.setSelection(list.size()-1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_layout:
			if(Config.isLogin){
				// A new popup is built on each click, with this handler and the value 9 passed
				// through.
				popupWindow = new SignPopupWindow(getActivity(),handler,9);
				popupWindow.showAtLocation((View) view.findViewById(R.id.question_fragment_layout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Posted with a zero delay so that the keyboard toggle runs after the popup has
				// been shown, on a later pass of the main loop.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				},0);
			}else{
				UIUtils.ToastMessage(getActivity(), "请登录后再操作");
			}
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				String sendMsg = (String) msg.obj;
				// A new Message is built because the received one belongs to this dispatch and is
				// recycled after handleMessage returns, so it cannot be sent again.
				Message m = new Message();
				m.what = 1000;
				m.obj = sendMsg;
				((LivingDetailsActivity)getActivity()).getHandler().sendMessage(m);
				break;
			default:
				break;
			}
		}
	};

}
