/*
 * Shows a suggestion to change video sharpness and forwards taps on its switch text to a
 * listener's onSwitch. Every constructor inflates into this view and wires the click, so the
 * listener can be set at any time afterwards.
 */
package com.teldalix.view.aliyunVideo.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;

/**
 * 推荐清晰度提示view
 * */
public class RecommendSharpnessView extends RelativeLayout {

    /**清晰度切换*/
    @BindView(R.id.switch_tv)
    TextView switchTv;

    private OnRecommendSharpnessSwitchListener onRecommendSharpnessSwitchListener;

    public RecommendSharpnessView(Context context) {
        super(context);
        initView();
    }

    public RecommendSharpnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendSharpnessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as root and attach set to true, the layout's content is attached straight to
        // this view, unlike the sibling views that add a separately inflated child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recommend_sharpness_view, this, true);
        ButterKnife.bind(this,view);

        switchTv.setOnClickListener(v -> {
            // Taps are dropped until a listener is set.
            if(onRecommendSharpnessSwitchListener != null){
                onRecommendSharpnessSwitchListener.onSwitch();
            }
        });
    }

    public void setOnRecommendSharpnessSwitchListener(OnRecommendSharpnessSwitchListener onRecommendSharpnessSwitchListener) {
        this.onRecommendSharpnessSwitchListener = onRecommendSharpnessSwitchListener;
    }

    public interface OnRecommendSharpnessSwitchListener {
        /**
         * 推荐清晰度切换
         */
        void onSwitch();
    }
}
