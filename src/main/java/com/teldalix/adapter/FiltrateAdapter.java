/*
 * Shows filter options (Filtrate items) in a RecyclerView in a light navigation style or a dark
 * style, fixed by isNav at construction. A selected item gets a shared highlight background in
 * either style. While setIsVisibility(false) is in effect, rows from position 3 onward are
 * collapsed to zero size and hidden, so only the first three show. Setting it back to true shows
 * all rows as they rebind. A row tap reports the holder's current layout position to the listener.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Filtrate;

import java.util.List;

public class FiltrateAdapter extends BaseAdapter<FiltrateAdapter.MyViewHolder> {

    private List<Object> plateMsgList;

    /**
     * Defaults to true, so every row shows until setIsVisibility(false) is called.
     */
    private boolean isVisibility = true;

    private boolean isNav = false;

    public FiltrateAdapter(Context context, List plateMsgList, boolean isNav) {
        super(context, plateMsgList);
        this.isNav = isNav;
        this.plateMsgList = plateMsgList;
    }

    public void setIsVisibility(boolean isVisibility) {
        this.isVisibility = isVisibility;
    }

    public void setOnItemClickListener(FiltrateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private FiltrateAdapter.OnItemClickListener onItemClickListener;

    @Override
    public FiltrateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.filtrate_item_layout, parent, false);
        FiltrateAdapter.MyViewHolder holder = new FiltrateAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FiltrateAdapter.MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Filtrate filtrate = (Filtrate) plateMsgList.get(position);

        // The navigation style uses dark text on a light background; the other style uses light
        // text on a dark background.
        if(isNav){
            holder.titleTv.setTextColor(0xff000000);
        } else {
            holder.titleTv.setTextColor(0xffffffff);
        }
        holder.titleTv.setText(filtrate.getTitle());
        if(filtrate.isSelect()){
            holder.filtrateLayout.setBackground(context.getDrawable(R.drawable.filtrate_select_bg));
        } else {
            if(isNav){
                holder.filtrateLayout.setBackgroundColor(0xffffffff);
            } else {
                holder.filtrateLayout.setBackgroundColor(0xff272727);
            }
        }

        if(!isVisibility){
            // Example: with eight items and isVisibility false, positions 0, 1 and 2 are shown,
            // and positions 3 through 7 collapse.
            if(position < 3){
                setVisibility(holder, true);
            } else {
                setVisibility(holder, false);
            }
        } else {
            // Every bind restores visibility explicitly, because a recycled holder may have been
            // collapsed at a position of 3 or more.
            setVisibility(holder, true);
        }


        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * The cast holds because rows are inflated with the RecyclerView as parent, which gives them
     * RecyclerView.LayoutParams. Restoring a row forces wrap_content height and match_parent
     * width, which replaces any size set in the row's XML.
     */
    public void setVisibility(FiltrateAdapter.MyViewHolder holder, boolean isAdjust) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if(isAdjust){
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // The params are set again so the size change triggers a new layout.
        holder.itemView.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        // Counts the inherited listDatas with no null check, so a null list passed to the
        // constructor throws here.
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        RelativeLayout filtrateLayout;

        public MyViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            filtrateLayout = (RelativeLayout) view.findViewById(R.id.filtrate_layout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
