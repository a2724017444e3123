/*
 * Lists recommended users in a RecyclerView. Each item is a Visitable cast to WorkbenchUser, whose
 * Audience supplies the avatar, verified badge, name, company and position. From the audience's
 * source and certification, onBindViewHolder shows either an add button, an "added" label or
 * neither. Taps on the add button and on the whole row go to an optional
 * RecyclerViewOnClickListener, tagged with the position captured at bind time.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.Audience;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;

import java.util.List;

public class WorkbenchRecommendUserAdapter extends RecyclerView.Adapter<WorkbenchRecommendUserAdapter.MyViewHolder> {

    /**
     * Every element must be a WorkbenchUser, or onBindViewHolder throws ClassCastException on it.
     */
    private List<Visitable> mData;
    private Context mContext;
    private RecyclerViewOnClickListener recyclerViewOnClickListener;

    public WorkbenchRecommendUserAdapter(Context context, List<Visitable> data) {
        mData = data;
        mContext = context;
    }

    @Override
    public WorkbenchRecommendUserAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_user_item, parent, false);
        return new WorkbenchRecommendUserAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkbenchRecommendUserAdapter.MyViewHolder holder, final int position) {
        // Holders are recycled, so these visibilities are reset on every bind. The join count
        // stays hidden even though its text is set below.
        holder.orgNameText.setVisibility(View.VISIBLE);
        holder.positionText.setVisibility(View.VISIBLE);
        holder.joinCountText.setVisibility(View.GONE);
        WorkbenchUser user = (WorkbenchUser) mData.get(position);
        Audience audience = user.getAudience();

        GlideCatchUtil.getInstance().ImageLoading(mContext, audience.getHeadPortrait(), holder.avatarImage, R.drawable.user_default);
        // The verified badge shows only for certified audiences.
        if (audience.isCertificate()) {
            holder.verifiedImage.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(audience.getNickName());
        // Joining with an empty string turns the value into text, so a null company or position
        // shows as the word "null".
        holder.orgNameText.setText(audience.getCompanyName()+"");
        holder.positionText.setText(audience.getPosition()+"");
        // Builds a count label around getJoinCnt. The label is not visible, because joinCountText
        // was set GONE above.
        holder.joinCountText.setText("共" + audience.getJoinCnt() + "场");

        // Source 0 with a certificate shows the add button, and source 1 shows the added label.
        // Every other case, including source 0 without a certificate, hides both.
        if (audience.getInSource() == 0 && audience.isCertificate()) {
            holder.addImage.setVisibility(View.VISIBLE);
            holder.addedText.setVisibility(View.GONE);
        } else {
            if (1 == audience.getInSource()) {
                holder.addImage.setVisibility(View.GONE);
                holder.addedText.setVisibility(View.VISIBLE);
            } else {
                holder.addImage.setVisibility(View.GONE);
                holder.addedText.setVisibility(View.GONE);
            }
        }
        // The listener is looked up when the click happens, so one set after binding still
        // receives it. Type 0 marks a click on the add button.
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != recyclerViewOnClickListener) {
                    recyclerViewOnClickListener.onChildViewClick(0, position);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != recyclerViewOnClickListener) {
                    // Passes the position captured when this holder was bound.
                    recyclerViewOnClickListener.onItemClick(holder.rootView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list throws NullPointerException here.
        return mData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView searchUserExplainText, moreUserText, nameText, positionText, orgNameText, joinCountText, addedText;
        RoundImageView avatarImage;
        ImageView verifiedImage, addImage;

        /**
         * Each view is looked up once, when the holder is created, and reused across binds.
         */
        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            searchUserExplainText = (TextView) view.findViewById(R.id.search_user_explain_tv);
            moreUserText = (TextView) view.findViewById(R.id.more_user_tv);
            avatarImage = (RoundImageView) view.findViewById(R.id.avatar_img);
            verifiedImage = (ImageView) view.findViewById(R.id.v_img);
            nameText = (TextView) view.findViewById(R.id.user_name_tv);
            positionText = (TextView) view.findViewById(R.id.user_position_tv);
            orgNameText = (TextView) view.findViewById(R.id.org_name);
            joinCountText = (TextView) view.findViewById(R.id.count_tv);
            addImage = (ImageView) view.findViewById(R.id.add_img);
            addedText = (TextView)view.findViewById(R.id.added_tv);
        }
    }

    /**
     * With no listener set, or with null, both click handlers do nothing.
     */
    public void setRecyclerViewOnClickListener(RecyclerViewOnClickListener recyclerViewOnClickListener) {
        this.recyclerViewOnClickListener = recyclerViewOnClickListener;
    }

    /**
     * onItemClick reports a tap on the whole row. onChildViewClick reports a tap on a child view,
     * with type 0 for the add button.
     */
    public interface RecyclerViewOnClickListener {
        void onItemClick(View view, int position);

        void onChildViewClick(int type, int position);
    }

}
