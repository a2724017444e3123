package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.User;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;

import java.util.List;

/**
 * Horizontal list of users; each item is 30% of the screen width plus 4dp.
 */
public class SecretaryAdapter extends BaseAdapter<SecretaryAdapter.MyViewHolder>{
	private List listDatas;

	private OnItemClickListener onItemClickListener;
	private int width = 0;
	
	public SecretaryAdapter(Context context, List<Object> listDatas) {
		super(context, listDatas);
		this.listDatas = listDatas;
		// The context must be an Activity, or this cast throws. Example: a 1080px screen gives an
		// item width of 324px.
		width = (int)(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.3f);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.secretary_item_layout, parent, false);
		// The width is fixed when the holder is created, so it does not follow later changes to
		// the screen width.
		view.setLayoutParams(new AbsListView.LayoutParams(width + FormatUtil.dip2px(context, 4.0f), AbsListView.LayoutParams.MATCH_PARENT));
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Every entry in listDatas must be a User, or this cast throws.
		User user = (User)listDatas.get(position);
		
		GlideCatchUtil.getInstance().ImageLoading(context, user.getAvatar(), holder.userImage, R.drawable.user_default);
		holder.nameText.setText(user.getNickerName());
		holder.positionText.setText(user.getPositionName());
		// Both colors and the background are reset on each bind, so a recycled holder does not
		// keep the selection style.
		if(user.isSelect()){
			holder.imgBgLayout.setBackgroundResource(R.drawable.secretary_select_bg);
			holder.nameText.setTextColor(0xffe2ba62);
			holder.positionText.setTextColor(0xff8a7546);
		}else{
			holder.imgBgLayout.setBackgroundResource(R.drawable.secretary_unselect_bg);
			holder.nameText.setTextColor(0xff7a7a7a);
			holder.positionText.setTextColor(0xff4f4f4f);
		}
		
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is read at click time instead of using the bound one, so it
					// still holds after items move.
					int xpostion = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, xpostion);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	
	class MyViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout imgBgLayout;
		ImageView userImage;
		TextView nameText;
		TextView positionText;
		public MyViewHolder(View view) {
			super(view);
			imgBgLayout = (RelativeLayout)view.findViewById(R.id.user_img_bg_layout);
			userImage = (ImageView)view.findViewById(R.id.user_img);
			nameText = (TextView)view.findViewById(R.id.user_name_tv);
			positionText = (TextView)view.findViewById(R.id.user_position_tv);
		}
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View view, int postion);
	}
}
