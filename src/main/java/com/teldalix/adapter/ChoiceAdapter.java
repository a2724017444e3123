/*
 * Shows a list of ChoiceType options as text cells, giving selected options a highlighted
 * background and the rest the plain one.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.entry.ChoiceType;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this empty list with its argument, so a null argument makes
	 * getCount throw.
	 */
	private List<ChoiceType> list = new ArrayList<ChoiceType>();
	private Context context;

	public ChoiceAdapter(Context context, List<ChoiceType> list) {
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

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Holder pattern: the TextView is looked up once per inflated cell and read back from the
		// tag when the cell is reused.
		HoldView hoderView = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.choice_gridview_item, null);
			hoderView = new HoldView();
			hoderView.textView = (TextView) view.findViewById(R.id.choice_item_text);
			view.setTag(hoderView);
		} else {
			hoderView = (HoldView) view.getTag();
		}

		ChoiceType choiceType = list.get(position);
		// Both branches set a background, so a recycled cell never keeps the previous option's
		// highlight.
		if (choiceType.isSelect()) {
			hoderView.textView.setBackgroundResource(R.drawable.shaixuan_select);
		} else {
			hoderView.textView.setBackgroundResource(R.drawable.shape_bg);
		}
		// Prefixing "" turns whatever getItemValue returns into text, printing "null" for a null
		// reference.
		hoderView.textView.setText("" + choiceType.getItemValue());

		return view;
	}

	class HoldView {
		TextView textView;

	}

}
