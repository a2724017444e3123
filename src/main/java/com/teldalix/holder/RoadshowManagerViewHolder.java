/*
 * Binds one managed roadshow entry. The title, cover, priority badge, status icon, time, view
 * count and label all come from the row's Meet, and the three action buttons change text and
 * visibility depending on whether the meeting is a draft. Button taps are not handled here. They
 * go to the MultiTypeAdapter as a child-click code plus the row position. Each branch sets every
 * view it changes, because a recycled holder keeps the state of its previous row.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RoadshowManager;
import com.teldalix.utils.GlideCatchUtil;

/**
 * @desc　创建路演
 */
public class RoadshowManagerViewHolder extends BaseViewHolder<RoadshowManager> {

    @BindView(R.id.roadshow_title_tv)
    TextView roadshowTitleTv;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.roadshow_property_img)
    ImageView roadshowPropertyImg;
    @BindView(R.id.status_img)
    ImageView statusImg;
    @BindView(R.id.roadshow_time_tv)
    TextView roadshowTimeTv;
    @BindView(R.id.browse_count_tv)
    TextView browseCountTv;
    @BindView(R.id.label_tv)
    TextView labelTv;
    @BindView(R.id.btn_three)
    TextView btnThree;
    @BindView(R.id.btn_two)
    TextView btnTwo;
    @BindView(R.id.btn_one)
    TextView btnOne;
    private Context context;
    private Meet meet;

    public RoadshowManagerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void setUpView(RoadshowManager roadshowManager, int position, MultiTypeAdapter adapter) {

        // meet is kept in a field because the btnOne listener reads it at tap time, and each bind
        // overwrites it.
        this.meet = roadshowManager.getMeet();
        roadshowTitleTv.setText(meet.getMeetTitle());
        // main_logo is shown in place of the cover while it loads or if it is missing.
        GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), coverImg, R.drawable.main_logo);
        int meetPriority = meet.getMeetPriority();
        // Priority 4 shows the simi badge and 5 the renzheng badge. Any other value hides the
        // badge with INVISIBLE, so its space stays reserved.
        if (4 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.simi_icon);
        } else if (5 == meetPriority) {
            roadshowPropertyImg.setVisibility(View.VISIBLE);
            roadshowPropertyImg.setImageResource(R.drawable.renzheng_icon);
        } else {
            roadshowPropertyImg.setVisibility(View.INVISIBLE);
        }
        // Type 0 shows the draft form: two buttons reading view and delete, the unpublished icon,
        // and an emptied view count so that no count from a recycled row remains.
        if(meet.getMeetType()==0){ //草稿
            btnThree.setVisibility(View.GONE);
            btnTwo.setText("查看");
            btnOne.setText("删除");
            statusImg.setImageResource(R.drawable.unpublished_icon);
            browseCountTv.setText("");
        }else {
            // btnThree is made visible again because a recycled holder may still be GONE from a
            // draft row.
            btnThree.setVisibility(View.VISIBLE);
            btnThree.setText("参会管理");
            btnTwo.setText("路演报告");
            btnOne.setText("分享");
            int pstatus = meet.getPstatus();
            // Status icons are 1 living, 2 reserve, 3 reminisce and 6 expired. Every other value,
            // including 0 and 4, gets the end icon.
            if (1==pstatus) {
                statusImg.setImageResource(R.drawable.living_icon);
            }else if (2==pstatus) {
                statusImg.setImageResource(R.drawable.reserve_icon);
            } else if (3==pstatus) {
                statusImg.setImageResource(R.drawable.reminisce_icon);
            } else if(6==pstatus){
                statusImg.setImageResource(R.drawable.expired_icon);
            }else {
                statusImg.setImageResource(R.drawable.end_icon);
            }
            // The pv count is followed by the views label and a dot separator, so a pv of 120
            // shows as 120, the label, then the dot.
            browseCountTv.setText(meet.getPv() + " 浏览  ·  ");
        }
        // The dot separator is appended even when getTime returns an empty string.
        roadshowTimeTv.setText(getTime(meet.getStartTime()) + "  ·  ");
        labelTv.setText(meet.getMeetClass());

        // Codes sent to the adapter are 3 for btnThree, 4 for btnTwo, and 1 or 2 for btnOne.
        // position is the value captured at this bind.
        btnThree.setOnClickListener(v -> {
            adapter.onItemChildViewClick(3, position);
        });

        btnTwo.setOnClickListener(v -> {
            adapter.onItemChildViewClick(4, position);
        });

        btnOne.setOnClickListener(v -> {
            // The draft check runs at tap time against the meet field. It agrees with the button
            // text set above because both come from the latest bind.
            if(meet.getMeetType()==0){
                adapter.onItemChildViewClick(1, position);
            }else {
                adapter.onItemChildViewClick(2, position);
            }
        });
    }

    /**
     * Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A null
     * or shorter string throws inside substring, and the catch turns that into an empty string.
     */
    private String getTime(String time) {
        try {
            return time.substring(0, 16);
        } catch (Exception e) {
            return "";
        }
    }

}
