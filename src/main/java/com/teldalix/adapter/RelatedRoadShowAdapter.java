/*
 * Shows related roadshows in a RecyclerView as cards sized to 55% of the screen width. Each card
 * has a title, an optional priority badge, and either a video cover or a fixed cover with the
 * presenter's avatar on top. The width is computed once in the constructor and reused for every
 * holder and every bind. Clicks go to an optional listener along with the holder's layout
 * position.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class RelatedRoadShowAdapter extends BaseAdapter<RelatedRoadShowAdapter.MyViewHolder> {

	private OnItemClickListener onItemClickListener;

	/**
	 * Card width in pixels, fixed at construction; later window size changes do not update it.
	 */
	private int width = 0;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public RelatedRoadShowAdapter(Context context, List<Object> datas) {
		super(context, datas);
		// The context must be an Activity or this cast throws. Display.getWidth gives the screen
		// width in pixels.
		Activity activity = (Activity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// On a 1080 px wide display this is 594. Cards then become 594 px plus 10 dp wide, and
		// covers 594 by 334 (5346 / 16, truncated).
		width = (int) (display.getWidth() * 0.55f);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The width is applied once per holder, so recycled holders keep it. The height matches
		// the parent.
		View view = mInflater.inflate(R.layout.relate_meet_item, parent, false);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width
				+ FormatUtil.dip2px(context, 10), ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		// Every element must be a Meet or this cast throws.
		Meet m = (Meet) listDatas.get(position);

		// 设置高度是宽度的9/16
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				width * 9 / 16);
		holder.coverImg.setLayoutParams(params);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the title below the cover container by id, so both must share that
		// RelativeLayout.
		params2.addRule(RelativeLayout.BELOW, R.id.cover_url_img_layout);
		holder.titleTv.setLayoutParams(params2);

		holder.titleTv.setTextColor(0xffdbdbdb);
		holder.titleTv.setText(m.getMeetTitle());

		int roadshowType = m.getRoadshowType();
		// Type 1 uses the meeting's own cover. Any other type shows a fixed cover with the
		// presenter avatar on top. The avatar is hidden again for type 1 so a recycled holder does
		// not keep it.
		if (1 == roadshowType) {
			// 显示视频封面图
			holder.userCoverImg.setVisibility(View.GONE);
			GlideCatchUtil.getInstance().ImageLoading(context, m.getCoverUrl(), holder.coverImg, R.drawable.main_logo,
					4);
		} else {
			holder.coverImg.setImageResource(R.drawable.intelligent_cover_pic);
			holder.userCoverImg.setVisibility(View.VISIBLE);
			GlideCatchUtil.getInstance().ImageLoading(context, m.getAvatar(), holder.userCoverImg, R.drawable.user_default, 4);
		}

		int meetPriority = m.getMeetPriority();
		// Reset to visible first because a recycled holder may still be INVISIBLE from another
		// row. Priorities 4 and 5 each get a badge image; any other value keeps the space but
		// hides the badge.
		holder.propertyImg.setVisibility(View.VISIBLE);
		if (4 == meetPriority) {
			holder.propertyImg.setImageResource(R.drawable.simi_icon);
		} else if (5 == meetPriority) {
			holder.propertyImg.setImageResource(R.drawable.renzheng_icon);
		} else {
			holder.propertyImg.setVisibility(View.INVISIBLE);
		}

		// Rows bound before the listener is set get no click handler. The position is read when
		// the click happens, not when the row is bound.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout coverLayout;

		ImageView coverImg;

		TextView titleTv;

		ImageView propertyImg;

		RoundImageView userCoverImg;

		public MyViewHolder(View itemView) {
			super(itemView);
			coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_url_img_layout);
			coverImg = (ImageView) itemView.findViewById(R.id.cover_url_img);
			titleTv = (TextView) itemView.findViewById(R.id.relate_meet_title_tv);
			userCoverImg = (RoundImageView) itemView.findViewById(R.id.user_cover_img);
			propertyImg = (ImageView) itemView.findViewById(R.id.roadshow_property_img);
		}
	}

	/**
	 * 点击item接口监听
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
