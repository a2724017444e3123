/*
 * Binds meet records to RecyclerView cards showing cover, status icon, title, view count, badges,
 * and organisation logo and name. It builds on the project's BaseAdapter, which supplies the
 * context, inflater and item count, and calls that class's onBindViewHolder before filling the
 * row. Every item in the data list must be a Meet, since each is cast when bound.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Meet;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class CardRoadshowAdapter extends BaseAdapter<CardRoadshowAdapter.MyViewHolder>  {
    /**
     * The same list given to the super constructor, kept here so items can be read and cast to
     * Meet.
     */
    private List<Object> meets;
    public CardRoadshowAdapter(Context context, List datas) {
        super(context, datas);
        this.meets =datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view's layout params are replaced with full-width, content-height ones.
        View view = mInflater.inflate(R.layout.card_roadshow_item, parent,false);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Meet meet = (Meet) meets.get(position);
        GlideCatchUtil.getInstance().ImageLoading(context, meet.getCoverUrl(), holder.a,R.drawable.main_logo,3);


        holder.d.setText(meet.getMeetTitle());
        int playStatus = meet.getPlayStatus();
        // Status picks the icon and the line under the title. Status 1 shows the speaker with a
        // label in front, or nothing when there is no speaker. Statuses 2 to 5 show the first 16
        // characters of the start time. Any other value sets neither view.
        if (1==playStatus) {
            holder.b.setImageResource(R.drawable.live_status_pic);
            String speaker = meet.getSpeaker();
            if (!StringUtils.isEmpty(speaker)) {
                speaker = "主讲人 "+speaker;
            }else {
                speaker="";
            }
            holder.f.setText(speaker);
        }else if (2==playStatus) {
            holder.b.setImageResource(R.drawable.foreshow_pic);
            String time = getTime(meet.getStartTime());
            holder.f.setText(time);
        }else if (3==playStatus) {
            holder.b.setImageResource(R.drawable.back_status_pic);
            String time = getTime(meet.getStartTime());
            holder.f.setText(time);
        }else if (4==playStatus||5==playStatus) {
            holder.b.setImageResource(R.drawable.end_status_pic);
            String time = getTime(meet.getStartTime());
            holder.f.setText(time);
        }

        //路演优先级 0:普通路演，1:标准路演，2:重点路演，3:签约嘉宾，4:私密路演，5:权威路演
        int priority = meet.getMeetPriority();
        // Only priorities 4 and 5 get a badge. Others use INVISIBLE, which keeps the badge's space
        // in the layout.
        if (4==priority) {
            holder.i.setVisibility(View.VISIBLE);
            holder.i.setImageResource(R.drawable.private_icon);
        }else if (5==priority) {
            holder.i.setVisibility(View.VISIBLE);
            holder.i.setImageResource(R.drawable.auth_icon);
        }else {
            holder.i.setVisibility(View.INVISIBLE);
        }

        //热门标识
        boolean hotMeet = meet.getHotMeet();
        if (hotMeet) {
            holder.c.setVisibility(View.VISIBLE);
        }else {
            holder.c.setVisibility(View.GONE);
        }

        //浏览次数
        String pv = meet.getPv();
        // A count of exactly "0" shows nothing; any other value gets the views suffix appended.
        if ("0".equals(pv)) {
            pv = "";
        }else {
            pv = pv+" 浏览";
        }
        holder.e.setText(pv);
        GlideCatchUtil.getInstance().ImageLoading(context, meet.getLogo(), holder.g,R.drawable.institution_quesheng);
        holder.h.setText(meet.getOrgName());
    }

    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView a,b,c;
        TextView d;
        TextView e;
        TextView f;
        RoundImageView g;
        TextView h;
        ImageView i;
        public MyViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.cover_img);
            b = itemView.findViewById(R.id.status_img);
            c = itemView.findViewById(R.id.is_fire_img);
            d = itemView.findViewById(R.id.roadshow_title_tv);
            e = itemView.findViewById(R.id.browse_count_tv);
            f = itemView.findViewById(R.id.speaker_msg_tv);
            g = itemView.findViewById(R.id.org_img);
            h = itemView.findViewById(R.id.org_name_tv);
            i = itemView.findViewById(R.id.roadshow_type_img);

        }
    }

    /**
     * Returns the first 16 characters of the time text. If the text is shorter than 16 characters
     * or null, substring throws, the exception is swallowed and the result is an empty string. For
     * example, a 19-character timestamp loses its last 3 characters.
     */
    private String getTime(String time){
        String result="";
        try {
            result = time.substring(0, 16);
        }catch (Exception e){

        }
        return result;
    }
}
