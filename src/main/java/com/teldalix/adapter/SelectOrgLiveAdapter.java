package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;
import com.teldalix.view.YuanJiaoView;

import java.util.List;

/**
 * Lists the organizations that can be chosen, plus a "self only" entry. An entry with an empty oid
 * stands for the current user.
 */
public class SelectOrgLiveAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<InstitutionClass> institutionClasses;
	
	public SelectOrgLiveAdapter(Context context, List<InstitutionClass> institutionClasses){
		this.context = context;
		this.institutionClasses = institutionClasses;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		if(institutionClasses == null){
			return 0;
		}
		return institutionClasses.size();
	}

	@Override
	public Object getItem(int position) {
		if(institutionClasses == null){
			return "";
		}
		return institutionClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.select_org_live_item, parent, false);
		}
		
		RoundImageView userImage = (RoundImageView)ViewHolder.getViewById(convertView, R.id.user_img);
		YuanJiaoView orgImage = (YuanJiaoView)ViewHolder.getViewById(convertView, R.id.org_img);
		TextView nameText = (TextView)ViewHolder.getViewById(convertView, R.id.name_tv);
		
		InstitutionClass institutionClass = institutionClasses.get(position);
		
		// An entry with a non-empty oid is an organization and shows its logo. Otherwise the row
		// shows the user's own avatar, read from the "avatar" property of the application.
		if(!StringUtils.isEmpty(institutionClass.getOid())){
			userImage.setVisibility(View.GONE);
			orgImage.setVisibility(View.VISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(context, institutionClass.getLogo(), orgImage, R.drawable.institution_quesheng);
			nameText.setText(institutionClass.getOrgName());
		}else{
			orgImage.setVisibility(View.GONE);
			userImage.setVisibility(View.VISIBLE);
			// The application context must be a MyApplication, or this cast throws.
			MyApplication app = (MyApplication)context.getApplicationContext();
			GlideCatchUtil.getInstance().ImageLoading(context, app.getProperty("avatar"), userImage, R.drawable.user_default);
			nameText.setText("仅自己");
		}
		
		
		return convertView;
	}

}
