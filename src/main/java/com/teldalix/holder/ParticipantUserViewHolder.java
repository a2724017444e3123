/*
 * Binds a WorkbenchUser's audience into the participant row and reports taps on the add button to
 * the adapter as child view 0. Every visible part is set on each bind, because the holder's views
 * are reused for other rows.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Audience;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.GlideCatchUtil;

/**
 * Row of one participant (layout shared with WorkbenchRecommendUserAdapter): avatar with
 * certification badge, name, company and position, and the add button or the added label.
 */
public class ParticipantUserViewHolder extends BaseViewHolder<WorkbenchUser> {

    private final Context context;

    public ParticipantUserViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Replaces the inflated params so the row always spans the list's width and wraps its
        // height.
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(WorkbenchUser data, int position, MultiTypeAdapter adapter) {
        // getAudience must not return null; every field below is read from it.
        Audience audience = data.getAudience();
        GlideCatchUtil.getInstance().ImageLoading(context, audience.getHeadPortrait(), (ImageView) getView(R.id.avatar_img), R.drawable.user_default);
        // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift between
        // certified and other users.
        getView(R.id.v_img).setVisibility(audience.isCertificate() ? View.VISIBLE : View.INVISIBLE);
        ((TextView) getView(R.id.user_name_tv)).setText(audience.getNickName());
        ((TextView) getView(R.id.org_name)).setText(audience.getCompanyName());
        ((TextView) getView(R.id.user_position_tv)).setText(audience.getPosition());
        // Same rule as the workbench recommendation list: certified users not yet in the source can
        // be added (child id 0), users in the source (1) show "已添加", others neither.
        View addImg = getView(R.id.add_img);
        View addedTv = getView(R.id.added_tv);
        addImg.setVisibility(audience.getInSource() == 0 && audience.isCertificate() ? View.VISIBLE : View.GONE);
        addedTv.setVisibility(audience.getInSource() == 1 ? View.VISIBLE : View.GONE);
        // Set again on each bind so the click reports the current position, not the one the
        // recycled view first had.
        addImg.setOnClickListener(v -> adapter.onItemChildViewClick(0, position));
    }
}
