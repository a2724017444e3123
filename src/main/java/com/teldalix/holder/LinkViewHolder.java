/*
 * Shows a link's title and, when a cover URL is present, loads it into the cover image; with no
 * URL the cover view is removed from the layout.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.Link;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.StringUtils;

public class LinkViewHolder extends BaseViewHolder<Link> {

    private Context context;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.cover_img)
    ImageView coverImg;

    /**
     * Unlike the other holders in this package, leaves the item view's layout params as inflated.
     */
    public LinkViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void setUpView(Link link, int position, MultiTypeAdapter adapter) {
        titleTv.setText(link.getTitle());
        String coverUrl = link.getCoverUrl();
        // Visibility is set in both branches so a recycled row does not keep the previous link's
        // cover state.
        if (StringUtils.isEmpty(coverUrl)) {
            coverImg.setVisibility(View.GONE);
        } else {
            coverImg.setVisibility(View.VISIBLE);
            GlideCatchUtil.getInstance().ImageLoading(context, coverUrl, coverImg);
        }
    }
}
