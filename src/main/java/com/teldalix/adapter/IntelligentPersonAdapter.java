/*
 * Backs a ListView of people entries. getView fills each row with the avatar, name, a fire icon
 * for hot entries, an org and job line, fan and like counts built by setTextString, a follow
 * button, and a meeting block whose icon depends on play status. Taps on the follow area and the
 * meeting block go through ItemViewClikListener to the supplied OnItemViewClickListener. The
 * follow area reports type 1 and the meeting block reports type 2, each with the row position.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Meet;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.ViewHolder;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class IntelligentPersonAdapter extends android.widget.BaseAdapter {

	/**
	 * The type is 1 for the follow area and 2 for the meeting block, as wired in getView.
	 */
	public interface OnItemViewClickListener {
		void onItemViewClick(int position, int type);
	}

	public OnItemViewClickListener onItemViewClickListener;
	private Context context;
	private List<Intelligent> intelligentList;

	public IntelligentPersonAdapter(Context context, OnItemViewClickListener viewListener, List<Intelligent> intelligentList) {
		this.context = context;
		this.onItemViewClickListener = viewListener;
		this.intelligentList = intelligentList;
	}
	
	@Override
	public int getCount() {
		// A null list produces an empty ListView instead of throwing.
		if (intelligentList == null) {
			return 0;
		}

		return intelligentList.size();
	}

	@Override
	public Object getItem(int position) {
		if (intelligentList == null) {
			// When the list is null this returns an empty string rather than null.
			return "";
		}

		return intelligentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/* 创建 条目布局view item view holder */
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.intelligent_person_item, parent, false);
		}
		/* 通过viewholder查找属性对象 */
		RoundImageView userImage = (RoundImageView) ViewHolder.getViewById(convertView, R.id.user_img);
		TextView userNameText = (TextView) ViewHolder.getViewById(convertView, R.id.user_name_tv);
		TextView positionText = (TextView) ViewHolder.getViewById(convertView, R.id.postion_tv);
		TextView fansText = (TextView) ViewHolder.getViewById(convertView, R.id.fans_tv);
		TextView praiseText = (TextView) ViewHolder.getViewById(convertView, R.id.praise_tv);
		LinearLayout attentionLayout = (LinearLayout) ViewHolder.getViewById(convertView, R.id.attention_layout);
		TextView attentionText = (TextView) ViewHolder.getViewById(convertView, R.id.attention_tv);

		TextView roadShowNameText = (TextView) ViewHolder.getViewById(convertView, R.id.road_show_name_tv);
		RelativeLayout meetLayout = (RelativeLayout) ViewHolder.getViewById(convertView, R.id.meet_layout);
		ImageView roadshowStatusImage = (ImageView) ViewHolder.getViewById(convertView, R.id.roadshow_status_img);

		/* 获取属性对象数据值 */
		Intelligent intelligent = intelligentList.get(position);
		GlideCatchUtil.getInstance().ImageLoading(context, intelligent.getAvatar(), userImage, R.drawable.user_default);

		userNameText.setText(intelligent.getUserName());

		Drawable drawable = context.getResources().getDrawable(R.drawable.fire_pic);
		// Bounds must be set before setCompoundDrawables, or the icon is not drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		if (intelligent.getHot()) {
			userNameText.setCompoundDrawables(drawable, null, null, null);
		} else {
			userNameText.setCompoundDrawables(null, null, null, null);
		}

		String orgName =  intelligent.getOrgName();
		String jobTitle = intelligent.getJobTitle();
		
		// Combines the org and job title. Both present gives "Org  |  Job", only the job gives
		// "Job", only the org gives "Org", and neither gives "".
		if (!"".equals(orgName) && !"".equals(jobTitle)) {
			orgName = orgName + "  |  " + jobTitle;
		} else if ("".equals(orgName) && !"".equals(jobTitle)) {
			orgName = jobTitle;
		} else if (!"".equals(orgName) && "".equals(jobTitle)) {
			orgName = orgName;
		} else {
			orgName = "";
		}
		
		positionText.setText(orgName);

		// A non-zero like count adds a separator after the fan count and fills the praise text.
		// Otherwise the praise text is cleared, so a recycled row shows no stale count.
		if (intelligent.getLikeCnt() != 0) {
			fansText.setText( setTextString(intelligent.getFansCnt(), "\u7c89\u4e1d     /     "));
			praiseText.setText(setTextString(intelligent.getLikeCnt(), "\u8d5e"));
		} else {
			fansText.setText(setTextString(intelligent.getFansCnt(), "\u7c89\u4e1d"));
			praiseText.setText("");
		}
		
		userNameText.setText(intelligent.getUserName());

		// The follow state picks the label text, a grey or gold colour, and the icon. Bounds are
		// then set once after the choice.
		if (intelligent.getFollow()) {
			attentionText.setText("\u5df2\u5173\u6ce8");
			attentionText.setTextColor(0xff999999);
			drawable = context.getResources().getDrawable(R.drawable.attention1_pic);
		} else {
			attentionText.setText("\u5173\u6ce8");
			attentionText.setTextColor(0xffdab866);
			drawable = context.getResources().getDrawable(R.drawable.unattention_pic);
		}

		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		attentionText.setCompoundDrawables(drawable, null, null, null);

		// A new listener is created on each bind, capturing this row's position, so a recycled
		// view reports the row it currently shows.
		attentionLayout.setOnClickListener(new ItemViewClikListener(onItemViewClickListener, position, 1));

		Meet meet = intelligent.getMeet();
		// getMeet() must return non-null. Play status 1, 2 and 3 each choose an image, and any
		// other value leaves the image from the view's last bind.
		int playStatus = meet.getPlayStatus();
		
		if (1 == playStatus) {
			roadshowStatusImage.setImageResource(R.drawable.live_status_pic);
		} else if (2 == playStatus){
			roadshowStatusImage.setImageResource(R.drawable.foreshow_pic);
		} else if (3 == playStatus) {
			roadshowStatusImage.setImageResource(R.drawable.back_status_pic);
		}
		
		// An empty meeting id hides the block. Its click listener is still attached below, but a
		// GONE view receives no taps.
		if ("".equals(meet.getMid())) {
			meetLayout.setVisibility(View.GONE);
		} else {
			meetLayout.setVisibility(View.VISIBLE);
			roadShowNameText.setText(meet.getMeetTitle());
		}
		
		meetLayout.setOnClickListener(new ItemViewClikListener(onItemViewClickListener, position, 2));
		return convertView;
	}

	/**
	 * Forwards the position and type fixed at bind time. The listener passed in must be non-null,
	 * or a click throws.
	 */
	class ItemViewClikListener implements View.OnClickListener {

		int position;
		int type;
		OnItemViewClickListener listener;

		public ItemViewClikListener(OnItemViewClickListener listener, int position, int type) {
			this.listener = listener;
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			listener.onItemViewClick(position, type);
		}
	}

	/**
	 * Builds the count in gold and the label in grey. Example: cnt 12 with name "X" appends "12 "
	 * (length 3) and colours 0–3 gold, then appends " X" to give "12  X" and colours 3–5 grey.
	 */
	private SpannableStringBuilder setTextString(Integer cnt,String name) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(cnt + " ");
		int int1 = builder.length();
		builder.setSpan(new ForegroundColorSpan(0xffdab866), 0, int1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" " + name);
		int int2 = builder.length();
		builder.setSpan(new ForegroundColorSpan(0xff999999), int1, int2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

}
