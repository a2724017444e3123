/*
 * Renders contact groups in a RecyclerView in one of two looks chosen by isMain. The main look
 * shows the group name with an underline and an optional VIP icon; the sub-group look shows a chip
 * with the name and the user count. Each row reads a ContactsGroup by position from the list
 * passed to the constructor, which the superclass also receives. getItemCount checks that local
 * reference for null but takes the size from the inherited listDatas. Selection lives on the
 * ContactsGroup objects. A tap on an already selected group is ignored; a tap on any other group
 * passes the row's position to the inherited onItemClickListener.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.app.R;
import com.teldalix.entry.ContactsGroup;

import java.util.List;

public class ContactsGroupAdapter extends BaseAdapter<ContactsGroupAdapter.MyViewHolder> {

    private List<Object> contactsGroupList;
    /**
     * Set through isMain(boolean). The default false gives the sub-group look.
     */
    private boolean isMain = false;

    public ContactsGroupAdapter(Context context, List<Object> contactsGroupList) {
        super(context, contactsGroupList);
        this.contactsGroupList = contactsGroupList;
    }

    @Override
    public ContactsGroupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.contacts_group_item, parent, false);
        ContactsGroupAdapter.MyViewHolder holder = new ContactsGroupAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContactsGroupAdapter.MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The element must be a ContactsGroup, or the cast throws ClassCastException.
        ContactsGroup contactsGroup = (ContactsGroup) contactsGroupList.get(position);
        if(isMain){
            holder.groupNameTv.setVisibility(View.VISIBLE);
            holder.groupNameLine.setVisibility(View.VISIBLE);
            holder.subgroupLayout.setVisibility(View.GONE);
            holder.groupNameTv.setText(contactsGroup.getGroupName());
            // This overrides the underline visibility set just above, so only the selected group
            // keeps its underline.
            if(contactsGroup.isSelect()){
                holder.groupNameTv.setTextColor(0xffD3B365);
                holder.groupNameLine.setVisibility(View.VISIBLE);
            } else {
                holder.groupNameTv.setTextColor(0xff000000);
                holder.groupNameLine.setVisibility(View.GONE);
            }
            // Matches "VIP" anywhere in the name and is case-sensitive; a null group name throws
            // NullPointerException here.
            if(contactsGroup.getGroupName().contains("VIP")){
                Drawable drawable= context.getResources().getDrawable(R.drawable.vip_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.groupNameTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                // The icon is cleared explicitly because a recycled row may still carry the VIP
                // icon from an earlier group.
                holder.groupNameTv.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.groupNameTv.setVisibility(View.GONE);
            holder.groupNameLine.setVisibility(View.GONE);
            holder.subgroupLayout.setVisibility(View.VISIBLE);
            holder.subgroupNameTv.setText(contactsGroup.getGroupName());
            // Concatenating with an empty string selects the CharSequence overload of setText.
            // Passing the int directly would be read as a string resource id.
            holder.groupCountTv.setText(""+contactsGroup.getUserCnt());
            if(contactsGroup.isSelect()){
                holder.subgroupLayout.setBackgroundResource(R.drawable.select_group_circle);
                holder.subgroupNameTv.setTextColor(0xffD3B365);
            } else {
                holder.subgroupLayout.setBackgroundResource(R.drawable.contacts_group_bg);
                holder.subgroupNameTv.setTextColor(0xff000000);
            }
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                // Selection is read when the tap happens, not when the row is bound, so a group
                // selected after binding is also ignored.
                if(contactsGroup.isSelect()){
                    return;
                }
                // getLayoutPosition gives the row's current position rather than the position
                // captured at bind time.
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemClick(pos);
            });
        }
    }


    @Override
    public int getItemCount() {
        if(contactsGroupList == null){
            return 0;
        }
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView groupNameTv;
        TextView groupNameLine;
        TextView subgroupNameTv;
        TextView groupCountTv;
        RelativeLayout subgroupLayout;

        public MyViewHolder(View view) {
            super(view);
            groupNameTv = (TextView) view.findViewById(R.id.group_name_tv);
            groupNameLine = (TextView) view.findViewById(R.id.group_name_line);
            subgroupNameTv = (TextView) view.findViewById(R.id.subgroup_name_tv);
            groupCountTv = (TextView) view.findViewById(R.id.group_count_tv);
            subgroupLayout = (RelativeLayout) view.findViewById(R.id.subgroup_layout);
        }
    }

    public void isMain(boolean isMain) {
        this.isMain = isMain;
    }
}
