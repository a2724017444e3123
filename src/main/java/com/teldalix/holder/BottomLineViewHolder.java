/*
 * Shows a single image row whose drawable resource comes from the BottomLine entry.
 */
package com.teldalix.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.BottomLine;

public class BottomLineViewHolder extends BaseViewHolder<BottomLine> {
    @BindView(R.id.img_view)
    ImageView imgView;

    public BottomLineViewHolder(View view) {
        super(view);
        // The row is forced to full width and content height.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
    }

    @Override
    public void setUpView(BottomLine bottomLine, int position, MultiTypeAdapter adapter) {
        // getImg() must be a valid drawable resource id.
        imgView.setImageResource(bottomLine.getImg());
    }
}
