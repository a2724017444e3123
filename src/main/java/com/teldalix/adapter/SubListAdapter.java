package com.teldalix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.SubClassDao;
import com.teldalix.dao.impl.SubClassDaoImpl;
import com.teldalix.entry.SubClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;
import com.teldalix.view.YuanJiaoView;
import com.teldalix.views.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe list of subscriptions. Swipe actions are passed to the handler as CANCEL_SUB or DELETE_SUB
 * messages, with the row position as the message object.
 */
public class SubListAdapter extends BaseSwipeAdapter {
	public static final int CANCEL_SUB	= 1000;
	public static final int DELETE_SUB	= 1001;
	private Context context;
	private MyApplication app;
	private List<SubClass> list = new ArrayList<SubClass>();
	private Handler handler = null;
	private SubClassDao subClassDao = null;
	private String uid = "";

	public SubListAdapter(Context context, Handler handler){
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
		this.handler = handler;
		subClassDao = new SubClassDaoImpl(context);
		// The uid is read once here; if the user changes later, the unread checks still use the
		// old uid.
		uid = app.getProperty("uid");
	}
	
	/**
	 * The list is stored as given, without copying, and no notify call is made here.
	 */
	public void setList(List<SubClass> list){
		this.list = list;
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.live_swipe;
	}

	@Override
	public View generateView(int position, View convertView, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.adapter_sub_list_swipe_item_layout, parent, false);
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView cancleText = (TextView)convertView.findViewById(R.id.cancleText);
		cancleText.setOnClickListener(new MyOnClickListener(position));
		TextView deleteText = (TextView)convertView.findViewById(R.id.deleteText);
		deleteText.setOnClickListener(new MyOnClickListener(position));
		View unReadView = convertView.findViewById(R.id.unReadView);
		TextView refershText = (TextView)convertView.findViewById(R.id.refershText);
		
		YuanJiaoView logoYuanJiaoImage = (YuanJiaoView)convertView.findViewById(R.id.logoYuanJiaoImage);
		RoundImageView logoRoundImage = (RoundImageView)convertView.findViewById(R.id.logoRoundImage);
		TextView titleText = (TextView)convertView.findViewById(R.id.titleText);
		TextView tagText = (TextView)convertView.findViewById(R.id.tagText);
		TextView jobText = (TextView)convertView.findViewById(R.id.jobText);
		
		SubClass subClass = list.get(position);
		
		// Type 1 rows show the logo with corners and a tag line. Other types show a round avatar
		// and a job line.
		if(subClass.getType() == 1){
			refershText.setVisibility(View.GONE);
			logoYuanJiaoImage.setVisibility(View.VISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(context, subClass.getImage(), logoYuanJiaoImage, R.drawable.institution_quesheng);
			logoRoundImage.setVisibility(View.GONE);
			
			titleText.setText(subClass.getOrgName());
			tagText.setVisibility(View.VISIBLE);
			jobText.setVisibility(View.GONE);
			
			// The "" prefix turns a null description into the text "null", but the emptiness check
			// below then hides it. INVISIBLE keeps the space the view takes up.
			tagText.setText(""+subClass.getDesc());
			if(StringUtils.isEmpty(subClass.getDesc())){
				tagText.setVisibility(View.INVISIBLE);
			}else{
				tagText.setVisibility(View.VISIBLE);
			}
		}else{
			refershText.setVisibility(View.GONE);
			logoYuanJiaoImage.setVisibility(View.GONE);
			logoRoundImage.setVisibility(View.VISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(context, subClass.getImage(), logoRoundImage, R.drawable.user_default);
			
			titleText.setText(subClass.getOrgName());
			tagText.setVisibility(View.GONE);
			jobText.setVisibility(View.VISIBLE);
			
			jobText.setText(""+subClass.getDesc());
			if(StringUtils.isEmpty(subClass.getDesc())){
				jobText.setVisibility(View.INVISIBLE);
			}else{
				jobText.setVisibility(View.VISIBLE);
			}
		}
		
		// The dot is shown only when the DAO reports this uid and type as unread.
		if(!subClassDao.idIsRead(uid, subClass.getOidOrUid(), subClass.getType())){
			unReadView.setVisibility(View.VISIBLE);
		}else{
			unReadView.setVisibility(View.INVISIBLE);
		}
		
		// The delete action is always hidden, so in practice only cancel messages are sent.
		deleteText.setVisibility(View.GONE);
	}
	
	class MyOnClickListener implements View.OnClickListener{
		private int position;
		
		public MyOnClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// The swiped row is closed before the message is sent, so the list is not left open
			// while the handler changes it.
			closeItem(position);
			int id = v.getId();
			if (id == R.id.cancleText) {//取消订阅
				
				// closeAllExcept with each open layout still leaves that one open; the closeItem
				// call above is what closes the clicked row.
				closeAll();
				Message cancelMessage = new Message();
				cancelMessage.what = CANCEL_SUB;
				cancelMessage.obj = position;
				handler.sendMessage(cancelMessage);
			} else if (id == R.id.deleteText) {//删除
				
				closeAll();
				Message deleteMessage = new Message();
				deleteMessage.what = DELETE_SUB;
				deleteMessage.obj = position;
				handler.sendMessage(deleteMessage);
			}
		}
	}
	
	public void closeAll(){
		List<SwipeLayout> layouts =	getOpenLayouts();
		// A null or empty list of open layouts means there is nothing to close.
		if(layouts == null || layouts.size() == 0){
			return;
		}
		for(int i=0;i<layouts.size(); i++){
			SwipeLayout swipeLayout = layouts.get(i);
			if(swipeLayout != null){
				closeAllExcept(swipeLayout);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
