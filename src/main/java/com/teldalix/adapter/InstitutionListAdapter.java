/*
 * Backs a ListView of institutions. getView reuses convertView when one is given and finds child
 * views through ViewHolder.getViewById. It then fills each row with the logo, subscription count,
 * name and tags, and alternates the row background colour.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InstitutionListAdapter extends android.widget.BaseAdapter {

	private List<InstitutionClass> list = new ArrayList<InstitutionClass>();
	private Context context = null;
	
	public InstitutionListAdapter(Context context,List<InstitutionClass> list) {
		this.context = context;
		// Stores the caller's list reference. A null list makes getCount throw.
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.adapter_institution_list_item_layout, parent,false);
		}

		FrameLayout itemLayout = (FrameLayout) ViewHolder.getViewById(convertView, R.id.itemLayout);
		ImageView logoImage = (ImageView) ViewHolder.getViewById(convertView, R.id.logoImage);
		TextView subText = (TextView) ViewHolder.getViewById(convertView, R.id.subText);
		TextView titleText = (TextView) ViewHolder.getViewById(convertView, R.id.titleText);
		TextView tagText = (TextView) ViewHolder.getViewById(convertView, R.id.tagText);
		View unReadView = ViewHolder.getViewById(convertView, R.id.unReadView);
		InstitutionClass ic= list.get(position);

		
		// Hides the unread marker on every row, including recycled ones.
		unReadView.setVisibility(View.GONE);

		GlideCatchUtil.getInstance().ImageLoading(context, ic.getLogo(), logoImage,
				R.drawable.institution_quesheng);

		subText.setText("\u8ba2\u9605  "+ic.getSubCount());
		// Prepending "" means a null name or tags value is shown as the text "null".
		titleText.setText(""+ic.getOrgName());
		tagText.setText(""+ic.getTags());
		if (StringUtils.isEmpty(ic.getTags())) {
			// Uses INVISIBLE rather than GONE, so the tag view keeps its space and rows stay the
			// same height.
			tagText.setVisibility(View.INVISIBLE);
		} else {
			tagText.setVisibility(View.VISIBLE);
		}
		
		// Even positions get the darker 0xff1e1e1e and odd positions get 0xff222222, which
		// alternates the row shading.
		if (position % 2 == 0) {
			itemLayout.setBackgroundColor(0xff1e1e1e);
		} else {
			itemLayout.setBackgroundColor(0xff222222);
		}
		return convertView;
	}

}
