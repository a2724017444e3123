/*
 * Shows home-page plate entries in a RecyclerView. Each PlateMsg supplies a title, a remote icon
 * loaded with a fallback drawable chosen by plate id, and an optional hot badge. Clicks go to an
 * optional listener along with the row's current layout position.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.PlateMsg;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;

import java.util.List;

/**
 * 首页推荐板块的适配器
 *
 * @ClassName: RecommendPlateAdapter
 */

public class RecommendPlateAdapter extends BaseAdapter<RecommendPlateAdapter.MyViewHolder> {

    /**
     * Must be set before rows are bound. Rows bound while it is null get no click handler.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(
            RecommendPlateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<Object> plateMsgList;

    public RecommendPlateAdapter(Context context, List datas) {
        super(context, datas);
        // Items are read from this reference and cast to PlateMsg, so every element must be a
        // PlateMsg or binding throws ClassCastException.
        plateMsgList = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.plate_msg_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PlateMsg msg = (PlateMsg) plateMsgList.get(position);
        holder.plateTv.setText(msg.getTitle());
        int plateId = msg.getId();
        int imgResId;
        // The id only picks the fallback drawable passed to the image loader. Ids 1, 3, 4 and 5
        // have their own image, and any other id, such as 2, gets the roadshow image.
        if (1 == plateId) {
            imgResId = R.drawable.ir_store;
        } else if (3 == plateId) {
            imgResId = R.drawable.activity;
        } else if (4 == plateId) {
            imgResId = R.drawable.gccn;
        } else if (5 == plateId) {
            imgResId = R.drawable.need_roadshow;
        } else {
            imgResId = R.drawable.roadshow;
        }
        GlideCatchUtil.getInstance().ImageLoading(context, msg.getIcon(), holder.plateImg, imgResId);

        // Hiding the badge when there is no hot icon URL stops a reused holder from keeping
        // another row's badge visible.
        if (StringUtils.isEmpty(msg.getHotIcon())) {
            holder.hotImg.setVisibility(View.GONE);
        } else {
            holder.hotImg.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().ImageLoading(context, msg.getHotIcon(), holder.hotImg);
        }


        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays current after items above move without a rebind.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the base class's list rather than plateMsgList.
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView hotImg;

        ImageView plateImg;

        TextView plateTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            hotImg = (ImageView) itemView.findViewById(R.id.hot_img);
            plateImg = (ImageView) itemView.findViewById(R.id.plate_img);
            plateTv = (TextView) itemView.findViewById(R.id.plate_tv);
        }
    }

    /**
     * 点击item接口监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
