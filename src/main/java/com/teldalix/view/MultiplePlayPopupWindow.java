/*
 * A popup for choosing a playback speed multiple from five text options: 0.75, 1, 1.25, 1.5 and 2.
 * Construction inflates the layout, binds the five TextViews and highlights the option that
 * matches the starting multiple. Tapping an option stores its multiple and passes it to the
 * registered OnMultiplePlayListener. Releasing a touch above the inner panel dismisses the popup
 * and fades the host window back to full opacity through setWindowAlpa. That method casts the
 * context to Activity, so the popup must be built with an Activity.
 */
package com.teldalix.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.app.R;

public class MultiplePlayPopupWindow extends PopupWindow {
    private View view;
    private Context mContext;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;
    @BindView(R.id.five_tv)
    TextView fiveTv;
    /**
     * Current speed multiple: the constructor sets it, and every option tap replaces it.
     */
    private float multiple;
    private OnMultiplePlayListener onMultiplePlayListener;

    public MultiplePlayPopupWindow(Context mContext, float multiple) {
        this.mContext = mContext;
        this.multiple = multiple;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.multiple_play_layout, null);
        // Binding must run before anything reads the five TextView fields, including the highlight
        // step at the end of this method.
        ButterKnife.bind(this, view);
        setContentView(view);
        // Width is a fixed pixel value, and height fills the parent.
        setWidth(766);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fully transparent background (alpha 0), so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setOnTouchListener((v, event) -> {
            int top = view.findViewById(R.id.multiple_play_layout).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss();
                    setWindowAlpa(false);
                }
            }
            // Returning true consumes ACTION_DOWN as well, which is needed for this listener to
            // receive the later ACTION_UP that it checks.
            return true;
        });
        // Exactly one option turns gold. For example, 1.5 highlights fourTv. Any value not listed,
        // including 1, falls to the last branch and highlights twoTv.
        if (multiple == 2) {
            setSelectMultiple(fiveTv, twoTv, threeTv, fourTv, oneTv);
        } else if (multiple == 1.5) {
            setSelectMultiple(fourTv, twoTv, threeTv, oneTv, fiveTv);
        } else if (multiple == 1.25) {
            setSelectMultiple(threeTv, twoTv, oneTv, fourTv, fiveTv);
        } else if (multiple == 0.75) {
            setSelectMultiple(oneTv, twoTv, threeTv, fourTv, fiveTv);
        } else {
            setSelectMultiple(twoTv, oneTv, threeTv, fourTv, fiveTv);
        }
    }

    /**
     * Only the first argument matters: it turns gold (0xFFDAB866) and the other four turn white,
     * in any order.
     */
    public void setSelectMultiple(TextView selectMultipleTv, TextView one, TextView two, TextView three, TextView four) {
        selectMultipleTv.setTextColor(0xFFDAB866);
        one.setTextColor(Color.WHITE);
        two.setTextColor(Color.WHITE);
        three.setTextColor(Color.WHITE);
        four.setTextColor(Color.WHITE);
    }

    @OnClick({R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_tv:
                multiple = (float) 0.75;
                break;
            case R.id.two_tv:
                multiple = 1;
                break;
            case R.id.three_tv:
                multiple = (float) 1.25;
                break;
            case R.id.four_tv:
                multiple = (float) 1.5;
                break;
            case R.id.five_tv:
                multiple = 2;
                break;
            default:
                break;
        }
        // Without a listener a tap only updates the field.
        if (onMultiplePlayListener != null) {
            onMultiplePlayListener.multiplePlay(multiple);
        }
    }

    /**
     * true fades the activity window from 1.0 to 0.5, and false fades it from 0.5 back to 1.0,
     * both over 400 ms.
     */
    public void setWindowAlpa(boolean isAddAlpha) {
        // ValueAnimator exists only from API level 11, so older platforms skip the fade entirely.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        final Window window = ((Activity) mContext).getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator alpha;
        if (isAddAlpha) {
            alpha = ValueAnimator.ofFloat(
                    1.0f, 0.5f);
        } else {
            alpha = ValueAnimator.ofFloat(
                    0.5f, 1.0f);
        }
        alpha.setDuration(400);
        alpha.addUpdateListener(animation -> {
            // The same LayoutParams object is changed on every frame, and it takes effect only
            // when written back with setAttributes.
            layoutParams.alpha = (Float) animation.getAnimatedValue();
            window.setAttributes(layoutParams);
        });
        alpha.start();
    }

    public void setOnMultiplePlayListener(OnMultiplePlayListener onMultiplePlayListener) {
        this.onMultiplePlayListener = onMultiplePlayListener;
    }

    public interface OnMultiplePlayListener {
        void multiplePlay(float multiple);
    }
}
