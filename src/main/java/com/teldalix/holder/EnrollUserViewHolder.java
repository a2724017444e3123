/*
 * Shows one applicant from a WorkbenchUser: avatar, a badge for certified users, name, company,
 * position, and either agree and refuse buttons or a result text depending on the application
 * status. Taps on the buttons are not handled here but passed to the adapter's
 * onItemChildViewClickListener with code 2 or 3 and the row position.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Audience;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.view.RoundImageView;

public class EnrollUserViewHolder extends BaseViewHolder<WorkbenchUser> {

    @BindView(R.id.avatar_img)
    RoundImageView avatarImg;
    @BindView(R.id.v_img)
    ImageView vImg;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.org_name)
    TextView orgName;
    @BindView(R.id.user_position_tv)
    TextView userPositionTv;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.agree_img)
    ImageView agreeImg;
    @BindView(R.id.refuse_img)
    ImageView refuseImg;
    @BindView(R.id.result_tv)
    TextView resultTv;
    @BindView(R.id.operation_layout)
    LinearLayout operationLayout;
    private Context context;

    public EnrollUserViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setUpView(WorkbenchUser data, int position, MultiTypeAdapter recyclerAdapter) {
        // A null audience makes the first getter call below throw.
        Audience audience = data.getAudience();
        GlideCatchUtil.getInstance().ImageLoading(context, audience.getHeadPortrait(), avatarImg, R.drawable.user_default);
        // INVISIBLE keeps the badge's space, so the layout does not shift whether or not it shows.
        if (audience.isCertificate()) {
            vImg.setVisibility(View.VISIBLE);
        } else {
            vImg.setVisibility(View.INVISIBLE);
        }
        userNameTv.setText(audience.getNickName());
        // Concatenating with an empty string turns a null value into the text null.
        orgName.setText(audience.getCompanyName() + "");
        userPositionTv.setText(audience.getPosition() + "");

        int applyStatus = audience.getApplyStatus();
        // 1 显示同意/拒绝按钮，2 已同意，3 已拒绝，4 不显示操作和结果
        if (1 == applyStatus) {
            agreeImg.setVisibility(View.VISIBLE);
            refuseImg.setVisibility(View.VISIBLE);
            resultTv.setVisibility(View.GONE);
        } else if (4 == applyStatus) {
            agreeImg.setVisibility(View.GONE);
            refuseImg.setVisibility(View.GONE);
            resultTv.setVisibility(View.GONE);
        } else {
            // Any status other than 1 or 4 shows the result text; for values other than 2 and 3
            // the text is not set, so it keeps whatever an earlier bind wrote.
            agreeImg.setVisibility(View.GONE);
            refuseImg.setVisibility(View.GONE);
            resultTv.setVisibility(View.VISIBLE);
            if (2 == applyStatus) {
                resultTv.setText("已同意");
            } else if (3 == applyStatus) {
                resultTv.setText("已拒绝");
            }
        }
        // Listeners are replaced on each bind and capture this bind's position; when the adapter
        // has no listener the tap does nothing.
        agreeImg.setOnClickListener(v -> {
            if (recyclerAdapter.onItemChildViewClickListener != null)
                recyclerAdapter.onItemChildViewClickListener.onItemClick(2, position);
        });
        refuseImg.setOnClickListener(v -> {
            if (recyclerAdapter.onItemChildViewClickListener != null)
                recyclerAdapter.onItemChildViewClickListener.onItemClick(3, position);
        });
    }
}
