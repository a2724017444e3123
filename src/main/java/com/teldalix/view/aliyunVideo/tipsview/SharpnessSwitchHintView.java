/*
 * Shows a one-line hint naming the sharpness being switched to, built from a short sharpness code.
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
 * 清晰度切换提示view
 * */
public class SharpnessSwitchHintView extends RelativeLayout {

    @BindView(R.id.hint_tv)
    TextView hintTv;

    public SharpnessSwitchHintView(Context context) {
        super(context);
        initView();
    }

    public SharpnessSwitchHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SharpnessSwitchHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is attached directly to this view, so hintTv is found within it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sharpness_switch_hint_view, this, true);
        ButterKnife.bind(this,view);
    }

    public void setSharpness(String sharpness){
        // Any code other than lld, lsd or lhd, null included, keeps this default label; equals is
        // called on the literals, so null needs no check.
        String old_sharpness = "原画";
        if("lld".equals(sharpness)){
            old_sharpness = "流畅";
        }else if("lsd".equals(sharpness)){
            old_sharpness = "标清";
        }else if("lhd".equals(sharpness)){
            old_sharpness = "高清";
        }
        // The shown text is a fixed prefix followed by the chosen label.
        hintTv.setText("正在切换至" + old_sharpness);
    }
}
