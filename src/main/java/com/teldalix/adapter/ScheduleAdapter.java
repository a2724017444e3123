package com.teldalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.List;

/**
 * List adapter for schedule rows; every row resets the visibility, text and color it uses, because
 * recycled views keep whatever the previous row set.
 */
public class ScheduleAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<Schedule> list;
	private OnItemClickListener onItemClickListener;
	
	public ScheduleAdapter(Context context, List<Schedule> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if(list == null){
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a placeholder, not the Schedule; callers must read the list by position instead.
		return "";
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.schedule_item, parent, false);
		}
		// Captured as final so the click listeners below can hand the row view to the callback.
		final View itemView = convertView;
		
		LinearLayout topLayout = (LinearLayout)ViewHolder.getViewById(convertView, R.id.top_layout);
		
		ImageView statusImg = (ImageView)ViewHolder.getViewById(convertView, R.id.status_img);
		TextView dateText = (TextView)ViewHolder.getViewById(convertView, R.id.date_tv);
		TextView scheduleTypeText = (TextView)ViewHolder.getViewById(convertView, R.id.schedule_type_tv);
		TextView typeText = (TextView)ViewHolder.getViewById(convertView, R.id.type_tv);
		TextView scheduleOtherText = (TextView)ViewHolder.getViewById(convertView, R.id.schedule_other_tv);
		TextView explainText = (TextView)ViewHolder.getViewById(convertView, R.id.explain_tv);
		TextView operationText = (TextView)ViewHolder.getViewById(convertView, R.id.operation_tv);
	
		// Only the first row shows the top header block; the others must hide it explicitly, or a
		// recycled first row would keep it visible.
		if(position == 0){
			topLayout.setVisibility(View.VISIBLE);
		}else{
			topLayout.setVisibility(View.GONE);
		}
		
		Schedule schedule = list.get(position);
		final int eventStatus = schedule.getEventStatus();
		boolean overdue = schedule.isOverdue();
		String secret = schedule.getSecret();
		String time = schedule.getTime();
		String day = schedule.getDay();
		String body = schedule.getBody();
		final int type = schedule.getType();
		
		// Type 1 shows the clickable schedule-type view only while status is 3 and not overdue;
		// every other type or state shows the plain label instead.
		if(1 == type){
			if(3 == eventStatus && !overdue){
				typeText.setVisibility(View.GONE);
				scheduleTypeText.setVisibility(View.VISIBLE);
			}else{
				scheduleTypeText.setVisibility(View.GONE);
				typeText.setVisibility(View.VISIBLE);
				typeText.setText("电话会议");
			}
		}else if(2 == type){
			scheduleTypeText.setVisibility(View.GONE);
			typeText.setVisibility(View.VISIBLE);
			typeText.setText("现场调研");
		}else{
			scheduleTypeText.setVisibility(View.GONE);
			typeText.setVisibility(View.VISIBLE);
			typeText.setText("视频会议");
		}
		
		// A null time falls back to the day string.
		if(time != null){
			dateText.setText(time);
		}else{
			dateText.setText(day);
		}
		
		if(StringUtils.isEmpty(secret)){
			scheduleOtherText.setVisibility(View.GONE);
		}else{
			scheduleOtherText.setText("参会密码："+secret);
			scheduleOtherText.setVisibility(View.VISIBLE);
		}
		
		// Overdue rows are greyed out; status values other than 2, 3 or 4 leave the image and the
		// operation and explanation views as they were.
		if(overdue){
			dateText.setTextColor(0xffd0d0d0);
			scheduleOtherText.setTextColor(0xffd0d0d0);
			explainText.setTextColor(0xffd0d0d0);
			typeText.setTextColor(0xffd0d0d0);
			
			if(2 == eventStatus){
				statusImg.setImageResource(R.drawable.review_invalid);
				
				operationText.setVisibility(View.GONE);
				explainText.setVisibility(View.GONE);
			}else if(3 == eventStatus){
				statusImg.setImageResource(R.drawable.overdue_pic);
				
				operationText.setVisibility(View.GONE);
				explainText.setVisibility(View.VISIBLE);
				explainText.setText(Html.fromHtml(body));
			}else if(4 == eventStatus){
				statusImg.setImageResource(R.drawable.no_pass_pic);
				
				operationText.setVisibility(View.GONE);
				explainText.setVisibility(View.VISIBLE);
				explainText.setText(Html.fromHtml(body));
			} 
		}else{
			// Overdue rows never get this listener set, so a recycled view may still carry one
			// from a previous row.
			if(onItemClickListener != null){
				scheduleTypeText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reports click code 2 only for a type 1 row with status 3.
						if(1 == type && 3 == eventStatus){
							onItemClickListener.onItemClick(itemView, position, 2);
						}
					}
				});
			}
			
			dateText.setTextColor(0xff333333);
			scheduleOtherText.setTextColor(0xff333333);
			explainText.setTextColor(0xff333333);
			typeText.setTextColor(0xff333333);
				
			if(2 == eventStatus){
				operationText.setVisibility(View.VISIBLE);
				explainText.setVisibility(View.GONE);
				statusImg.setImageResource(R.drawable.pending_trial_pic);
			}else if(3 == eventStatus){
				operationText.setVisibility(View.GONE);
				explainText.setVisibility(View.VISIBLE);
				explainText.setText(Html.fromHtml(body));
				statusImg.setImageResource(R.drawable.pass_pic);
			}else if(4 == eventStatus){
				statusImg.setImageResource(R.drawable.pass_no_pic);
				operationText.setVisibility(View.GONE);
				explainText.setVisibility(View.VISIBLE);
				explainText.setText(Html.fromHtml(body));
			}
		}
		
		// The operation view reports click code 1; it is only visible on a non-overdue row with
		// status 2.
		if(onItemClickListener != null){
			operationText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(itemView, position, 1);
				}
			});
		}	
		
		return itemView;
	}
	
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickListener{
		/**
		 * The click argument is 1 for the operation view and 2 for the schedule-type view.
		 */
		public void onItemClick(View view, int position, int click);
	}
}
