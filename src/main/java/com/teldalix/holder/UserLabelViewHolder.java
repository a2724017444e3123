/*
 * Binds a UserLabel row: an organisation id of 0 shows the text 未知 and hides the avatar, while any
 * other id shows the organisation name and loads its avatar into the rounded image view.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.UserLabel;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.YuanJiaoView;

public class UserLabelViewHolder extends BaseViewHolder<UserLabel> {
    private Context context;
    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;

    public UserLabelViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        // Stretches the row to full width with its height wrapping the content, replacing the
        // inflated view's layout params.
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(UserLabel model, int position, MultiTypeAdapter adapter) {
        if (model.getOid()==0){
            orgNameTv.setText("未知");
            // GONE rather than INVISIBLE removes the avatar's space, and the else branch sets it
            // VISIBLE again because a recycled row may have hidden it.
            orgImg.setVisibility(View.GONE);
        }else{
            orgImg.setVisibility(View.VISIBLE);
            orgNameTv.setText(model.getOrgName());
            GlideCatchUtil.getInstance().ImageLoading(context,model.getAvatar(), orgImg,R.drawable.institution_quesheng);
        }
    }
}
