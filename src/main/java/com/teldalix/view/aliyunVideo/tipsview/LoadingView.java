/*
 * Inflates the loading layout into itself and offers two setters: one writes a percentage as text,
 * the other hides that text so only the spinner remains. TipsView builds one instance for
 * buffering and one for initial loading.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldalix.app.R;

/**
 * Buffering overlay of the player: a spinner and the loading percentage.
 */
public class LoadingView extends RelativeLayout {

    TextView mLoadPercentView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated views become children of this layout, and the
        // returned view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alivc_dialog_loading, this, true);
        ButterKnife.bind(this, view);
    }

    public void updateLoadingPercent(int percent) {
        // There is no range check; the number is shown as given, so 45 becomes 45%.
        mLoadPercentView.setText(percent + "%");
    }

    /** Hides the percentage (initial loading shows the spinner only). */
    public void setPercentVisible(boolean visible) {
        mLoadPercentView.setVisibility(visible ? VISIBLE : GONE);
    }
}
