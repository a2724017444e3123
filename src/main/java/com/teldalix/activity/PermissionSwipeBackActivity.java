/*
 * Adds a swipe-back gesture by creating a SwipeBackLayout in onCreate and attaching it after
 * creation finishes.
 */
package com.teldalix.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.teldalix.view.SwipeBackLayout;

public abstract class PermissionSwipeBackActivity extends PermissionActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is a fully transparent color.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached in onPostCreate, after the subclass has set its content; the edge is half the
        // width, e.g. 540 px on 1080 px.
        mSwipeBackLayout.attachToActivity(this, 1);
        mSwipeBackLayout.setEdgeSize(getResources().getDisplayMetrics().widthPixels / 2);
    }
}
