/*
 * Shows a list of Meet items as fixed-size cards in a RecyclerView. Each card has a cover image, a
 * title, the start time trimmed to minutes and a badge chosen from the play status. The
 * constructor computes the card width once from the display width, and every item and its 16:9
 * content area reuse it. A click listener set before binding is attached to each bound item and
 * reports the holder's position at the time of the click.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;

import java.util.List;

public class AboutMeAdapter extends BaseAdapter<AboutMeAdapter.MyViewHolder> {
	private OnItemClickListener onItemClickListener;// 条目点击监听
	/**
	 * The same list handed to the base class. It is read here directly for items and for the
	 * count, so it must not be null.
	 */
	private List listDatas= null;
	private int width = 0;
	public AboutMeAdapter(Context context, List listDatas) {
		super(context, listDatas);
		this.listDatas = listDatas;
		// The card width is 43% of the display width, truncated: a 1080 px display gives 464. The
		// context must be an Activity, or the cast throws.
		width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()*0.43f);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.about_me_item_layout, parent, false);
		// The item is made 5 dp wider than its content area, which leaves a gap between cards.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width+FormatUtil.dip2px(context, 5.0f), AbsListView.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);	
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Keeps a 16:9 content area with integer division: a width of 464 px gives a height of
		// 464*9/16 = 261 px.
		android.widget.LinearLayout.LayoutParams paramss = new android.widget.LinearLayout.LayoutParams(width,width*9/16);
		holder.contentLayout.setLayoutParams(paramss);
		Meet meet = (Meet)listDatas.get(position);
		int playStatus = meet.getPlayStatus();
		// Status 1 (live), 2 (preview) and 3 (replay) each pick their own badge, and 4 or 5
		// (ended) share one; any other value sets no image.
		if(1 == playStatus){//直播中
			holder.roadShowStatusImg.setImageResource(R.drawable.live_status_pic);
		}else if(2 == playStatus){//预告
			holder.roadShowStatusImg.setImageResource(R.drawable.foreshow_pic);
		}else if(3 == playStatus){//回放
			holder.roadShowStatusImg.setImageResource(R.drawable.back_status_pic);
		}else if(4 == playStatus || 5 == playStatus){//结束
			holder.roadShowStatusImg.setImageResource(R.drawable.end_status_pic);
		}
		
		GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), holder.contentImg, R.drawable.main_logo, 3);
		holder.titleTv.setText(meet.getMeetTitle());
		
    	String timeStr = getTime(meet.getStartTime());
    	holder.timeTv.setText(timeStr);
    	//将接口暴露给外部使用
    	if (onItemClickListener != null) {
			// The listener is attached only if one exists when the item is bound, so
			// setOnItemClickListener must be called before binding or rebinding.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens, so it reflects any moves made
					// since binding.
					int layoutPosition = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, layoutPosition);
				}
			});
		}
	}
	
	/**
	 * 将时间截取到分钟
	 */
    private String getTime(String timeStr){
    	// Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
    	// null or shorter string throws here and yields an empty string.
    	try {
			return timeStr.substring(0, 16);
		} catch (Exception e) {
			return "";
		}
    }

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView contentImg;
		TextView titleTv;
		TextView timeTv;
		RelativeLayout contentLayout;
		ImageView roadShowStatusImg;
		public MyViewHolder(View view) {
			super(view);
			contentImg = (ImageView)view.findViewById(R.id.content_img);
			titleTv = (TextView)view.findViewById(R.id.title_tv);
			timeTv = (TextView)view.findViewById(R.id.time_tv);
			contentLayout = (RelativeLayout)view.findViewById(R.id.content_layout);
			roadShowStatusImg = (ImageView)view.findViewById(R.id.road_show_status_tv);
		}
	}

	/**
	 * 条目点击接口
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

}
