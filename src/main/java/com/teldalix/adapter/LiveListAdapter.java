/*
 * Shows live streams as cards in a RecyclerView. Each card is 70% of the screen width plus 5 dp,
 * with a 16:9 cover and a title on a semi-transparent background. BaseAdapter supplies context,
 * mInflater and listDatas, and each entry is cast to Live when its card is bound. Card taps go to
 * OnItemClickListener with the holder's layout position.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Live;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;

import java.util.List;

public class LiveListAdapter extends BaseAdapter<LiveListAdapter.MyViewHolder> {

    private int width = 0;

    public LiveListAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
        WindowManager wm = ((Activity) context).getWindowManager();
        // The context must be an Activity. For example, on a 1080-pixel display: 1080 × 0.7 = 756,
        // the card is 756 px plus 5 dp wide, and the cover is 756 × 9 / 16 = 425 px high.
        float width = wm.getDefaultDisplay().getWidth()*0.7f;
        this.width = (int) width;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_item_layout, parent, false);
        view.setLayoutParams(new AbsListView.LayoutParams(width + FormatUtil.dip2px(context, 5.0f), ViewGroup.LayoutParams.MATCH_PARENT));
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every entry of listDatas must be a Live, or this cast throws.
        Live live = (Live)listDatas.get(position);
        holder.bgImg.setLayoutParams(new FrameLayout.LayoutParams(width, width*9/16));
        GlideCatchUtil.getInstance().ImageLoading(context,live.getCoverUrl(),holder.bgImg,R.drawable.main_logo,3);
        // An alpha of 140 out of 255 makes the title background partly see-through.
        holder.titleTv.getBackground().setAlpha(140);
        holder.titleTv.setText(live.getTitle());

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                // The position is read when the card is tapped, not when it is bound, so it
                // reflects moves made after binding.
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemClick(holder.itemView, pos);
            });
        }
    }

    @Override
    public int getItemCount() {
        if (listDatas == null) {
            return 0;
        }
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView bgImg;
        TextView titleTv;

        public MyViewHolder(View inflate) {
            super(inflate);
            bgImg = inflate.findViewById(R.id.bgImg);
            titleTv = inflate.findViewById(R.id.title_tv);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
