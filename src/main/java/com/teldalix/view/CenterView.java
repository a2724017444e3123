/*
 * Hosts the toast_view layout in a centered container and offers null-guarded setters for its
 * icon, percent text and progress bar. init inflates the layout into this view, and
 * ButterKnife.bind then fills the four fields through CenterView_ViewBinding, so every setter
 * relies on init having run in the constructor. Hiding the view through setVisibility also plays
 * an animation.
 */
package com.teldalix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalix.app.R;

/**
 * 自定义的控件
 * */
public class CenterView extends LinearLayout {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.pro_percent)
    ProgressBar proPercent;
    @BindView(R.id.toast_layout)
    LinearLayout toastLayout;

    public CenterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Passing this as the root attaches the inflated layout directly as a child, so the
        // returned view is this container itself and binding searches its whole tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_view, this);
        ButterKnife.bind(this, view);
    }

    public void setIcon(int resourceId) {
        if(ivIcon!=null){
            ivIcon.setImageResource(resourceId);
        }
    }

    public void setTextView(String str) {
        if(tvPercent!=null){
            tvPercent.setText(str);
        }
    }

    public void setTextView(SpannableStringBuilder str) {
        if(tvPercent!=null){
            tvPercent.setText(str);
        }
    }

    public void setProPercent(int index) {
        if(proPercent!=null){
            proPercent.setProgress(index);
        }
    }
    public void setProVisibility(int visibility) {
        if(proPercent!=null){
            proPercent.setVisibility(visibility);
        }
    }

    public void setIvIconVisibility(int visibility) {
        if(ivIcon!=null){
            ivIcon.setVisibility(visibility);
        }
        // The inner layout's background is cleared every time the icon visibility changes,
        // whatever value is passed.
        toastLayout.setBackgroundColor(Color.TRANSPARENT);//实现透明
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, such as GONE or INVISIBLE, starts the
        // anim_player_center_view animation after the new state has already been applied.
        if (visibility != VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_player_center_view);
            startAnimation(animation);
        }
    }
}
