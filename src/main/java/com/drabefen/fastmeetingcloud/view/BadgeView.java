/*
 * A red pill-shaped count label that places itself over a target view. The constructor styles the
 * text. Then attach swaps the target in its parent for a FrameLayout holding the target and the
 * badge, and applyPosition sets the badge's gravity inside that frame. show and hide only toggle
 * visibility.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标视图角上的数字角标：目标被包进一个 FrameLayout，角标叠在其上
 */
public class BadgeView extends TextView {

    /** 位置：1 左上，2 右上，3 左下，4 右下，5 居中，6 右上（贴内侧） */
    private int badgePosition = 2;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // This is 3 dp in pixels; at density 2 it is 6 px, giving 12 px side padding and a 24 px
        // corner radius.
        int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, 0, pad * 2, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad * 4);
        bg.setColor(Color.RED);
        setBackground(bg);
        attach(target);
    }

    private void attach(View target) {
        // Without a ViewGroup parent the badge is never added, and later setBadgePosition calls do
        // nothing because there are no FrameLayout params.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // The target must leave its parent first, since a view can have only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so the frame draws the badge on top.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The frame takes the target's old slot and layout params, so the surrounding layout is
        // unchanged.
        parent.addView(container, index, lp);
        applyPosition();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // This holds only after attach has placed the badge in its frame.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case 1:
                lp.gravity = Gravity.START | Gravity.TOP;
                break;
            case 3:
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case 4:
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            case 6:
                lp.gravity = Gravity.END | Gravity.TOP;
                lp.rightMargin = (int) (12 * getResources().getDisplayMetrics().density);
                break;
            // Covers 2 and any unknown value.
            default:
                lp.gravity = Gravity.END | Gravity.TOP;
                break;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
