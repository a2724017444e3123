/*
 * Shows users to invite in a RecyclerView and lets callers filter the rows by text. Each row has a
 * selection icon, a verification badge, an avatar, a name and a shortened organisation and
 * position line. The caller supplies the list through setList, and the adapter keeps that same
 * object; a user whose isShow is false gets a hidden row rather than being removed. When provider
 * is 6, rows also show guest controls. Taps go to the OnItemClickListener with a type code, and a
 * filter narrows the same list in place after copying its old contents into tempList.
 */
package com.teldalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;
import com.teldalix.entry.User;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请用户adapter
 */

public class InvitedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    /**
     * list is public and shared by reference: setList stores the caller's object, and
     * publishResults clears and refills that same object, so the caller's list changes as well.
     */
    public List<User> list;
    /**
     * Holds field-by-field copies of every user as they stood just before the latest filter result
     * was published, so the full list can be put back.
     */
    public List<User> tempList;

    /**
     * A value of 6 turns on the guest label, the guest toggle and its tap handler. Any other value
     * takes the non-guest branches below.
     */
    private int provider;

    public List<User> getList() {
        return list;
    }

    public InvitedUserAdapter(Context context, int provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_user_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // getItemCount returns 0 while list is null, so binding runs only after setList has
        // supplied a list.
        final User user = list.get(position);

        if (user.isShow()) {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            // Three states choose the icon: already invited (selected icon, taps ignored), picked
            // but not yet invited (select icon), or neither (default icon).
            if (user.getInvited()) {
                viewHolder.selectImg.setImageResource(R.drawable.invite_user_selected_pic);
                if (6 == provider) {
                    if (user.getGuest()) {//嘉宾
                        viewHolder.guestTv.setVisibility(View.VISIBLE);
                        viewHolder.setGuestTv.setVisibility(View.GONE);
                    } else {
                        viewHolder.guestTv.setVisibility(View.GONE);
                        // For an invited user who is not a guest, isResetGuest picks the toggle
                        // label: grey 取消嘉宾 when set, black 设为嘉宾 otherwise.
                        if (user.isResetGuest()) {
                            viewHolder.setGuestTv.setVisibility(View.VISIBLE);
                            viewHolder.setGuestTv.setTextColor(0xff999999);
                            viewHolder.setGuestTv.setText("取消嘉宾");
                        } else {
                            viewHolder.setGuestTv.setVisibility(View.VISIBLE);
                            viewHolder.setGuestTv.setTextColor(0xff000000);
                            viewHolder.setGuestTv.setText("设为嘉宾");
                        }
                    }
                } else {
                    viewHolder.guestTv.setVisibility(View.GONE);
                    viewHolder.setGuestTv.setVisibility(View.GONE);
                }
            } else {
                // guestTv is shown only for invited users who are guests, so it is hidden for
                // every user who has not been invited.
                viewHolder.guestTv.setVisibility(View.GONE);
                if (user.isSelect()) {
                    viewHolder.selectImg.setImageResource(R.drawable.invite_user_select_pic);
                    if (6 == provider) {
                        viewHolder.setGuestTv.setVisibility(View.VISIBLE);
                        if (user.getGuest()) {//嘉宾
                            viewHolder.setGuestTv.setTextColor(0xff999999);
                            viewHolder.setGuestTv.setText("取消嘉宾");
                        } else {
                            viewHolder.setGuestTv.setTextColor(0xff000000);
                            viewHolder.setGuestTv.setText("设为嘉宾");
                        }
                    }
                } else {
                    if (6 == provider) {
                        viewHolder.setGuestTv.setVisibility(View.GONE);
                    }
                    viewHolder.selectImg.setImageResource(R.drawable.invite_user_df_pic);
                }
            }

            // Only audit status "3" shows the vImg badge. Any other value, null included, hides
            // it, because equals is called on the literal.
            if ("3".equals(user.getAuditStatus())) {
                viewHolder.vImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vImg.setVisibility(View.GONE);
            }

            GlideCatchUtil.getInstance().ImageLoading(context, user.getAvatar(), viewHolder.inviteUserImg, R.drawable.user_default);
            viewHolder.inviteUserNameTv.setText(user.getNickerName());

            String orgName = user.getOrgName();
            String positionName = user.getPositionName();

            // Both names are dereferenced here, so neither may be null. For example, a
            // 12-character organisation becomes its first 10 characters plus "...", and a
            // 6-character position becomes its first 4 plus "...". The two parts are joined with
            // four spaces.
            if (orgName.length() > 10) {
                orgName = orgName.substring(0, 10) + "...";
            }
            if (positionName.length() > 4) {
                positionName = positionName.substring(0, 4) + "...";
            }
            viewHolder.inviteUserCompanyTv.setText(orgName + "    " + positionName);

            // Handlers are attached only if a listener was set before this bind. position is
            // captured when the row is bound, and that value is passed to the listener.
            if (onItemClickListener != null) {
                viewHolder.selectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the icon of an already invited user do nothing.
                        if (user.getInvited()) {//已邀请
                            return;
                        }
                        onItemClickListener.onItemClick(viewHolder.itemView, position, 1);
                    }
                });
                // This return ends the bind for providers other than 6, so the guest toggle gets
                // no tap handler. It comes after all the view setup, so nothing else is skipped.
                if (6 != provider) {
                    return;
                }
                viewHolder.setGuestTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(viewHolder.itemView, position, 2);
                    }
                });
            }

        } else {
            // Hidden users still count in getItemCount and keep their positions; only their rows
            // are invisible.
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.select_img)
        ImageView selectImg;
        @BindView(R.id.invite_user_img)
        RoundImageView inviteUserImg;
        @BindView(R.id.v_img)
        ImageView vImg;
        @BindView(R.id.invite_user_name_tv)
        TextView inviteUserNameTv;
        @BindView(R.id.invite_user_company_tv)
        TextView inviteUserCompanyTv;
        @BindView(R.id.guest_tv)
        TextView guestTv;
        @BindView(R.id.set_guest_tv)
        TextView setGuestTv;

        public MyViewHolder(View inflate) {
            super(inflate);
            // Fills the @BindView fields through InvitedUserAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, inflate);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. The Filter class runs performFiltering on a worker
        // thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty constraint returns the current list. The fragment restores the full
                // list before each search, so a search never runs on an earlier result.
                if (constraint == null || constraint.length() == 0) {
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching is a case-sensitive substring test on nickname, organisation or
                    // position, and it keeps list order. For example, "An" matches the nickname
                    // "Anna" but not "anna". The three getters must not return null.
                    String constraintString = constraint.toString();
                    int count = list.size();
                    ArrayList<User> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        User user = list.get(i);
                        if (user.getNickerName().contains(constraintString) || user.getOrgName().contains(constraintString) || user.getPositionName().contains(constraintString)) {
                            newValues.add(user);
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Before the list is replaced, each current user is copied field by field.
                // tempList therefore keeps the rows from before the filter, including the invited,
                // guest, select and resetGuest flags.
                List<User> newList = new ArrayList<>();
                for (User user : list) {
                    User tempUser = new User();

                    tempUser.setPositionName(user.getPositionName());
                    tempUser.setOrgName(user.getOrgName());

                    tempUser.setHisUid(user.getHisUid());
                    tempUser.setHasAttention2ThisFan(user.getHasAttention2ThisFan());
                    tempUser.setAvatar(user.getAvatar());
                    tempUser.setMyUid(user.getMyUid());
                    tempUser.setNickerName(user.getNickerName());
                    tempUser.setHasAttentionMe(user.getHasAttentionMe());
                    tempUser.setGender(user.getGender());
                    tempUser.setAddr(user.getAddr());
                    tempUser.setSignature(user.getSignature());
                    tempUser.setFansCnt(user.getFansCnt());
                    tempUser.setFollowCnt(user.getFollowCnt());
                    tempUser.setAuditStatus(user.getAuditStatus());
                    tempUser.setFirstName(user.getFirstName());
                    tempUser.setTalent(user.getTalent());
                    tempUser.setInvited(user.getInvited());
                    tempUser.setGuest(user.getGuest());
                    tempUser.setSelect(user.isSelect());
                    tempUser.setResetGuest(user.isResetGuest());

                    newList.add(tempUser);
                }
                tempList = newList;

                // The list object is refilled in place rather than replaced, so every holder of
                // this reference sees the filtered rows.
                list.clear();
                if (results.count > 0) {
                    list.addAll((List<User>) results.values);
                } else {
                    // Adding an empty list leaves list empty. The toast tells the user that
                    // nothing matched.
                    list.addAll(new ArrayList<User>());
                    UIUtils.toastMessage(context, "没有您要查询的数据");
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Set through setOnItemClickListener. Rows bound before it is set get no tap handlers.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * type is 1 for the selection icon and 2 for the guest toggle. position is the position at
         * bind time.
         */
        void onItemClick(View view, int position, int type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
