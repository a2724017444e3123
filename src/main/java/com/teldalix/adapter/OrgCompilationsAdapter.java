/*
 * Shows HotList entries as fixed-width cards in a RecyclerView, using mInflater, context and
 * listDatas inherited from its superclass. Each bind picks a text field by the entry's type,
 * shortens it, and loads a cover image with a randomly chosen local drawable as the placeholder.
 * Taps report the holder's current layout position to an OnItemClickListener.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.HotList;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;

import java.util.List;

public class OrgCompilationsAdapter extends BaseAdapter<OrgCompilationsAdapter.MyViewHolder> {
    private List<Object> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Card width in pixels, set once in the constructor to 30% of the display width.
     */
    private int width = 0;


    /**
     * Local placeholder drawables; one is picked at random on each bind.
     */
    private final int[] arr = {
            R.drawable.institution0, R.drawable.institution1,
            R.drawable.institution2, R.drawable.institution3,
            R.drawable.institution4, R.drawable.institution5,
            R.drawable.institution6, R.drawable.institution7,
            R.drawable.institution8, R.drawable.institution9
    };

    public OrgCompilationsAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
        list = listDatas;
        // Casts context to Activity, so a non-Activity context throws ClassCastException here. For
        // example, a 1080px-wide display gives 324.
        width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() *0.3f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.org_compilations_item, parent, false);
        // The card is the 30% width plus 18dp, for example 324px plus 18dp converted by dip2px.
        view.setLayoutParams(new AbsListView.LayoutParams(width+FormatUtil.dip2px(context,18), AbsListView.LayoutParams.MATCH_PARENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HotList hotList = (HotList) list.get(position);
       // The type selects the text: 5 uses the display name, 3 or 4 the title, 1 the meet title
       // and 2 the org name. Any other type leaves it empty.
       int i = hotList.getType();
        String ele = "";
        if(5 == i){
            ele = hotList.getDisplayName();
        }else  if(4 == i || 3 == i){
            ele = hotList.getTitle();
        }  else  if(1 == i){
            ele = hotList.getMeetTitle();
        }else  if(2 == i){
            ele = hotList.getOrgName();
        }
        // Texts longer than six characters keep the first six plus "...", so "ABCDEFGH" becomes
        // "ABCDEF...".
        if (ele != null && ele.length() > 6) {
            ele = ele.substring(0, 6) + "...";
        }
        holder.nameText.setText(ele);
        // Math.random is in [0,1), so the cast index falls in 0..9. The catch falls back to the
        // first drawable, and the pick changes on every rebind.
        double v = (Math.random() * arr.length);
        int img = 0;

        try {
            img = arr[(int) v];
        } catch (Exception e) {
            img = arr[0];
        }
        // With no cover URL the placeholder is set directly; otherwise it is passed to the loader
        // as the fallback image.
        if (StringUtils.isEmpty(hotList.getCoverUrl())) {
            holder.bgImage.setImageResource(img);
        } else {
            GlideCatchUtil.getInstance().ImageLoading(context,hotList.getCoverUrl(),holder.bgImage,img);
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time from getLayoutPosition, so the reported
                    // index follows the holder's current place rather than the bind-time one.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        // listDatas is the superclass field set from the same list that is stored in list.
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView bgImage;

        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.compilations_name_tv);
            bgImage = (ImageView) view.findViewById(R.id.bg_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
