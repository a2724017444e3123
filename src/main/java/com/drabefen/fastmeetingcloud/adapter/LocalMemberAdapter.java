/*
 * Shows CallUserInfo entries in a RecyclerView using the contacts row layout, with nickname, phone
 * number and a checkbox that appears only when the inherited needSelectState is set. During
 * binding the position is stored in the item view's tag, and the holder's listeners read it to
 * find the entry in dataList. The checkbox listener adds or removes that entry in selectedInfoList
 * and reports the new count. Outside selection mode, a tap highlights the row before forwarding
 * the position to onItemClickListener.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseRecyclerAdapter;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.nativeapi.adaptor.CallUserInfo;

import java.util.List;

public class LocalMemberAdapter extends BaseRecyclerAdapter<CallUserInfo> {

    public LocalMemberAdapter(Context context, List<CallUserInfo> data) {
        super(context, data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row uses this holder and onBindViewHolder can cast
        // without checking.
        return new MemberInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fsmeeting_item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberInfoHolder memberInfoHolder = (MemberInfoHolder) holder;
        // The tag is set before setChecked below, because a state change fires the checkbox
        // listener, which reads the tag to pick its dataList entry.
        memberInfoHolder.itemView.setTag(position);
        memberInfoHolder.tvUserName.setText(dataList.get(position).userNickname);
        memberInfoHolder.tvUserPhone.setText(dataList.get(position).userPhoneNumber);
        // Text colors and background are reset each time because MemberInfoHolder.onClick may have
        // painted highlight colors onto this recycled view.
        memberInfoHolder.tvUserName.setTextColor(context.getResources().getColor(R.color.solid_black));
        memberInfoHolder.tvUserPhone.setTextColor(context.getResources().getColor(R.color.callCancelColor));
        memberInfoHolder.rlContactsInfoItem.setBackgroundColor(HstApplication.getContext()
                .getResources().getColor(R.color.white));
        if (needSelectState) {
            memberInfoHolder.cbAddUser.setVisibility(View.VISIBLE);
            // CompoundButton calls the listener only when the state actually changes, so binding a
            // row that already matches selectedInfoList leaves the list and count untouched.
            if (isSelectedUser(dataList.get(position))) {
                memberInfoHolder.cbAddUser.setChecked(true);
            } else {
                memberInfoHolder.cbAddUser.setChecked(false);
            }
        } else {
            memberInfoHolder.cbAddUser.setVisibility(View.GONE);
        }
    }


    class MemberInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rlContactsInfoItem;

        CheckBox cbAddUser;

        TextView tvUserName;

        TextView tvUserPhone;

        private void findView(View itemView) {
            cbAddUser = itemView.findViewById(R.id.cb_add_user);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserPhone = itemView.findViewById(R.id.tv_user_phone);
            rlContactsInfoItem = itemView.findViewById(R.id.rl_contacts_info_item);
        }

        public MemberInfoHolder(View itemView) {
            super(itemView);
            findView(itemView);
            itemView.setOnClickListener(this);
            // Handles both user taps and setChecked calls from binding. The contains check
            // prevents duplicate entries, unchecking removes the first equal entry, and the size
            // is reported to onSelectUserCountChangeListener after either branch.
            cbAddUser.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedInfoList.contains(dataList.get((int) itemView.getTag()))) {
                        selectedInfoList.add(dataList.get((int) itemView.getTag()));
                    }
                } else {
                    int temPosition = selectedInfoList.indexOf(
                            dataList.get((int) itemView.getTag()));
                    if (temPosition >= 0) {
                        selectedInfoList.remove(dataList.get((int) itemView.getTag()));
                    }
                }
                if (onSelectUserCountChangeListener != null) {
                    onSelectUserCountChangeListener.onCountChange(selectedInfoList.size());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The highlight applies only when the checkbox is GONE, i.e. outside selection
                // mode; the next bind of this holder restores the normal colors.
                if (cbAddUser.getVisibility() == View.GONE) {
                    rlContactsInfoItem.setBackgroundColor(HstApplication.getContext().getResources().getColor(R.color.call_contrac_title));
                    tvUserName.setTextColor(context.getResources().getColor(R.color.white));
                    tvUserPhone.setTextColor(context.getResources().getColor(R.color.white));
                }
                onItemClickListener.onClick(v, (int) v.getTag());
            }
        }
    }
}
