/*
 * Binds a live-report message into its row and provides bindFold, the five-line fold that
 * QAViewHolder also uses. The model keeps the unfold flag, so a tapped item stays open when its
 * row is rebound.
 */
package com.teldalix.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.entry.RealTimeLive;

/**
 * One live-report message: poster's position, time, a pinned mark when set on top, and the text
 * folded to five lines until "展开" is tapped (the item then stays unfolded).
 */
public class RealTimeLiveViewHolder extends BaseViewHolder<RealTimeLive> {

    /**
     * Line limit of folded text; package-private, like bindFold, so both holders fold alike.
     */
    static final int FOLDED_LINES = 5;

    public RealTimeLiveViewHolder(Context context, View itemView) {
        super(itemView);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUpView(RealTimeLive data, int position, MultiTypeAdapter adapter) {
        ((TextView) getView(R.id.position_name_tv)).setText(data.getPositionName());
        ((TextView) getView(R.id.time_tv)).setText(data.getTime());
        getView(R.id.set_top_tv).setVisibility(data.isSetTop() ? View.VISIBLE : View.GONE);
        TextView contentTv = (TextView) getView(R.id.content_tv);
        TextView unfoldTv = (TextView) getView(R.id.unfold_tv);
        contentTv.setText(data.getContent());
        bindFold(contentTv, unfoldTv, data.isUnfold(), () -> data.setUnfold(true));
    }

    /** Folds contentTv unless unfolded; "展开" shows only when the text is longer than the fold. */
    static void bindFold(TextView contentTv, TextView unfoldTv, boolean unfolded, Runnable onUnfold) {
        if (unfolded) {
            contentTv.setMaxLines(Integer.MAX_VALUE);
            unfoldTv.setVisibility(View.GONE);
            return;
        }
        contentTv.setMaxLines(FOLDED_LINES);
        // The button is hidden first because a recycled row may still show it; the check after
        // layout shows it again only if text is cut.
        unfoldTv.setVisibility(View.GONE);
        // Line counts and ellipsis are known only once the text is laid out, so the check is
        // posted to run after layout.
        contentTv.post(() -> {
            // && binds tighter than ||, so either an ellipsized last line or more than
            // FOLDED_LINES lines alone shows the button.
            if (contentTv.getLayout() != null && contentTv.getLayout().getLineCount() > 0
                    && contentTv.getLayout().getEllipsisCount(contentTv.getLayout().getLineCount() - 1) > 0
                    || contentTv.getLineCount() > FOLDED_LINES) {
                unfoldTv.setVisibility(View.VISIBLE);
            }
        });
        // onUnfold updates the model first, so the next bind sees the item unfolded; then the view
        // is expanded at once.
        unfoldTv.setOnClickListener(v -> {
            onUnfold.run();
            contentTv.setMaxLines(Integer.MAX_VALUE);
            unfoldTv.setVisibility(View.GONE);
        });
    }
}
