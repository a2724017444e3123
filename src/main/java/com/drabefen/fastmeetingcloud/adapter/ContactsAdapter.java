/*
 * Feeds a RecyclerView with OnlineUserInfo rows in two layouts: entries whose terminal type is -1
 * become header rows, and all others become contact rows with name, number, an optional checkbox
 * and an optional terminal-type caption. onBindViewHolder stores the adapter position as the item
 * view's tag before binding, and every click and checkbox listener reads that tag to find its
 * entry in the inherited dataList. Checkbox changes add or remove entries in the inherited
 * selectedInfoList and report the new count. setUnCancelSelectUserList names users whose checkbox
 * is shown disabled. The rows that carry terminal captions are found lazily and cached in
 * softPosition and temPosition until resetTermPosition overwrites them.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseRecyclerAdapter;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.onlinecall.bean.OnlineUserInfo;

import java.util.List;

public class ContactsAdapter extends BaseRecyclerAdapter<OnlineUserInfo> {

    /**
     * 默认不能被取消的用户。
     */
    private List<BaseUser> unCancelSelectUserList;

    /**
     * 判断是否是在搜索界面。
     */
    private Boolean isSearch = false;

    /**
     * 判断是是否是在选择成员界面。
     */
    private Boolean isChoose = false;

    /**
     * 是否展示终端类型提示。
     */
    private Boolean isShowTerminal = false;

    /**
     * Cached row indexes for the soft_device caption (terminal type 23) and the tem_device caption
     * (terminal type 53); -1 means not yet found, so getPositionToShowTerminal searches dataList
     * again on the next bind.
     */
    private int softPosition = -1;
    private int temPosition = -1;

    /**
     * When isShowTerminal is false, getPositionToShowTerminal always returns -1 and no contact row
     * shows a terminal caption.
     */
    public ContactsAdapter(Context context, List<OnlineUserInfo> data, Boolean isShowTerminal) {
        super(context, data);
        this.isShowTerminal = isShowTerminal;
    }


    /**
     * Besides storing the list reference, this is the only place isChoose becomes true, and
     * onBindUserInfoHolder disables checkboxes only while isChoose is true.
     */
    public void setUnCancelSelectUserList(List<BaseUser> unCancelSelectUserList) {
        this.unCancelSelectUserList = unCancelSelectUserList;
        isChoose = true;
    }

    /**
     * While true, the first-letter header is hidden on every contact row.
     */
    public void setSearch(Boolean search) {
        isSearch = search;
    }

    /**
     * Passing -1 for either value makes the next bind search dataList again; otherwise the cached
     * indexes stay in force even after updateData swaps the list.
     */
    public void resetTermPosition(int softPosition, int temPosition) {
        this.softPosition = softPosition;
        this.temPosition = temPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping here is shared by onCreateViewHolder and onBindViewHolder: type 0 picks the
        // header layout and holder, type 1 the contact layout and holder, so the cast in each bind
        // method matches.
        if (dataList.get(position).getTerminalType() == -1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeadInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .fsmeeting_item_online_head, parent, false));
        } else {
            return new UserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .fsmeeting_item_contacts, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag must be set before binding, because setChecked during binding can fire the
        // checkbox listener, which reads this tag; a recycled holder would otherwise act on the
        // entry it showed before.
        holder.itemView.setTag(position);
        if (getItemViewType(position) == 0) {
            onBindHeadInfoHolder(holder, position);
        } else {
            onBindUserInfoHolder(holder, position);
        }
    }

    public void onBindHeadInfoHolder(RecyclerView.ViewHolder holder, int position) {
        HeadInfoViewHolder headInfoViewHolder = (HeadInfoViewHolder) holder;
        headInfoViewHolder.titleText.setText(dataList.get(position).getStrNickName());
        // A non-zero cornet marks a single-user header: the number is shown, the arrow is hidden
        // and the user icon used, which also makes HeadInfoViewHolder.onClick ignore taps; a zero
        // cornet gives the group icon with a visible arrow. For example, cornet 8001 shows the
        // text "8001".
        if (dataList.get(position).getStrUserCornet() != 0) {
            headInfoViewHolder.numberText.setVisibility(View.VISIBLE);
            headInfoViewHolder.numberText.setText((dataList.get(position).getStrUserCornet()) +
                    "");
            headInfoViewHolder.arrawImage.setVisibility(View.GONE);
            headInfoViewHolder.titleImage.setImageDrawable(context.getResources().getDrawable(R
                    .drawable.contact_listicon_user));
        } else {
            headInfoViewHolder.numberText.setVisibility(View.GONE);
            headInfoViewHolder.arrawImage.setVisibility(View.VISIBLE);
            headInfoViewHolder.titleImage.setImageDrawable(context.getResources().getDrawable(R
                    .drawable.contact_listicon_group));
        }
    }

    public void onBindUserInfoHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
        userInfoViewHolder.userName.setText(dataList.get(position).getStrNickName());
        // Appending "" turns the numeric cornet into a String for setText.
        userInfoViewHolder.userPhone.setText((dataList.get(position).getStrUserCornet()) + "");
        // Colors and background are reset on every bind because UserInfoViewHolder.onClick paints
        // highlight colors onto the view, and a recycled row would otherwise keep them.
        userInfoViewHolder.userName.setTextColor(context.getResources().getColor(R.color.solid_black));
        userInfoViewHolder.userPhone.setTextColor(context.getResources().getColor(R.color.callCancelColor));
        userInfoViewHolder.infoContactsView.setBackgroundColor(HstApplication.getContext()
                .getResources().getColor(R.color.white));
        // needSelectState comes from the base class; when it is false the checkbox is GONE, which
        // is also the condition under which a click highlights the row.
        if (needSelectState) {
            userInfoViewHolder.addUser.setVisibility(View.VISIBLE);
            // Because the tag already holds this position, a state change here runs the checkbox
            // listener for this entry; when the box already matches selectedInfoList,
            // CompoundButton does not call the listener.
            if (this.isSelectedUser(dataList.get(position))) {
                userInfoViewHolder.addUser.setChecked(true);
            } else {
                userInfoViewHolder.addUser.setChecked(false);
            }
            // Both conditions are needed: a user in the un-cancel list still gets an enabled
            // checkbox until setUnCancelSelectUserList has set isChoose.
            if (this.isUnCancelSelectedUser(dataList.get(position)) && isChoose) {
                userInfoViewHolder.setAddUserBackground(true);
            } else {
                userInfoViewHolder.setAddUserBackground(false);
            }
        } else {
            userInfoViewHolder.addUser.setVisibility(View.GONE);
        }
        char firstCharacter = getFirstChar(dataList.get(position).getStrNickName());

        /*计算终端类型提示文字展示在哪个位置*/
        if (position == getPositionToShowTerminal(false)) {
            userInfoViewHolder.terminalTypeTip.setVisibility(View.VISIBLE);
            userInfoViewHolder.terminalTypeTip.setText(context.getString(R.string.tem_device));
        } else if (position == getPositionToShowTerminal(true)) {
            userInfoViewHolder.terminalTypeTip.setVisibility(View.VISIBLE);
            userInfoViewHolder.terminalTypeTip.setText(context.getString(R.string.soft_device));
        } else {
            userInfoViewHolder.terminalTypeTip.setVisibility(View.GONE);
        }

        // The letter header appears only on the row whose position equals getPositionForSelection
        // for that row's letter, and never while isSearch is true.
        if (position == getPositionForSelection(firstCharacter) && !isSearch) {
            userInfoViewHolder.firstHead.setVisibility(View.VISIBLE);
            userInfoViewHolder.firstHead.setText(getFirstChar(dataList.get(position).getStrNickName()) + "");
        } else {
            userInfoViewHolder.firstHead.setVisibility(View.GONE);
        }
    }

    public int getPositionForSelection(int val) {
        return -1;
    }

    private char getFirstChar(String val) {
        // Takes the first character of the upper-cased StringUtils.getPingYin result and keeps it
        // only if it lies between 65 and 90, the ASCII codes of 'A' to 'Z'. Example: "bob" gives
        // 'B', while "123" gives '#'. getPingYin runs up to three times for one name.
        if (StringUtils.getPingYin(val).toUpperCase().charAt(0) >= 65 && StringUtils.getPingYin(val).toUpperCase().charAt(0) <= 90) {
            return StringUtils.getPingYin(val).toUpperCase().charAt(0);
        } else {
            return '#';
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 获取需要展示终端类型类型文档所在的位置，如果不需要展示的话则返回-1。
     *
     * @param isSoftTerm 判断是否是软终端。
     * @return 需要展示终端类型类型文档所在的位置。
     */
    public int getPositionToShowTerminal(boolean isSoftTerm) {
        // Captions are switched off entirely at construction time, so neither search runs.
        if (!isShowTerminal) {
            return -1;
        }
        if (!isSoftTerm) {
            // A cached index is returned without checking that dataList still has a type-53 entry
            // there.
            if (temPosition != -1) {
                return temPosition;
            }
            // 第一个终端类型为 53 的用户处显示 tem_device 提示
            for (int i = 0; i < dataList.size(); i++) {
                // Only the first matching index is stored; when nothing matches, -1 is returned
                // and nothing is cached, so every later bind repeats the full scan.
                if (dataList.get(i).getTerminalType() == 53) {
                    temPosition = i;
                    return i;
                }
            }
            return -1;
        } else {
            // Same scheme as above for terminal type 23 and softPosition.
            if (softPosition != -1) {
                return softPosition;
            }
            // 第一个终端类型为 23 的用户处显示 soft_device 提示
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getTerminalType() == 23) {
                    softPosition = i;
                    return i;
                }
            }
            return -1;
        }
    }

    public boolean isUnCancelSelectedUser(OnlineUserInfo contactInfo) {
        // A null or empty list means no user is locked. Otherwise either a matching user ID or a
        // matching cornet is enough. For example, an entry with the same cornet but a different ID
        // still counts.
        if (unCancelSelectUserList != null && unCancelSelectUserList.size() > 0) {
            for (BaseUser user : unCancelSelectUserList) {
                if (user.getUserID() == contactInfo.getStrUserId() || user.getUserCornet() == contactInfo.getStrUserCornet()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void updateData(List<OnlineUserInfo> dataList) {
        // Only swaps the list reference. It does not notify the RecyclerView and does not clear
        // softPosition or temPosition, so callers refresh the view and call resetTermPosition
        // themselves.
        this.dataList = dataList;
    }

    class HeadInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView titleImage;

        TextView titleText;

        TextView numberText;

        ImageView arrawImage;

        LinearLayout bodyLinear;

        View view;

        private void findView(View itemView) {
            titleImage = (ImageView) itemView.findViewById(R.id.iv_title_image);
            titleText = (TextView) itemView.findViewById(R.id.tv_body_title);
            numberText = (TextView) itemView.findViewById(R.id.tv_body_number);
            arrawImage = (ImageView) itemView.findViewById(R.id.iv_arrow);
            bodyLinear = itemView.findViewById(R.id.ll_head_body);
        }

        public HeadInfoViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
            view = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Taps are dropped unless the arrow is visible, so only headers bound with a zero
                // cornet reach onItemClickListener, which gets the tagged position.
                if (arrawImage.getVisibility() != View.VISIBLE) {
                    return;
                }
                onItemClickListener.onClick(v, (int) v.getTag());
            }
        }
    }


    class UserInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        TextView userName;
        TextView userPhone;
        TextView firstHead;
        TextView terminalTypeTip;
        RelativeLayout infoContactsView;
        CheckBox addUser;

        private void findView(View itemView) {
            terminalTypeTip = itemView.findViewById(R.id.tv_terminal_title);
            firstHead = itemView.findViewById(R.id.tv_first_heard);
            addUser = itemView.findViewById(R.id.cb_add_user);
            userName = itemView.findViewById(R.id.tv_user_name);
            userPhone = itemView.findViewById(R.id.tv_user_phone);
            infoContactsView = itemView.findViewById(R.id.rl_contacts_info_item);
        }

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
            view = itemView;
            itemView.setOnClickListener(this);
            // Runs both for user taps and for setChecked during binding. The contains check keeps
            // selectedInfoList free of duplicates, unchecking removes the first equal entry, and
            // the new size is reported after either change.
            addUser.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedInfoList.contains(dataList.get((int) itemView.getTag()))) {
                        selectedInfoList.add(dataList.get((int) itemView.getTag()));
                    }
                } else {
                    // This local temPosition is an index into selectedInfoList and is unrelated to
                    // the field of the same name.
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
                // The highlight is painted only outside selection mode, that is, when the checkbox
                // is GONE; the next bind of this holder restores the normal colors.
                if (addUser.getVisibility() == View.GONE) {
                    infoContactsView.setBackgroundColor(HstApplication.getContext().getResources().getColor(R.color.call_contrac_title));
                    userName.setTextColor(context.getResources().getColor(R.color.white));
                    userPhone.setTextColor(context.getResources().getColor(R.color.white));
                }
                onItemClickListener.onClick(v, (int) v.getTag());
            }
        }

        /**
         * true shows the disabled drawable and makes the box neither clickable nor enabled, so a
         * locked user cannot be unchecked; false restores the normal state, which recycled holders
         * need.
         */
        public void setAddUserBackground(boolean isDisable) {
            if (isDisable) {
                addUser.setBackground(context.getResources().getDrawable(R.drawable.checkbox_sel_disable));
                addUser.setClickable(false);
                addUser.setEnabled(false);
            } else {
                addUser.setBackground(context.getResources().getDrawable(R.drawable.fsmeeting_online_checkbox));
                addUser.setClickable(true);
                addUser.setEnabled(true);
            }
        }

    }

}
