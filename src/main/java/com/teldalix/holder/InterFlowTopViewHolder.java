/*
 * Fills a header row with an explanation text and up to five user avatars. Each avatar slot
 * follows the same rule: a non-empty image URL shows the view and loads the image through
 * GlideCatchUtil, passing user_default as the default drawable, while an empty URL hides the slot.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.InterFlowTop;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;

public class InterFlowTopViewHolder extends BaseViewHolder<InterFlowTop> {
    @BindView(R.id.explain_tv)
    TextView explainTv;
    @BindView(R.id.user1_img)
    ImageView user1Img;
    @BindView(R.id.user2_img)
    ImageView user2Img;
    @BindView(R.id.user3_img)
    ImageView user3Img;
    @BindView(R.id.user4_img)
    ImageView user4Img;
    @BindView(R.id.user5_img)
    ImageView user5Img;
    private Context context;

    public InterFlowTopViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Full width and wrapped height, set once when the holder is created.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(InterFlowTop model, int position, MultiTypeAdapter adapter) {
        explainTv.setText(model.getAudienceExplain());
        String img1 = model.getImg1();
        // Both branches set visibility because a recycled holder keeps the state of its previous
        // row; without GONE, a slot with no URL would keep the old picture.
        if (!StringUtils.isEmpty(img1)) {
            user1Img.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().imageLoading(context, img1, user1Img, R.drawable.user_default, 2, -1);
        } else {
            // GONE frees the slot's space in the layout rather than leaving a blank area.
            user1Img.setVisibility(View.GONE);
        }
        String img2 = model.getImg2();
        if (!StringUtils.isEmpty(img2)) {
            user2Img.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().imageLoading(context, img2, user2Img, R.drawable.user_default, 2, -1);
        } else {
            user2Img.setVisibility(View.GONE);
        }
        String img3 = model.getImg3();
        if (!StringUtils.isEmpty(img3)) {
            user3Img.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().imageLoading(context, img3, user3Img, R.drawable.user_default, 2, -1);
        } else {
            user3Img.setVisibility(View.GONE);
        }
        String img4 = model.getImg4();
        if (!StringUtils.isEmpty(img4)) {
            user4Img.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().imageLoading(context, img4, user4Img, R.drawable.user_default, 2, -1);
        } else {
            user4Img.setVisibility(View.GONE);
        }
        // Example: with only img1 and img3 set, slots 1 and 3 show and slots 2, 4 and 5 are gone.
        String img5 = model.getImg5();
        if (!StringUtils.isEmpty(img5)) {
            user5Img.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().imageLoading(context, img5, user5Img, R.drawable.user_default, 2, -1);
        } else {
            user5Img.setVisibility(View.GONE);
        }
    }
}
