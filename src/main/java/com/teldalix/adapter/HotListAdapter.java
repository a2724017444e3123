/*
 * Drives a RecyclerView of horizontal cards for mixed hot-list entries. The constructor fixes one
 * card width, 45% or 30% of the screen width. onCreateViewHolder sizes each item from that width.
 * onBindViewHolder gives the background box a 16:9 shape, picks a random placeholder drawable, and
 * uses the entry's type to show either the avatar, name and stats block or a single title line.
 * Clicks reach OnItemClickListener only if it was set before the row was bound.
 */
package com.teldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.HotList;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class HotListAdapter extends BaseAdapter<HotListAdapter.MyViewHolder> {
    
    //是否是热门项目
    private boolean isHot;
    //列表项宽度
    private int width = 0;
    
    /**
     * Holds ten placeholder backgrounds. Each bind picks one at random, so a rebound card can show
     * a different placeholder than before.
     */
    private final int[] arr = new int[] { R.drawable.institution0, R.drawable.institution1, R.drawable.institution2, R.drawable.institution3, R.drawable.institution4, R.drawable.institution5,
                                          R.drawable.institution6, R.drawable.institution7, R.drawable.institution8, R.drawable.institution9};
  
    private OnItemClickListener onItemClickListener;
    /**
     * The listener is read only inside onBindViewHolder. Setting it after rows are bound has no
     * effect on them until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
    /**
     * The context is cast to Activity to reach its WindowManager, so passing a non-Activity
     * context throws ClassCastException here.
     */
    public HotListAdapter(Context context, List<Object> listData, boolean isHot) {
        super(context, listData);
        
        this.isHot = isHot;
        
        WindowManager windowManager = ((Activity)context).getWindowManager();
        
        if (isHot) {
            // Example: on a 1080px-wide display a hot card is (int)(0.45 × 1080) = 486px wide, and
            // any other card is 324px wide.
            width = (int) (0.45f * windowManager.getDefaultDisplay().getWidth());
        } else {
            width = (int) (0.3f* windowManager.getDefaultDisplay().getWidth());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hot_list, parent, false);
        
        AbsListView.LayoutParams params;
        
        if (isHot) {
            // The item root is the card width plus extra room of 3dp for hot cards or 18dp
            // otherwise, converted to pixels through FormatUtil.dip2px.
            params = new AbsListView.LayoutParams(width + FormatUtil.dip2px(context, 3), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new AbsListView.LayoutParams(width + FormatUtil.dip2px(context, 18), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        
        view.setLayoutParams(params);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        
        // Every element of listDatas must be a HotList, because the cast throws for any other
        // type.
        HotList hotList = (HotList) listDatas.get(position);
        
        // Multiplying before the integer division keeps precision. Example: width 486 gives 486 ×
        // 9 = 4374, and 4374 / 16 = 273px tall.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, width * 9/16);
        holder.bgLayout.setLayoutParams(mParams);
        
        //防止崩溃
        double ox = Math.random();
        double ex = arr.length;
        // Math.random() is in [0, 1), so multiplying by the length of 10 and truncating gives an
        // index from 0 to 9. If the lookup ever fails, the catch falls back to arr[0].
        int index = (int)(ox * ex);
        
        int defResId;
        
        try {
            defResId = arr[index];
        } catch (Exception e) {
            defResId = arr[0];
        }

        // Hot cards show only the random drawable as the background and hide the image view. Other
        // cards clear the background and load the cover URL into the image, with the random
        // drawable passed as the default resource.
        if (isHot) {
            holder.bgLayout.setBackgroundResource(defResId);
            holder.bgImage.setVisibility(View.GONE);
        } else {
            holder.bgLayout.setBackground(null);
            holder.bgImage.setVisibility(View.VISIBLE);
            
            String url = hotList.getCoverUrl();
            GlideCatchUtil.getInstance().ImageLoading(context, url, holder.bgImage, defResId);
        }
        
        int type = hotList.getType();
        //分析师
        if (5 == type || 2 == type) {
            holder.analystLayout.setVisibility(View.VISIBLE);
            holder.roadShowNameText.setVisibility(View.GONE);
            
            String userName = "";
            
            String company = "";
            String jobTitle = "";
            
            if (5 == type) {
                userName = hotList.getDisplayName();
                GlideCatchUtil.getInstance().ImageLoading(context, hotList.getAvatar(), holder.userImage, R.drawable.user_default);
                
                jobTitle = hotList.getJobTitle();
                company = hotList.getOrgName();
                
                // getOrgName() and getJobTitle() must not be null, or length() throws. Text longer
                // than four characters keeps its first four plus "...", so a six-character name
                // shows as four characters and then "...".
                if (company.length() > 4) {
                    company = company.substring(0, 4) + "...";
                }
                holder.companyName.setText(company);
                
                if (jobTitle.length() > 4) {
                    jobTitle = jobTitle.substring(0, 4) + "...";
                }
                
                // The " | " separator is added only when both the company and the job title are
                // non-empty. This stops a dangling bar beside the company name.
                if (!"".equals(jobTitle) && !"".equals(company)) {
                    holder.position.setText(" | " + jobTitle);
                } else {
                    holder.position.setText(jobTitle);
                }
                
                holder.companyName.setVisibility(View.VISIBLE);
                holder.position.setVisibility(View.VISIBLE);
                
                holder.fansText.setText("\u7c89\u4e1d  " + hotList.getFansCnt());
            } else {
                // Type 2 fills the same block from organisation fields. It loads the logo, uses
                // the org name as the display name, shows the stock code in companyName and hides
                // position.
                GlideCatchUtil.getInstance().ImageLoading(context, hotList.getLogo(), holder.userImage, R.drawable.user_default);
                userName = hotList.getOrgName();
                
                holder.companyName.setText(hotList.getStockCode());
                holder.companyName.setVisibility(View.VISIBLE);
                holder.position.setVisibility(View.GONE);
                
                holder.fansText.setText(hotList.getSubscribeCount() + "\u540d\u6295\u8d44\u8005\u611f\u5174\u8da3");
            }
            
            //用户名
            holder.userName.setText(userName);
            
        } else if (3 == type || 4 == type) {
            holder.analystLayout.setVisibility(View.GONE);
            holder.roadShowNameText.setVisibility(View.VISIBLE);
            holder.roadShowNameText.setText(hotList.getTitle());
            // Clears any compound drawable, because a recycled view may still hold the tag image
            // from an earlier type-1 bind.
            holder.roadShowNameText.setCompoundDrawables(null, null, null, null);
        } else if (1 == type) { //路演
            holder.analystLayout.setVisibility(View.GONE);
            holder.roadShowNameText.setVisibility(View.VISIBLE);
            holder.roadShowNameText.setText(hotList.getMeetTitle());
            Drawable drawable = context.getResources().getDrawable(R.drawable.roadshow_tag_pic);
            // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
            // minimum size first. The tag then sits below the title text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.roadShowNameText.setCompoundDrawables(null, null, null, drawable);
        }
        
        if (onItemClickListener != null) {  
            holder.itemView.setOnClickListener(new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                    // The position is read when the click happens rather than captured at bind
                    // time, so it matches the row's current layout position.
                    int pos = holder.getLayoutPosition();  
                    onItemClickListener.onItemClick(holder.itemView, pos);        
                }  
            });  
        }
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }
    
    /**
     * Looks up the card's child views once when the holder is created, so binding only fills them
     * in.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        
        RelativeLayout bgLayout;
        ImageView bgImage;
        
        TextView roadShowNameText;
        
        LinearLayout analystLayout;
        RoundImageView userImage;
        TextView userName;
        TextView companyName;
        TextView position;
        TextView fansText;

        public MyViewHolder(View view) {
            super(view);
            
            bgLayout = (RelativeLayout) view.findViewById(R.id.bg_layout);
            bgImage = (ImageView) view.findViewById(R.id.bg_img);
            
            roadShowNameText = (TextView) view.findViewById(R.id.road_show_name_tv);
            
            analystLayout = (LinearLayout) view.findViewById(R.id.analyst_layout);
            userImage = (RoundImageView) view.findViewById(R.id.user_img);
            userName = (TextView) view.findViewById(R.id.user_name_tv);
            companyName = (TextView) view.findViewById(R.id.company_name_tv);
            position = (TextView) view.findViewById(R.id.postion_tv);
            fansText = (TextView) view.findViewById(R.id.fans_tv);
        }
    }

    /**
     * Receives the clicked item view and its layout position.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
