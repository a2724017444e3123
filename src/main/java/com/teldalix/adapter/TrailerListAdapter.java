/*
 * Binds Meet objects into fixed-width horizontal cards for a RecyclerView. Each card has a 16:9
 * cover, start time, title, organisation logo and name, and speaker. The card width is computed
 * once in the constructor as 43% of the screen width and reused for every card and cover. Parts
 * without data are hidden or collapsed, and taps go to an optional OnItemClickListener with the
 * holder's current position.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class TrailerListAdapter extends BaseAdapter<TrailerListAdapter.MyViewHolder> {

	/**
	 * The same list is handed to the base class. Each element must be a Meet, because
	 * onBindViewHolder casts it.
	 */
	private List listDatas;
	/**
	 * Card width in pixels, set in the constructor. For a 1080 px display it is (int)(1080*0.43) =
	 * 464.
	 */
	private int width=0;
	/**
	 * 点击事件接口
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	private OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public TrailerListAdapter(Context context, List<Object> datas) {
		super(context, datas);
		this.listDatas=datas;
		// The context must be an Activity, or this cast throws.
		width=(int) (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.43f);
	}
    
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.trailer_item_layout, parent, false);
		// The card is 5 dp wider than its cover, which leaves a gap between neighbouring cards.
		AbsListView.LayoutParams itemLayoutParams=new AbsListView.LayoutParams(width+ FormatUtil.dip2px(context, 5), AbsListView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(itemLayoutParams);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// The cover height is width*9/16, so 464 gives 261 px and keeps a 16:9 ratio.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, width*9/16);
		holder.contentImg.setLayoutParams(layoutParams);
		Meet meet=(Meet) listDatas.get(position);
		//封面
		GlideCatchUtil.getInstance().ImageLoading(context,meet.getCoverUrl(), holder.contentImg,R.drawable.main_logo,3);
		String startTime=meet.getStartTime();
		String meetTitle=meet.getMeetTitle();
		String logo=meet.getLogo();
		String orgName=meet.getOrgName();
		String speaker=meet.getSpeaker();
		//开始时间
		if(StringUtils.isEmpty(startTime)){
			holder.timeTv.setText("");
			// Padding is removed along with the text, so an empty time label takes no space.
			holder.timeTv.setPadding(0, 0, 0, 0);
		}else{	
			holder.timeTv.setText(getTime(startTime));
			holder.timeTv.setPadding(8, 0, 8, 0);
		}
		
		//标题
		if(StringUtils.isEmpty(meetTitle)){
			holder.titleTv.setVisibility(View.GONE);
		}else{
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(meetTitle);
		}
		
		//机构	
		if(StringUtils.isEmpty(logo)&&StringUtils.isEmpty(orgName)){
			holder.orgLayout.setVisibility(View.GONE);
		}else{
			holder.orgLayout.setVisibility(View.VISIBLE);
			//图像
			GlideCatchUtil.getInstance().ImageLoading(context,logo, holder.orgImg,R.drawable.institution_quesheng);
			//名字
			holder.orgNameTv.setText(orgName);
		}
		
		//主讲人
		if(StringUtils.isEmpty(speaker)){
			holder.speakerTv.setVisibility(View.GONE);
		}else{
			holder.speakerTv.setVisibility(View.VISIBLE);
			holder.speakerTv.setText("主讲人："+speaker);
		}	
		
		//如果设置了回调，则设置点击事件
		if (onItemClickListener != null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read at click time, so it stays correct if items have moved
					// since binding.
					int position = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	/**
	 * Turns a timestamp laid out as "yyyy-MM-dd HH:mm..." into "MM月dd日 HH:mm". The first 16
	 * characters are split on "-", giving the day from the first two characters of the third part
	 * and " HH:mm" from its characters 2–8. Input that is too short or wrongly shaped throws, and
	 * the method returns an empty string.
	 */
	private String getTime(String string){
		try {
			String strs[]=string.substring(0, 16).split("-");
			String xx=strs[2].substring(0, 2);
			String finalTime=strs[1]+"月"+xx+"日"+strs[2].substring(2, 8);
			return finalTime;
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv; 
        ImageView contentImg;
        TextView titleTv;
        RoundImageView orgImg;
        TextView orgNameTv;
        TextView speakerTv;
        LinearLayout orgLayout;
        public MyViewHolder(View view) {
            super(view);
            orgLayout=(LinearLayout) view.findViewById(R.id.org_layout);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            contentImg = (ImageView) view.findViewById(R.id.content_img);
            titleTv=(TextView) view.findViewById(R.id.title_tv);
            orgImg=(RoundImageView) view.findViewById(R.id.org_img);
            orgNameTv=(TextView) view.findViewById(R.id.org_name_tv);
            speakerTv=(TextView) view.findViewById(R.id.speaker_tv);
        }
	}

}
