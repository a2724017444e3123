/*
 * Lists ResponseGroupInfo.GroupsBean groups in an AdapterView, each row showing the group name,
 * the member count and swipe-menu controls. Row taps, call-icon taps and delete-button taps are
 * forwarded with the row position to one OnGroupClickLister set through setOnGroupClickListener.
 * When no listener is set, these taps do nothing. updateData refills the list held since
 * construction and asks the view to redraw.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.SwipeMenuLayout;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private OnGroupClickLister myClickListener;
    private LayoutInflater inflater;
    private List<ResponseGroupInfo.GroupsBean> groupsBeans;

    public GroupAdapter(Context context, List<ResponseGroupInfo.GroupsBean> groupsBeans) {
        inflater = LayoutInflater.from(context);
        this.groupsBeans = groupsBeans;
    }

    /**
     * Copies into the list passed to the constructor instead of keeping the new reference, so that
     * original list object is emptied and refilled.
     */
    public void updateData(List<ResponseGroupInfo.GroupsBean> groupsBeans) {
        this.groupsBeans.clear();
        this.groupsBeans.addAll(groupsBeans);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickLister myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public int getCount() {
        return groupsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return groupsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when updateData
        // reorders the groups.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fsmeeting_item_group, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // quickClose runs on every bind, whether the row view is new or recycled.
        holder.swipeMenuLayout.quickClose();

        holder.groupNameTextView.setText(groupsBeans.get(position).getGroupName());

        // The count is the size of the member list in parentheses; a group with three members
        // shows "(3)".
        String groupCount = "(" + groupsBeans.get(position).getMembers().size() + ")";
        holder.groupCountTextView.setText(groupCount);

        // All three listeners are reassigned on each bind so the captured position belongs to the
        // item now shown, not to the one a recycled view showed earlier. myClickListener is read
        // at click time, so a listener set after binding still receives taps.
        holder.deleteButton.setOnClickListener(v -> {
            if (myClickListener != null) {
                myClickListener.onDeleteClick(v, position);
            }
        });

        holder.groupCallImageView.setOnClickListener(v -> {
            if (myClickListener != null) {
                myClickListener.onCall(v, position);
            }
        });

        holder.groupRelativeLayout.setOnClickListener(v -> {
            if (myClickListener != null) {
                myClickListener.onGroupViewClick(v, position);
            }
        });

        return convertView;
    }

    /**
     * Each position argument indexes the adapter's group list as it stood when the row was last
     * bound.
     */
    public interface OnGroupClickLister {
        /**
         * 删除分组。
         *
         * @param v View。
         * @param position 位置。
         */
        void onDeleteClick(View v, int position);

        /**
         * 呼叫分组。
         *
         * @param v View。
         * @param position 位置。
         */
        void onCall(View v, int position);

        /**
         * 联系组View 的点击事件
         */
        void onGroupViewClick(View v, int posotion);
    }

    class ViewHolder {
        TextView groupNameTextView;
        TextView groupCountTextView;
        RelativeLayout groupRelativeLayout;
        ImageView groupCallImageView;
        Button deleteButton;
        SwipeMenuLayout swipeMenuLayout;

        private void findView(View view) {
            groupNameTextView = view.findViewById(R.id.tv_group_name);
            groupCountTextView = view.findViewById(R.id.tv_group_count);
            groupRelativeLayout = view.findViewById(R.id.rl_group);
            groupCallImageView = view.findViewById(R.id.iv_group_call);
            deleteButton = view.findViewById(R.id.tv_delete);
            swipeMenuLayout = view.findViewById(R.id.item_group_swipel);
        }

        ViewHolder(View view) {
            findView(view);
        }
    }
}
