/*
 * Fills a list of related meetings whose rows are sized from the parent's width. Each row shows a
 * cover image with the meeting title below it. Sizes are recomputed on every getView call, and the
 * title is positioned below the cover block in code.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.ViewHolder;

import java.util.List;

/**
 * 相关路演的adapter
 * 
 * @ClassName: RelateMeetAdapter
 */

@SuppressWarnings("deprecation")
public class RelateMeetAdapter extends android.widget.BaseAdapter {

	private List<Meet> list = null;

	private Context context = null;

	/**
	 * Overwritten in every getView from the parent's current width; it carries nothing between
	 * rows.
	 */
	private int width = 0;

	public RelateMeetAdapter(List<Meet> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.relate_meet_item, parent, false);
		}

		RelativeLayout coverUrlImgLayout = (RelativeLayout) ViewHolder.getViewById(convertView,
				R.id.cover_url_img_layout);
		ImageView coverUrlImg = (ImageView) ViewHolder.getViewById(convertView, R.id.cover_url_img);
		TextView attendeeCnt = (TextView) ViewHolder.getViewById(convertView, R.id.relate_meet_title_tv);

		// 设置宽度为父布局宽度的36%
		width = (int) (parent.getWidth() * 0.36d);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width
				+ FormatUtil.dip2px(context, 10), ViewGroup.LayoutParams.MATCH_PARENT);
		convertView.setLayoutParams(lp);

		// 设置高度是宽度的9/16
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				width * 9 / 16);
		coverUrlImgLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is placed below the cover block by id, so both must sit in the same
		// RelativeLayout.
		params2.addRule(RelativeLayout.BELOW, R.id.cover_url_img_layout);
		attendeeCnt.setLayoutParams(params2);

		Meet m = list.get(position);
		// main_logo1 is the fallback drawable handed to the image loader for the cover.
		GlideCatchUtil.getInstance().ImageLoading(context, m.getCoverUrl(), coverUrlImg, R.drawable.main_logo1);
		attendeeCnt.setText(m.getMeetTitle());

		return convertView;
	}
}
