/*
 * Shows a list of TypeData as rows with a title and a check marker that is visible only for
 * checked items. The adapter keeps the caller's list itself rather than a copy, so changes to that
 * list appear after notifyDataSetChanged. getView inflates a row only when none is recycled and
 * caches its two text views in a HoldView tag.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.TypeData;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private List<TypeData> list = new ArrayList<TypeData>();
	private Context context = null;
	
	public TypeAdapter(Context context, List<TypeData> list) {
		this.context = context;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holder = null;
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.type_item_layout, null);
			holder = new HoldView();
			holder.tagText = (TextView) convertView
					.findViewById(R.id.type_title_tv);
			holder.checkText = (TextView) convertView.findViewById(R.id.type_check_tv);
			convertView.setTag(holder);
		}else{
			holder = (HoldView) convertView.getTag();
		}
		TypeData  data =  list.get(position);
		
		holder.tagText.setText(data.getTitle());
		if (data.isCheck()) {
			holder.checkText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift between checked and unchecked items.
			holder.checkText.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class HoldView {
		TextView tagText, checkText;
	}
}
