/*
 * Renders each Meet as a card sized from the screen width for a list view. The constructor fixes
 * the card width at 55% of the display width, and reSetLayout applies it to every row, whether the
 * row is new or recycled. getView then loads the cover image, chooses a badge from the meet
 * priority, and fills the organisation, title, speaker, time and a coloured status label. The
 * Context must be an Activity, because the constructor casts it to read the display size.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 和我在一起adapter
 */
public class WithMeAdapter extends android.widget.BaseAdapter {
	
	private Context context;
	private int width;
	private List<Meet> lists;
	
	
	/**
	 * Passing a non-Activity Context throws ClassCastException at the cast below. The list
	 * reference is kept as given, not copied.
	 */
	public WithMeAdapter(Context context,List<Meet> lists){
		this.context = null;
		width = 0;
		this.context = context;
		// Card width is 55% of the display width in pixels. For example, a 1080 px display gives
		// (int)(1080 * 0.55) = 594.
		width = (int)(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.55F);
		this.lists = new ArrayList<Meet>();
		this.lists = lists;
		
	}
	
	/**
	 * Only swaps the list reference. Nothing here calls notifyDataSetChanged, so the list view
	 * does not redraw by itself.
	 */
	public void setList(List<Meet> lists){
		this.lists = lists;
	}
	
	/**
	 * A null list throws NullPointerException here.
	 */
	public int getCount(){
		return lists.size();
	}
	
	public Object getItem(int position){
			return lists.get(position);
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View contentView, ViewGroup parent){
		// A recycled row keeps the state of its previous item, so every visibility, text and
		// colour below is set again on each call.
		if(contentView == null)
			contentView = LayoutInflater.from(context).inflate(R.layout.with_me_item_layout, parent, false);
			
		RelativeLayout showLayout = (RelativeLayout)ViewHolder.getViewById(contentView,R.id.with_me_show_layout);
		RelativeLayout coverLayout = (RelativeLayout)ViewHolder.getViewById(contentView,R.id.coverLayout);
		RelativeLayout inforLayout = (RelativeLayout)ViewHolder.getViewById(contentView,R.id.inforLayout);
		ImageView coverImage = (ImageView)ViewHolder.getViewById(contentView,R.id.coverImage);
		ImageView openImage = (ImageView)ViewHolder.getViewById(contentView,R.id.openImage);
		ImageView companyImage = (ImageView)ViewHolder.getViewById(contentView,R.id.companyImage);
		TextView companyName = (TextView)ViewHolder.getViewById(contentView,R.id.companyName);
		TextView newLiveTitleText = (TextView)ViewHolder.getViewById(contentView,R.id.newLiveTitleText);
		LinearLayout speakerLayout = (LinearLayout)ViewHolder.getViewById(contentView,R.id.speakerLayout);
		TextView speakerText = (TextView)ViewHolder.getViewById(contentView,R.id.speaker_text);
		TextView playTimeText = (TextView)ViewHolder.getViewById(contentView,R.id.playTimeText);
		TextView playStatueText = (TextView)ViewHolder.getViewById(contentView,R.id.playStaueText);
		// Runs on every call so that recycled rows also get the current card width.
		reSetLayout(contentView, showLayout, coverLayout, inforLayout);	
		Meet meet = (Meet)lists.get(position);
		GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), coverImage, R.drawable.main_logo);
		
		int prior = meet.getMeetPriority();
		
		// Priorities 0, 1 and 3 hide the badge. Priority 2 shows v_right, 4 shows simi_icon and 5
		// shows renzheng_icon. Any other value reaches the inner else and is hidden too. The
		// values 0 and 8 are View.VISIBLE and View.GONE.
		if(prior!=0 && 1!=prior && 3!=prior ){
			openImage.setVisibility(0);
			
			if(prior==2){
				
				openImage.setImageResource(R.drawable.v_right);
			}else if(prior==4){
				
				openImage.setImageResource(R.drawable.simi_icon);
			}else if(prior==5){
				
				openImage.setImageResource(R.drawable.renzheng_icon);
			}else {
				
				openImage.setVisibility(8);
			}

		}else {
			
			openImage.setVisibility(8);
			
		}

		GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), companyImage, R.drawable.about_logo);
		companyName.setText(meet.getOrgName());
		newLiveTitleText.setText(meet.getMeetTitle());
		// The value 4 is View.INVISIBLE: an empty speaker hides the block but keeps its space in
		// the layout, unlike GONE.
		if(StringUtils.isEmpty(meet.getGuestSpeaker()))
			speakerLayout.setVisibility(4);
		else
			speakerLayout.setVisibility(0);	
		// Speaker text is parsed as HTML, so markup in it is rendered rather than shown raw.
		speakerText.setText(StringUtils.isEmpty(meet.getGuestSpeaker()) ? "" : Html.fromHtml(meet.getGuestSpeaker()));
		playTimeText.setText(FormatUtil.changTodayTime(meet.getStartTime(), meet.getEndTime()));
		int status = meet.getPlayStatus();
		// Status 1, 2 and 3 each get their own label and colour. Any other value, including 0,
		// falls to the default label. Each colour uses alpha 0xcc, so the background is partly
		// transparent.
		switch(status){
		case 1:
			playStatueText.setText(R.string.yuyue);
			playStatueText.setBackgroundColor(0xcc0090fe);
			break;
		
		case 2:
			playStatueText.setText(R.string.living_status);
			playStatueText.setBackgroundColor(0xccf4b903);
			break;
		
		case 3:
			playStatueText.setText(R.string.jiesu);
			playStatueText.setBackgroundColor(0xcc404040);
			break;
		
		default:
			playStatueText.setText(R.string.huikan);
			playStatueText.setBackgroundColor(0xcc6fb40b);
		}
		
		return contentView;
	}
	
	/**
	 * The row is the card width plus 10 dp. The value -1 is MATCH_PARENT, so the height follows
	 * the parent.
	 */
	private void reSetLayout(View contentView,RelativeLayout showLayout,RelativeLayout coverLayout,RelativeLayout inforLayout){
		contentView.setLayoutParams(new android.widget.AbsListView.LayoutParams(width + FormatUtil.dip2px(context, 10F), -1));
		showLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(width, -1));
		// The cover is 16:9. A width of 594 gives 594 * 9 / 16 = 334 after integer division.
		coverLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(width, width * 9 / 16));
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(width, -1);
		// Rule 3 is RelativeLayout.BELOW, so the info block sits under the cover.
		layoutParams.addRule(3, R.id.coverLayout);
		inforLayout.setLayoutParams(layoutParams);
		return;
	}
}
