/*
 * Shows Filtrate options as a single-choice filter, with the selected one in gold. A tap clears
 * every selection, selects the tapped option unless it was already selected, redraws the list and
 * reports the position to the inherited item-click listener. In roadshow mode a tap on the
 * selected option is ignored, so the choice cannot be cleared.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Filtrate;

import java.util.List;

/**
 * @ClassName: TypeFiltrateAdapter 
 * @Description: 类型筛选 
 */
public class TypeFiltrateAdapter extends BaseAdapter<TypeFiltrateAdapter.MyViewHolder> {

	private List<Object> typeFiltrates;
	/**
	 * Set through isRoadshowType(boolean). When true, tapping the current selection does not turn
	 * it off.
	 */
	private boolean isRoadshowType = false;
	
	public TypeFiltrateAdapter(Context context, List<Object> typeFiltrates) {
		super(context, typeFiltrates);
		this.typeFiltrates = typeFiltrates;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.filtrate_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		
		// Each element must be a Filtrate, because of this cast and the one in the click loop.
		final Filtrate filtrate = (Filtrate) typeFiltrates.get(position);
		holder.filtrateTv.setText(filtrate.getTitle());
		if (filtrate.isSelect()) {
			holder.filtrateTv.setTextColor(0xffdab866);
		} else {
			holder.filtrateTv.setTextColor(0xffe4e4e4);
		}
		
		//如果设置了回调，则设置点击事件
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(view ->{
				if (isRoadshowType) {
					boolean isSelect = filtrate.isSelect();
					if (isSelect) {
						return;
					}
				}
				
				// Read before the loop clears it. In normal mode, tapping the selected option
				// leaves nothing selected.
				boolean isSelect = filtrate.isSelect();
				for (Filtrate filtrateSelect : (List<Filtrate>) (List) typeFiltrates) {
					filtrateSelect.setSelect(false);
				}
				if (!isSelect) {
					filtrate.setSelect(true);
				}
				notifyDataSetChanged();
				
				int positionTemp = holder.getLayoutPosition();
				onItemClickListener.onItemClick(positionTemp);
			});
		}
	}

	@Override
	public int getItemCount() {
		if (null==this.typeFiltrates) {
			return 0;
		}
		return listDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
        TextView filtrateTv;
        public MyViewHolder(View view) {
            super(view);
            filtrateTv = (TextView) view.findViewById(R.id.filtrate_tv);
        }
	}
	
	public void isRoadshowType(boolean isRoadshowType) {
		this.isRoadshowType = isRoadshowType;
	}

}
