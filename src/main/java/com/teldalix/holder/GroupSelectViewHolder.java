/*
 * Fills a group row with an optional parent group name, the subgroup name and one of three
 * selection icons chosen by the model's status.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.GroupVisitable;

public class GroupSelectViewHolder extends BaseViewHolder<GroupVisitable> {
    @BindView(R.id.parent_group_tv)
    TextView parentGroupTv;
    @BindView(R.id.subgroup_tv)
    TextView subgroupTv;
    @BindView(R.id.select_img)
    ImageView selectImg;

    public GroupSelectViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(GroupVisitable model, int position, MultiTypeAdapter adapter) {
        // Set on every bind, so the row fills the parent's width and wraps its content height.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);

        String groupName = model.getGroupName();
        // Only an empty name hides the header; a null name is not equal to "" and takes the
        // visible branch.
        if (!"".equals(groupName)) {
            parentGroupTv.setVisibility(View.VISIBLE);
            parentGroupTv.setText(groupName);
        } else {
            parentGroupTv.setVisibility(View.GONE);
        }
        subgroupTv.setText(model.getSubgroup());
        int selectStatus = model.getSelectStatus();
        // Status 0 and 1 get their own icons; any other value, such as 2 or -1, gets the third
        // icon.
        if (selectStatus == 0) {
            selectImg.setImageResource(R.drawable.no_select_group_icon);
        } else if (1 == selectStatus) {
            selectImg.setImageResource(R.drawable.group_select_icon);
        } else {
            selectImg.setImageResource(R.drawable.not_select_group_icon);
        }
    }
}
