/*
 * Shows one audience entry with an avatar, a badge, name, company, position and a follow button.
 * The avatar loads through GlideCatchUtil, with user_default as the fallback drawable. The badge
 * appears only when auditStatus is "3". The follow button stays invisible for the viewer's own
 * entry and on the workbench, and its picture reflects isAttention(). A tap is reported to the
 * adapter as child 0 at this row's position.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Audience;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;

public class AudienceViewHolder extends BaseViewHolder<Audience> {
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.v_img)
    ImageView vImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.follow_img)
    ImageView followImg;
    private Context context;

    /**
     * The context is stored for image loading, and the row is forced to full width and content
     * height.
     */
    public AudienceViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        ViewGroup.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    @Override
    public void setUpView(Audience reporter, final int position, final MultiTypeAdapter adapter) {
        GlideCatchUtil.getInstance().ImageLoading(context, reporter.getHeadPortrait(), userImg, R.drawable.user_default);
        String auditStatus = reporter.getAuditStatus();
        // The comparison is against the exact string "3". Any other value, null or empty hides the
        // badge with GONE, which frees its space.
        if (!StringUtils.isEmpty(auditStatus) && "3".equals(auditStatus)) {
            vImg.setVisibility(View.VISIBLE);
        } else {
            vImg.setVisibility(View.GONE);
        }
        String currentUid = reporter.getCurrentUid();
        String contactUid = reporter.getContactUid();
        // currentUid must not be null because equals is called on it. When the two ids match, the
        // entry is the viewer's own and cannot be followed.
        if (currentUid.equals(contactUid)) {
            followImg.setVisibility(View.INVISIBLE);
        } else {
            boolean workbench = reporter.isWorkbench();
            if (workbench) {
                followImg.setVisibility(View.INVISIBLE);
            } else {
                followImg.setVisibility(View.VISIBLE);
            }
        }
        nameTv.setText(reporter.getNickName());
        companyTv.setText(reporter.getCompanyName());
        positionTv.setText(reporter.getPosition());
        // The image is set even while the button is invisible, so it is already correct if a later
        // bind makes it visible.
        if (reporter.isAttention()) {
            followImg.setImageResource(R.drawable.follow_bt);
        } else {
            followImg.setImageResource(R.drawable.un_follow_bt);
        }
        // Unlike the activity row, this one does no state check. Every tap is passed on whenever a
        // listener is set, and the listener decides whether to follow or unfollow.
        followImg.setOnClickListener(view -> {
            if (adapter.onItemChildViewClickListener != null) {
                adapter.onItemChildViewClickListener.onItemClick(0, position);
            }
        });
    }
}
