/*
 * Shows a section title and shows the "more" icon only when the entry's more flag is true.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.ItemTitle;

public class ItemTitleViewHolder extends BaseViewHolder<ItemTitle> {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_img)
    ImageView moreImg;

    public ItemTitleViewHolder(Context context, View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(ItemTitle entity, int position, MultiTypeAdapter adapter) {
        // getMore returns a boxed Boolean that is unboxed at the if, so the entry must supply a
        // non-null value.
        Boolean isLoadMore = entity.getMore();
        titleTv.setText(entity.getTitleName());
        if (isLoadMore) {
            moreImg.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the icon out of layout rather than just hiding it, and each branch sets
            // visibility so recycled rows stay consistent.
            moreImg.setVisibility(View.GONE);
        }
    }
}
