/*
 * Shows a network-change prompt whose refresh image, when tapped, tells a listener to continue
 * playing. Each constructor inflates the layout, binds the image and wires its click before the
 * view is used.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;

public class NetChangeView extends RelativeLayout {

    @BindView(R.id.refresh_img)
    ImageView refreshimg;

    /**
     * Null until setOnNetChangeClickListener supplies one.
     */
    private OnNetChangeClickListener mOnNetChangeClickListener = null;

    public NetChangeView(Context context) {
        super(context);
        init();
    }

    public NetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, the layout is added as a single full-size child, and the
        // image is looked up inside it.
        View view = inflater.inflate(R.layout.alivc_dialog_netchange, null);
        ButterKnife.bind(this, view);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshimg.setOnClickListener(v -> {
            // A tap before setOnNetChangeClickListener is called is ignored.
            if (mOnNetChangeClickListener != null) {
                mOnNetChangeClickListener.onContinuePlay();
            }
        });
    }


    /**
     * Passing null turns click reporting off again.
     */
    public void setOnNetChangeClickListener(OnNetChangeClickListener onNetChangeClickListener) {
        mOnNetChangeClickListener = onNetChangeClickListener;
    }

    public interface OnNetChangeClickListener {
        void onContinuePlay();

        void onStopPlay();
    }
}
