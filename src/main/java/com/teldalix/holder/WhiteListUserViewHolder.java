/*
 * Binds a WorkbenchUser row from its Audience. One line joins nickname, company and position with
 * a middle dot, and the mobile and email lines show only when their text is non-empty. Each of
 * these two lines gets a left icon chosen by the sms or mail flag. Every branch sets visibility
 * explicitly, so a recycled row never keeps the state of the previous user.
 */
package com.teldalix.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Audience;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.StringUtils;

public class WhiteListUserViewHolder extends BaseViewHolder<WorkbenchUser> {
    private Context context;
    @BindView(R.id.user_info_tv)
    TextView userInfoTv;
    @BindView(R.id.mobile_tv)
    TextView mobileTv;
    @BindView(R.id.email_tv)
    TextView emailTv;

    public WhiteListUserViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(WorkbenchUser model, int position, MultiTypeAdapter adapter) {
        Audience audience = model.getAudience();
        userInfoTv.setText(audience.getNickName() + "·" + audience.getCompanyName() + "·" + audience.getPosition());
        if (!StringUtils.isEmpty(audience.getMobile())) {
            mobileTv.setVisibility(View.VISIBLE);
            mobileTv.setText(audience.getMobile());
        } else {
            // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
            mobileTv.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(audience.getEmail())) {
            emailTv.setVisibility(View.VISIBLE);
            emailTv.setText(audience.getEmail());
        } else {
            emailTv.setVisibility(View.INVISIBLE);
        }
        int sms = audience.getSms();
        int mail = audience.getMail();
        Drawable mobileDrawable = null;
        // Only a flag value of exactly 1 selects the white_mobile icon; 0 or any other value gets
        // white_mobile_not. The same rule applies to mail below.
        if (sms == 1) {
            mobileDrawable = context.getResources().getDrawable(R.drawable.white_mobile);
        } else {
            mobileDrawable = context.getResources().getDrawable(R.drawable.white_mobile_not);
        }
        // The icon is placed on the left at the drawable's intrinsic size, and the padding of 4 is
        // in pixels, not dp.
        mobileTv.setCompoundDrawablesWithIntrinsicBounds(mobileDrawable, null, null, null);
        mobileTv.setCompoundDrawablePadding(4);
        Drawable emailDrawable = null;
        if (mail == 1) {
            emailDrawable = context.getResources().getDrawable(R.drawable.white_email);
        } else {
            emailDrawable = context.getResources().getDrawable(R.drawable.white_email_not);
        }
        emailTv.setCompoundDrawablesWithIntrinsicBounds(emailDrawable, null, null, null);
        emailTv.setCompoundDrawablePadding(4);
    }
}
