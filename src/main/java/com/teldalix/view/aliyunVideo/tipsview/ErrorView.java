/*
 * Displays an error message with a refresh image inside a relative layout and reports taps on that
 * image, with the last recorded error code, to an optional listener. Every constructor runs init,
 * which inflates and binds the layout before any update call.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;

public class ErrorView extends RelativeLayout {

    @BindView(R.id.hint_tv)
    TextView mMsgView;
    @BindView(R.id.refresh_img)
    ImageView refreshImg;

    private OnRetryClickListener mOnRetryClickListener = null;
    private int errorType;

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating without a parent and then adding with match-parent params makes the content
        // fill this view.
        View view = inflater.inflate(R.layout.alivc_dialog_error, null);
        ButterKnife.bind(this, view);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshImg.setOnClickListener(v -> {
            // With no listener set the tap does nothing; errorType is 0 until updateTips sets it.
            if (mOnRetryClickListener != null) {
                mOnRetryClickListener.onRetryClick(errorType);
            }
        });
    }


    /**
     * 记录错误码并显示错误信息.
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public void updateTips(int code, String msg) {
        errorType = code;
        mMsgView.setText(msg);
    }

    /**
     * Leaves errorType as it was, so a later retry reports the code from the last updateTips call.
     */
    public void updateTipsWithoutCode(String msg) {
        mMsgView.setText(msg);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public interface OnRetryClickListener {
        void onRetryClick(int errorType);
    }
}
